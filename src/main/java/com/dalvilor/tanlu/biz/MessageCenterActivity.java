/*
 * Shows a message center with two tabs, reminders and consultations, each held in its own
 * container. Both fragments are added in one transaction in initViews, and tapping rl1 or rl2 only
 * switches which container is visible and which indicator is green. Each fragment gets a callback
 * object that hides or shows its tab's red dot based on the number passed in. The "全部已读" text,
 * shown only on the reminders tab, asks the reminder fragment to mark its messages read.
 */
package com.dalvilor.tanlu.biz;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.UnConsultMessage;
import com.dalvilor.tanlubss.bean.UnreadMessage;
import com.dalvilor.tanlubss.fragment.ConsultMessageFragment;
import com.dalvilor.tanlubss.fragment.RemindMessageFragment;

public class MessageCenterActivity extends BaseActivity {
	private ImageView  iv_consult_posnt, iv_unreader_poit;
	private LinearLayout ll_frag_pre_container,ll_frag_pre_container_1;
	private RelativeLayout rl1,rl2;
	private TextView right_text;
	private View v2,v4;
	/**
	 * The callback is built with the field, before initViews looks up iv_unreader_poit. The
	 * fragment has to call it only after initViews, or the view is still null. A value of 0 hides
	 * the dot, and any other value shows it. The return value is always 0.
	 */
	private RemindMessageFragment remindFragment = new RemindMessageFragment(new UnreadMessage() {

		@Override
		public int getReaderCount(int position) {
			if (position == 0) {
				iv_unreader_poit.setVisibility(View.GONE);
			} else {
				iv_unreader_poit.setVisibility(View.VISIBLE);
			}
			return 0;
		}
	});
	/**
	 * Same pattern for consultations: a count of 0 hides iv_consult_posnt, and any other count
	 * shows it.
	 */
	private ConsultMessageFragment consultFragment = new ConsultMessageFragment(new UnConsultMessage() {

		@Override
		public int getReaderCount(int consultCount) {
			if (consultCount == 0) {
				iv_consult_posnt.setVisibility(View.GONE);
			} else {
				iv_consult_posnt.setVisibility(View.VISIBLE);
			}
			return 0;
		}
	});
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_message_center);
		ExitApplication.getInstance().addActivity(this);
		View bottom_line=findViewById(R.id.bottom_line);
		iv_unreader_poit = (ImageView) findViewById(R.id.iv_unreader_poit);
		iv_consult_posnt = (ImageView) findViewById(R.id.iv_consult_posnt);
		ll_frag_pre_container=(LinearLayout)findViewById(R.id.ll_frag_pre_container);
		ll_frag_pre_container_1=(LinearLayout)findViewById(R.id.ll_frag_pre_container_1);
		bottom_line.setVisibility(View.GONE);
		right_text=(TextView)findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("全部已读");
		right_text.setTextSize(13);
		setTitleBar("消息中心");
		rl1=(RelativeLayout)findViewById(R.id.rl1);
		rl2=(RelativeLayout)findViewById(R.id.rl2);
		v2=findViewById(R.id.v2);
		v4=findViewById(R.id.v4);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		right_text.setOnClickListener(this);
	
		// 添加提醒和咨询两个fragment
		FragmentManager fm = getFragmentManager();
		// Both fragments live at the same time in separate containers. This lets tab switches keep
		// each fragment's state instead of replacing it.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.ll_frag_pre_container, remindFragment);
		transaction.replace(R.id.ll_frag_pre_container_1, consultFragment);
		transaction.commit();
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			// The arguments 2 and null are passed as the reminder fragment takes them. This text
			// is only visible on the reminders tab.
			remindFragment.setRemingRead(2,null);
			break;
		case R.id.rl1:
			// The reminders tab shows its container, greens v2, whitens v4 and brings back the
			// mark-read text.
			ll_frag_pre_container.setVisibility(View.VISIBLE);
			ll_frag_pre_container_1.setVisibility(View.GONE);
			v2.setBackgroundResource(R.color.greed14ae67);
			v4.setBackgroundResource(R.color.white);
			right_text.setVisibility(View.VISIBLE);
			break;
		case R.id.rl2:
			// The consultations tab mirrors rl1 and hides the mark-read text, since it acts only
			// on reminders.
			ll_frag_pre_container.setVisibility(View.GONE);
			ll_frag_pre_container_1.setVisibility(View.VISIBLE);
			v4.setBackgroundResource(R.color.greed14ae67);
			v2.setBackgroundResource(R.color.white);
			right_text.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Puts the given fragment in the reminders container only. The consultation container and the
	 * remindFragment field stay unchanged.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.ll_frag_pre_container, fragment);
		transaction.commit();
	}
}
