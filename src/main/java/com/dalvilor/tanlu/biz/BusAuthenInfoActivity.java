/*
 * Collects a company's short name, full name, industry and business type, and submits them with
 * the licence URL and phone number from the launching intent. Text watchers strip disallowed
 * characters as the user types. Two clicks fetch option lists from the server and show pick
 * dialogs, which set industryid and scaleid. The submit click needs a short name of at least two
 * characters. On a "0" status it closes any open certification screens through their static
 * instance fields, then opens a target screen chosen by the "from" extra.
 */
package com.dalvilor.tanlu.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.JobType;
import com.dalvilor.tanlubss.url.BusinessInformationUrl;
import com.dalvilor.tanlubss.url.PublicJobUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 企业认证信息ui
 */
public class BusAuthenInfoActivity extends BaseActivity{

	private Button btn_bus_info;
	private EditText et_bus_info_full_name,et_bus_info_name;
	private TextView et_bus_info_industry,et_bus_info_bus_scale,tv_bus_info_phone;
	/**
	 * name and fullName are refreshed by the text watchers. industryid and scaleid hold the server
	 * value of the chosen dialog item. from decides which screen opens after a successful submit.
	 */
	private String name,industry,status,phone,fullName,msg,from,scale,industryid,scaleid,verifytype = "1",licenceurl;
	
