/*
 * Shows one applicant's profile and application state for the resume id passed in the launching
 * Intent, and lets the business reject, cancel, invite or remind them. initViews binds the views
 * and calls getData, whose HTTP callback parses the response through JsonString into userDetail
 * and userinfo and then posts message 0 to the handler. The handler runs fillData on the main
 * thread to fill the header, the status label, the bottom buttons and the two lists. widgetClick
 * reads the parsed status to pick an action, and submitWorkStatus and InviteStuAll send the resume
 * id and close the screen when the server answers status "0".
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.adapter.UserDetailListViewAdapter;
import com.dalvilor.tanlubss.adapter.WorkRecordAdapter;
import com.dalvilor.tanlubss.bean.Checkins;
import com.dalvilor.tanlubss.bean.Records;
import com.dalvilor.tanlubss.bean.Resumeinfo;
import com.dalvilor.tanlubss.bean.UserDetail;
import com.dalvilor.tanlubss.bean.Userinfo;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.UserDetailUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户详情
 *
 */
public class UserDetailActivity extends BaseActivity {

	/**
	 * Bottom bar holding the two action buttons; fillData makes it visible only for status "1" and
	 * "3" and hides it for the other known statuses.
	 */
	private LinearLayout ll_bottom;
	private RelativeLayout rl_user_detail_eva,rl_user_detail_work;
	private UserDetailListViewAdapter listAdapter;    //工作时间
	private WorkRecordAdapter adapter;        //工作记录
	/**
	 * Filled by JsonString from the response's userinfo, then passed to the evaluation and
	 * job-history screens.
	 */
	private String userid;
	/**
	 * Read from the "resumeid" Intent extra; it keys the detail request and every submit request.
	 */
	private String resumeid;
	private TextView tv_user_detail_name,tv_user_detail_phone,
			tv_user_detail_school,tv_user_detail_major,
			tv_user_detail_eva,tv_user_detail_score,
			tv_user_detail_app,tv_user_detail_work;
	private ImageView iv_user_detail_icon,iv_user_detail_sex;
	private RatingBar rt_user_detail;
	private View line_1,line_2;
	private LinearLayout layout_publish_job,layout_recoder,ll_details_bottom,ll_public_bottom;
	private ListView elv_user_detail,lv_user_detail;
	private String url = "http://testapi.example/resume/userdetail?v=1.0&corpid=54&token=TOKEN_PLACEHOLDER&data={resumeid:33981}";
	private Button button_invite_jobs,btn_cancle_invite;
	/**
	 * Null until the first response is parsed; the two button cases in widgetClick read
	 * userDetail.resumeinfo.status directly.
	 */
	private UserDetail userDetail;
	/**
	 * Assigned by JsonString as soon as the "userinfo" object is found, and also stored into
	 * userDetail.userinfo once all its required keys have been read.
	 */
	private Userinfo userinfo;


	@Override
	public void initViews() {

		setContentView(R.layout.activity_user_detail);
		setTitleBar("用户详情");
		resumeid = getIntent().getStringExtra("resumeid");
		iv_user_detail_icon = (ImageView)findViewById(R.id.iv_user_detail_icon);
		tv_user_detail_name = (TextView)findViewById(R.id.tv_user_detail_name);

		iv_user_detail_sex = (ImageView)findViewById(R.id.iv_user_detail_sex);
		tv_user_detail_phone = (TextView)findViewById(R.id.tv_user_detail_phone);
		tv_user_detail_school = (TextView)findViewById(R.id.tv_user_detail_school);
		tv_user_detail_major = (TextView)findViewById(R.id.tv_user_detail_major);
		elv_user_detail = (ListView)findViewById(R.id.elv_user_detail);

		rt_user_detail = (RatingBar)findViewById(R.id.rt_user_detail);
		tv_user_detail_score = (TextView)findViewById(R.id.tv_user_detail_score);
		tv_user_detail_eva = (TextView)findViewById(R.id.tv_user_detail_eva);
		tv_user_detail_work = (TextView)findViewById(R.id.tv_user_detail_work);
		tv_user_detail_app = (TextView)findViewById(R.id.tv_user_detail_app);
		rl_user_detail_eva = (RelativeLayout)findViewById(R.id.rl_user_detail_eva);
		rl_user_detail_work= (RelativeLayout)findViewById(R.id.rl_user_detail_work);
		lv_user_detail = (ListView)findViewById(R.id.lv_user_detail);
		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);
		layout_publish_job = (LinearLayout)findViewById(R.id.layout_publish_job);
		layout_recoder = (LinearLayout)findViewById(R.id.layout_recoder);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		btn_cancle_invite = (Button)findViewById(R.id.btn_cancle_invite);
		button_invite_jobs = (Button)findViewById(R.id.button_invite_jobs);
		// userid is still unset at this point; getData builds its request from resumeid only.
		getData(resumeid,userid);

