/*
 * Shows one worker's salary slip, either fetched from the server by slip id or taken from a record
 * already held in DefineUtil, and fills a fixed set of views from it. initViews binds the views
 * first, then reads the "salarynote" and "hasPay" extras and picks the data source. Both paths end
 * in SetData, which reads the userdToSalary field. The "hasPay" value, "1" for pending or "2" for
 * paid, decides which status text and which payment rows are shown.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilor.tanlubss.bean.WaitPayUsers;
import com.dalvilor.tanlubss.url.WorkManageUrl;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.dalvilor.tanlubss.view.Timestamp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工资详情
 */
public class SalaryDetailsActivity extends BaseActivity {
    /**
     * Slip id from the launching intent; when present, the slip is loaded over the network instead
     * of from DefineUtil.
     */
    private String salarynote;
    /**
     * Record that SetData renders; it is set from the shared DefineUtil record or from the parsed
     * server response before SetData runs.
     */
    private WaitPayUsers.UserdToList userdToSalary;
    public static SalaryDetailsActivity detailsActivity = new SalaryDetailsActivity();
    private TextView tv_username, tv_status, tv_phone, tv_salary_no, tv_jobname,
            tv_salary, tv_bonus, tv_fine, tv_other, tv_workload,
            tv_base_salary, tv_jobtype, tv_paymode, tv_paydate, tv_yingfa,
            tv_shijizhichu, tv_tanlujiesheng, tv_daijinquan;

