/*
 * Shows one applicant's name, sex, phone, job and avatar from Intent extras and lets the employer
 * give a star rating and text, or shows a rating already given. initViews reads the extras and
 * picks editable or read-only mode from commentflag, then from isevaluated; read-only mode calls
 * getDate to load the stored comment. In editable mode a tap on the confirm button reaches
 * widgetClick, which sends the text and star count. When the reply status is "0" it locks the
 * form, broadcasts "EvaluateUser" with position and closes.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.EvaluateAlready;
import com.dalvilor.tanlubss.bean.SuccessfulReturn;
import com.dalvilor.tanlubss.url.EvaluateUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 评价用户
 * 
 */
public class EvaluateUserActivity extends BaseActivity {

	private RatingBar ratingBar;// 评星
	private TextView username;// 名字
	private TextView phoneNum;// 电话
	private TextView tishi1;// 岗位名提示
	private FrameLayout tishi2;
	private ImageView image;
	private Button btn_eva_user_confirm;// 确认
	private EditText et_eva_user_input;// 输入
	// 接收字段
	private String star, content;
	private String userid;// 用户身份ID
	private String jobresumeid;// 职位申请ID
	private String sex;// 性别
	private String name;// 姓名
	private String userphone;// 电话
	private String isevaluated;// 标记
	private String jobname;// 岗位名称
	private String userheadimg;// 头像
	private TextView usersex;// 显示性别
	private String commentflag;// 评价标记
	private String position;// 通知我的评价页，刷新页面
	private String payrollno;// 发薪号
	private String starlevel;//星级
	
	
	/**
	 * Parsed reply of getDate; its comment part fills the sex, stars and text.
	 */
	private EvaluateAlready evaluateAlready;
	/**
	 * Parsed reply of the submit request: status "0" counts as success, anything else shows its
	 * msg.
	 */
	private SuccessfulReturn successReturn;//评论完成
	

	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_evaluate_user);
		setTitleBar("评价用户");
		ExitApplication.getInstance().addActivity(this);
		this.ratingBar = (RatingBar) findViewById(R.id.rt_eva_user);// 评价星星
		this.username = (TextView) findViewById(R.id.username);// 用户名
		this.btn_eva_user_confirm = (Button) findViewById(R.id.btn_eva_user_confirm);// 确认
		et_eva_user_input = (EditText) findViewById(R.id.et_eva_user_input); // 输入
		phoneNum = (TextView) findViewById(R.id.phoneNum);// 电话号码
		image = (ImageView) findViewById(R.id.image);// 头像
		tishi1 = (TextView) findViewById(R.id.tishi1);// 岗位名提示
		tishi2 = (FrameLayout) findViewById(R.id.tishi2);
		usersex = (TextView) findViewById(R.id.usersex);// 性别
		// A missing extra comes back as null; the checks below guard commentflag, isevaluated and
		// userheadimg against that.
		Intent intent = getIntent();
		jobresumeid = intent.getStringExtra("jobresumeid");
		userid = intent.getStringExtra("userid");// 用户身份ID
		sex = intent.getStringExtra("usersex");// 性别
		name = intent.getStringExtra("username");// 姓名
		userphone = intent.getStringExtra("userphone");// 电话
		isevaluated = intent.getStringExtra("isevaluated");// 未评价“0”,已评价“1”
		commentflag = intent.getStringExtra("commentflag");// 评价标记
		userheadimg = intent.getStringExtra("userheadimg");// 头像地址
		jobname = intent.getStringExtra("jobname");// 岗位名称
		position = intent.getStringExtra("position");// 通知我的评价页，刷新页面
		payrollno = intent.getStringExtra("payrollno");// 发薪号

		username.setText(name);
		usersex.setText(sex);
		phoneNum.setText(userphone);
		tishi1.setText(jobname);
		if (userheadimg != null) {
			XBitmap.displayImage(image, userheadimg, this);
		}
		
		// Both flag checks run in turn, so when both extras are set the isevaluated block runs
		// last and its settings win; for example commentflag "false" with isevaluated "1" ends
		// read-only. Values other than the listed strings keep the layout defaults and register no
		// click listener.
		if (commentflag != null) {
			if (commentflag.equals("true")) {
				/** 已评过 */
				et_eva_user_input.setFocusable(false);
				et_eva_user_input.setFocusableInTouchMode(false);
				ratingBar.setIsIndicator(true);// 设置RatingBar是否可以拖动
				btn_eva_user_confirm.setVisibility(View.GONE);// 设置确认按钮消失
				btn_eva_user_confirm.setText("已评价");
				et_eva_user_input.setBackgroundResource(R.drawable.et_white_back_frame);
				et_eva_user_input.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				btn_eva_user_confirm.setBackgroundResource(R.drawable.bg_no);
				// Fills the now read-only stars and text with the saved comment.
				getDate(jobresumeid, userid, payrollno);
			}else if(commentflag.equals("false")){
				et_eva_user_input.setFocusable(true);
				et_eva_user_input.setFocusableInTouchMode(true);
				et_eva_user_input.requestFocus();
				et_eva_user_input.setBackgroundResource(R.drawable.et_corner_frame_grey);
				et_eva_user_input.setGravity(Gravity.TOP);
				//设置确认按钮
				btn_eva_user_confirm.setText("确认");
				btn_eva_user_confirm.setBackgroundResource(R.drawable.btn_corner_confirm);
				ratingBar.setIsIndicator(false);// 设置RatingBar是否可以拖动
				// Only the editable branches register this listener, so widgetClick sees the
				// button only in that mode.
				btn_eva_user_confirm.setOnClickListener(this);
			}
		}
		if (isevaluated != null) {
			if (isevaluated.equals("0")) {
				/** 没评过 */
				et_eva_user_input.setFocusable(true);
				et_eva_user_input.setFocusableInTouchMode(true);
				et_eva_user_input.requestFocus();
				et_eva_user_input.setBackgroundResource(R.drawable.et_corner_frame_grey);
				et_eva_user_input.setGravity(Gravity.TOP);
				// 设置确认按钮
				btn_eva_user_confirm.setText("确认");
				btn_eva_user_confirm.setBackgroundResource(R.drawable.btn_corner_confirm);
				ratingBar.setIsIndicator(false);// 设置RatingBar是否可以拖动
				btn_eva_user_confirm.setOnClickListener(this);
			} else if (isevaluated.equals("1")) {
				// Unlike the commentflag path, this read-only case also shows tishi2.
				tishi2.setVisibility(View.VISIBLE);
				et_eva_user_input.setFocusable(false);
				et_eva_user_input.setFocusableInTouchMode(false);
				et_eva_user_input.setBackgroundResource(R.drawable.et_white_back_frame);
				et_eva_user_input.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);// 顶部水平居中
				ratingBar.setIsIndicator(true);// 设置RatingBar是否可以拖动
				btn_eva_user_confirm.setVisibility(View.GONE);// 设置确认按钮消失
				btn_eva_user_confirm.setText("已评价");
				btn_eva_user_confirm.setBackgroundResource(R.drawable.bg_no);
				/** 已经评过的，评价内容不能编辑 */
				getDate(jobresumeid, userid, payrollno);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_eva_user_confirm:/** 确认按钮 */
			// The empty test below uses the trimmed text, so input of only spaces is refused with
			// a toast and nothing is sent.
			content = AppUtils.toStringTrim(et_eva_user_input);
			String inputcontent = et_eva_user_input.getText().toString().trim();
			if (inputcontent == null || inputcontent.equals("")) {

				AppUtils.toastText(this, "评价内容不能为空");
			} else {
				// getRating returns a float, so a 3.5-star pick becomes "3.5", which is sent and
				// later turned back into 3.5 by Float.valueOf.
				star = ratingBar.getRating() + "";

				new XHttpuTools() {
					@Override
					public void initViews(ResponseInfo<String> response) {
						successReturn = JsonUtils.parse(response.result,SuccessfulReturn.class);
						// A null status counts as failure, not success.
						if (successReturn.status != null && successReturn.status.equals("0")) {
							// The form is locked before finish so no second submit can start while
							// the screen closes.
							btn_eva_user_confirm.setText("评论完成");
							btn_eva_user_confirm.setBackgroundResource(R.drawable.bg_no);
							btn_eva_user_confirm.setClickable(false);
							ratingBar.setRating(Float.valueOf(star));
							ratingBar.setIsIndicator(true);// 设置RatingBar是否可以拖动
							et_eva_user_input.setFocusable(false);
							et_eva_user_input.setFocusableInTouchMode(false);
							et_eva_user_input.setBackgroundResource(R.drawable.et_white_back_frame);
							et_eva_user_input.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
							if (content != null) {
								et_eva_user_input.setText(content);
							} else {
								et_eva_user_input.setText("");
							}
							
							/**通知，刷新*/
							Intent intent = new Intent("EvaluateUser");
							// Carries position back to the listening screen so it can refresh the
							// matching entry.
							intent.putExtra("position", position);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							sendBroadcast(intent);
							
							finish();
							AppUtils.toastText(EvaluateUserActivity.this, "操作成功！");
						} else {
							AppUtils.toastText(EvaluateUserActivity.this,successReturn.msg);
						}
					}

					// A failed request changes nothing, so the form stays editable for another
					// tap.
					@Override
					public void failureInitViews(HttpException error,String msg) {
					}
				}.dateGet(
						EvaluateUrl.EvaluateUserUrl(jobresumeid, content,star + "", payrollno, this), this);
			}
			break;
		}
	}

	/**获取评论详情*/
	public void getDate(String jobresumeid, String userid,String payrollno) {
		// Loads the saved comment for this application, user and payroll number, passing a loading
		// text as the third dateGet argument.
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> response) {
				evaluateAlready = JsonUtils.parse(response.result,EvaluateAlready.class);
				// Status "0" without a comment leaves the widgets as they are.
				if (evaluateAlready.status.equals("0")) {
					if (evaluateAlready.comment != null) {
						usersex.setText(evaluateAlready.comment.usersex);
						ratingBar.setRating(evaluateAlready.comment.starlevel);
						if (evaluateAlready.comment.content != null) {
							et_eva_user_input.setText(evaluateAlready.comment.content);
						} else {
							et_eva_user_input.setText("");
						}
					}
				} else {
					AppUtils.toastText(EvaluateUserActivity.this,
							evaluateAlready.msg);
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
			}
		}.dateGet(EvaluateUrl.EvaluteOneUrl(jobresumeid,
				userid, payrollno, this), this, "加载中·······");
	}
}
