/*
 * Shows the payroll the user is about to confirm and turns it into the upload data for the next
 * payment step. initViews reads the total, pay method and worker list from the intent. It keeps
 * each checked worker who still has at least one selected day with a positive amount, and shows
 * those workers fully expanded. Pressing confirm calls getPayData, which writes the kept list as
 * JSON into DefineUtil.paylist. It then opens ChosePayModeActivity with the total, the job id and
 * the number of kept workers.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.PayRollAdapter;
import com.dalvilor.tanlubss.application.ExitApplication;
import com.dalvilor.tanlubss.bean.City;
import com.dalvilor.tanlubss.bean.Group;
import com.dalvilor.tanlubss.util.DefineUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRollActivity extends BaseActivity {

	public static String paymethod;
	private ExpandableListView elv_pay_roll;
	private PayRollAdapter adapter;
	private String money;
	private List<Group> listGroup;
	private TextView tv_con_pay_total_roll;
	private TextView tv_confirm__roll;
	private List<City> listCity;
	private List<Group> newGroup;
	private List<City> newCity;
	private City city;
	private Group group;
	/**
	 * Starts at zero for each instance and grows only in initViews, so widgetClick sends the
	 * number of workers shown.
	 */
	private int personCount;
	private ArrayList<Group> removeGroup;
	/**
	 * Set in initViews so the pay-success screen can finish this screen when the pay flow ends.
	 */
	public static PayRollActivity instance = null;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_pay_roll);
		setTitleBar("确认工资单");
		ExitApplication.getInstance().addActivity(PayRollActivity.this);
		instance = this;
		elv_pay_roll = (ExpandableListView) findViewById(R.id.elv_pay_roll);
		try {
			money = getIntent().getStringExtra("money");
			paymethod = getIntent().getStringExtra("paymethod");
			// The cast needs the "list" extra to be an ArrayList of Group, and the loop below
			// needs it to be non-null.
			listGroup = (ArrayList<Group>) getIntent().getSerializableExtra("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_con_pay_total_roll = (TextView) findViewById(R.id.tv_con_pay_total_roll);
		tv_confirm__roll = (TextView) findViewById(R.id.tv_confirm__roll);
		tv_confirm__roll.setOnClickListener(this);
		tv_con_pay_total_roll.setText(money);
		//处理List<Group>中的数据
		newGroup = new ArrayList<Group>();
		// Only checked groups are used. personCount counts the groups kept in newGroup, the
		// people of the uploaded payroll.
		for (int i = 0; i <listGroup.size(); i++) {
			if (!listGroup.get(i).isChecked()) {
			}else{
				// A fresh Group is built for each checked worker and receives only the kept days,
				// so the day lists in listGroup are left untouched.
				group = new Group();
				newCity = new ArrayList<City>();
				listCity = listGroup.get(i).getResumedatelist();
				if (listCity.size()==0) {
				}else{
					for (int j = 0; j < listCity.size(); j++) {
						// A day is kept only if it is selected and its amount is above zero;
						// selected days with amounts 100, 0 and 50 keep the first and the last.
						if (listCity.get(j).isSelected() && listCity.get(j).getNums()>0) {
							city = listCity.get(j);
							newCity.add(city);
						}else{
						}
					}
					if (newCity.size()!=0) {
						group.setResumedatelist(newCity);
					}
					if (group.getResumedatelist().size()!=0) {
						newGroup.add(group);
						personCount++;
					}
				}
				// These fields are set after the add above, and still show up because newGroup
				// holds this same object.
				group.setName(listGroup.get(i).getName());
				group.setChecked(listGroup.get(i).isChecked());
				group.setTextmis(listGroup.get(i).getTextmis());
				group.setPhone(listGroup.get(i).getPhone());
				group.setUserid(listGroup.get(i).getUserid());
				group.setJobresumeid(listGroup.get(i).getJobresumeid());
				group.setImgurl(listGroup.get(i).getImgurl());
				group.setSelectedpaycount(listGroup.get(i).getSelectedpaycount());
				group.setPaycount(listGroup.get(i).getPaycount());
				group.setNums(listGroup.get(i).getNums());
			}
		}
		adapter = new PayRollAdapter(newGroup, PayRollActivity.this);
		elv_pay_roll.setAdapter(adapter);
		adapter.notifyDataSetChanged();
        if (elv_pay_roll != null) {
            for (int i = 0; i < newGroup .size(); i++) {
            	// Every group starts expanded, and the click handler below returns true, so header
            	// taps are consumed and groups cannot be collapsed.
            	elv_pay_roll.expandGroup(i);
            }
        }
        elv_pay_roll.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
              return true;
            }
          });
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm__roll:
			Intent chose = new Intent(PayRollActivity.this,ChosePayModeActivity.class);
			chose.putExtra("totalsalary", money);
			chose.putExtra("jobid", getIntent().getStringExtra("jobid"));
			chose.putExtra("count", personCount+"");
			Log.i("TAG", personCount+"");
			// getPayData runs before the next screen is started, so DefineUtil.paylist already
			// holds this payroll when the intent is sent.
			getPayData();
			startActivity(chose);
			break;

		default:
			break;
		}
	}
	
	//处理工资单确认 要上传的数据
	public void getPayData(){
		// Builds one object per kept worker, in newGroup order, of the form {paydates: [...],
		// jobresumeid}, where each paydates entry holds salary, date and, when known, workdateid.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < newGroup.size(); i++) {
			JSONArray jsonArray2 = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			for (int j = 0; j < newGroup.get(i).getResumedatelist().size(); j++) {
				JSONObject jsonObject2 = new JSONObject();
				City city = newGroup.get(i).getResumedatelist().get(j);
				try {
					// workdateid is left out when the day has no resumedateid; salary and date are
					// put either way.
					if (city.getResumedateid()!=null) {
						jsonObject2.put("workdateid", city.getResumedateid());
					}
					jsonObject2.put("salary", city.getNums());
					jsonObject2.put("date", city.getWorktime());
					jsonArray2.put(j, jsonObject2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				jsonObject.put("paydates", jsonArray2);
				jsonObject.put("jobresumeid", newGroup.get(i).getJobresumeid());
				jsonArray.put(i, jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The array is shared through a static field in DefineUtil rather than sent with the
		// intent.
		DefineUtil.paylist = jsonArray;
        
    }
}
