/*
 * Collects a new merchant's profile after the first registration step and then submits the whole
 * registration. initViews takes the phone, code and both password entries from the launching
 * Intent. The industry comes from a dialog filled with a server list, and the city comes back from
 * ChooseAreaActivity through onActivityResult; both keep ids in fields that loadChangeMeg later
 * sends along with the typed fields. Every text change calls getData again and sets the submit
 * button's enabled state from the fields it reads. A status "0" reply opens LoginActivity with the
 * phone, finishes the registration and login screens still referenced, and closes this screen.
 */
package com.dalvilor.tanlu.biz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.ChooseCity;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.bean.SuccessfulReturn;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.url.UserLoginUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMsgActivity extends BaseActivity implements View.OnFocusChangeListener {
	
	private EditText  edIntroduction;
	private TextView edIndustryType;
	private TextView edCity;
	private EditText edName;
	private EditText edCode;
	private Button btnSubmit;
	private String edeCode;
	private String edPhone;
	private String edtypeid;
	private String edPassWord;
	private String et_register_pwtow;
	private String introduction;
	private String phonename;
	private String city;
	private String Industry;
	/**
	 * Labels for the most recent list dialog; both getEdType and getEdIndustryType overwrite it on
	 * each successful fetch.
	 */
	private String[] strings;//弹出框item集合
	/**
	 * Set only by a choice in the industry dialog; until then it is null when loadChangeMeg passes
	 * it to UserLoginUrl.reg.
	 */
	private String edIndustryTypeid;
	/**
	 * Set only by the city picker's result; null if no city was chosen before submitting.
	 */
	private String edCityid;
	/**
	 * Request code that lets onActivityResult tell the city picker's result apart.
	 */
	private int CHOOSECITYCODE = 1;
	
	@Override
	public void initViews() {

		setContentView(R.layout.activity_change_msg);
		setTitleBar("完善信息");
		ExitApplication.getInstance().addActivity(this);
		
		// Absent extras leave these fields null, and they are forwarded as they are to
		// UserLoginUrl.reg.
		Intent intent = getIntent();
		edPhone = intent.getStringExtra("edPhones");
		edeCode = intent.getStringExtra("edeCodes");
		edPassWord = intent.getStringExtra("edPassWords");
		et_register_pwtow = intent.getStringExtra("et_register_pwtows");
		
		
		edIntroduction = (EditText) findViewById(R.id.ed_introduction);
		edIndustryType = (TextView) findViewById(R.id.ed_industrytype);
		edCity = (TextView) findViewById(R.id.ed_city);
		edName = (EditText) findViewById(R.id.ed_name);
		edCode = (EditText) findViewById(R.id.ed_code);
		btnSubmit = (Button) findViewById(R.id.btn);
		
		// Each watched field gets its own watcher, so any edit re-evaluates the button. The two
		// TextViews change only through setText, which also fires the watcher.
		edIntroduction.addTextChangedListener(new MyTextWatcher());
		edIndustryType.addTextChangedListener(new MyTextWatcher());
		edCity.addTextChangedListener(new MyTextWatcher());
		edName.addTextChangedListener(new MyTextWatcher());
		edCode.addTextChangedListener(new MyTextWatcher());
		
		
		edIndustryType.setOnClickListener(this);
		edCity.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		
		switch (v.getId()) {
		case R.id.ed_industrytype:
			getEdIndustryType();
			break;
		case R.id.ed_city:
			startActivityForResult(new Intent(this,ChooseAreaActivity.class), CHOOSECITYCODE);
			break;
		case R.id.btn:
			
			// Introduction is checked before name, so if both are too short only the introduction
			// toast appears. Each test passes only when the trimmed text has at least two
			// characters, e.g. "A" fails and "Ab" passes.
			if(!"".equals(AppUtils.toStringTrim(edIntroduction)) && AppUtils.toStringTrim(edIntroduction).length()>1){
				if(!"".equals(AppUtils.toStringTrim(edName)) && AppUtils.toStringTrim(edName).length()>1){
					loadChangeMeg();
				}else{
					AppUtils.toastText(this,"请正确输入联系人姓名（2-6个字）");
				}
				
			}else{
				AppUtils.toastText(this,"请正确输入商家简称（2-9个字）");
			}
			break;
		}
	}
	
	

	/**
	 * 本页面输入事件的监听
	 */
	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher() {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			// The snapshot fields are refreshed first so the test below sees the current text of
			// every field, not just the one that changed.
			getData();
			// The button stays disabled while any of introduction, industry, city or contact name
			// is empty. For example, typing a name while no city is picked keeps it disabled.
			// edCode has a watcher but is not part of this test.
			if ("".equals(introduction) || "".equals(Industry)
					|| "".equals(city) 
					|| "".equals(phonename) || "".equals(Industry)) {
				
				btnSubmit.setEnabled(false);
				
				// setBackground exists from API 16; older platforms use setBackgroundDrawable
				// instead.
				if(Build.VERSION.SDK_INT>=16){
					
					btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_has));
					
				}else{
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_has));
				}

			} else {
				
				btnSubmit.setEnabled(true);
				
				if(Build.VERSION.SDK_INT>=16){
					
					btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_has));
					
				}else{
					
					btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_has));
					
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null data Intent are tested. The chosen ChooseCity
		// arrives as the serializable extra "city".
		if(requestCode == CHOOSECITYCODE && data!= null){
			ChooseCity city = (ChooseCity)data.getExtras().getSerializable("city");
			edCityid = String.valueOf(city.getCityid());
			// Setting the name fires the city field's watcher, which re-evaluates the submit
			// button.
			edCity.setText(city.getCityname());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

//	获取工作类型列表
	public void getEdType() {
		
		// Loads the list for type code "2" and shows it as a dialog. A pick stores only the item's
		// value in edtypeid and updates no view.
		new XHttpuTools() {	
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				try {
					// The reply must hold a "list" entry. If it is missing or malformed, the
					// JSONException is printed and no dialog opens.
					JSONObject json = new JSONObject(responseInfo.result);
					String list = json.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
					// The labels are built in list order, so the dialog's index which points back
					// to the same JobType in parseList.
					strings = new String[parseList.size()];
					for (int i = 0; i < parseList.size(); i++) {
						strings[i] = parseList.get(i).name;
					}
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							ChangeMsgActivity.this);
					alertDialog.setTitle("选择商家类型");
					alertDialog.setItems(strings, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							edtypeid=parseList.get(which).value;
						}
					});
					
					// Cancelling keeps whatever was chosen before.
					alertDialog.setNegativeButton("取消", null);
					alertDialog.show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("2", ChangeMsgActivity.this), ChangeMsgActivity.this, "正在加载..");
	}
	
