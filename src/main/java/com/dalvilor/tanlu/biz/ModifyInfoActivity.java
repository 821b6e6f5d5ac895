/*
 * Edits one business-profile field chosen by the caller through intent extras: title, current
 * content, hint and a mark code. mark sets the length cap, the character filter applied while
 * typing, and the minimum length checked on save. Saving stores the trimmed text into the field
 * that matches mark and sends every field to updateBusInfoUrl. The others are still null unless
 * set earlier in this activity. Status "0" returns the value under "result" with result code 9 and
 * finishes.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.BusinessInformationUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ModifyInfoActivity extends BaseActivity {
	private EditText et_modi;
	private String title, address, contater, corphangye, corpguimo, descripton,
			corpshortname, corpname;
	private String content, mark, result;
	private TextView right_text;
	private View line;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_modify_info);
		ExitApplication.getInstance().addActivity(this);
		et_modi = (EditText) findViewById(R.id.et_modi);
		title = getIntent().getStringExtra("title");
		right_text = (TextView) findViewById(R.id.right_text);
		line = findViewById(R.id.line);
		right_text.setVisibility(View.VISIBLE);
		setTitleBar(title);
		content = getIntent().getStringExtra("content");
		et_modi.setText(content);
		// The content and mark extras are required: a missing one throws here or at the first
		// mark.equals call.
		et_modi.setSelection(content.length());
		et_modi.setHint(getIntent().getStringExtra("hint"));
		right_text.setText("保存");
		// Only the title "商家简介" gets the framed background with the divider hidden; every other
		// title uses a plain white field with the divider shown.
		if(title.equals("商家简介")){
		et_modi.setBackgroundResource(R.drawable.et_corner_frame_modi);
		line.setVisibility(View.INVISIBLE);
		}else{
		et_modi.setBackgroundResource(R.color.white);
		line.setVisibility(View.VISIBLE);
		}
		mark=getIntent().getStringExtra("mark");
		right_text.setOnClickListener(this);
		// Length caps by mark: "1" is 20, "4" is 9, "2" is 100 and "3" is 140; "5" and any other
		// mark get no cap.
		if(mark.equals("1")){
			et_modi.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		}else if(mark.equals("4")){
			et_modi.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9)});
		}else if(mark.equals("2")){
			et_modi.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100)});
		}else if(mark.equals("3")){
			et_modi.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140)});
		}
		 et_modi.addTextChangedListener(new TextWatcher() {  
			  
			   @Override  
			   public void onTextChanged(CharSequence s, int start, int before,  
			     int count) {  
				
				  // The trimmed text is filtered and written back only when filtering changed it.
				  // The setText call fires this listener again, but the text is then already
				  // clean, so the loop stops. For example, with mark "5", "ab c" becomes "abc"
				  // with the cursor at the end.
				  String editable = AppUtils.toStringTrim(et_modi);
				  if(mark.equals("5")){
				   String str = stringFilter(editable.toString()); 
				   if(!editable.equals(str)){ 
	            	    et_modi.setText(str); 
	            	    //设置新的光标所在位置  
	            	    et_modi.setSelection(str.length()); 
	             }   
				  }else if(mark.equals("4")){
					  String str = stringFilter1(editable.toString()); 
					   if(!editable.equals(str)){ 
		            	    et_modi.setText(str); 
		            	    //设置新的光标所在位置  
		            	    et_modi.setSelection(str.length()); 
		             }   	 
				  }
			       
			   }  
			  
			   @Override  
			   public void beforeTextChanged(CharSequence s, int start, int count,  
			     int after) {  
			  
			   }  
			  
			   @Override  
			   public void afterTextChanged(Editable s) {  
			  
			   }  
			  
			  });  
		
		
	}
	/**
	 * Deletes every character that is not an ASCII letter, an ASCII digit or in the range U+4E00
	 * to U+9FA5, then trims. For example, "A-1 汉" becomes "A1汉".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {   
	     // 只允许字母、数字和汉字         
		String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]"; 
		Pattern p = Pattern.compile(regEx);   
		Matcher  m  =  p.matcher(str);   
		return   m.replaceAll("").trim();   
		}
	 /**
	  * Like stringFilter, but it also keeps the listed ASCII and full-width punctuation; spaces
	  * are still removed.
	  */
	 public static String stringFilter1(String str) throws PatternSyntaxException {   
	        // 只允许字母、数字、汉字和常用标点   
	     String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5`" +
	     		"~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
	     Pattern p = Pattern.compile(regEx);   
	     Matcher  m  =  p.matcher(str);   
	        return   m.replaceAll("").trim();   
	        }	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			result = AppUtils.toStringTrim(et_modi);
			if (result == null)
				break;
			// Minimum lengths by mark: "1" and "4" need 2 characters, "2" and "3" need 10, and "5"
			// has none. Each break leaves the switch, so a value that is too short sends no
			// request.
			if (mark.equals("1")) {
				contater = result;
				if (contater.length() < 2) {
					AppUtils.toastText(this, "输入范围在2-20个字以内");
					break;
				}
			} else if (mark.equals("2")) {
				address = result;
				if (address.length() < 10) {
					AppUtils.toastText(this, "输入范围在10-100个字以内");
					break;
				}
			} else if (mark.equals("3")) {
				descripton = result;
				if (descripton.length() < 10) {
					AppUtils.toastText(this, "输入范围在10-140个字以内");
					break;
				}
			} else if (mark.equals("4")) {
				corpshortname = result;
				if (corpshortname.length() < 2) {
					AppUtils.toastText(this, "输入范围在2-9个字以内");
					break;
				}
			} else if (mark.equals("5")) {
				corpname = result;
			}
			new XHttpuTools() {

				@Override
				public void initViews(ResponseInfo<String> responseInfo) {
					String status = JsonUtils.getJsonParam(responseInfo.result,
							"status");
					String msg = JsonUtils.getJsonParam(responseInfo.result,
							"msg");
					if ("0".equals(status)) {
						Intent it = new Intent(ModifyInfoActivity.this,
								BusinessmenInformationActivity.class);
						// The value goes back to the caller as result data under "result" with
						// result code 9.
						it.putExtra("result", result);
						setResult(9, it);
						finish();
					} else {
						AppUtils.toastText(ModifyInfoActivity.this, msg);
					}
				}

				@Override
				public void failureInitViews(HttpException error, String msg) {
				}

			}.dateGet(BusinessInformationUrl.updateBusInfoUrl(contater,
					address, descripton, corpguimo, corpshortname, corpname,
					corphangye, this), this, "加载中······");
			break;

		default:
			break;
		}

	}

}
