/*
 * Lets the user choose between business-licence and ID-card certification, collect the matching
 * photos and upload each one to an OSS bucket before moving on. Tapping an image slot opens
 * UploadImgActivity with request code 2 to 5. onActivityResult previews the returned file and
 * calls the matching getNServerTime, which builds an object key, stores it in a url field and
 * passes it to resumableUpload. The upload callback compares its key with the url fields to set
 * isOK or is1OK to is3OK. The next button checks those flags for the current type before
 * forwarding the keys to the detail-entry screen. picPath, bucket and serverTime are shared by
 * every slot, so each step reads whatever the latest pick or response left there.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.url.ApplyDetailsUrl;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileNotFoundException;

public class ChooseCertificationStatusActivity extends BaseActivity {
	
	private View v1_chose_status, v2_chose_status;
	private RadioGroup rg;
	private RadioButton rb1, rb2;
	private RelativeLayout rl1_chose_status, rl2_chose_status;
	private TextView tv1_chose_status, tv2_chose_status, tv_chose_status_next, tv_shangchuan;
	private CustomProgress progress;
	private Bitmap bm;
	private RelativeLayout rl_b, rl_c;
	private RelativeLayout rl_1, rl_2, rl_3 ;
	private ImageView iv_upload_bus;
	private ImageView iv_upload_per_front, iv_upload_per_reverse, iv_upload_per_hand;
	private OSSBucket bucket;
	private String serverTime;
	/**
	 * Each holds the object key of the latest upload started for its slot; resumableUpload's
	 * callbacks match their key against these fields to know which flag to change, and the next
	 * button forwards them as extras.
	 */
	private String licenceurl, idcard1url, idcard2url, handimgurl;//上传到服务器的路径
	/**
	 * isOK tracks the licence and is1OK, is2OK, is3OK the ID front, back and hand-held photos;
	 * only a successful upload sets one true and a failed one sets it back to false.
	 */
	private boolean is3OK, is1OK, is2OK, isOK;
	private View v1_round, v2_round, v3_round, v4_round;
	private View[] view = new View[4] ;
	private final int FRONT = 3;
	private final int REVERSE = 4;
	private final int HAND = 5;
	/**
	 * Path of the most recently picked image; written in onActivityResult and read both when an
	 * upload starts and again inside its success callback.
	 */
	private String picPath = null;
	/**
	 * Switched by the radio listener and read by the next button to decide which upload flags must
	 * be set.
	 */
	private String type = "B";// B执照,，C身份证
	/**
	 * Assigned in initViews, so it refers to the most recently created instance of this activity.
	 */
	public static ChooseCertificationStatusActivity instance = null ;
	
	
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_choose_certification_status);
		setTitleBar("选择认证类型");
		instance = this;
		ExitApplication.getInstance().addActivity(this);
		init();
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only rv1 selects licence mode; any other checked id, including rv2, falls to
				// default and selects ID-card mode, showing rl_c and hiding rl_b.
				switch (checkedId) {
				case R.id.rv1_chose_status:
					v1_chose_status.setBackgroundResource(R.color.greed14ae67);
					v2_chose_status.setBackgroundResource(R.color.white);
					tv_shangchuan.setText("上传营业执照");
					rl_b.setVisibility(View.VISIBLE);
					rl_c.setVisibility(View.GONE);
					type = "B" ;
					break;
					
				default:
					v2_chose_status.setBackgroundResource(R.color.greed14ae67);
					v1_chose_status.setBackgroundResource(R.color.white);
					tv_shangchuan.setText("上传身份证");
					rl_b.setVisibility(View.GONE);
					rl_c.setVisibility(View.VISIBLE);
					type = "C" ;
					break;
				}
			}
		});
		
	}
	
	/**
	 * Looks up the views and wires clicks for the licence ImageView, the three ID-card
	 * RelativeLayouts and the next button; widgetClick tells them apart by view id.
	 */
	public void init(){
		
		v1_chose_status = findViewById(R.id.v1_chose_status);
		v2_chose_status = findViewById(R.id.v2_chose_status);
		
		rg = (RadioGroup) findViewById(R.id.rg_chose_status);
		
		rb1 = (RadioButton) findViewById(R.id.rv1_chose_status);
		rb2 = (RadioButton) findViewById(R.id.rv2_chose_status);
		
		tv_chose_status_next = (TextView) findViewById(R.id.tv_chose_status_next);
		tv_chose_status_next.setOnClickListener(this);
		
		tv_shangchuan = (TextView) findViewById(R.id.tv_shangchuan);
		
		rl_b = (RelativeLayout) findViewById(R.id.rl_b);
		iv_upload_bus = (ImageView) findViewById(R.id.iv_upload_bus);
		iv_upload_bus.setOnClickListener(this);
		
		rl_c = (RelativeLayout) findViewById(R.id.rl_c);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		iv_upload_per_front = (ImageView) findViewById(R.id.iv_upload_per_front);
		rl_1.setOnClickListener(this);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		iv_upload_per_reverse = (ImageView) findViewById(R.id.iv_upload_per_reverse);
		
		rl_2.setOnClickListener(this);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		iv_upload_per_hand = (ImageView) findViewById(R.id.iv_upload_per_hand);
		rl_3.setOnClickListener(this);
	}
	
	
	
	@Override
	public void widgetClick(View v) {
		
		Intent intent = new Intent();
		
		// Each upload slot starts UploadImgActivity with a request code equal to its num extra (2
		// licence, 3 front, 4 reverse, 5 hand-held), and onActivityResult uses that code to route
		// the result.
		switch (v.getId()) {
		case R.id.iv_upload_bus:// 商业
			intent.setClass(this, UploadImgActivity.class);
			intent.putExtra("num", "2");
			startActivityForResult(intent,  2);
			break;
		case R.id.rl_1:// 身份证正面

			intent.setClass(this, UploadImgActivity.class);
			intent.putExtra("num", "3");
			startActivityForResult(intent, 3);
			break;
		case R.id.rl_2:// 身份证反面

			intent.setClass(this, UploadImgActivity.class);
			intent.putExtra("num", "4");
			startActivityForResult(intent, 4);
			break;
		case R.id.rl_3:// 手持身份证

			intent.setClass(this, UploadImgActivity.class);
			intent.putExtra("num", "5");
			startActivityForResult(intent, 5);
			break;
		case R.id.tv_chose_status_next:// 下一步
			// Only the flags for the current type matter: licence mode needs isOK, ID mode needs
			// all three ID flags; phone and from are passed on from this activity's own intent.
			if(type.equals("B")) {
				if (isOK) {// 判断是否成功
					// 进入填写营业执照
					intent.setClass(this, BusAuthenInfoActivity.class);
					intent.putExtra("licenceurl", licenceurl);// 营业执照url
					intent.putExtra("phone", getIntent().getStringExtra("phone"));
					intent.putExtra("from", getIntent().getStringExtra("from"));
					startActivity(intent);
				}else{
					AppUtils.toastText(this, "请上传营业执照");
				}
			}
			else if(type.equals("C")) {
				if (is1OK && is2OK && is3OK) {
					intent.setClass(this, PersonAuthInfoActivity.class);
					intent.putExtra("idcard1url", idcard1url);
					intent.putExtra("idcard2url", idcard2url);
					intent.putExtra("handimgurl", handimgurl);
					intent.putExtra("phone", getIntent().getStringExtra("phone"));
					intent.putExtra("from", getIntent().getStringExtra("from"));
					startActivity(intent);
				}else{
					AppUtils.toastText(this, "请上传身份证");
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1 is Activity.RESULT_OK, so cancelled picks are ignored and data is read only on
		// success. Each branch stores the path in picPath, previews the decoded bitmap, then
		// starts the time request that leads to the upload.
		if (requestCode == 2 && -1 == resultCode) {// 营业执照
			picPath = data.getStringExtra("image_path");
			bm = BitmapFactory.decodeFile(picPath) ;
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			iv_upload_bus.setImageDrawable(drawable);
			get0ServerTime();//获取服务器时间  
			
		} else if (requestCode == 3 && -1 == resultCode) {// 身份证正面
			picPath = data.getStringExtra("image_path");
			bm = BitmapFactory.decodeFile(picPath) ;
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			iv_upload_per_front.setImageDrawable(drawable);
			get1ServerTime();//获取服务器时间
		} else if (requestCode == 4 && -1 == resultCode) {// 身份证反面
			picPath = data.getStringExtra("image_path");
			bm = BitmapFactory.decodeFile(picPath) ;
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			iv_upload_per_reverse.setImageDrawable(drawable);
			get2ServerTime();//获取服务器时间
		} else if (requestCode == 5 && -1 == resultCode) {// 身份证手持
			picPath = data.getStringExtra("image_path");
			bm = BitmapFactory.decodeFile(picPath) ;
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			iv_upload_per_hand.setImageDrawable(drawable);
			get3ServerTime();//获取服务器时间
		}
	}
	
	
	/**
	 * 获取服务器时间0
	 */
	public void get0ServerTime(){
		// Only a response with status "0" leads to an upload. For the licence the key suffix comes
		// from the response's time field: with USER_CORPID 42 and serverTime T the key is
		// image/corp/id_42/certificate/1_T.png.
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if(status.equals("0")){
					String tmstamp = JsonUtils.getJsonParam(responseInfo.result, "time");
					serverTime = Timestamp.getServerDateTo(tmstamp);
					// show must run before resumableUpload because it assigns the bucket that
					// resumableUpload opens the file in.
					show();

					licenceurl = "image/corp/id_" + SharedPreferencesUtils.getString(ChooseCertificationStatusActivity.this, "USER_CORPID", null) + "/certificate" +  "/1_" + serverTime + ".png";
					resumableUpload(licenceurl);
				}else{
					AppUtils.toastText(ChooseCertificationStatusActivity.this, "请求失败······");
				}
			}
			
			// A failed request ends with no toast and no upload, and the slot's flag keeps its
			// previous value.
			@Override
			public void failureInitViews(HttpException error, String msg) {}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this); 
	}
	
	/**
	 * 获取服务器时间1
	 */
	public void get1ServerTime(){
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if(status.equals("0")){
					// Here the suffix comes from Timestamp.getCurrentDate, not from the response's
					// time field; the response only gates the upload through its status.
					serverTime = Timestamp.getCurrentDate() ;
					show();

					// The ID-front key uses the 2_ prefix and is stored in idcard1url, which the
					// callback checks first for is1OK.
					idcard1url = "image/corp/id_" + SharedPreferencesUtils.getString(ChooseCertificationStatusActivity.this, "USER_CORPID", null) + "/certificate" +  "/2_" + serverTime + ".png";
					resumableUpload(idcard1url);
				}else{
					AppUtils.toastText(ChooseCertificationStatusActivity.this, "请求失败······");
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this); 
	}
	
	/**
	 * 获取服务器时间2
	 */
	public void get2ServerTime(){
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if(status.equals("0")){
					serverTime = Timestamp.getCurrentDate();
					show();
					// Built like idcard1url with the 2_ prefix, and stored in idcard2url so the
					// callback can recognise it and set is2OK.
					idcard2url = "image/corp/id_" + SharedPreferencesUtils.getString(ChooseCertificationStatusActivity.this, "USER_CORPID", null) + "/certificate" +  "/2_" + serverTime + ".png";
					resumableUpload(idcard2url);
				}else{
					AppUtils.toastText(ChooseCertificationStatusActivity.this, "请求失败······");
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this); 
	}
	
	/**
	 * 获取服务器时间3
	 */
	public void get3ServerTime(){
		new XHttpuTools() {
			
			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if(status.equals("0")){
					serverTime = Timestamp.getCurrentDate() ;
					show();

					// Stored in handimgurl, the field the upload callback checks to set is3OK.
					handimgurl = "image/corp/id_" + SharedPreferencesUtils.getString(ChooseCertificationStatusActivity.this, "USER_CORPID", null) + "/certificate" +  "/2_" + serverTime + ".png";
					resumableUpload(handimgurl);
				}else{
					AppUtils.toastText(ChooseCertificationStatusActivity.this, "请求失败······");
				}
			}
			
			@Override
			public void failureInitViews(HttpException error, String msg) {}
		}.dateGet(ApplyDetailsUrl.getSystemDateUrl(this), this); 
	}
	
	
	/**
	 * Fetches the bucket named by DefineUtil.UPLOAD_IMG from MainActivity's static OSS service;
	 * each get*ServerTime calls it on a status-0 response, right before its upload.
	 */
	public void show() {
		//Bucket，使用此参数指定要访问的目标空间
		bucket  = MainActivity.ossService.getOssBucket(DefineUtil.UPLOAD_IMG);
	}
	
	/**
	 * 断点上传示例
	 */
	public void resumableUpload(final String uploadName) {
		
		OSSFile bigfFile = MainActivity.ossService.getOssFile(bucket, uploadName);
		progress = CustomProgress.show(this, "正在上传······", true);
		try {
			if (picPath != null) {
				bigfFile.setUploadFilePath(picPath, "image/png");
				if (bigfFile != null) {
					bigfFile.uploadInBackground(new SaveCallback() {
						@Override
						public void onSuccess(String objectKey) {
							Log.d("TAG", "[onSuccess] - " + objectKey + " upload success!");
							// The key is compared with the url fields in the order front, back,
							// hand-held, licence, and only the first field equal to it gets its
							// flag set.
							if(uploadName.equals(idcard1url)){
								is1OK = true;
							}else if (uploadName.equals(idcard2url)) {
								is2OK = true;
							}else if (uploadName.equals(handimgurl)) {
								is3OK = true;
							}
							else if (uploadName.equals(licenceurl)) {
								isOK = true;
							}
							if (progress != null && progress.isShowing()) {
								progress.cancel();
							}
							
							// Only files ending in one of these four names are deleted after
							// upload. The picPath field is read as it stands when the callback
							// runs, not as it was when the upload began.
							if(picPath.endsWith("front.jpg") || picPath.endsWith("reverse.jpg") || picPath.endsWith("hand.jpg") || picPath.endsWith("zhiZhao.jpg")){
								File file = new File(picPath);
								if(file.exists() && file != null) file.delete();
								
							}
						}
						
						@Override
						public void onProgress(String objectKey, int byteCount,
								int totalSize) {
							Log.d("TAG", "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
						}
						
						@SuppressWarnings("unused")
						@Override
						public void onFailure(String objectKey, OSSException ossException) {
							Log.e("TAG", "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
							
							ossException.printStackTrace();
							ossException.getException().printStackTrace();
							// Failure clears the flag whose field matches this key, so the next
							// button refuses that slot until a later upload for it succeeds.
							if(uploadName.equals(idcard1url)){
								is1OK = false;
							}else if (uploadName.equals(idcard2url)) {
								is2OK = false;
							}else if (uploadName.equals(handimgurl)) {
								is3OK = false;
							}
							else if (uploadName.equals(licenceurl)) {
								isOK = false;
							}
						}
					});
					
				}
			}
			
		} catch (FileNotFoundException e) {
			// setUploadFilePath can throw FileNotFoundException; then no upload starts and no flag
			// changes.
			e.printStackTrace();
		}
	}

}