//	获取商家行业列表
	public void getEdIndustryType() {
		
		// Same flow as getEdType but with type code "4". A pick stores the value in
		// edIndustryTypeid and shows the name, which fires the industry field's watcher.
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				try {					
					JSONObject json = new JSONObject(responseInfo.result);
					String list = json.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
					strings = new String[parseList.size()];
					for (int i = 0; i < parseList.size(); i++) {
						strings[i] = parseList.get(i).name;
					}

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							ChangeMsgActivity.this);
					alertDialog.setTitle("选择商家类型");
					alertDialog.setItems(strings, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							edIndustryTypeid = parseList.get(which).value;
							edIndustryType.setText(parseList.get(which).name);
						}
					});
					
					alertDialog.setNegativeButton("取消", null);
					alertDialog.show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("4", ChangeMsgActivity.this), ChangeMsgActivity.this, "正在加载..");
	}
	
	/**
	 * Posts the registration built from the Intent credentials, the picked industry and city ids,
	 * and the trimmed introduction, name and code fields.
	 */
	public void loadChangeMeg() {
		new XHttpuTools() {
				
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				SuccessfulReturn  json = JsonUtils.parse(responseInfo.result, SuccessfulReturn.class);
				// If the reply cannot be parsed into SuccessfulReturn, nothing happens and the
				// screen stays as it is.
				if(json!=null){
					// Status "0" means success; any other status shows the server's msg as a
					// toast.
					if ("0".equals(json.status)) {
						startActivity(new Intent(ChangeMsgActivity.this,LoginActivity.class)
							.putExtra("phone", edPhone));
						// These static references are checked for null first, since those screens
						// may no longer exist.
						if(RegisterActivity.registeractivity!=null){
							RegisterActivity.registeractivity.finish();
						}
						
						if(LoginActivity.loginactivity!=null){
							LoginActivity.loginactivity.finish();
						}
						
						finish();
						
						AppUtils.toastText(ChangeMsgActivity.this, "注册成功！");
					} else {
						AppUtils.toastText(ChangeMsgActivity.this, json.msg);
					}
				}
			}
				
			@Override
			public void failureInitViews(HttpException error, String msg) {
					
			}
		}.datePostForParams(UserLoginUrl.reg(edPhone, edPassWord, et_register_pwtow, edeCode, AppUtils.toStringTrim(edIntroduction), "", edIndustryTypeid, edCityid, AppUtils.toStringTrim(edName), AppUtils.toStringTrim(edCode)), ChangeMsgActivity.this, "正在注册...");
	}

	/**
	 * Copies the trimmed text of the four watched fields into the fields that afterTextChanged
	 * tests.
	 */
	private void getData() {
		introduction = AppUtils.toStringTrim(edIntroduction);
		Industry = AppUtils.toStringTrim_TV(edIndustryType);
		city = AppUtils.toStringTrim_TV(edCity);
		phonename =AppUtils.toStringTrim(edName);
		Industry = AppUtils.toStringTrim_TV(edIndustryType);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