    private LinearLayout ll_paymode, ll_paydate, ll_has_pau_type;
    private View v_pay, v_pay2;
    private CircularImage iv_logo;
    /**
     * Payment state from the intent: "1" is pending and "2" is paid; any other value, including
     * null, leaves the status text and payment rows as the layout defines them.
     */
    private String hasPay;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_salary_details);
        setTitleBar("工资详情");

        // Views must be bound before either branch below, because the local path calls SetData at
        // once and writes to them.
        InitView();
        Intent intent = getIntent();
        try {
            salarynote = intent.getStringExtra("salarynote");
            hasPay = intent.getStringExtra("hasPay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a slip id, the caller must already have placed the record in
        // DefineUtil.userdToSalary, because SetData reads it directly.
        if (salarynote != null) {
            getData(salarynote);
        } else {
            userdToSalary = DefineUtil.userdToSalary;
            SetData();
        }

    }

    private void InitView() {
        iv_logo = (CircularImage) findViewById(R.id.iv_logo);// 头像
        tv_username = (TextView) findViewById(R.id.tv_username);// 名字
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_phone = (TextView) findViewById(R.id.tv_phone);// 电话
        tv_salary_no = (TextView) findViewById(R.id.tv_salary_no);// 工资条编号
        tv_jobname = (TextView) findViewById(R.id.tv_jobname);// 工作名
        tv_salary = (TextView) findViewById(R.id.tv_salary);// 工资
        tv_yingfa = (TextView) findViewById(R.id.tv_yingfa);// 应发工资
        tv_bonus = (TextView) findViewById(R.id.tv_bonus);// 奖励
        tv_fine = (TextView) findViewById(R.id.tv_fine);// 罚款
        tv_other = (TextView) findViewById(R.id.tv_other);// 其他
        ll_has_pau_type = (LinearLayout) findViewById(R.id.ll_has_pau_type);// 实发详情
        tv_daijinquan = (TextView) findViewById(R.id.tv_daijinquan);// 代金券
        tv_base_salary = (TextView) findViewById(R.id.tv_base_salary);// 基本工资
        tv_workload = (TextView) findViewById(R.id.tv_workload);// 工作量
        v_pay = findViewById(R.id.v_pay);// 实发详情
        v_pay2 = findViewById(R.id.v_pay2);// 实发详情
        ll_paymode = (LinearLayout) findViewById(R.id.ll_paymode);// 实发详情
        ll_paydate = (LinearLayout) findViewById(R.id.ll_paydate);// 实发详情
        tv_jobtype = (TextView) findViewById(R.id.tv_jobtype);// 工作类型
        tv_paymode = (TextView) findViewById(R.id.tv_paymode);// 支付类型
        tv_paydate = (TextView) findViewById(R.id.tv_paydate);// 支付日期
        tv_shijizhichu = (TextView) findViewById(R.id.tv_shijizhichu);// 实际支出
        tv_tanlujiesheng = (TextView) findViewById(R.id.tv_tanlujiesheng);// 节省金额
    }

    /**
     * 赋值
     */
    public void SetData() {
        // Each null check below leaves the view showing its layout text instead of overwriting it.
        if (userdToSalary.getUsername() != null) {
            tv_username.setText(userdToSalary.getUsername());
        }
        if ("1".equals(hasPay)) {
            ll_has_pau_type.setVisibility(View.GONE);
            tv_status.setText("待发工资");
            tv_status.setTextColor(Color.parseColor("#14ae67"));
        } else if ("2".equals(hasPay)) {
            ll_has_pau_type.setVisibility(View.VISIBLE);
            tv_status.setText("已发工资");
        }
        if (userdToSalary.getPhone() != null) {
            tv_phone.setText(userdToSalary.getPhone());
        }
        if (userdToSalary.getSalarynoteno() != null) {
            tv_salary_no.setText(userdToSalary.getSalarynoteno());
        }
        if (userdToSalary.getJobname() != null) {
            tv_jobname.setText(userdToSalary.getJobname());
        }
        if (userdToSalary.getBasesalary() != null) {
            // Base salary and pay unit are joined with no separator, so a base salary of "150" is
            // shown immediately followed by the unit string.
            tv_base_salary.setText(userdToSalary.getBasesalary()
                    + userdToSalary.getPayunit());
        }
        if (userdToSalary.getTotalpay() != null) {
            // The same total appears twice: a total of "300" shows as "300元" in the salary line
            // and as "-300" in the payable line.
            tv_salary.setText(userdToSalary.getTotalpay() + "元");
            tv_yingfa.setText("-" + userdToSalary.getTotalpay());
        }
        if (userdToSalary.getBonus() != null) {
            tv_bonus.setText(userdToSalary.getBonus());
        }
        if (userdToSalary.getDeduction() != null) {
            tv_fine.setText(userdToSalary.getDeduction());
        }
        if (userdToSalary.getNote() == null
                || userdToSalary.getNote().equals("")) {
            tv_other.setText("暂无备注");
        } else {
            tv_other.setText(userdToSalary.getNote());
        }
        // With no reported total workload, the number of salary detail entries stands in as days,
        // so five entries show "共5天". Otherwise the reported total is shown with its own unit,
        // falling back to "天" when that unit is null or empty.
        if (userdToSalary.getUsertotalworkload() == null) {
            tv_workload.setText("共" + userdToSalary.getSalarydetails().size()
                    + "天");
        } else {
            if (userdToSalary.getWorkloadunit() == null
                    || userdToSalary.getWorkloadunit().equals("")) {
                tv_workload.setText("共" + userdToSalary.getUsertotalworkload()
                        + "天");
            } else {
                tv_workload.setText("共" + userdToSalary.getUsertotalworkload()
                        + userdToSalary.getWorkloadunit());
            }
        }
        // A missing or empty avatar path is passed on as an empty string, leaving XBitmap to
        // decide what to display.
        if (userdToSalary.getUserheaderimg() == null
                || "".equals(userdToSalary.getUserheaderimg())) {
            XBitmap.displayImage(iv_logo, "", this); // 用户头像
        } else {
            XBitmap.displayImage(iv_logo, userdToSalary.getUserheaderimg(), this);
        }
        tv_jobtype.setText(userdToSalary.getJobtype());
        // 待发工资 与已发工资 显示不同布局
        if ("1".equals(hasPay)) {
            ll_paymode.setVisibility(View.GONE);
            v_pay.setVisibility(View.GONE);
            v_pay2.setVisibility(View.GONE);
            ll_paydate.setVisibility(View.GONE);
        } else if ("2".equals(hasPay)) {
            // For paid slips only, the coupon amount fills both the voucher line and the savings
            // line, and the pay time is converted by Timestamp.getDateTo.
            tv_daijinquan.setText(userdToSalary.getCouponpay() + " 元");
            tv_paymode.setText(userdToSalary.getPaytype());
            tv_paydate.setText(Timestamp.getDateTo(userdToSalary.getPaytime()));
            tv_shijizhichu.setText(userdToSalary.getCorppay() + "元  ");
            tv_tanlujiesheng.setText("(探鹿为您节省" + userdToSalary.getCouponpay() + "元"
                    + ")");
        }
    }

    /**
     * 将毫秒时间戳格式化为月日
     */
    public String setDateFormate(String timestamp) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        // The string is read as epoch milliseconds and formatted in the device's default time
        // zone; Long.valueOf throws NumberFormatException for null or non-numeric input.
        Long date = Long.valueOf(timestamp);
        return df.format(new Date(date));
    }

    /**
     * 获取工资详情
     */
    public void getData(String salarynote) {
        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response) {
                Log.i("TAG", response.result);
                // status, msg and data are read as separate top-level fields of the response JSON.
                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                String data = JsonUtils.getJsonParam(response.result, "data");
                // The record is parsed before the status check, so userdToSalary is replaced even
                // when the server reports an error. Only status "0" goes on to render it; any
                // other status just shows the server's msg as a toast.
                userdToSalary = JsonUtils.parse(data, WaitPayUsers.UserdToList.class);
                if ("0".equals(status)) {
                    SetData();
                } else {
                    showToast(msg);
                }
            }

            // Network failures are not handled here, so the screen keeps its layout defaults.
            @Override
            public void failureInitViews(HttpException error, String errorMsg) {
            }
        }.dateGet(WorkManageUrl.getTradeUserSalaryDetail(salarynote, this),
                SalaryDetailsActivity.this, "加载中");
    }
}
