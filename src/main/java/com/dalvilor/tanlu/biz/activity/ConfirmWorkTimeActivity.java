/*
 * Fetches position records for the work plan of the incoming ResumeBase with request code "2013".
 * It fills a label/value grid from the first record according to its settle type, computes a total
 * and puts it in an editable amount field. The flow runs onCreate, loadData, the reply callback,
 * initView, then loadPayTotle. Tapping the duration or day-count cell opens EditInfoNumActivity,
 * and onActivityResult recomputes the total and calls loadPayTotle again. Both the field edits and
 * these recomputations write the total into the ResumeBase. confirm forwards it to
 * InputPassActivity unless that total is zero.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.ResumeBase;
import com.dalvilor.tanlu.biz.bean.ZhiWei;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付金额
 */
public class ConfirmWorkTimeActivity extends BaseActivity {

    private TextView tv01,tv02,tv03,tv04;
    private TextView tv1,tv2,tv3,tv4;
    private TextView tv11,tv21,tv31,tv41;
    private TextView tv011,tv021,tv031,tv041;
    /**
     * Rows hidden or shown per settle type, so only the cells filled for that type are visible.
     */
    private LinearLayout view1,view2,view999;
    /**
     * The computed total, set by initView and onActivityResult; typed edits go to the ResumeBase,
     * not here.
     */
    private double mTotlePay;
    private EditText mTotleMoney;
    private List<ZhiWei> mList = new ArrayList<ZhiWei>();
    private LinearLayout mLoading;
    private TextView mEmpty;
    private ZhiWei mZhiwei;
    /**
     * Request codes for EditInfoNumActivity: PAYTYPE1 edits the duration cell tv31, PAYTYPE2 the
     * day-count cell tv021.
     */
    private static final int PAYTYPE1 = 1;
    private static final int PAYTYPE2 = 2;
    private int mWorkNum=1;//所有的计算数量都默认为1
    /**
     * Carries the worker data in and, with payType and totlePay set here, out to
     * InputPassActivity.
     */
    private ResumeBase mResumeToInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_money_new);
        ((TextView)findViewById(R.id.title)).setText("确认支付金额");
        mLoading = (LinearLayout) findViewById(R.id.loading);
        mEmpty = (TextView) findViewById(R.id.empty);
        mResumeToInvite = (ResumeBase)getIntent().getParcelableExtra("save_data");
        loadData();
    }

    private void loadData() {
        JSONObject json = HttpClient.getBaseParams("2013");
        // A JSONException is only printed; the request is still sent with whatever fields were
        // put.
        try {
            json.put("WorkPlanID",mResumeToInvite.getFWorkPlanID());
            json.put("Status",99);
            json.put("PageIndex",1);
            json.put("PageSize",10);
            json.put("CorpID",getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Until initView reaches loadPayTotle, mLoading stays visible, so on the error path the
        // loading view is not hidden.
        mHttpClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<ZhiWei>() {
            @Override
            public void onReceiveData(List<ZhiWei> data, String msg, String transCode) {
                // initView uses only mList.get(0), so a successful reply with no items shows the
                // empty text instead.
                if (data.isEmpty()) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mEmpty.setText("职位不存在或已删除");
                    return;
                }
                mList.addAll(data);
                initView();
            }


            @Override
            public void onReceiveError(String msg, String transCode) {
                mEmpty.setVisibility(View.VISIBLE);
                mEmpty.setText("职位不存在或已删除");
                showToast("职位不存在或已删除");
            }

            @Override
            public Class<ZhiWei> dataTypeClass() {
                return ZhiWei.class;
            }

        });
    }

    private void initView(){

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv01 = (TextView) findViewById(R.id.tv01);
        tv02 = (TextView) findViewById(R.id.tv02);
        tv03 = (TextView) findViewById(R.id.tv03);
        tv04 = (TextView) findViewById(R.id.tv04);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv21 = (TextView) findViewById(R.id.tv21);
        tv31 = (TextView) findViewById(R.id.tv31);
        tv41 = (TextView) findViewById(R.id.tv41);
        tv011 = (TextView) findViewById(R.id.tv011);
        tv021 = (TextView) findViewById(R.id.tv021);
        tv031 = (TextView) findViewById(R.id.tv031);
        tv041 = (TextView) findViewById(R.id.tv041);
        view1 = (LinearLayout) findViewById(R.id.view1);
        view2 = (LinearLayout) findViewById(R.id.view2);
        view999 = (LinearLayout) findViewById(R.id.view999);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1 = (TextView) findViewById(R.id.tv1);

        mZhiwei = new ZhiWei();
        // Only the first returned record drives the layout and the pay computation.
        mZhiwei = mList.get(0);
        TextView mTvGone = (TextView) findViewById(R.id.moneyCount);
        mTvGone.setVisibility(View.GONE);
        setTextViewText(R.id.moneyTyep, "合计工资");
        // The settle type is copied before the switch, so InputPassActivity gets it with
        // "save_data" even for types the switch does not handle.
        mResumeToInvite.setPayType(mZhiwei.getFSettleType());
        switch (mZhiwei.getFSettleType()) {
            case 0:
                view2.setVisibility(View.GONE);
                view999.setVisibility(View.GONE);
                tv1.setText("姓名");
                tv11.setText(mResumeToInvite.getFStuName());

                tv2.setText("工资标准(元/小时)");
                tv21.setText(mZhiwei.getFSalary());

                tv01.setText("每日工时(小时/天)");
                tv011.setText(mZhiwei.getFWorkHourStandard());

                tv02.setText("工作天数(天)");
                tv021.setText("x1");
                tv021.setOnClickListener(this);

                tv03.setText("合计工时(小时)");
                tv031.setText(mZhiwei.getFWorkHourStandard());
                // Hourly type, total = salary × standard daily hours × 1 day: "15" and "8" give
                // 120.0, shown as "=120.00". Both strings must parse as numbers or Double.valueOf
                // throws.
                mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * Double.valueOf(mZhiwei.getFWorkHourStandard());

                tv04.setText("合计工资(元)");
                tv041.setText("="+doubleStr(mTotlePay));
                break;

            case 1:
                view1.setVisibility(View.GONE);
                view999.setVisibility(View.GONE);
                tv1.setText("姓名");
                tv11.setText(mResumeToInvite.getFStuName());
                tv2.setText("工资标准(元/天)");
                tv21.setText(mZhiwei.getFSalary());
                tv3.setText("工作时长(天)");
                tv31.setText("1");
                tv31.setOnClickListener(this);
                // Daily type, total = daily salary × 1; tv31 lets the user change the number of
                // days.
                mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * 1;
                tv4.setText("合计工资(元)");
                tv41.setText("="+doubleStr(mTotlePay));
                break;

            case 2:
                view1.setVisibility(View.GONE);
                view999.setVisibility(View.GONE);
                tv1.setText("姓名");
                tv11.setText(mResumeToInvite.getFStuName());
                tv2.setText("工资标准(元/月)");
                tv21.setText(mZhiwei.getFSalary());
                tv3.setText("工作时长(月)");
                tv31.setText("1");
                tv31.setOnClickListener(this);
                // Monthly type, same shape as the daily case with months as the unit.
                mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * 1;
                tv4.setText("合计工资(元)");
                tv41.setText("="+doubleStr(mTotlePay));
                break;

            case 3:
                view1.setVisibility(View.GONE);
                // Same as the monthly case except that view999 is shown.
                view999.setVisibility(View.VISIBLE);
                tv1.setText("姓名");
                tv11.setText(mResumeToInvite.getFStuName());
                tv2.setText("工资标准(元/月)");
                tv21.setText(mZhiwei.getFSalary());
                tv3.setText("工作时长(月)");
                tv31.setText("1");
                tv31.setOnClickListener(this);
                mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * 1;
                tv4.setText("合计工资(元)");
                tv41.setText("="+doubleStr(mTotlePay));
                break;

            default:
                // For any other settle type no cell is filled and mTotlePay keeps its previous
                // value, 0.0 on first load, so confirm then refuses.
                break;
        }
        loadPayTotle();
    }

    private void loadPayTotle(){
        // The ResumeBase gets the computed total first, so confirm sees it even if the field is
        // never touched.
        mResumeToInvite.setTotlePay(mTotlePay);
        mTotleMoney  = (EditText) findViewById(R.id.money);
        // The field shows the raw double, for example "120.0", not the two-decimal text of
        // doubleStr.
        mTotleMoney.setText(mTotlePay+"");
        mTotleMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text starting with "." is skipped, so typing ".5" leaves the previous total in
                // place.
                if (!mTotleMoney.getText().toString().startsWith(".")&&!".".equals(mTotleMoney.getText().toString())) {
                    if("".equals(mTotleMoney.getText().toString())){
                        // An emptied field stores 0.0, which makes confirm show the "no amount"
                        // toast.
                        mResumeToInvite.setTotlePay(0.0);
                    }else{
                        // Otherwise the typed text is parsed, for example "80.5" stores 80.5.
                        mResumeToInvite.setTotlePay(Double.valueOf(mTotleMoney.getText().toString()));
                    }
                }
            }
        });
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Duration cell, used by settle types 1–3; the result comes back as PAYTYPE1.
            case R.id.tv31:
                Intent intentNeedCount = new Intent(ConfirmWorkTimeActivity.this,EditInfoNumActivity.class);
                intentNeedCount.putExtra("title", "工作时长");
                intentNeedCount.putExtra("info", "编辑工作时长!");
                intentNeedCount.putExtra("key", 111);
                startActivityForResult(intentNeedCount, PAYTYPE1);
                break;
            // Day-count cell, used by the hourly type 0; the result comes back as PAYTYPE2.
            case R.id.tv021:
                Intent intenNeedCount = new Intent(ConfirmWorkTimeActivity.this,EditInfoNumActivity.class);
                intenNeedCount.putExtra("title", "工作天数");
                intenNeedCount.putExtra("info", "编辑工作天数!");
                intenNeedCount.putExtra("key", 111);
                startActivityForResult(intenNeedCount, PAYTYPE2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits leave the total unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case PAYTYPE1:
                    // "updateStr" must be an integer string; Integer.valueOf throws otherwise.
                    mWorkNum =  Integer.valueOf(data.getExtras().getString("updateStr"));
                    tv31.setText(mWorkNum+"");
                    // For example a daily salary of 200 and 5 days gives 1000.0.
                    mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * mWorkNum;
                    // Rewrites both the ResumeBase total and the field, replacing any amount typed
                    // earlier.
                    loadPayTotle();
                    break;
                case PAYTYPE2:
                    mWorkNum = Integer.valueOf(data.getExtras().getString("updateStr"));
                    tv021.setText(mWorkNum+"");
                    // For example 15 yuan per hour × 8 hours × 3 days gives 360.0.
                    mTotlePay = Double.valueOf(mZhiwei.getFSalary()) * Double.valueOf(mZhiwei.getFWorkHourStandard()) * mWorkNum;
                    loadPayTotle();
                    break;
                default:
                    break;
            }
        }


    }

    //保留两位小数
    public String doubleStr(double f) {
        // Pattern "0.00" always prints two decimals: 120 becomes "120.00" and 0.5 becomes "0.50".
        // DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    /**
     * 确定支付
     * 跳转到选择支付方式
     */
    public void confirm(View v) {
        // Checks the value last written to the ResumeBase, so an empty field or an unhandled
        // settle type both end here.
        if(mResumeToInvite.getTotlePay()==0){
        	Toast.makeText(getApplicationContext(), "您没有输入支付金额！", Toast.LENGTH_LONG).show();
        }else{
            startActivity(new Intent(this, InputPassActivity.class ).putExtra("save_data", mResumeToInvite));
            finish();
        }
    }

}