		btn_cancle_invite.setOnClickListener(this);
		button_invite_jobs.setOnClickListener(this);
		rl_user_detail_eva.setOnClickListener(this);
		rl_user_detail_work.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.rl_user_detail_eva:
				// Before a response has been parsed, tapping the evaluation row does nothing.
				if(userinfo==null){
					break;
				}
				// A count of "0" shows a toast; otherwise the star level, score and count are
				// forwarded so the evaluation screen can show them without reloading.
				if("0".equals(userinfo.evaluenum)){
					showToast("该用户暂无评价记录");
				}else{
					Intent intent = new Intent(UserDetailActivity.this, EvaluateCorpActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("starlevel", userinfo.starlevel);
					intent.putExtra("score", userinfo.score);
					intent.putExtra("evaluenum", userinfo.evaluenum);
					startActivity(intent);
				}
				break;
			case R.id.rl_user_detail_work:
				// Only an explicit "0" job count blocks navigation; if userinfo or jobnum is still
				// null the history screen opens anyway, with whatever userid holds.
				if(userinfo!=null&&userinfo.jobnum!=null&&"0".equals(userinfo.jobnum)){
					showToast("该用户暂无兼职记录");
				}else{
					Intent intents = new Intent(UserDetailActivity.this, FansHistoryActivity.class);
					intents.putExtra("userid", userid);
					intents.putExtra("sign", "1");
					startActivity(intents);
				}
				break;
			case R.id.btn_cancle_invite:
				// Status "1" offers a reject dialog that submits otype 2, and status "3" offers a
				// cancel dialog that submits otype 3; any other status makes this button do
				// nothing.
				if("1".equals(userDetail.resumeinfo.status)){
					final MyAlertDialog builder = new MyAlertDialog(this,0,"确定","取消");
					builder.setTitle("");
					builder.setMessage("确定要拒绝改学生？");
					builder.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
							// The request's resumeid field takes an array, so the single id is
							// wrapped.
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(resumeid);
							submitWorkStatus(jsonArray, 2);
						}
					});

					builder.setNegativeButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
				}else if("3".equals(userDetail.resumeinfo.status)){
					final MyAlertDialog builder = new MyAlertDialog(this,0,"确定","取消");
					builder.setTitle("");
					builder.setMessage("确定要解约改学生？");
					builder.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(resumeid);
							submitWorkStatus(jsonArray, 3);
						}
					});

					builder.setNegativeButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
				}
				break;
			case R.id.button_invite_jobs:
				// Status "1" asks for confirmation and then invites; status "3" skips the dialog
				// and opens the remind-date screen with the one-element id array as a string and a
				// count of "1".
				if("1".equals(userDetail.resumeinfo.status)){
					final MyAlertDialog builder = new MyAlertDialog(this,0,"确定","取消");
					builder.setTitle("");
					builder.setMessage("确定要邀约该学生？");
					builder.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(resumeid);
							InviteStuAll(jsonArray);
						}
					});

					builder.setNegativeButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
				}else if("3".equals(userDetail.resumeinfo.status)){
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(resumeid);
					Intent intent = new Intent(UserDetailActivity.this, SelectRemindDateActivity.class);
					intent.putExtra("arr", jsonArray.toString());
					intent.putExtra("count", "1");
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Created during field initialization on the main thread, so fillData runs there even though
	 * getData's callback triggers it; message 0 is the only one handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0){
				fillData();

			}
		};

	};

	private void JSONArray() {

	}

	/**
	 * The userid parameter is not used in the body; on a network failure the callback does
	 * nothing, so the views stay as laid out.
	 */
	public void getData(String resumeid,String userid) {
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> response) {
				JsonString(response.result);
				Log.i("TAG", response.result);
				// JsonString assigns a fresh UserDetail before parsing, so this branch posts
				// fillData even when parsing stopped early; fillData then checks userinfo and
				// resumeinfo for null.
				if (userDetail!=null) {
					handler.sendEmptyMessage(0);
				}else {
					Toast.makeText(UserDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(UserDetailUrl.UserUrl(resumeid, this), this, "加载中····");
	}

	/**
	 * Any required key that is missing or has the wrong type throws JSONException, which is caught
	 * and printed, so fields after the failing key stay unset. For example, if "records" is
	 * absent, userinfo is complete but userDetail.resumeinfo remains null.
	 */
	public void JsonString(String str) {
		userDetail = new UserDetail();
		try {
			JSONObject object = new JSONObject(str);

				userDetail.status = object.getString("status");
				userDetail.msg = object.getString("msg");

				JSONObject user = object.getJSONObject("userinfo");
				userinfo = new Userinfo();
				userinfo.ico = user.getString("ico");
				userinfo.userid = user.getString("userid");
				userid = userinfo.userid;
				userinfo.username = user.getString("username");
				userinfo.phone = user.getString("phone");
				// sex is the only optional key here; each other getString throws when its key is
				// absent.
				if (user.has("sex"))
					userinfo.sex = user.getString("sex");
				userinfo.school = user.getString("school");
				userinfo.major = user.getString("major");
				userinfo.jobnum = user.getString("jobnum");
				userinfo.starlevel = user.getString("starlevel");
				userinfo.score = user.getString("score");
				userinfo.evaluenum = user.getString("evaluenum");
				userDetail.userinfo = userinfo;
				
				JSONObject resume = object.getJSONObject("resumeinfo");
				Resumeinfo resumeinfo = new Resumeinfo();
				resumeinfo.status = resume.getString("status");
				// Work dates: each day's workdate, kept as plain strings in server order.
				JSONArray workArr =resume.getJSONArray("workdates");
				List<String> workarr = new ArrayList<String>();
				for (int i = 0; i < workArr.length(); i++) {
						String work = workArr.getJSONObject(i).getString("workdate");
						workarr.add(work);
					}
					resumeinfo.workdates = workarr;
					// Each record keeps its date plus a nested list of check-ins (time and
					// address), both in server order.
					JSONArray recordArr =resume.getJSONArray("records");
					List<Records> listRecords = new ArrayList<Records>();
					for (int i = 0; i < recordArr.length(); i++){
						Records records = new Records();
						JSONObject recordObj =recordArr.getJSONObject(i);
						records.date = recordObj.getString("date");
						JSONArray checkinArr = recordObj.getJSONArray("checkins");
						List<Checkins> listCheckins = new ArrayList<Checkins>();
						for (int j = 0; j < checkinArr.length(); j++) {
							Checkins checkins = new Checkins();
							JSONObject checkinObj = checkinArr.getJSONObject(j);
							checkins.time = checkinObj.getString("time");
							checkins.address = checkinObj.getString("address");
							listCheckins.add(checkins);
						}
						records.checkins = listCheckins;
						listRecords.add(records);
					}
					resumeinfo.records = listRecords;
				 // resumeinfo is attached only after both arrays have parsed, so fillData shows
				 // either all of the application data or none of it.
				 userDetail.resumeinfo = resumeinfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void fillData() {
		Userinfo userinfo = userDetail.userinfo;
		if (userinfo != null) {
			if (userinfo.ico!=null) {
			XBitmap.displayImage(iv_user_detail_icon, userinfo.ico, this);
			}
			tv_user_detail_name.setText(userinfo.username);
			// "男" selects the nan icon and any other non-null value selects nv; a null sex leaves
			// the image from the layout.
			if (userinfo.sex != null)
			if ("男".equals(userinfo.sex)) {
				iv_user_detail_sex.setImageResource(R.drawable.nan);
			}else {
				iv_user_detail_sex.setImageResource(R.drawable.nv);
			}
			tv_user_detail_phone.setText(userinfo.phone);
			tv_user_detail_school.setText(userinfo.school);
			tv_user_detail_major.setText(userinfo.major);
			// starlevel must parse as a float, otherwise NumberFormatException is thrown; "4.5"
			// shows four and a half stars.
			rt_user_detail.setRating(Float.parseFloat(userinfo.starlevel));
			tv_user_detail_score.setText(userinfo.score);
			// For example, evaluenum "12" displays "12人评价", and jobnum "3" on the next line gives
			// "已兼职3次".
			tv_user_detail_eva.setText(userinfo.evaluenum+"人评价");
			tv_user_detail_work.setText("已兼职"+userinfo.jobnum+"次");
		}
		Resumeinfo resumeinfo = userDetail.resumeinfo;
		if(resumeinfo!=null){
			// The button labels set here match the actions widgetClick takes for "1" and "3"; a
			// status not listed leaves both the label and the bar unchanged.
			if("1".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("待邀约");
				btn_cancle_invite.setText("拒绝");
				button_invite_jobs.setText("邀约");
				ll_bottom.setVisibility(View.VISIBLE);
			}else if("2".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("待签约");
				ll_bottom.setVisibility(View.GONE);
			}else if("3".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("已签约");
				btn_cancle_invite.setText("解约");
				button_invite_jobs.setText("提醒到岗");
				ll_bottom.setVisibility(View.VISIBLE);
			}else if("-1".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("用户取消");
				ll_bottom.setVisibility(View.GONE);
			}else if("-2".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("商家拒绝");
				ll_bottom.setVisibility(View.GONE);
			}else if("-3".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("商家解约");
				ll_bottom.setVisibility(View.GONE);
			}else if("-4".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("用户解约");
				ll_bottom.setVisibility(View.GONE);
			}else if("-5".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("用户拒绝签约");
				ll_bottom.setVisibility(View.GONE);
			}else if("-6".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("系统自动拒绝（长期未处理）");
				ll_bottom.setVisibility(View.GONE);
			}else if("-7".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("已签约其他商家");
				ll_bottom.setVisibility(View.GONE);
			}else if("-8".equals(userDetail.resumeinfo.status)){
				tv_user_detail_app.setText("报名系统自动拒绝");
				ll_bottom.setVisibility(View.GONE);
			}

			listAdapter = new UserDetailListViewAdapter(userDetail.resumeinfo.workdates, UserDetailActivity.this);

			// Each section is made visible only when its list has entries; an empty list leaves
			// the section as the layout defines it.
			if(userDetail.resumeinfo.workdates.size()!=0){
				layout_publish_job.setVisibility(View.VISIBLE);
			}

			lv_user_detail.setAdapter(listAdapter);
			// Disabling the list stops taps on its rows, which are display only.
			lv_user_detail.setEnabled(false);

			if(userDetail.resumeinfo.records.size()!=0){
				layout_recoder.setVisibility(View.VISIBLE);
			}
			adapter = new WorkRecordAdapter(userDetail.resumeinfo.records);
			elv_user_detail.setAdapter(adapter);

			listAdapter.notifyDataSetChanged();
			elv_user_detail.setEnabled(false);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 提交学生报名状态（拒绝或解约）
	 */
	public void submitWorkStatus(JSONArray jsonArray,int otype){
		// Builds a body such as {"resumeid":["12"],"otype":2}, where otype 2 is the reject and 3
		// the cancel chosen in widgetClick.
		JSONObject js = new JSONObject();
		try {
			js.put("resumeid", jsonArray);
			js.put("otype", otype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				// Status "0" shows a success toast and closes the screen; any other status shows
				// the server's msg; the failure callback does nothing.
				if("0".equals(status)){
					showToast("操作成功！");
					finish();
				}else{
					showToast(JsonUtils.getJsonParam(responseInfo.result, "msg"));
				}
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(ApplyDetailsUrl.getRefuseUrl(js, UserDetailActivity.this), this, "正在提交...");
	}

	/**
	 * 邀约学生
	 */
	public void InviteStuAll(JSONArray jsonArray){
		// Same body shape as submitWorkStatus but without otype, sent to the invite URL instead.
		JSONObject js = new JSONObject();
		try {
			js.put("resumeid", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools(){
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				// On success the screen closes, so a fresh detail load is needed to see the new
				// status.
				if("0".equals(status)){
					showToast("邀约成功！");
					finish();
				}else{
					showToast(JsonUtils.getJsonParam(responseInfo.result, "msg"));
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(ApplyDetailsUrl.getInViteUrl(js,UserDetailActivity.this), this, "正在提交");
	}
}
