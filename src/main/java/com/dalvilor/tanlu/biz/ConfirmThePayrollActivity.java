/*
 * Shows the workers ticked on the previous screen so their payroll can be confirmed, then passes
 * them on to payment mode selection. initViews copies each checked Group from the "list" intent
 * extra into a trimmed Group that holds one City, built from the worker's first work-date entry,
 * feeds these to the list adapter and shows the incoming total. Tapping confirm first runs
 * getPayData, which turns the same listGroups into a JSON array stored in the static
 * DefineUtil.paylist, and then starts ChosePayModeActivity, so listGroups is the state both steps
 * share.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.ConfirmThePayrollAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.util.DefineUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定工资单页面
 *
 */
public class ConfirmThePayrollActivity extends BaseActivity {

    private ListView lv_pay;
    private ConfirmThePayrollAdapter adapter;
    private TextView tv_con_pay_total, tv_confirm;

    private List<City> listCity;
    private Group group;
    private City city;
    private ArrayList<Group> mList, listGroups;
    // 总计
    private String totalMoney;
    public static String fee;


    @Override
    public void initViews() {

        setContentView(R.layout.activity_confirm_the_payroll);

        setTitleBar("确认工资单");

        ExitApplication.getInstance().addActivity(this);

        lv_pay = (ListView) findViewById(R.id.elv_pay);
        tv_con_pay_total = (TextView) findViewById(R.id.tv_con_pay_total);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The caller must supply a "list" extra; without it mList is null and the loop below
        // throws a NullPointerException.
        mList = (ArrayList<Group>) getIntent().getSerializableExtra("list");
        totalMoney = getIntent().getStringExtra("totalMoney");

        listGroups = new ArrayList<Group>();

        // Unchecked entries are skipped, so 5 incoming workers of which 2 are checked leave
        // listGroups with 2 entries.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                group = new Group();
                city = new City();
                listCity = new ArrayList<City>();
                group.setImgurl(mList.get(i).getImgurl());
                group.setName(mList.get(i).getName());
                group.setPhone(mList.get(i).getPhone());
                group.setJobresumeid(mList.get(i).getJobresumeid());
                group.setTextmis(mList.get(i).getTextmis());

                // Only the first work-date entry is carried over; an empty resumedatelist makes
                // get(0) throw IndexOutOfBoundsException.
                City city2 = mList.get(i).getResumedatelist().get(0);
                String checkincount = city2.getCheckincount();
                if (checkincount != null) {
                    city.setCheckincount(checkincount);
                }
                city.setResumedateid(city2.getResumedateid());
                city.setWorktime(city2.getWorktime());

                listCity.add(city);
                group.setResumedatelist(listCity);
                listGroups.add(group);

            }
        }


        adapter = new ConfirmThePayrollAdapter(listGroups, ConfirmThePayrollActivity.this);
        lv_pay.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (totalMoney != null) {
            tv_con_pay_total.setText(totalMoney);
        }

        tv_confirm.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // 提交到正常结算、紧急结算页面

            case R.id.tv_confirm:
                Intent intent = new Intent(ConfirmThePayrollActivity.this, ChosePayModeActivity.class);
                intent.putExtra("totalsalary", totalMoney);
                // count is the number of checked workers as text, e.g. 2 checked workers give "2".
                intent.putExtra("count", listGroups.size() + "");
                intent.putExtra("jobid", getIntent().getStringExtra("jobid"));
                // Runs before startActivity so that DefineUtil.paylist already holds this screen's
                // payment data when the next screen starts.
                getPayData();
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * 获得支付信息
     */
    public void getPayData() {

        // Each worker becomes {"jobresumeid", "paydates": [{"workdateid", "salary" taken from
        // textmis, optional "date"}]}, with exactly one paydates element, matching the single City
        // that initViews keeps per Group.
        JSONArray jsonArray = new JSONArray();
        // 获取支付信息
        JSONArray jsonArray2;
        try {
            for (int i = 0; i < listGroups.size(); i++) {

                JSONObject jsonObject = new JSONObject();
                jsonArray2 = new JSONArray();
                JSONObject jsonObject2 = new JSONObject();

                City city2 = listGroups.get(i).getResumedatelist().get(0);


                jsonObject2.put("workdateid", city2.getResumedateid());
                jsonObject2.put("salary", listGroups.get(i).getTextmis());

                // The date key is added only when a work time is known, so it may be missing from
                // an entry.
                if (city2.getWorktime() != null) {
                    jsonObject2.put("date", city2.getWorktime());
                }

                jsonArray2.put(0, jsonObject2);

                jsonObject.put("paydates", jsonArray2);
                jsonObject.put("jobresumeid", listGroups.get(i).getJobresumeid());

                jsonArray.put(jsonObject);


            }

        } catch (JSONException e) {
            // A JSONException ends the loop early, but the workers already converted are still
            // published below.
            e.printStackTrace();
        }


        DefineUtil.paylist = jsonArray;

    }

}
