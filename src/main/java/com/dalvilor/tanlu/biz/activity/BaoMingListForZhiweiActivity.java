/*
 * Shows the sign-ups for one job plan in three pager tabs, each a PublishForWork2Fragment filtered
 * by a bmType and the chosen work date. onCreate reads a ResumeBase from the "save_data" extra,
 * fills the header, wires the tab labels and then builds the pager. Tab clicks move the pager, and
 * the page-change listener keeps the radio buttons, the selected labels and mBView in step. The
 * date dialog rewrites mWorkDateBySelect and installs a new adapter, so pages built afterwards
 * carry the new date.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.fragment.PublishForWork2Fragment;
import com.dalvilor.tanlu.biz.iface.Editable;
import com.ly.quickdev.library.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoMingListForZhiweiActivity extends BaseActivity{
	private CircleImageView mCImgHeader;
	private TextView mDate,mTvSave;

	private TextView mOffice;

	public Button mBtnDo;

	private TextView mPeople;

	private ViewPager mViewPager;

	/**
	 * The three tab labels; they are the same views as mRb1 to mRb3, and select uses them to mark
	 * exactly one.
	 */
	private TextView[] mTextView;

	public Button chose_All;
	

	public RelativeLayout mBView;

	/**
	 * Passed unchanged to every page as "isSelect"; nothing here changes it from 0.
	 */
	private int isSelect = 0;
	/**
	 * "no" means no date has been picked; pages receive it as-is until the dialog's confirm button
	 * replaces it with a yyyy-MM-dd date.
	 */
	private String mWorkDateBySelect = "no";
	private RelativeLayout mViewHeader;
	private ResumeBase mZhiwei;
	private int mWorkPlanID;
	public TextView tvSelect;
	RadioButton mRb1;
	RadioButton mRb2;
	RadioButton mRb3;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming_for_zhiwei);
		mRb1 = (RadioButton) findViewById(R.id.rb1);
		mRb2 = (RadioButton) findViewById(R.id.rb2);
		mRb3 = (RadioButton) findViewById(R.id.rb3);
		Intent intent = getIntent();
		// The "save_data" extra is required: if it is missing, the toString call below throws and
		// creation fails.
		mZhiwei = intent.getParcelableExtra("save_data");
		Log.i("TAG", mZhiwei.toString());
		mWorkPlanID = mZhiwei.getFID();
		mCImgHeader=(CircleImageView) findViewById(R.id.avatar_header);
		// The header image loads only when the "heaer" extra is present and holds a non-null
		// string.
		if (getIntent().hasExtra("heaer")&&getIntent().getStringExtra("heaer")!=null) {
			AppContext.displayImage(mCImgHeader, getIntent().getStringExtra("heaer"));
		}
		mOffice=(TextView) findViewById(R.id.office);
		mDate=(TextView) findViewById(R.id.date);
		mPeople=(TextView) findViewById(R.id.peoples);

		mOffice.setText(getIntent().getStringExtra("name"));
		mDate.setText((mZhiwei.getFOpTime()));
		mPeople.setText("共报名"+ intent.getStringExtra("count")+"人"+"    "+"已签约"+mZhiwei.getFStuCount()+"人");
		mTextView = new TextView[3];
		mTextView[0] = (TextView) findViewById(R.id.rb1);
		mTextView[1] = (TextView) findViewById(R.id.rb2);
		mTextView[2] = (TextView) findViewById(R.id.rb3);
		mBView = (RelativeLayout) findViewById(R.id.bView);
		mBtnDo = (Button) findViewById(R.id.btnDo);
		chose_All = (Button) findViewById(R.id.btnChance);
		tvSelect = (TextView) findViewById(R.id.tvSelect);
		ImageView search = (ImageView) findViewById(R.id.right_icon);
		search.setVisibility(View.VISIBLE);
		search.setImageResource(R.drawable.ic_search);//添加搜索按钮
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(BaoMingListForZhiweiActivity.this,SearchActivity.class));
			}
		});
		mBtnDo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				allPayClick();
			}
		});
		// Tab clicks only move the pager; the highlight and radio state are then updated by the
		// page-change listener set in initViewpager.
		for (TextView tv : mTextView) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.rb1:
						mViewPager.setCurrentItem(0);
						break;
					case R.id.rb2:
						mViewPager.setCurrentItem(1);
						break;
					case R.id.rb3:
						mViewPager.setCurrentItem(2);
						break;
					default:
						break;
					}
				}
			});
		}

		//我的职位信息
		mViewHeader=(RelativeLayout) findViewById(R.id.baoming_header);
		mViewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();  
				intent.setAction("android.intent.action.VIEW");   
				// The job plan's id goes into the query string, so the browser opens the detail
				// page for this plan.
				Uri content_url = Uri.parse("http://m.jobapp.example/job/detail?jobid="+mWorkPlanID+"&source=app ");   
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		((TextView) findViewById(R.id.title)).setText("报名库");
		findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViewpager();
		// On a fresh start the first label is marked and mBView hidden, because the pager opens on
		// page 0 and onPageSelected does not fire for the initial page.
		if (savedInstanceState == null) {
			select(R.id.rb1);
			mBView.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择日期
	 */
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void showWorkTimeSelect() {
		//实例化对话框
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				BaoMingListForZhiweiActivity.this);
		View view = getLayoutInflater().inflate(R.layout.view_select_workdate_s,
				null);

		//获取当前日期
		Calendar cal = Calendar.getInstance();

		DatePicker datePicker = (DatePicker) view.findViewById(R.id.dpPicker);
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so they pass straight through;
				// picking 5 March gives monthOfYear 2, formatted as the date's year followed by
				// "-03-05".
				calendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat format2 = new SimpleDateFormat(
						"yyyy-MM-dd");
				mWorkDateBySelect = format2.format(calendar.getTime());
			}
		});
		mBuilder.setView(view);//加载时间选择器

		mBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				paramDialogInterface.dismiss();
			}
		});



		mBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				paramDialogInterface.dismiss();
				// If the user confirms without touching the picker, no change event has fired, so
				// today's date in yyyy-MM-dd form is used instead of "no".
				if ("no".equals(mWorkDateBySelect)) {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date curDate = new Date();
					String str = df.format(curDate);
					mWorkDateBySelect = str;
				}
				// initViewpager installs a new adapter whose getItem reads the updated
				// mWorkDateBySelect.
				BaoMingListForZhiweiActivity.this.initViewpager();
			}
		});
		mBuilder.show();// 显示对话框
	}
	class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale whenever the pager re-checks its
			// items.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Each call builds a new fragment; the three cases differ only in bmType: "99" for
			// page 0, "1,2" for page 1 and "3" for page 2.
			PublishForWork2Fragment commentFragment = new PublishForWork2Fragment();
			Bundle b = new Bundle();
			switch (arg0) {
			case 0:
				b.putString("workDate", mWorkDateBySelect);
				b.putInt("isSelect", isSelect);
				b.putInt("Flag", mWorkPlanID);
				b.putString("bmType", "99");
				break;
			case 1:
				b.putString("workDate", mWorkDateBySelect);
				b.putInt("isSelect", isSelect);
				b.putInt("Flag", mWorkPlanID);
				b.putString("bmType", "1,2");
				break;

			case 2:
				b.putString("workDate", mWorkDateBySelect);
				b.putInt("isSelect", isSelect);
				b.putInt("Flag", mWorkPlanID);
				b.putString("bmType", "3");
				break;

			default:
				break;
			}
			commentFragment.setArguments(b);
			return commentFragment;
		}
	}

	private void initViewpager() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
		// rebuild them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					mBView.setVisibility(View.GONE);
					mRb1.setChecked(true);
					select(R.id.rb1);
					break;
				case 1:
					mBView.setVisibility(View.GONE);
					mRb2.setChecked(true);
					select(R.id.rb2);
					break;
				case 2:
					// Only the third page shows mBView.
					mBView.setVisibility(View.VISIBLE);
					mRb3.setChecked(true);
					select(R.id.rb3);
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Marks the label whose id matches and clears the others; an id that matches none clears all
	 * three.
	 */
	private void select(int id) {
		for (TextView tv : mTextView) {
			tv.setSelected(tv.getId() == id);
		}
	}
	/**
	 * 切换当前页的编辑状态
	 */
	public void allPayClick() {
		// instantiateItem hands back the fragment the pager holds for the current page, so the
		// toggle reaches the visible one; pages that do not implement Editable are ignored.
		Fragment fragment = (Fragment) (mViewPager.getAdapter()
				.instantiateItem(mViewPager, mViewPager.getCurrentItem()));
		if(fragment instanceof Editable){
			((Editable)fragment).changeEditState();
		}
	}
	/**
	 *  职位二维码
	 * @param view
	 */
	public void QR(View view) {
		// The payload holds the QR type, the job plan id as a string under data.job, and a sign
		// field; it travels to QRActivity as the string extra "QR".
		Intent intent=new Intent(this,QRActivity.class);
		JSONObject QR=new JSONObject();
		try {
			QR.put("qrcodetype","1");
			JSONObject jobData=new JSONObject();
			jobData.put("job", String.valueOf(mWorkPlanID));
			QR.put("data",jobData);
			QR.put("sign", "jobapp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("QR", QR.toString());
		startActivity(intent);
	}
}
