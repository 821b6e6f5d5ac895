package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlubss.R;
import com.dalvilor.tanlubss.adapter.EmployedGirdViewAdapter;
import com.dalvilor.tanlubss.adapter.FansDetailListViewAdapter;
import com.dalvilor.tanlubss.adapter.MyGridViewAdapter;
import com.dalvilor.tanlubss.adapter.WorkRecordAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.dalvilor.tanlubss.bean.FansDetail;
import com.dalvilor.tanlubss.bean.FansResumeinfo;
import com.dalvilor.tanlubss.bean.Userinfo;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.url.UserDetailUrl;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.MyGridView;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansDetailActivity extends BaseActivity {
	private EditText et_yuanyin;
	private TextView tv_nianling,tv_shengao,tv_zhuzhi,tv_xuexiao,tv_zhuanye,tv_lianxidianhua,tv_daiqianyue,
	tv_smrenzheng,tv_smrz,tv_tixing,tv_phone;
	private LinearLayout ll_yonghubaoming,layout_workrecoder,ll_bottom,ll_public_bottom;
	private ListView lv_workrecoder,lv_user_baoming;
	private ExpandableListView elv_user_detail;
	private MyGridView gv_biaoqian;
	private View line_baoming,line_workrecoder;
	private String[] evaluations;
	private String resumeid,userid,resumedateids[];
	private WorkRecordAdapter qianDaoAdapter;
	private FansDetailListViewAdapter listAdapter;
	private FansDetail fansDetail;
	private List<String> listBiaoqian = new ArrayList<String>();
 	private Userinfo userinfo;
 	private List<DateFilter> date;
    private MyGridViewAdapter gridViewAdapter;
    private RatingBar rt_user_detail;
    private TextView tv_user_detail_eva,tv_user_detail_work;
    private RelativeLayout rl_user_detail_eva,rl_user_detail_work;
    private TextView tv_user_detail_school,tv_user_detail_major,
			tv_user_detail_app,tv_user_detail_name,tv_gongzuocishu,tv_gongzuoneirong1,tv_gongzuoneirong2,tv_gongzuoneirong3,
			tv_user_detail_phone,tv_user_detail_score,tv_jianzhicishu1,tv_jianzhicishu2,tv_jianzhicishu3;
	private ImageView iv_user_detail_icon,iv_user_detail_sex;
	private PopupWindow popupWindow;
	private RelativeLayout rl_gongzuoneirong1,rl_gongzuoneirong2,rl_gongzuoneirong3;
	private ProgressBar pb_jianzhicishu1,pb_jianzhicishu2,pb_jianzhicishu3;
	private TextView tv_pop_right;
	private Button btn_cancle_invite,button_invite_jobs,button_republic;
	private int count;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_fans_detail);
		setTitleBar("简历信息");
		ExitApplication.getInstance().addActivity(this);
		userid=getIntent().getStringExtra("userid");
		resumeid=getIntent().getStringExtra("resumeid");
		tv_nianling=(TextView)findViewById(R.id.tv_nianling);
		tv_shengao=(TextView)findViewById(R.id.tv_shengao);
		tv_daiqianyue=(TextView)findViewById(R.id.tv_daiqianyue);
		tv_smrenzheng=(TextView)findViewById(R.id.tv_smrenzheng);
		tv_smrz=(TextView)findViewById(R.id.tv_smrz);
		tv_zhuzhi=(TextView)findViewById(R.id.tv_zhuzhi);
		tv_xuexiao=(TextView)findViewById(R.id.tv_xuexiao);
		tv_zhuanye=(TextView)findViewById(R.id.tv_zhuanye);
		tv_lianxidianhua=(TextView)findViewById(R.id.tv_lianxidianhua);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		ll_yonghubaoming=(LinearLayout)findViewById(R.id.ll_yonghubaoming);
		lv_user_baoming=(ListView)findViewById(R.id.lv_user_baoming);
		line_baoming=findViewById(R.id.line_baoming);
		layout_workrecoder=(LinearLayout)findViewById(R.id.layout_workrecoder);
		lv_workrecoder=(ListView)findViewById(R.id.lv_workrecoder);
		line_workrecoder=findViewById(R.id.line_workrecoder);
		tv_gongzuocishu=(TextView)findViewById(R.id.tv_gongzuocishu);
		rl_gongzuoneirong1=(RelativeLayout)findViewById(R.id.rl_gongzuoneirong1);
		tv_gongzuoneirong1=(TextView)findViewById(R.id.tv_gongzuoneirong1);
		pb_jianzhicishu1=(ProgressBar)findViewById(R.id.pb_jianzhicishu1);
		tv_jianzhicishu1=(TextView)findViewById(R.id.tv_jianzhicishu1);
		rl_gongzuoneirong2=(RelativeLayout)findViewById(R.id.rl_gongzuoneirong2);
		tv_gongzuoneirong2=(TextView)findViewById(R.id.tv_gongzuoneirong2);
		pb_jianzhicishu2=(ProgressBar)findViewById(R.id.pb_jianzhicishu2);
		tv_jianzhicishu2=(TextView)findViewById(R.id.tv_jianzhicishu2);
		rl_gongzuoneirong3=(RelativeLayout)findViewById(R.id.rl_gongzuoneirong3);
		tv_gongzuoneirong3=(TextView)findViewById(R.id.tv_gongzuoneirong3);
		pb_jianzhicishu3=(ProgressBar)findViewById(R.id.pb_jianzhicishu3);
		tv_jianzhicishu3=(TextView)findViewById(R.id.tv_jianzhicishu3);
		iv_user_detail_icon=(ImageView)findViewById(R.id.iv_user_detail_icon);
		tv_user_detail_name=(TextView)findViewById(R.id.tv_user_detail_name);
		iv_user_detail_sex=(ImageView)findViewById(R.id.iv_user_detail_sex);
		ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
		ll_public_bottom=(LinearLayout)findViewById(R.id.ll_public_bottom);
		btn_cancle_invite=(Button)findViewById(R.id.btn_cancle_invite);
		button_invite_jobs=(Button)findViewById(R.id.button_invite_jobs);
		button_republic=(Button)findViewById(R.id.button_republic);
		btn_cancle_invite.setOnClickListener(this);
		button_invite_jobs.setOnClickListener(this);
		button_republic.setOnClickListener(this);
    	rt_user_detail=(RatingBar)findViewById(R.id.rt_user_detail);
    	tv_user_detail_eva=(TextView)findViewById(R.id.tv_user_detail_eva);
    	tv_user_detail_work=(TextView)findViewById(R.id.tv_user_detail_work);
    	rl_user_detail_eva=(RelativeLayout)findViewById(R.id.rl_user_detail_eva);
    	rl_user_detail_work=(RelativeLayout)findViewById(R.id.rl_user_detail_work);	
    	tv_user_detail_app=(TextView)findViewById(R.id.tv_user_detail_app);
		if(userid!=null){
			getDataByUserId(userid);
    		
    	}else{
    		getDataByUserId(resumeid);
    		setTitleBar("报名详情");
    	}
		gv_biaoqian=(MyGridView)findViewById(R.id.gv_biaoqian);
    	rl_user_detail_eva.setOnClickListener(this);
    	rl_user_detail_work.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(count==2){
			if(userid!=null){
				getDataByUserId(userid);
	    		
	    	}else{
	    		getDataByUserId(resumeid);
	    	}
		}
		
	}

	@Override
	public void widgetClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		
		case R.id.rl_user_detail_eva:
			if(userinfo!=null&&userinfo.evaluenum!=null && !userinfo.evaluenum.equals("0")){
				intent.setClass(FansDetailActivity.this, FansEvaluateActivity.class);
				intent.putExtra("starlevel", userinfo.starlevel);
				intent.putExtra("evaluenum", userinfo.evaluenum);
		    	intent.putExtra("score", userinfo.score);
		    	intent.putExtra("userid", userinfo.userid);
				startActivity(intent);
			}
			break;
		case R.id.rl_user_detail_work:
			if(userinfo!=null&&userinfo.jobnum!=null && !userinfo.jobnum.equals("0")){
				intent.setClass(FansDetailActivity.this, FansHistoryActivity.class);
				intent.putExtra("userid", userinfo.userid);
				startActivity(intent);
			}
			break;
		case R.id.btn_cancle_invite:
			showJuJuePop();
		break;	
		case R.id.button_invite_jobs:
			showPopupWindow();
			break;	
		case R.id.button_republic:
			count=2;
			showFirePopWindow();
			break;
		default:
			break;
		}
		
	
	}
	public void InviteStu(JSONArray array) {
		final JSONObject param = new JSONObject();
		try {
			param.put("resumeid", array);
			param.put("date", new Date());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {
				final String status = JsonUtils.getJsonParam(
						responseInfo.result, "status");
				if ("0".equals(status)) {
					Toast.makeText(FansDetailActivity.this, "签约成功！",
							Toast.LENGTH_SHORT).show();
					getDataByUserId(resumeid);
					
				} else {
					Toast.makeText(
							FansDetailActivity.this,
							JsonUtils.getJsonParam(responseInfo.result,
									"msg"), Toast.LENGTH_SHORT).show();
				}
			};
	
			public void failureInitViews(HttpException e, String s) {
			};
		}.dateGet(
				ApplyDetailsUrl.getInViteUrl(
						param,FansDetailActivity.this),
				FansDetailActivity.this, "正在提交");
	}

	
	private void getDataByUserId(String id){
		JSONObject jsonObject=new JSONObject();
		try {
			if(userid!=null){
				jsonObject.put("userid", id);
			jsonObject.put("date",new Date());}
			else{
				jsonObject.put("resumeid", id);
			jsonObject.put("date",new Date());
			}
			Log.i("TAG", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {
				fansDetail = JsonUtils.parse(responseInfo.result, FansDetail.class);
				if(fansDetail.status.equals("0")){
					fillData();
				}else{
					AppUtils.toastText(FansDetailActivity.this,fansDetail.msg);
				}
				
			};

			public void failureInitViews(HttpException e, String s) {
			};
		}.dateGet(UserDetailUrl
				.FansDetailUrl(jsonObject,FansDetailActivity.this),
				FansDetailActivity.this, "加载中");
	}
	
	public void fillData(){
		ll_bottom.setVisibility(View.GONE);
		ll_public_bottom.setVisibility(View.GONE);
		userinfo=fansDetail.userinfo;			
		if (userinfo != null) {
			if (userinfo.ico != null) {
				XBitmap.displayImage(iv_user_detail_icon, userinfo.ico, this);
				} else {
				iv_user_detail_icon.setImageResource(R.drawable.header_logo);
				}
			tv_user_detail_name.setText(userinfo.username);
			if (userinfo != null && userinfo.sex != null) {
			if (userinfo.sex.equals("男")) {
			iv_user_detail_sex.setImageResource(R.drawable.nan);
			} else {
			iv_user_detail_sex.setImageResource(R.drawable.nv);
			}
			}
			if (userinfo.evaluations != null
					&& userinfo.evaluations.length != 0) {
				evaluations = userinfo.evaluations;
				gridViewAdapter = new MyGridViewAdapter(this, evaluations);
				gv_biaoqian.setAdapter(gridViewAdapter);
			}
			// 实名认证
			if (userinfo.hasverify.equals("0")) {
				tv_smrenzheng.setBackgroundResource(R.drawable.wsmrenzheng);
				tv_smrz.setText("未实名认证");
				tv_smrz.setTextColor(Color.rgb(153, 153, 153));
			} else {
				tv_smrenzheng.setBackgroundResource(R.drawable.smrenzheng);
				tv_smrz.setText("实名认证");
				tv_smrz.setTextColor(Color.rgb(251, 146, 0));
			}
			tv_nianling.setText("年龄: " + userinfo.age);
			tv_shengao.setText("身高: " + userinfo.height);
			tv_zhuzhi.setText("住址: " + userinfo.address);
			tv_xuexiao.setText("学校: " + userinfo.school);
			tv_zhuanye.setText("专业: " + userinfo.major);
			tv_lianxidianhua.setText("联系电话: " + userinfo.phone);
			
			if(userinfo.phone!=null&&!userinfo.phone.equals("")){
				tv_phone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) { 
						String number = userinfo.phone;
						// 直接拨打该号码
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)); 
						startActivity(callIntent);
					}
				});
			}
			rt_user_detail.setRating(Float.parseFloat(userinfo.starlevel));
			tv_user_detail_eva.setText(userinfo.evaluenum+" 人评价");
			if(resumeid!= null || !"".equals(resumeid)){			
			if(resumeid!= null && !resumeid.equals("")){
				tv_daiqianyue.setVisibility(View.VISIBLE);				
				}
			List<FansResumeinfo.Workdates> list = fansDetail.resumeinfo.workdates;
			    if (list != null && list.size()>0) {
				ll_yonghubaoming.setVisibility(View.VISIBLE);
				layout_workrecoder.setVisibility(View.VISIBLE);
				line_baoming.setVisibility(View.VISIBLE);
				line_workrecoder.setVisibility(View.VISIBLE);
				listAdapter = new FansDetailListViewAdapter(list,
						FansDetailActivity.this);
				lv_user_baoming.setAdapter(listAdapter);
				qianDaoAdapter = new WorkRecordAdapter(list,
						layout_workrecoder, line_baoming);
				lv_workrecoder.setAdapter(qianDaoAdapter);
			}
			    tv_daiqianyue.setVisibility(View.VISIBLE);
			    tv_daiqianyue.setText(fansDetail.resumeinfo.statustext);
			if("2".equals(fansDetail.resumeinfo.status)){
				ll_bottom.setVisibility(View.VISIBLE);
			}else if("3".equals(fansDetail.resumeinfo.status)){
				ll_public_bottom.setVisibility(View.VISIBLE);
			}
			}
		tv_gongzuocishu.setText("总工作次数 (" + userinfo.jobnum + ") /未到岗次数 ("
				+ userinfo.absentnum + ")");
		String jobnames[] = userinfo.jobnames;
		String jobnums[] = userinfo.jobnums;
		int length=jobnames.length;	
		if(length==1){
			rl_gongzuoneirong1.setVisibility(View.VISIBLE);
			tv_gongzuoneirong1.setText(jobnames[0]);
			pb_jianzhicishu1.setProgress(Integer.parseInt(jobnums[0]));	
			tv_jianzhicishu1.setText(jobnums[0] + "次");			
		}else if(length==2){
			rl_gongzuoneirong1.setVisibility(View.VISIBLE);
			rl_gongzuoneirong2.setVisibility(View.VISIBLE);
			tv_gongzuoneirong1.setText(jobnames[0]);
			pb_jianzhicishu1.setProgress(Integer.parseInt(jobnums[0]));	
			tv_jianzhicishu1.setText(jobnums[0] + "次");
			tv_gongzuoneirong2.setText(jobnames[1]);
			pb_jianzhicishu2.setProgress(Integer.parseInt(jobnums[1]));	
			tv_jianzhicishu2.setText(jobnums[1] + "次");
		}else if(length==3){
			rl_gongzuoneirong1.setVisibility(View.VISIBLE);
			rl_gongzuoneirong2.setVisibility(View.VISIBLE);
			rl_gongzuoneirong3.setVisibility(View.VISIBLE);
			tv_gongzuoneirong1.setText(jobnames[0]);
			pb_jianzhicishu1.setProgress(Integer.parseInt(jobnums[0]));	
			tv_jianzhicishu1.setText(jobnums[0] + "次");
			tv_gongzuoneirong2.setText(jobnames[1]);
			pb_jianzhicishu2.setProgress(Integer.parseInt(jobnums[1]));	
			tv_jianzhicishu2.setText(jobnums[1] + "次");
			tv_gongzuoneirong3.setText(jobnames[2]);
			pb_jianzhicishu3.setProgress(Integer.parseInt(jobnums[2]));	
			tv_jianzhicishu3.setText(jobnums[2] + "次");
		}else if(length>3){
			rl_gongzuoneirong1.setVisibility(View.VISIBLE);
			rl_gongzuoneirong2.setVisibility(View.VISIBLE);
			rl_gongzuoneirong3.setVisibility(View.VISIBLE);
			tv_gongzuoneirong1.setText(jobnames[0]);
			pb_jianzhicishu1.setProgress(Integer.parseInt(jobnums[0]));	
			tv_jianzhicishu1.setText(jobnums[0] + "次");
			tv_gongzuoneirong2.setText(jobnames[1]);
			pb_jianzhicishu2.setProgress(Integer.parseInt(jobnums[1]));	
			tv_jianzhicishu2.setText(jobnums[1] + "次");
			tv_gongzuoneirong3.setText(jobnames[2]);
			pb_jianzhicishu3.setProgress(Integer.parseInt(jobnums[2]));	
			tv_jianzhicishu3.setText(jobnums[2] + "次");
		}
	}
}
	/**
	 * 提交拒绝录用请求
	 * */
	public void submitWorkStatus(JSONArray array, int otype) {
		final JSONObject param = new JSONObject();
		try {
			param.put("resumeid", array);
			param.put("otype", otype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			public void initViews(ResponseInfo<String> responseInfo) {
				final String status = JsonUtils.getJsonParam(
						responseInfo.result, "status");
				if ("0".equals(status)) {
					getDataByUserId(resumeid);
					Toast.makeText(FansDetailActivity.this, "拒绝录用成功！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							FansDetailActivity.this,
							JsonUtils.getJsonParam(responseInfo.result,
									"msg"), Toast.LENGTH_SHORT).show();
				}
			};

			public void failureInitViews(HttpException e, String s) {
			};
		}.dateGet(
				ApplyDetailsUrl.getRefuseUrl(param,FansDetailActivity.this),
				FansDetailActivity.this,"正在提交");
	}

	
	protected  void showFirePopWindow(){
		View view =LayoutInflater.from(this).inflate(R.layout.work_manage_popwindow,null);
		 TextView tv_pop_left=(TextView) view.findViewById(R.id.tv_pop_left);
		 TextView  tv_pop_right=(TextView) view.findViewById(R.id.tv_pop_right);
		 tv_pop_right.setText("解雇");
		 TextView tv_pop_title=(TextView) view.findViewById(R.id.tv_pop_title);
		 tv_pop_title.setText("");
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		InitFireGirdView(view);
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);//设置弹出动画
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				List<DateFilter> check=new ArrayList<>();
				for (int i = 0; i < date.size(); i++) {
					if(date.get(i).dateChecked){
					check.add(date.get(i));
					}else{
						continue;
					}
				}
				if(check.size()>0){
				resumedateids = new String[check.size()];				
				for (int j = 0; j < check.size(); j++) {
					resumedateids[j]=check.get(j).resumedateid;
				}	
					PostFireInfo(resumedateids);
				}
				else{
					AppUtils.toastText(FansDetailActivity.this, "请选择解雇天数");
				}
			
			}
		});
		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					date.clear();
				}
				
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					date.clear();
				}
				return false;
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
		

	}
	//解雇接口请求
	protected void PostFireInfo(String[] resumedateids) {
		final JSONObject param = new JSONObject();
		JSONArray array =new JSONArray();
		for (int i = 0; i < resumedateids.length; i++) {
			   array.put(Integer.parseInt(resumedateids[i]));
			}
		
		try {
			param.put("resumeid", resumeid);
			param.put("resumedateid", array);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {
				final String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				final String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				
				if (status.equals("0")) {
					AppUtils.toastText(FansDetailActivity.this, "解雇成功");
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
						date.clear();
					}
					finish();
					if(SignUpManageActivity.instance!=null){
						SignUpManageActivity.instance.pageNo=1;
						SignUpManageActivity.instance.getWorkData();	
					}		
				} else {
	                AppUtils.toastText(FansDetailActivity.this, msg);
				}
				
			};
			
			public void failureInitViews(HttpException e, String s) {
			};
		}.dateGet(WorkManageUrl.postFireUserInfo(param,FansDetailActivity.this),FansDetailActivity.this);
	}
	
