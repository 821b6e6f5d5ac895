/*
 * Builds the tag picker of the full-time job publishing screen: getJobslLabel requests the tag
 * list and adds one CheckBox per tag to fl_jobs_labels, pairing each box with its tag value in
 * viewContainer. A shared counter limits the selection to five boxes by disabling the unchecked
 * ones once the limit is reached. When a job's JSON arrives as the "jsonStr" extra, initViews
 * parses it into detail, and the response handler checks the boxes whose values match that job's
 * tag ids.
 */
package com.dalvilor.tanlu.biz;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.JobDetail;
import com.dalvilor.tanlubss.bean.JobsLebel;
import com.dalvilor.tanlubss.bean.TagTypeId;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyFlowLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:
 * 发布全职职位
 */
public class PublishFTJobActivity extends BaseActivity {
	private MyFlowLayout fl_jobs_labels;
	private String jsonStr;
	private JobDetail detail;
	/**
	 * Tag names in the order received, filled in alongside viewContainer.
	 */
	private ArrayList<String> arr;
	private List<JobsLebel> viewContainer;
	/**
	 * Number of boxes currently checked; only the checkbox listener changes it.
	 */
	private int count=0;
	private TextView right_text;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_publish_ftjob);
		setTitleBar("发布全职职位");
		right_text=(TextView) findViewById(R.id.right_text);
		right_text.setText("发布职位");
		right_text.setTextSize(13);
		right_text.setOnClickListener(this);
		jsonStr=getIntent().getStringExtra("jsonStr");
		fl_jobs_labels=(MyFlowLayout) findViewById(R.id.fl_jobs_labels);
		
		getJobslLabel();
		
		if (jsonStr!=null) {
			detail=JsonUtils.parse(jsonStr, JobDetail.class);
		}
		
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}
	}
	
	/**
	 * 请求职位标签类别
	 */
	public void getJobslLabel(){
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> ponseInfo) {
				try {
					JSONObject json;
					json = new JSONObject(ponseInfo.result);
					Log.i("TAG", ponseInfo.result);
					// The tag array sits under "list"; if that field is missing, get throws
					// JSONException, which is caught below before any box is added.
					String data=json.get("list").toString();
					List<TagTypeId> mList=JsonUtils.parseList(data, TagTypeId.class);
					viewContainer=new ArrayList<JobsLebel>();
					arr=new ArrayList<String>();
					for (int i = 0; i < mList.size(); i++) {
						// Inflating with the flow layout as parent but attachToRoot false gives
						// the box that parent's layout params; addView below attaches it.
						final CheckBox checkBox=(CheckBox) getLayoutInflater().inflate(R.layout.mycheckbox_view, fl_jobs_labels, false);
						checkBox.setText(mList.get(i).getName());
						checkBox.setTextColor(getResources().getColor(R.color.grey));
						arr.add(mList.get(i).getName());
						fl_jobs_labels.addView(checkBox);
						JobsLebel lebel=new JobsLebel();
						lebel.setValue(mList.get(i).getValue());
						lebel.setCheckBox(checkBox);
						viewContainer.add(lebel);
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
								if (checkBox.isChecked()) {
									count++;
									checkBox.setTextColor(getResources().getColor(R.color.white));
								}else {
									checkBox.setTextColor(getResources().getColor(R.color.grey));
									count--;
									for (int i = 0; i < viewContainer.size(); i++) {
										JobsLebel lebel2=viewContainer.get(i);
										lebel2.getCheckBox().setEnabled(true);
									}
								}
								// Checking a sixth box raises count to 6. The box is then
								// unchecked here, which reruns this listener: count drops back to
								// 5 and every box is re-enabled. The loop below then disables
								// every box still unchecked, so only the five checked boxes stay
								// usable. Unchecking any of them later re-enables all boxes.
								if (count==6) {
									showToast("标签最多可选5个");
									if (checkBox.isChecked()) {
										checkBox.setChecked(false);
										checkBox.setTextColor(getResources().getColor(R.color.grey));
									}
									for (int i = 0; i < viewContainer.size(); i++) {
										JobsLebel lebel2=viewContainer.get(i);
										CheckBox box=lebel2.getCheckBox();
										if (!box.isChecked()) {
											box.setEnabled(false);
										}
									}
								}
							}
						});
					}
				
					if (jsonStr!=null) {
						 Log.i("TAG", "SIZE:"+viewContainer.size());
						 // Uses the detail parsed from the same jsonStr in initViews.
						 ArrayList<Integer> tagids=detail.getTagids();//获取当前职位的标签  tagids
						 for (int i = 0; i < tagids.size(); i++) {
							 for (int j=0;j<viewContainer.size();j++) {//遍历list集合 
							JobsLebel lebel=viewContainer.get(j);//得到当前标签的id
							String value=lebel.getValue();
							CheckBox checkBox=lebel.getCheckBox();
							// Tag ids are integers and label values are strings, so each id is
							// turned into a string before comparing; checking a box here fires its
							// listener, so preset tags count toward the limit of five.
							if (String.valueOf(tagids.get(i)).equals(value)) {
								checkBox.setChecked(true);
							}
							 }
						}						 
					 }	
				} catch (JSONException e){
					e.printStackTrace();
				}	
			}		
			@Override
			public void failureInitViews(HttpException msg, String error) {
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("1", this), this,"正在加载..");
	}
}
