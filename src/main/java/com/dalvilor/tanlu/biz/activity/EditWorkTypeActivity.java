/*
 * Fetches a list of job tags from the server, shows them in a grid where each tap toggles a tag,
 * and returns the selection to the caller. loadJobData sends request code 1007 with TypeID 08 and,
 * on a non-empty DataList, installs the adapter and this activity as the grid's click listener.
 * Each tap flips the adapter's per-position flag, then rebuilds mMakers (selected FIDs joined by
 * |) and tags (selected names joined by commas) from scratch. Save refuses until at least one tag
 * is selected and returns both strings.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.JobType;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑职位标签
 *
 */
@SuppressLint("NewApi")
public class EditWorkTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    /**
     * Null until a non-empty tag list arrives; the click listener is attached at the same time.
     */
    private myAdpter adapter;
    private TextView mTvCount;
    private List<JobType> mListZhiwei;
    /**
     * FIDs of the selected tags, each followed by |, e.g. 3|7|; empty or null means nothing is
     * selected.
     */
    private String mMakers;
    private String title;
    /**
     * Selected tag names, each followed by a comma; cleared and refilled on every tap.
     */
    private StringBuilder tags = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_work_marker);

        // Starts the request before the views are looked up; the grid is filled only in the
        // callback.
        loadJobData();
        title = getIntent().getExtras().getString("title");

        mTvCount = (TextView) findViewById(R.id.tvInfo);
        mGridView = (GridView) findViewById(R.id.gridview);
        mTvCount.setText("已选择" + 0 + "个项目");
        setTitleBar("编辑" + title);
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setRightText("保存");
        findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Deselecting every tag leaves mMakers empty, so save is refused then too.
                if (TextUtils.isEmpty(mMakers)) {
                    showToast("请选择职位标签！");
                } else {
                    Intent i = new Intent(EditWorkTypeActivity.this,
                            PublishJobNewActivity.class);
                    showToast("设置成功");
                    // updateStr carries the FID string and info carries the name string, both with
                    // their trailing separator.
                    i.putExtra("updateStr", mMakers);
                    i.putExtra("info", tags.toString());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    private void loadJobData() {
        // Results are appended, so the list is created once and then reused.
        if (mListZhiwei == null) {
            mListZhiwei = new ArrayList<JobType>();
        }
        // 获取数据列表
        JSONObject json = HttpClient.getBaseParams("1007");
        try {
            json.put("TypeID", "08");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在加载...");
        mHttpClient.getData1(json, new MyAjaxCallBack.OnReceiveDataListener1() {

            @Override
            public void onReceiveError(String errorMsg, String transCode) {
                cancelProgressDialog();
                showToast("网络异常");
            }

            @Override
            public void onReceiveData(String result, String msg, String transCode) {
                cancelProgressDialog();
                try {
                    JSONObject json1 = new JSONObject(result);
                    JSONArray lists = json1
                            .getJSONArray("DataList");
                    // Each entry needs an int FID and a string FName; a missing key jumps to the
                    // catch below before any adapter is set, and the error is only printed.
                    for (int i = 0; i < lists.length(); i++) {
                        JobType j = new JobType();
                        j.setFID(lists.getJSONObject(i).getInt("FID"));
                        j.setFName(lists.getJSONObject(i).getString("FName"));
                        mListZhiwei.add(j);
                    }
                    // An empty list leaves the grid without an adapter or click listener.
                    if (mListZhiwei.size() == 0) {
                        showToast("暂无标签信息！");
                        return;
                    }
                    adapter = new myAdpter(mListZhiwei, EditWorkTypeActivity.this);

                    mGridView.setAdapter(adapter);
                    mGridView.setOnItemClickListener(EditWorkTypeActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Keeps one selection flag per tag position; the flag array is sized once from the list passed
     * in.
     */
    public class myAdpter extends BaseAdapter {

        private List<JobType> datas = new ArrayList<>();
        private Context context;
        private boolean[] isChice;

        public myAdpter(List<JobType> datas, Context context) {
            super();
            this.datas = datas;
            isChice = new boolean[datas.size()];

            for (int i = 0; i < datas.size(); i++) {
                isChice[i] = false;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GetView getView;
            // Reuses the row's holder from the view tag, so recycled rows skip the view lookups.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_work_marker, null); // 加载布局
                getView = new GetView();
                getView.btn1 = (TextView) view.findViewById(R.id.btn1);
                getView.btn2 = (TextView) view.findViewById(R.id.btn2);
                view.setTag(getView);
            } else {
                getView = (GetView) view.getTag();
            }
            String name = datas.get(position).getFName();
            // Both views carry the same name; change shows btn1 for an unselected tag and btn2 for
            // a selected one.
            getView.btn1.setText(name);
            getView.btn2.setText(name);
            change(position, getView.btn1, getView.btn2);
            return view;
        }

        class GetView {
            TextView btn1, btn2;
        }

        public List<JobType> getSelect() {
            // Clears and refills one shared list, so every call returns the same instance, ordered
            // by list position rather than tap order.
            selectDatas.clear();
            for (int i = 0; i < datas.size(); i++) {
                if (isChice[i]) {
                    selectDatas.add(datas.get(i));
                }
            }
            return selectDatas;
        }

        private List<JobType> selectDatas = new ArrayList<>();

        private void change(int post, TextView btn1, TextView btn2) {
            if (isChice[post]) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
            } else {
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.GONE);
            }
        }

        public void chiceState(int post) {
            // notifyDataSetChanged redraws the grid so change() swaps the two views for the
            // toggled row.
            isChice[post] = !isChice[post];
            this.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toggle happens first so the count and strings reflect the tap just made.
        adapter.chiceState(position);
        mTvCount.setText("已选择" + adapter.getSelect().size() + "个项目");
        StringBuilder sb = new StringBuilder();
        // 按当前选中项重建标签名
        tags.setLength(0);
        for (JobType date : adapter.getSelect()) {
            sb.append(date.getFID());
            sb.append("|");
            tags.append(date.getFName() + ",");
        }
        mMakers = sb.toString();
    }
}