//解雇日期gridView
	private void InitFireGirdView(View view) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		date = new ArrayList<DateFilter>();
		Date d = new Date();
		List<FansResumeinfo.ResumeDate> resumedatelist = fansDetail.resumeinfo.resumedatelist;
		if(resumedatelist!=null){
			for (int j = 0; j < resumedatelist.size(); j++) {
				String string = resumedatelist.get(j).date;
				DateFilter df = new DateFilter();
				df.canbreaksign = resumedatelist.get(j).canbreaksign;
				if(resumedatelist.get(j).canbreaksign.equals("1")){
					df.dateChecked=true;
				}
				df.resumedateid=resumedatelist.get(j).resumedateid;
				d.setTime(Long.parseLong(string));
				df.date = dateFormat.format(d);
				date.add(df);
			}
		}
		
		int dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);

		for (int i = 0; i < dayForWeek-1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			dateFilter.cancontinuesign = "0";
			dateFilter.signstatus = "0";
			date.add(0, dateFilter);
		}
		EmployedGirdViewAdapter adapter = new EmployedGirdViewAdapter(this,
				date,2,"解雇");
		
		
		if (adapter != null) {
			gridView1.setAdapter(adapter);
		}
	}
	protected  void showPopupWindow(){
		View view =LayoutInflater.from(this).inflate(R.layout.work_manage_popwindow,null);
		 TextView tv_pop_left=(TextView) view.findViewById(R.id.tv_pop_left);
		 tv_pop_right=(TextView) view.findViewById(R.id.tv_pop_right);
		 tv_pop_right.setText("录用");
		 TextView tv_pop_title=(TextView) view.findViewById(R.id.tv_pop_title);
		 tv_tixing=(TextView) view.findViewById(R.id.tv_tixing);
		 tv_tixing.setVisibility(View.GONE);
		 tv_pop_title.setText("");
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InitGirdView(view);
		
		
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);//设置弹出动画
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    JSONArray array =new JSONArray();
				array.put(resumeid);
				
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				  if(tv_pop_right.getText().toString().equals("录用"))
					  InviteStuAll(array);
			}
		});
		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
		
	}
	
	
	private void InitGirdView(final View view) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		GridView gridView1 = (GridView) view.findViewById(R.id.gridView1);
		List<DateFilter> date = new ArrayList<DateFilter>();
		Date d = new Date();
		List<FansResumeinfo.ResumeDate> resumedatelist = fansDetail.resumeinfo.resumedatelist;
		if(resumedatelist!=null){
			for (int i = 0; i < resumedatelist.size(); i++) {
				String string = resumedatelist.get(i).date;
				DateFilter df = new DateFilter();
				d.setTime(Long.parseLong(string));
				df.date = dateFormat.format(d);
				df.resumedateid=resumedatelist.get(i).resumedateid;
				date.add(df);
			}
		}
		
		int dayForWeek = Timestamp.DateToWeekNum(resumedatelist.get(0).date);
		for (int i = 0; i < dayForWeek-1; i++) {
			DateFilter dateFilter = new DateFilter();
			dateFilter.date = "无";
			date.add(0, dateFilter);
		}
		EmployedGirdViewAdapter adapter = new EmployedGirdViewAdapter(this,
				date,1,"");
		
		gridView1.setAdapter(adapter);
		
	}
	
 public void	InviteStuAll(JSONArray resumeid){
	 
	 final JSONObject param= new JSONObject();
	 try {
		param.put("resumeid", resumeid);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 new XHttpuTools() {
		public void initViews(ResponseInfo<String> responseInfo) {
			final String status = JsonUtils.getJsonParam(responseInfo.result, "status");
			if ("0".equals(status)){
				AppUtils.toastText(FansDetailActivity.this, "录用成功");
				finish();
		    	if(SignUpManageActivity.instance!=null){
		    		SignUpManageActivity.instance.pageNo=1;
		    		SignUpManageActivity.instance.getEmployedData();
		    	}	             	
			} else {
				AppUtils.toastText(FansDetailActivity.this, JsonUtils.getJsonParam(responseInfo.result, "msg"));
			}
		};

		public void failureInitViews(HttpException e, String s) {
		};
	}.dateGet(ApplyDetailsUrl.getInViteUrl(param, FansDetailActivity.this),
			FansDetailActivity.this, "正在提交");
}
 //弹出拒绝录用框
 public void showJuJuePop(){
		View view =LayoutInflater.from(this).inflate(R.layout.waitemp_jujue_popwindow,null);
		 et_yuanyin=(EditText) view.findViewById(R.id.et_yuanyin);
		 TextView tv_pop_left=(TextView) view.findViewById(R.id.tv_pop_left);
		 tv_pop_right=(TextView) view.findViewById(R.id.tv_pop_right);
		 TextView tv_pop_title=(TextView) view.findViewById(R.id.tv_pop_title);
		
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.MenuAnimationFade);//设置弹出动画
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_pop_left.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (popupWindow != null&& popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		tv_pop_right.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
			   String yuanyin = et_yuanyin.getText().toString();
			   if(yuanyin==null||yuanyin.equals("")){				   
				AppUtils.toastText(FansDetailActivity.this, "请输入拒绝原因 (2-14个字)");
				}
			   else{
				refuseSign(resumeid,yuanyin);
				if (popupWindow != null&& popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			   }
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
	}
 //拒绝录用接口
 protected void refuseSign(String resumeid,String yuanyin) {
		final JSONObject param = new JSONObject();
		JSONArray array=new JSONArray();
		try {
			array.put(Integer.parseInt(resumeid));
			param.put("resumeid", array);
			param.put("reason", yuanyin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				String msg = JsonUtils.getJsonParam(responseInfo.result, "msg");
				if (!"0".equals(status)) {
					AppUtils.toastText(FansDetailActivity.this, msg);
					return;
				}
				AppUtils.toastText(FansDetailActivity.this, "拒绝成功");
				finish();
		    	if(SignUpManageActivity.instance!=null){
		    		SignUpManageActivity.instance.pageNo=1;
		    		SignUpManageActivity.instance.getEmployedData();
		    	}
			};
			
			public void failureInitViews(HttpException e, String s) {
			};
		}.dateGet(WorkManageUrl.getRefuseUrl(FansDetailActivity.this,param),
				FansDetailActivity.this);
	}
}
