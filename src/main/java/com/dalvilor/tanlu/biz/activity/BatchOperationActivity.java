/*
 * Shows the students passed in under STUDENT_LIST in a grid, lets the user drop entries, and turns
 * what remains into one batch payment record for ConfirmWorkTimeForBatchActivity. The grid adapter
 * is given the same list object as mListPay, so a delete in the grid shrinks the list that
 * generateIDs and the submit handler read, and it refreshes the count label. changeResumeState
 * sends service 2005 with a comma-joined ID string and rebuilds the grid after a successful reply.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.ResumeToInvite;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchOperationActivity extends BaseActivity {

    private GridView mGridView;
    private Button mBtn;
    private TextView mTvCount;

    /**
     * Replaced in onCreate by the list from the intent extras; the adapter and the submit handler
     * share this one list object.
     */
    private List<ResumeToInvite> mListPay = new ArrayList<>();
    private String mIds, mNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_operation);
        Bundle extras = getIntent().getExtras();
        // The extras must carry STUDENT_LIST, because the count label below reads its size
        // straight away.
        mListPay = extras.getParcelableArrayList("STUDENT_LIST");
        mTvCount = (TextView) findViewById(R.id.tv);
        mTvCount.setText("您已经选择了"
                + mListPay.size() + "个同学进行支付");
        mIds = extras.getString("IDS");
        mNames = extras.getString("NAMES");
        setTitleBar("批量支付");
        loadData();
        mBtn = (Button) findViewById(R.id.submit);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Joins the app user IDs of the students still in the list; deletions made in the
                // grid are already reflected here.
                String id = generateIDs();
                // An empty result covers an empty list, so mListPay.get(0) below is only reached
                // when at least one student remains.
                if (id.equals("")) {
                    showToast("暂无支付人员");
                } else {
                    // Packs the batch into one record: FIds and FWorkPlanID come from the first
                    // student, FAppUserID holds the joined IDs, and FStus holds the head count.
                    ResumeToInvite resume = new ResumeToInvite();
                    resume.setFStuName("批量支付");
                    resume.setFIds(mListPay.get(0).getFID() + "");
                    resume.setFAppUserID(id);
                    Log.i("TAG", resume.getFAppUserID() + "batchAA");
                    resume.setFStus(mListPay.size());
                    resume.setFWorkPlanID(mListPay.get(0).getFWorkPlanID());
                    startActivity(new Intent(getActivity(), ConfirmWorkTimeForBatchActivity.class).putExtra("save_data", resume));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing also empties the adapter's list, since both refer to the same object.
        mListPay.clear();
        finish();
    }

    /**
     * Appends each ID followed by a comma, then trims the last comma. For example, IDs 7 and 9
     * give "7,9," and then "7,9", while an empty list gives "".
     */
    private String generateIDs() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mListPay.size(); i++) {
            ids.append(mListPay.get(i).getFAppUserID());
            Log.i("TAG", mListPay.get(i).getFAppUserID() + "测试batch");
            ids.append(",");
        }
        String id = ids.toString();
        if (id.endsWith(",")) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    private void loadData() {
        mGridView = (GridView) findViewById(R.id.grid);
        // Builds a new adapter on every call, so changeResumeState can use this to redraw the grid
        // from the current mListPay.
        mGridView.setAdapter(new GridViewAdapter(getApplicationContext(), mListPay));
    }

    /**
     * The type parameter is not enforced: getView casts each element to ResumeToInvite, so the
     * list must hold only that type.
     */
    public class GridViewAdapter<T> extends BaseAdapter {

        private List<T> mList;

        public GridViewAdapter(Context context, List<T> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the element; callers that need the student have to index
            // the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_batch_operation_header, null);
            }
            Button delete = (Button) ListBaseAdapter.ViewHolder.get(convertView, R.id.delete);
            // The listener captures the position from the time of binding, and
            // notifyDataSetChanged rebinds every row, so each delete button gets its new index
            // after a removal.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the shared list, which also lowers the count used by
                    // generateIDs and the submit record.
                    mList.remove(position);
                    mTvCount.setText("您已经选择了"
                            + mList.size() + "个同学进行支付");
                    notifyDataSetChanged();
                }
            });
            ResumeToInvite resume = (ResumeToInvite) mList.get(position);
            ImageView avatar = (ImageView) ListBaseAdapter.ViewHolder.get(convertView, R.id.avatar);
            AppContext.displayImage(avatar, resume.getFStuHeadImg());

            TextView tv = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
            tv.setText(resume.getFStuName());
            return convertView;
        }

    }

    private void changeResumeState(int status, String ids) {
        if (!TextUtils.isEmpty(ids)) {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added.
            JSONObject json = HttpClient.getBaseParams("2005");
            try {
                json.put("ResumeIDList", ids);
                json.put("Status", status);
                json.put("MsgTempletID", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog("正在操作...");
            mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {
                @Override
                public void onReceiveData(String JSONObject, String serviceID, String transCode) {
                    showToast("操作成功");
                    cancelProgressDialog();
                    // Rebuilds the grid from mListPay once the server accepts the change.
                    loadData();
                }

                @Override
                public void onReceiveError(String s, String transCode) {
                    cancelProgressDialog();
                    showToast("操作失败!");
                }
            });
        }
    }

}
