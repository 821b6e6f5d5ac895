/*
 * Loads a saved job template by the id passed in the launching intent, fills the form from it,
 * lets the user adjust fields, pick dates, an address and an image, and then posts a new job.
 * onCreate wires three spinners that keep mSex, mDanwei and mJiesuan current, then starts
 * loadMoBanDetail. Its response fills mBanDetail, which the address result writes into and submit
 * reads from. Date dialogs write picked dates into text views, or into mDates for work days.
 * submit validates the form, waits for mBanDetail, merges form text with template fields into one
 * request and closes the screen on success.
 */
package com.dalvilor.tanlu.biz.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.JobType;
import com.dalvilor.tanlu.biz.bean.MoBan;
import com.dalvilor.tanlu.biz.bean.MoBanDetail;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.utils.ImageTools;
import com.ly.quickdev.library.utils.JsonUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishJobActivity extends BaseActivity {

    /**
     * Request code that startMap passes to startActivityForResult and that onActivityResult
     * matches to receive the picked address.
     */
    private static final int ADDRESSSTR = 0x7d1;
    /**
     * Last bitmap from a camera or gallery result, shown in mImageView; submit sends mBanDetail's
     * ImgUrl rather than this bitmap.
     */
    Bitmap mBitmap;
    ImageTools mImageTools;
    private ImageView mImageView;
    private Spinner mSpinnerSex, mSpinnerSalaryDanwei, mSpinnerJiesuan;

    /**
     * mDanwei is the salary spinner position, sent as SettleType; mJiesuan is the settle spinner
     * position plus one, sent as SettleCircleID. These defaults hold until the spinner listeners
     * fire.
     */
    private int mDanwei = 0, mJiesuan = 1;
    /**
     * Sent by submit as Sex; stays "男" until the sex spinner listener maps a position.
     */
    private String mSex = "男";
    /**
     * mJobType and mJobTypes are filled by loadJobType and read by showJobType; submit takes the
     * job type id from mBanDetail instead.
     */
    private JobType mJobType;
    /**
     * Template taken from the "save_data" intent extra; only its FID is used, as JobId in
     * loadMoBanDetail.
     */
    private MoBan mBan;
    private List<JobType> mJobTypes;
    /**
     * Selected work days as yyyy-MM-dd strings, edited live by the calendar listener; submit joins
     * them into WorkDateList and sends their count as WorkDayCount.
     */
    private List<String> mDates = new ArrayList<String>();
    /**
     * Null until loadMoBanDetail's response arrives; submit and the address result both check for
     * null before using it.
     */
    private MoBanDetail mBanDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_job_old);

        setTitleBar("发布职位");


        mBan = (MoBan) getIntent().getParcelableExtra("save_data");
        mImageTools = new ImageTools(this);
        mImageTools.setHeight(480);
        mImageTools.setWidth(600);

        mImageView = (ImageView) findViewById(R.id.iv);

        mSpinnerSex = (Spinner) findViewById(R.id.spinner_sex);
        mSpinnerSalaryDanwei = (Spinner) findViewById(R.id.spinner_salary);
        mSpinnerJiesuan = (Spinner) findViewById(R.id.spinner_jiesuan);

        mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 maps to "不限", 1 to "男" and 2 to "女", the reverse of the mapping in
                // loadMoBanDetail; any other position leaves mSex unchanged.
                if (position == 0) {
                    mSex = "不限";
                }
                if (position == 1) {
                    mSex = "男";
                }
                if (position == 2) {
                    mSex = "女";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerJiesuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Spinner positions start at 0 while settle ids start at 1, so position 0 gives 1;
                // loadMoBanDetail applies the inverse, setSelection(id - 1).
                mJiesuan = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerSalaryDanwei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Stored as the raw position and sent unchanged as SettleType.
                mDanwei = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The request reads mBan.getFID(), so the activity must be started with the "save_data"
        // extra.
        loadMoBanDetail();
    }

    /**
     * Opens the address picker; its result comes back to the ADDRESSSTR case of onActivityResult.
     */
    public void startMap(View v) {

        startActivityForResult(new Intent(this, SelectAddrByBaiduMapActivity.class), ADDRESSSTR);
    }

    /**
     * Does nothing until mJobTypes is loaded. Rows show each JobType through ArrayAdapter's
     * toString, and tapping one stores it in mJobType and shows its name.
     */
    public void showJobType(View v) {
        if (mJobTypes != null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("请选择");
            mBuilder.setAdapter(
                    new ArrayAdapter<JobType>(getActivity(),
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, mJobTypes),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mJobType = mJobTypes.get(which);
                            setTextViewText(R.id.job_type,
                                    mJobType.getFName());
                        }
                    });
            mBuilder.setNegativeButton("取消", null);
            mBuilder.show();
        }
    }

    /**
     * Opens a date picker set to today and writes the chosen date into xiaxian_date, which submit
     * reads as EndTime.
     */
    public void showXiaXianDate(View v) {
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1, and nothing is zero-padded, so
                        // month index 2 and day 5 end in "-3-5".
                        PublishJobActivity.this.setTextViewText(R.id.xiaxian_date,
                                year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth);

                    }
                }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePickerDialog.show();
    }

    /**
     * Same as showXiaXianDate, but writes into start_date, which submit reads as BeginTime.
     */
    public void showStartDate(View v) {
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        PublishJobActivity.this.setTextViewText(R.id.start_date,
                                year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth);

                    }
                }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePickerDialog.show();
    }

    /**
     * Shows a multi-select calendar running from now to one year ahead, preselecting the dates
     * already in mDates. If none parse, today is preselected for display only, and mDates stays
     * empty.
     */
    public void showWorkDate(View v) {
        // Must match the pattern used when adding to mDates, so that the stored strings parse back
        // into dates.
        final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_calendar,
                null);
        mBuilder.setView(view);
        Calendar nextYear = Calendar.getInstance();

        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        CalendarPickerView mCalendarPickerView = (CalendarPickerView) view
                .findViewById(R.id.calendar);
        List<Date> selectedDates = new ArrayList<Date>();
        // Entries that fail to parse are logged and skipped, and stay in mDates.
        for (String d : mDates) {
            try {
                selectedDates.add(mDateFormat.parse(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (selectedDates.isEmpty()) {
            selectedDates.add(new Date());
        }
        mCalendarPickerView
                .init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                .withSelectedDates(selectedDates);
        // Edits mDates on every tap, before the dialog is confirmed or cancelled.
        mCalendarPickerView
                .setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                    @Override
                    public void onDateUnselected(Date date) {
                        mDates.remove(mDateFormat.format(date));
                    }

                    @Override
                    public void onDateSelected(Date date) {
                        mDates.add(mDateFormat.format(date));
                    }
                });
        // Cancel clears every work date, including ones kept from earlier dialogs, and resets the
        // label.
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDates.clear();
                PublishJobActivity.this.setTextViewText(R.id.work_date, "请选择日期");
            }
        });
        // Confirm only updates the label, because the listener has already written the dates.
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                PublishJobActivity.this.setTextViewText(R.id.work_date, "已选择");
            }
        });
        mBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Stores the picker's "lng" as CoordinateX, "lat" as CoordinateY and "addressStr"
                // as Address on mBanDetail; submit sends all three.
                case ADDRESSSTR:
                    // Without a loaded template there is nowhere to store the coordinates, so the
                    // result is dropped.
                    if (mBanDetail == null) {
                        break;
                    }
                    mBanDetail.setCoordinateX(data.getStringExtra("lng"));
                    mBanDetail.setCoordinateY(data.getStringExtra("lat"));
                    mBanDetail.setAddress(data.getStringExtra("addressStr"));
                    setTextViewText(R.id.work_addr, mBanDetail.getAddress());
                    break;
                // Code 300 takes the camera image; the bitmap arrives through the listener, and
                // the result intent is not read.
                case 300:

                    mImageTools
                            .getBitmapFromCamara(new ImageTools.OnBitmapCreateListener() {

                                @Override
                                public void onBitmapCreate(Bitmap bitmap,
                                                           String fileName) {

                                    PublishJobActivity.this.mBitmap = bitmap;
                                    PublishJobActivity.this.mImageView
                                            .setImageBitmap(PublishJobActivity.this.mBitmap);
                                }
                            });
                    break;
                // Code 301 decodes the gallery image from the result intent right away.
                case 301:

                    mBitmap = mImageTools.getBitmapFromGallery(data);
                    mImageView.setImageBitmap(mBitmap);
                    break;
            }
        }
    }

    public void selectPhoto(View v) {

        mImageTools.showGetImageDialog("选择图片的方式");
    }

    /**
     * Asks for job types. On success it replaces mJobTypes, preselects the first entry and shows
     * its name. Errors are ignored.
     */
    private void loadJobType() {
        JSONObject json = HttpClient.getBaseParams("1007");
        try {
            json.put("typeID", "04");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<JobType>() {

            @Override
            public Class<JobType> dataTypeClass() {
                return JobType.class;
            }

            @Override
            public void onReceiveData(List<JobType> data, String msg, String transCode) {

                mJobTypes = data;
                mJobType = mJobTypes.get(0);
                setTextViewText(R.id.job_type, mJobType.getFName());
            }

            @Override
            public void onReceiveError(String msg, String transCode) {

            }
        });
    }

    /**
     * Fetches the template detail, parses it into mBanDetail and fills the form. Errors are
     * ignored, so mBanDetail stays null and submit keeps refusing.
     */
    private void loadMoBanDetail() {
        JSONObject json = HttpClient.getBaseParams("2026");
        try {
            json.put("JobId", mBan.getFID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

            @Override
            public void onReceiveData(String data, String msg, String transCode) {

                mBanDetail = JsonUtils.parse(data,
                        MoBanDetail.class);
                setTextViewText(R.id.job_name, mBanDetail.getName());
                setTextViewText(R.id.phone, mBanDetail.getPhone());
                setTextViewText(R.id.people_count, mBanDetail.getNeedCount());
                setTextViewText(R.id.money, mBanDetail.getSalaryPerday());
                setTextViewText(R.id.contactar, mBanDetail.getContacter());
                setTextViewText(R.id.phone, mBanDetail.getPhone());
                // The template's Require text is HTML; turning it into plain text means submit
                // sends it back as Require without markup.
                setTextViewText(R.id.work_detail, Html.fromHtml(mBanDetail.getRequire()).toString());
                setTextViewText(R.id.work_addr, mBanDetail.getAddress());
                setTextViewText(R.id.work_time,
                        mBanDetail.getStandardWorkHour());
                setTextViewText(R.id.note, mBanDetail.getWorkDayCountMemo());
                setTextViewText(R.id.job_type, mBanDetail.getJobTypeName());
                // A non-numeric SettleCircleID throws NumberFormatException, which also skips the
                // sex selection below because both share this try.
                try {
                    mSpinnerJiesuan.setSelection(Integer.valueOf(mBanDetail
                            .getSettleCircleID()) - 1);
                    String sex = mBanDetail.getSex();
                    // A null or unrecognised sex falls to position 0, "不限".
                    if ("男".equals(sex)) {
                        mSpinnerSex.setSelection(1);
                    } else if ("女".equals(sex)) {
                        mSpinnerSex.setSelection(2);
                    } else {
                        mSpinnerSex.setSelection(0);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Loads the template image from its URL; submit sends this same URL as ImgUrl.
                AppContext.displayImage(mImageView, mBanDetail.getImgUrl());
            }

            @Override
            public void onReceiveError(String msg, String transCode) {

            }

        });
    }

    /**
     * Reads the form text, validates it, then builds a request that mixes form values with fields
     * copied from mBanDetail.
     */
    public void submit(View v) {
        String jobName = getTextViewText(R.id.job_name);
        String phone = getTextViewText(R.id.phone);
        String note = getTextViewText(R.id.note);
        String needCount = getTextViewText(R.id.people_count);
        String detail = getTextViewText(R.id.work_detail);
        String workTime = getTextViewText(R.id.work_time);
        String salary = getTextViewText(R.id.money);
        String contactor = getTextViewText(R.id.contactar);
        String endTime = getTextViewText(R.id.xiaxian_date);
        String startTime = getTextViewText(R.id.start_date);
        JSONObject json = null;
        // The && chain stops at the first empty field, so only that field's toast appears. Salary
        // and work time are not checked.
        if (checkText(jobName, "请输入工作名称")
                && checkText(phone, "请输入联系人电话")
                && checkText(note, "请输入工作日期备注")
                && checkText(needCount, "请输入需要的人数")
                && checkText(detail, "请输入工作详情")
                && checkText(contactor, "请输入联系人姓名")
                && checkText(startTime, "请选择开始日期")
                && checkText(endTime, "请选择下线日期")

                ) {
            // The date and template checks run only after all text fields pass.
            if (mDates.isEmpty()) {
                showToast("请选择工作日期");
                return;
            }
            if (mBanDetail == null) {
                showToast("数据加载中，请稍后再试");
                return;
            }


            // Each date gets a trailing comma, so two dates "a" and "b" become "a,b,".
            StringBuilder sb = new StringBuilder();
            for (String date : mDates) {
                sb.append(date);
                sb.append(",");
            }
            // A failed put is only logged; the request is still sent with the fields already
            // added.
            json = HttpClient.getBaseParams("2016");
            try {
                json.put("CorpID", getCurrentUser(getActivity()).getCorpID());
                json.put("WorkDateList", sb.toString());
                json.put("NeedCount", needCount);
                json.put("Name", jobName);
                json.put("JobTypeID", mBanDetail.getJobTypeID());
                json.put("Salary", salary);
                json.put("Require", detail);
                json.put("WorkHourStandard", workTime);
                json.put("Sex", mSex);
                json.put("SettleType", mDanwei);
                json.put("SettleCircleID", mJiesuan);
                json.put("BeginTime", startTime);
                json.put("WorkDayCountMemo", note);
                json.put("WorkHourStandardMemo", "");
                json.put("Contacter", contactor);
                json.put("Phone", phone);
                json.put("EndTime", endTime);
                json.put("Description", "");
                json.put("Status", mBanDetail.getStatus());
                json.put("TagList", mBanDetail.getTagStr());
                json.put("CoordinateY", mBanDetail.getCoordinateY());
                json.put("CoordinateX", mBanDetail.getCoordinateX());
                json.put("Address", mBanDetail.getAddress());
                json.put("ProvinceID", mBanDetail.getProvinceID());
                json.put("CityID", mBanDetail.getCityID());
                json.put("CountyID", mBanDetail.getCountyID());
                json.put("CircleID", mBanDetail.getCircleID());

                json.put("TimeStartHour", mBanDetail.getStartHour());
                json.put("TimeEndHour", mBanDetail.getEndHour());
                json.put("TimeStartMinute", mBanDetail.getStartMinute());
                json.put("TimeEndMinute", mBanDetail.getEndMinute());
                json.put("Slogan", mBanDetail.getSlogan());
                json.put("CorpImgUrl", mBanDetail.getImgCorpUrl());
                // Counts the entries in mDates, which is the same as the number of items in
                // WorkDateList.
                json.put("WorkDayCount", mDates.size());
                json.put("AgeMin", mBanDetail.getYearMin());
                json.put("AgeMax", mBanDetail.getYearMax());
                json.put("ChkAgelimit", mBanDetail.getChkAgelimit());
                json.put("ImgUrl", mBanDetail.getImgUrl());
                Log.i("TAG", "发布职位："+json.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // The progress dialog is closed in both callbacks.
            showProgressDialog("正在提交...");
            mHttpClient.postData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

                @Override
                public void onReceiveData(String data, String msg, String transCode) {

                    cancelProgressDialog();
                    showToast("添加成功");
                    // The screen closes only on success; on error the form stays open for another
                    // try.
                    PublishJobActivity.this.finish();
                }

                @Override
                public void onReceiveError(String msg, String transCode) {
                    showToast(msg);
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * Returns true for non-empty text. Null or "" shows errorMsg as a toast and returns false.
     */
    public boolean checkText(String text, String errorMsg) {
        boolean isEmpty = TextUtils.isEmpty(text);
        if (isEmpty) {
            showToast(errorMsg);
        }
        return !isEmpty;
    }
}
