/*
 * Shows one consultation question about a job and either the company's answer or an input bar for
 * replying to it. initViews reads a Communicationlist from the intent extra "msg" and requests the
 * full record by its question id. setDate then fills the question views and, depending on
 * isanswer, shows the answer views or keeps the input bar. Submitting a reply through widgetClick
 * and submitContent triggers getDate again on success, so the screen is rebuilt from the server's
 * record. Question and answer times arrive as epoch milliseconds and are formatted by dateFormate.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.Communication;
import com.dalvilor.tanlubss.bean.Communicationlist;
import com.dalvilor.tanlubss.url.MessageUrl;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 回复咨询
 */
public class ReplyConsultMessageActivity extends BaseActivity {
	private LinearLayout layout_corp_container;
	private RelativeLayout layout_empty;
	private TextView tv_jobname;
	private TextView tv_salary_date;
	private TextView tv_name;
	private TextView tv_messge_time;
	private CircularImage iv_message_type;
	private TextView tv_content;
	private TextView tv_name_1;
	private TextView tv_messge_time_1;
	private CircularImage iv_message_type_1;
	private TextView tv_content_1;
	private LinearLayout layout_bottom;
	private EditText ed_input_content;
	private Button btn_submit;
	/**
	 * The list entry passed in by the caller; its question id and job id drive every request and
	 * the job-details link.
	 */
	private Communicationlist communica;
	/**
	 * The full record returned by getDate; setDate reads it, so setDate may only run after this
	 * has been parsed.
	 */
	private Communication communication;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_reply_consult_message);
		setTitleBar("咨询消息");
		ExitApplication.getInstance().addActivity(this);
		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		tv_salary_date = (TextView) findViewById(R.id.tv_salary_date);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name_1 = (TextView) findViewById(R.id.tv_name_1);
		tv_messge_time = (TextView) findViewById(R.id.tv_messge_time);
		tv_messge_time_1 = (TextView) findViewById(R.id.tv_messge_time_1);
		iv_message_type = (CircularImage) findViewById(R.id.iv_message_type);
		iv_message_type_1 = (CircularImage) findViewById(R.id.iv_message_type_1);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content_1 = (TextView) findViewById(R.id.tv_content_1);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		ed_input_content = (EditText) findViewById(R.id.ed_input_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		layout_corp_container = (LinearLayout) findViewById(R.id.layout_corp_container);
		layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);
		// Clicks on btn_submit reach widgetClick, which validates the input before anything is
		// sent.
		btn_submit.setOnClickListener(this);
		Intent intent=getIntent();
		// Assumes the intent carries extras with a Communicationlist under "msg"; without them
		// this line throws and the screen cannot start.
		communica=(Communicationlist) intent.getExtras().getSerializable("msg");
		layout_corp_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The header opens JobsDetailsActivity for the job this question belongs to,
				// passing its id as "jobId".
				startActivity(new Intent(ReplyConsultMessageActivity.this,JobsDetailsActivity.class).putExtra("jobId",communica.getJobid()));
			}
		});
		getDate(communica.getQuestionid());

	}
	/**
	 * 获取数据
	 * */
	private void getDate(String communicationid) {
		XHttpuTools xt=new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> rs) {
				String status = JsonUtils.getJsonParam(rs.result, "status");
				
				Log.i("TAG", rs.result);
				if ("0".equals(status)) {	//success
					String commun=JsonUtils.getJsonParam(rs.result, "communication");
					// setDate runs only when the response actually contains a "communication"
					// object; otherwise the views keep their layout defaults.
					if (commun!=null) {
						communication=JsonUtils.parse(JsonUtils.getJsonParam(rs.result, "communication"), Communication.class);
						setDate();
					}
				} else {
					showToast(JsonUtils.getJsonParam(rs.result, "msg"));
				}
			}
			
			@Override
			public void failureInitViews(HttpException e, String msg) {
				
			}
		};
		xt.dateGet(MessageUrl.getCommunicationUrl(communicationid,this), this,"正在加载");
	}
	/**
	 * 设置数据*/
	private void setDate() {
		
		tv_jobname.setText(communication.getJobname());
		// Salary and settle type are joined with no separator, so a salary of "150" followed by
		// the settle type text appears as one string.
		tv_salary_date.setText(communication.getSalary()+communication.getSettletype());
		tv_name.setText(communication.getUsername());
		tv_messge_time.setText(dateFormate(communication.getQuestiontime()));
		tv_content.setText(communication.getQuestion());
		// A null or empty head-image URL is passed to XBitmap as "" rather than as null.
		if (communication.getUserheadimg()==null||"".equals(communication.getUserheadimg())) {
			XBitmap.displayImage(iv_message_type, "", this);
		}else {
			XBitmap.displayImage(iv_message_type,communication.getUserheadimg(), this);
		}
		String isanswer = communication.getIsanswer();
		// isanswer "0" hides layout_empty and leaves the input bar visible. Any other value shows
		// layout_empty, hides the input bar and fills the second set of name, time, content and
		// image views with the answer.
		if ("0".equals(isanswer)) {
			layout_empty.setVisibility(View.GONE);
		} else {
			layout_empty.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
			// The answerer's name comes from the logged-in DefineUtil.user, not from the response;
			// if the user or their corpname is null, the label keeps its layout text.
			if(DefineUtil.user!=null&&DefineUtil.user.getCorpname()!=null){
				tv_name_1.setText(DefineUtil.user.getCorpname());
			}
		
			tv_messge_time_1.setText(dateFormate(communication.getAnswertime()));
			tv_content_1.setText(communication.getAnswer());
			// The answerer image likewise comes from DefineUtil.user.corpico, falling back to ""
			// when there is no user or no icon.
			if(DefineUtil.user==null||DefineUtil.user.corpico==null||"".equals(DefineUtil.user.corpico)){
				XBitmap.displayImage(iv_message_type_1, "", this);
			}else
			XBitmap.displayImage(iv_message_type_1, DefineUtil.user.corpico, this);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit://提交回复
			String content=ed_input_content.getText().toString().trim();
			// Input is trimmed first, so text made only of spaces also triggers the "请输入评论内容"
			// toast and sends nothing.
			if("".equals(content)){
				showToast("请输入评论内容");
				return;
			}
			submitContent(content);
			break;

		default:
			break;
		}
	}
	/**
	 * 提交回复*/
	public void submitContent(String content){
		
		XHttpuTools xt=new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> rs) {
				String status = JsonUtils.getJsonParam(rs.result, "status");
				if ("0".equals(status)) {	//success
					// On success the record is fetched again instead of being updated locally, so
					// setDate sees the server's new isanswer value and switches the layout.
					getDate(communica.getQuestionid());
				} else {
					showToast(JsonUtils.getJsonParam(rs.result, "msg"));
				}
			}
			
			@Override
			public void failureInitViews(HttpException e, String msg) {
				
			}
		};
		// The answer text is sent as part of the request URL together with the question id.
		xt.dateGet(MessageUrl.getCommunicatAnswerUrl(communica.getQuestionid(),content,this), this,"正在提交");
	}
	
	public String dateFormate(String str) {
		// Uses two spaces between the date and the time; for example, 0 ms formats as "1970-01-01
		// 00:00" in a UTC time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		// The string must be numeric epoch milliseconds; null or other text makes parseLong throw.
		long time = Long.parseLong(str);
		Date dat = new Date(time);
		
		return format.format(dat);
	}
}
