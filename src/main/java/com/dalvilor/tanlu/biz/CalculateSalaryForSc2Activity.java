/*
 * Shows one worker's roll-call details, lets days be edited or deleted, and hands the changed
 * worker record back to the caller. initViews reads the worker from the "user" extra, then addView
 * fills the header, builds the per-day list and works out per-day pay and totals. Tapping a day
 * opens CSUserDetailActivity and stores the edited copy back at the tapped position. Long-pressing
 * a day asks for a reason, asks the server to delete that day, then recomputes totals in setT.
 * csUsers and its day list are shared by all of these steps, and backInfo returns csUsers as the
 * result.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CTRList2Adapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.CSData;
import com.dalvilor.tanlubss.bean.DateSalary;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.CalcworkCallBack;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XBitmap;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点名明细2
 */
public class CalculateSalaryForSc2Activity extends BaseActivity {
    private ImageView left_icon;
    private ListView lv_ctr_list;
    private CTRList2Adapter adapter;
    /**
     * Running totals used only by setT; the adapter callback and addView declare locals of the
     * same names instead.
     */
    private BigDecimal totalWorkloadSum;
    private BigDecimal itemWorkload;

    private CircularImage iv_icon;

    private TextView tv_username;
    private TextView tv_userphone;
    private TextView tv_workname;
    private TextView tv_totalworkload;
    private TextView tv_totakworkload_unit;

    // 传给适配器的隐藏view
    private View hide;


    private List<CSData.CSUsers> checkusers = new ArrayList<CSData.CSUsers>();
    private List<DateSalary> salarylist = new ArrayList<DateSalary>();

    private String isNull = "2";
    private int CONCODE = 2;

    /**
     * Replaced in addView by the worker's own day list; the adapter, the tap handler and
     * onActivityResult all index into it.
     */
    private List<CSData.CSUsers.ResumeDates> ResumeDateslist = new ArrayList<CSData.CSUsers.ResumeDates>();

    /**
     * The worker being shown and edited; its totals are rewritten in place and returned to the
     * caller by backInfo.
     */
    private CSData.CSUsers csUsers;
    private CSData.CSUsers csUsersok;