	/**
	 * Shared by both pick dialogs and overwritten by each list fetch.
	 */
	private String[] strings;
	private Intent intent;
	private int cursorPos;
	private String tmp;
	private boolean resetText;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_bus_authen_info);
		setTitleBar("企业信息认证");
			
		ExitApplication.getInstance().addActivity(this);
		
		try {
			from = getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//初始化控件
		tv_bus_info_phone = (TextView)findViewById(R.id.tv_bus_info_phone);
		et_bus_info_name = (EditText)findViewById(R.id.et_bus_info_name);
		et_bus_info_full_name = (EditText)findViewById(R.id.et_bus_info_full_name);
		// The prefilled full name is read into fullName here because the watcher only fires on
		// later edits, so submit still has the value if the user never touches the field.
		et_bus_info_full_name.setText(DefineUtil.corporgname);
		fullName = et_bus_info_full_name.getText().toString().trim();
		et_bus_info_industry = (TextView)findViewById(R.id.et_bus_info_industry);
		et_bus_info_bus_scale = (TextView)findViewById(R.id.et_bus_info_bus_scale);
		btn_bus_info = (Button)findViewById(R.id.btn_bus_info);

		licenceurl = getIntent().getStringExtra("licenceurl");
		phone = getIntent().getStringExtra("phone");
		tv_bus_info_phone.setText(phone);
		
		/*设置监听*/
		et_bus_info_industry.setOnClickListener(this);
		et_bus_info_bus_scale.setOnClickListener(this);
		btn_bus_info.setOnClickListener(this);
		
		/*设置企业简称键入规则*/
		et_bus_info_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // name is assigned only here, so it stays null until the short name is typed, and
				 // submit then shows the length toast.
				 name = AppUtils.toStringTrim(et_bus_info_name);
				 // stringFilter1 is the looser filter that keeps punctuation. For example, "A&B
				 // 公司" becomes "A&B公司".
				 String dStr = stringFilter1(name.toString());
				 if(!name.equals(dStr))
				 {
					 // setText fires this watcher again, but the filtered text then equals itself,
					 // so the recursion stops after one pass. setSelection puts the cursor at the
					 // end.
					 et_bus_info_name.setText(dStr);
					 et_bus_info_name.setSelection(dStr.length());
				 }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		/*设置企业全称键入规则*/
		et_bus_info_full_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 fullName = et_bus_info_full_name.getText().toString().trim();
				 // For example, "Acme Co., Ltd" becomes "AcmeCoLtd", since spaces, commas and dots
				 // are not kept.
				 String dStr = stringFilter(fullName.toString());
				 if(!fullName.equals(dStr))
				 {
					 et_bus_info_full_name.setText(dStr);
					 et_bus_info_full_name.setSelection(dStr.length());
				 }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/*控件监听*/
	@Override
	public void widgetClick(View view) {
		switch (view.getId()) {
		case R.id.et_bus_info_industry:
			getEdIndustryType();
			break;
		case R.id.et_bus_info_bus_scale:
			getEdBusType();
			break;
		case R.id.btn_bus_info:
			//判断企业简称长度
			if (name!=null && name.length()>=2) 
			{
				industry = et_bus_info_industry.getText().toString();
				// The literal "1" is sent, not the verifytype field. scaleid (the corp type) and
				// industryid stay null until a dialog choice sets them.
				getData("1",name,fullName,scaleid,industryid,licenceurl);
			}else
			{
				AppUtils.toastText(BusAuthenInfoActivity.this, "输入范围在2-9个字以内");
			}

			break;
		default:
			break;
		}
	}

	/** 
	 * @Title: stringFilter
	 * @Description: 过滤特殊字符算法
	 * @return String    返回类型 
	 * @param str
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {        
	    // The negated class matches every character that is not an ASCII letter, a digit or in the
	    // U+4E00–U+9FA5 range, and replaceAll deletes each match.
	    String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
	    Pattern p = Pattern.compile(regEx);
	    Matcher m = p.matcher(str);
	    return m.replaceAll("").trim();
	}
	public static String stringFilter1(String str) throws PatternSyntaxException {        
	    // The same approach as stringFilter, but the kept set also includes many ASCII and
	    // full-width punctuation marks. Spaces are still removed.
	    String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	    Pattern p = Pattern.compile(regEx);
	    Matcher m = p.matcher(str);
	    return m.replaceAll("").trim();
	}

	/** 
	 * @Title: isStringFormate
	 * @Description: 判断字符串是否符合格式
	 * @return boolean    返回类型 
	 * @param s
	 */
	public boolean isStringFormate(String s)
	{
		// Returns true as soon as find hits any one listed symbol. For example, "a#b" gives true
		// and "ab" gives false.
		String regEx = "[`~@#$%^&*()+=|{}':;'\\[\\].<>~@#￥%……&*（）——+|{}【】‘：”“？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);
		return m.find();
	}
	
	/**
	 * @Title: getData
	 * @Description: 提交企业认证信息
	 * @return void    返回类型 
	 * @param verifytype上传类型
	 * @param corpshortname公司简称
	 * @param corpname公司全称
	 * @param corptype公司规模
	 * @param corphangye所属行业
	 * @param licenceurl营业执照
	 */
	public void getData(String verifytype,String corpshortname,String corpname,String corptype,String corphangye,String licenceurl)
	{
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				// A status of "0" counts as success. Any other value shows the server's msg as a
				// toast.
				status = JsonUtils.getJsonParam(responseInfo.result,"status");
				msg = JsonUtils.getJsonParam(responseInfo.result,"msg");
				if (status.equals("0"))
				{
					AppUtils.toastText(BusAuthenInfoActivity.this, "提交成功");
					
					//提交成功后关闭认证相关界面，再打开目标界面
					if (ApproveStatusActivity.instance != null) {
						ApproveStatusActivity.instance.finish();}
					if (BusinessmenInformationActivity.instance != null) {
						BusinessmenInformationActivity.instance.finish();}
					if (ChooseCertificationStatusActivity.instance != null) {
					ChooseCertificationStatusActivity.instance.finish();}
					if (UploadBusPictureActivity.instance != null) {
						UploadBusPictureActivity.instance.finish();}
					// "publishjob" opens PublishJobActivity. Any other value, including null,
					// opens BusinessmenInformationActivity.
					if (from != null && from.equals("publishjob")) {
						intent = new Intent(BusAuthenInfoActivity.this, PublishJobActivity.class);
					}else {
					intent = new Intent(BusAuthenInfoActivity.this,BusinessmenInformationActivity.class);}
					startActivity(intent);
					// This screen is finished after the target is started, so back navigation does
					// not return to the submitted form.
					finish();
				}
				else
				{
					AppUtils.toastText(BusAuthenInfoActivity.this, msg);
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(BusinessInformationUrl.approveLoadBusInfoUrl(verifytype,corpshortname,corpname,corptype,corphangye,licenceurl,this), this, "提交中·····");
	}
	
	/** 
	 * @Title: getEdIndustryType
	 * @Description: 企业认证获取行业类型接口
	 * @return void    返回类型 
	 */
	public void getEdIndustryType()
	{
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String list,result;
				try {
					result = responseInfo.result;
					JSONObject jb = new JSONObject(result);
					// The response's "list" array is parsed into JobType items. Each item's name
					// is shown, and its value is what gets submitted.
					list = jb.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
					strings = new String[parseList.size()];
					for (int i = 0; i < parseList.size(); i++) {
						strings[i] = parseList.get(i).name;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(BusAuthenInfoActivity.this);
					builder.setTitle("选择行业类型");
					builder.setItems(strings,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes parseList directly because strings was filled in the
							// same order.
							industryid = parseList.get(which).value;
							et_bus_info_industry.setText(parseList.get(which).name);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("4",this),this ,"正在加载..");	
	}
	
	/** 
	 * @Title: getEdBusType
	 * @Description: 企业认证获取企业规模类型接口
	 * @return void    返回类型 
	 */
	public void getEdBusType()
	{
		new XHttpuTools() {
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String list,result;
				try {
					result = responseInfo.result;
					JSONObject jb = new JSONObject(result);
					// Same parsing as the industry list, but requested with type code "2".
					list = jb.get("list").toString();
					final List<JobType> parseList = JsonUtils.parseList(list, JobType.class);
					strings = new String[parseList.size()];
					for (int i = 0; i < parseList.size(); i++) {
						strings[i] = parseList.get(i).name;
					}
					// Only the first two names are offered, so which can only be 0 or 1 and maps
					// to parseList entries 0 and 1.
					String[] strings1 = { strings[0],strings[1]};
					
					AlertDialog.Builder builder = new AlertDialog.Builder(BusAuthenInfoActivity.this);
					builder.setTitle("选择商家类型");
					builder.setItems(strings1,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// scaleid is later sent as the corptype argument of getData.
							scaleid = parseList.get(which).value;
							et_bus_info_bus_scale.setText(parseList.get(which).name);
							
						}
					});
					builder.setNegativeButton("取消", null);
					builder.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {
				
			}
		}.dateGet(PublicJobUrl.getJobTypeUrl("2",this),this,"正在加载..");	
	}

}
