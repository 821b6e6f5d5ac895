/*
 * Full-screen prompt built from the Remind passed in the Intent: it shows the remind's image and
 * closes on a tap of the close area or the image. An image tap first opens the job publisher with
 * curStatus "1" when onclickurl contains "button=1", otherwise a web view given the whole remind
 * and value 3.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvilor.tanlubss.bean.Remind;
import com.dalvilor.tanlubss.util.XBitmap;

public class EventActivity extends BaseActivity {

	private LinearLayout iv_close;
	private ImageView imageView1;
	private Remind remind;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_event);
		
		// remind must be present, since every later step reads its fields.
		remind = (Remind) getIntent().getSerializableExtra("remind");
		
		iv_close = (LinearLayout) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		
		// A null or empty image still reaches displayImage as an empty string.
		if (remind.image != null && !"".equals(remind.image)) {
			XBitmap.displayImage(imageView1, remind.image, this);
		} else {
			XBitmap.displayImage(imageView1, "", this);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.imageView1:
			if (remind.onclickurl.contains("button=1")) {
				/**
				 * 跳转到发布全职职位
				 */
				startActivity(new Intent(this, PublishJobActivity.class)
						.putExtra("curStatus", "1"));
			} else {
				startActivity(new Intent(this, WebViewActivity.class)
						.putExtra("remind", remind).putExtra("value", 3));
			}
			finish();
			break;
		}
	}
}