    @Override
    public void initViews() {
        setContentView(R.layout.layout_item_calculate_salary_sc_change2);
        setTitleBar("点名明细");
        ExitApplication.getInstance().addActivity(this);

        left_icon = (ImageView) findViewById(R.id.left_icon);
        left_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backInfo();
            }
        });
        try {
            // A failed cast is only printed, which leaves csUsers null. addView reads csUsers' day
            // list before any null check, so it expects this extra to be set.
            csUsers = (CSData.CSUsers) getIntent().getSerializableExtra("user");
        } catch (Exception e) {
            e.printStackTrace();
        }


        addView();

    }

    public void addView() {
        iv_icon = (CircularImage) findViewById(R.id.iv_icon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        tv_workname = (TextView) findViewById(R.id.tv_workname);
        tv_totalworkload = (TextView) findViewById(R.id.tv_totalworkload);
        tv_totakworkload_unit = (TextView) findViewById(R.id.tv_totakworkload_unit);

        lv_ctr_list = (ListView) findViewById(R.id.lv_ctr_list);
        ResumeDateslist = csUsers.getResumedatedtos();
        // The adapter reports workload edits through this callback, which rebuilds the total from
        // the shared list.
        adapter = new CTRList2Adapter(CalculateSalaryForSc2Activity.this, ResumeDateslist, hide, new CalcworkCallBack() {
            @Override
            public void getWorkload(String workloadsss) {
                // Starting at scale 2 keeps the product scaled: 1.50 + 2 = 3.50, and 3.50 × "120"
                // gives a total pay of "420.00".
                BigDecimal totalWorkloadSum = new BigDecimal("0.00");
                // Re-sums every day's workload whenever the adapter reports a change, e.g. "1.5" +
                // "2" gives "3天 3.5". Each non-empty workload must be a numeric string, or the
                // BigDecimal constructor throws.
                for (int i = 0; i < ResumeDateslist.size(); i++) {
                    if ("".equals(ResumeDateslist.get(i).getWorkload())) {
                        continue;
                    }

                    BigDecimal itemWorkload = new BigDecimal(ResumeDateslist.get(i).getWorkload());

                    totalWorkloadSum = totalWorkloadSum.add(itemWorkload);
                }
                tv_totalworkload.setText(csUsers.getTotalworkday() + "天 " + String.valueOf(totalWorkloadSum.doubleValue()));
                csUsers.setTotalworkload(String.valueOf(totalWorkloadSum.doubleValue()));
                // Jobsalary must be a numeric string, or the BigDecimal constructor throws.
                BigDecimal salaryForSumDay = totalWorkloadSum.multiply(new BigDecimal(csUsers.getJobsalary()));
                csUsers.setTotalpay(salaryForSumDay.toString());
            }
        });
        lv_ctr_list.setAdapter(adapter);

        lv_ctr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positon, long id) {
                // checkPosition lets onActivityResult know which row to replace when the detail
                // screen returns.
                CSData.CSUsers.ResumeDates resumeDates = ResumeDateslist.get(positon);
                checkPosition = positon;
                Intent i = new Intent(CalculateSalaryForSc2Activity.this, CSUserDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("resumeDates", resumeDates);
                i.putExtras(b);
                i.putExtra("from", "csforsc2");
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(i, 1);
            }

        });
        lv_ctr_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                showDeletePop(position);
                return true;
            }
        });

        hide = findViewById(R.id.hide);

        if (csUsers != null) {
            if (csUsers.getUserheaderimg() != null && !csUsers.getUserheaderimg().equals("")) {
                XBitmap.displayImage(iv_icon, csUsers.getUserheaderimg(), this);
            }
            tv_username.setText(csUsers.getUsername());
            tv_userphone.setText(csUsers.getPhone());
            tv_workname.setText(csUsers.getJobname());
            List<CSData.CSUsers.ResumeDates> resumedatedtos = csUsers.getResumedatedtos();
            String unitprice = csUsers.getJobsalary();
            // Unit price for workload-based days; a non-numeric salary string throws here.
            BigDecimal danjia = new BigDecimal(unitprice);

            // Cleared first so that each call builds exactly one date and money entry per day.
            salarylist.clear();

            for (int i = 0; i < resumedatedtos.size(); i++) {
                DateSalary ds = new DateSalary();
                ds.setDate(resumedatedtos.get(i).getWorkdate());
                // A day that has a workload unit is paid price × workload, with an empty workload
                // counting as 0. For example, "120" × "1.5" stores "180.0" as money and as salary.
                // A day without a unit keeps its own pay.
                if (resumedatedtos.get(i).getWorkloadunit() != null && !resumedatedtos.get(i).getWorkloadunit().equals("")) {
                    BigDecimal interestRate = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());
                    BigDecimal interest = danjia.multiply(interestRate);
                    ds.setMoney(String.valueOf(interest.doubleValue()));

                    resumedatedtos.get(i).setSalary(String.valueOf(interest.doubleValue()));
                    csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 " + csUsers.getTotalworkload());
                } else {
                    ds.setMoney(resumedatedtos.get(i).getPay());
                    resumedatedtos.get(i).setSalary(resumedatedtos.get(i).getPay());
                    csUsers.setGongzuoliang(csUsers.getTotalworkday() + "天 ");
                }

                salarylist.add(ds);
            }

            if (resumedatedtos != null && resumedatedtos.size() > 0) {
                // Only days that have a workload unit add to this sum, so pay-only days contribute
                // nothing.
                BigDecimal totalWorkloadSum = new BigDecimal("0.00");
                for (int i = 0; i < resumedatedtos.size(); i++) {
                    if (resumedatedtos.get(i).getWorkloadunit()!=null&&!resumedatedtos.get(i).getWorkloadunit().equals("")) {

                        BigDecimal itemWorkload = new BigDecimal(TextUtils.isEmpty(resumedatedtos.get(i).getWorkload()) ? "0" : resumedatedtos.get(i).getWorkload());

                        totalWorkloadSum = totalWorkloadSum.add(itemWorkload);
                    }
                }
                // The first day's unit alone decides which way the total is shown. With a unit,
                // the text reads like "3天 3.5"; without one, only the day count is shown.
                if (resumedatedtos.get(0).getWorkloadunit() != null && !resumedatedtos.get(0).getWorkloadunit().equals("")) {
                    tv_totalworkload.setText(csUsers.getTotalworkday() + "天 " + String.valueOf(totalWorkloadSum.doubleValue()));
                    csUsers.setTotalworkload(String.valueOf(totalWorkloadSum.doubleValue()));
                } else {
                    tv_totalworkload.setText(csUsers.getTotalworkday());
                }
                // The header unit falls back to 天 when the worker has no unit of its own.
                if (csUsers.getWorkloanunit() != null && !csUsers.getWorkloanunit().equals("")) {
                    tv_totakworkload_unit.setText(csUsers.getWorkloanunit());
                } else {
                    tv_totakworkload_unit.setText("天");
                }

            }
        }

    }

    private EditText et_yuanyin;
    private TextView tv_pop_left, tv_pop_right;
    private PopupWindow deletePop;

    /**
     * 长按的时候出现弹窗
     *
     * @param position
     */
    public void showDeletePop(final int position) {
        View view = LayoutInflater.from(CalculateSalaryForSc2Activity.this).inflate(R.layout.ctr_delete_popwindow, null);

        et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);
        tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
        tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);

        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("删除此天的理由");

        // -1 is MATCH_PARENT, so the popup covers the screen. Passing true makes it focusable so
        // the reason EditText can take keyboard input.
        deletePop = new PopupWindow(view, -1, -1, true);
        deletePop.setOutsideTouchable(true);
        deletePop.setAnimationStyle(R.style.MenuAnimationFade);
        // 控制键盘输入法出现或隐藏时，布局的 适应性
        deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is needed for the outside-touch setting to take effect on older
        // Android versions.
        deletePop.setBackgroundDrawable(new BitmapDrawable());
        tv_pop_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The field is nulled after dismissing, so the later handlers skip a popup that is
                // already closed.
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                    deletePop = null;
                }

            }
        });
        tv_pop_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String yuanyin = et_yuanyin.getText().toString();
                // An empty reason stops here with a toast, and the popup stays open for another
                // try.
                if (yuanyin == null || yuanyin.equals("")) {
                    AppUtils.toastText(CalculateSalaryForSc2Activity.this, "请输入删除原因 (2-14个字)");
                    return;
                }
                csUsers.getResumedatedtos().size();
                // Only the long-pressed day's id is sent, wrapped in a one-element array because
                // Delete posts a list of ids.
                String[] resumeid = new String[]{csUsers.getResumedatedtos().get(position).getResumedateid()};

                Delete(resumeid, yuanyin, position);
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                    deletePop = null;
                }
            }
        });
        // A touch on the root view that its children do not consume closes the popup. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (deletePop != null && deletePop.isShowing()) {
                    deletePop.dismiss();
                    deletePop = null;
                }
                return false;
            }
        });
        // Anchored to the R.id.hide view at the bottom of the screen; with full-size dimensions
        // the popup fills the window.
        deletePop.showAtLocation((View) findViewById(R.id.hide), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The request body has the form {"resumedateid":[id…],"remark":reason}. It is passed to
     * CTRUrlManage.getDeleteUrl and sent through dateGet. The position passed in is the one
     * captured at long-press time.
     */
    public void Delete(String[] resumeid, String yuanyin, final int position) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < resumeid.length; i++) {
            try {
                jsonArray.put(i, resumeid[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resumedateid", jsonArray);
            json.put("remark", yuanyin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new XHttpuTools() {

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                String status = JsonUtils.getJsonParam(json, "status");
                String msg = JsonUtils.getJsonParam(json, "msg");

                // Status "0" means success. Only then is the day removed locally, so the list
                // stays as it was when the server refuses the delete.
                if (status.equals("0")) {
                    csUsers.getResumedatedtos().remove(position);
                    AppUtils.toastText(CalculateSalaryForSc2Activity.this, "删除成功!");
                    // setT reads the first day, so it is skipped once the list is empty. The
                    // adapter is still refreshed so the removed row disappears.
                    if (csUsers.getResumedatedtos().size() > 0) {
                        setT();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.toastText(CalculateSalaryForSc2Activity.this, msg);
                }
            }

        }.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);
    }

    /**
     * Recomputes the worker's totals after a deletion, with the remaining day count as the new
     * total of days. As in addView, the first day's unit picks the mode.
     */
    public void setT() {
        if (csUsers.getResumedatedtos().get(0).getWorkloadunit() != null && !csUsers.getResumedatedtos().get(0).getWorkloadunit().equals("")) {
            // Workload mode sums every day, counting an empty workload as 0, and sets total pay to
            // sum × jobsalary.
            totalWorkloadSum = new BigDecimal("0.00");
            for (int i = 0; i < csUsers.getResumedatedtos().size(); i++) {
                itemWorkload = new BigDecimal(TextUtils.isEmpty(csUsers.getResumedatedtos().get(i).getWorkload()) ? "0" : csUsers.getResumedatedtos().get(i).getWorkload());

                totalWorkloadSum = totalWorkloadSum.add(itemWorkload);
            }
            tv_totalworkload.setText(csUsers.getResumedatedtos().size() + "天" + String.valueOf(totalWorkloadSum.doubleValue()));
            csUsers.setTotalworkload(String.valueOf(totalWorkloadSum.doubleValue()));
            csUsers.setTotalpay(totalWorkloadSum.multiply(new BigDecimal(csUsers.getJobsalary())).toString());
        } else {
            // Pay mode shows only the day count and adds up each day's pay, which must be numeric;
            // pays of "100" and "150" give "250.00".
            tv_totalworkload.setText(csUsers.getResumedatedtos().size() + "");
            BigDecimal totalPay = new BigDecimal("0.00");
            for (int i = 0; i < csUsers.getResumedatedtos().size(); i++) {
                totalPay = totalPay.add(new BigDecimal(csUsers.getResumedatedtos().get(i).getPay()));
            }
            csUsers.setTotalpay(totalPay.toString());
        }
        csUsers.setTotalworkday(csUsers.getResumedatedtos().size() + "");
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * Row index of the last tapped day, set by the tap handler and read back in onActivityResult.
     */
    private int checkPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed return from the detail screen is applied. The returned object replaces
        // the list entry; the totals are not recomputed here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CSData.CSUsers.ResumeDates resumeDates = (CSData.CSUsers.ResumeDates) data.getSerializableExtra("resumeDates");
            ResumeDateslist.set(checkPosition, resumeDates);
            adapter.notifyDataSetChanged();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backInfo();
                break;
            default:
                break;
        }

        // Back is consumed here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Both the title-bar back icon and the back key end here, so the caller always gets RESULT_OK
     * with the current csUsers, including any recomputed totals.
     */
    public void backInfo() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("user", csUsers);
        intent.putExtras(mBundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
