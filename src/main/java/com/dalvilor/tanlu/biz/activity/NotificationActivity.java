/*
 * Lists the notifications of the current user's company, fetched from the server with transaction
 * code 2032, and doubles as a picker when the launching intent carries a nonzero "id" extra.
 * mShowType is read once in setContentView and decides whether each row shows a checkbox. Checking
 * one saves that row's fields to the "user_info" preferences, returns them as the activity result
 * and closes the screen. The title bar's 新建 opens NotificationAddActivity, and a successful return
 * from it triggers loadData again; tapping a row opens the detail screen.
 */
package com.dalvilor.tanlu.biz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.bean.Notify;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ly.quickdev.library.activity.DevBaseListActivity;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信查看
 *
 */
public class NotificationActivity extends DevBaseListActivity<Notify> {

    /**
     * Request code for NotificationAddActivity; onActivityResult reloads only for this code.
     */
    private static final int ADDNOTIFICATION = 2001;
    /**
     * Comes from the launching intent's "id" extra: 0 hides the row checkboxes, any other value
     * shows them, and 1 or 7 pick the class placed in the returned intent.
     */
    private int mShowType;

    @Override
    public void setContentView(int layoutResID) {
        // Whatever layout id is passed in, this fixed layout is inflated instead; the "id" extra
        // must be present because getExtras() is dereferenced directly.
        super.setContentView(R.layout.activity_publish_job_new);
        mShowType=getIntent().getExtras().getInt("id");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((TextView) findViewById(R.id.title)).setText("通知列表");
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightTitle = (TextView) findViewById(R.id.right_text);
        rightTitle.setText("新建");
        rightTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started for a result so that a newly saved notification can be shown by
                // reloading.
                startActivityForResult(new Intent(NotificationActivity.this, NotificationAddActivity.class),ADDNOTIFICATION);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen refetches the list; a cancelled add leaves the
        // current list unchanged.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case ADDNOTIFICATION:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and the checkbox listener below is set again on every bind, replacing
        // the previous one, so it captures the Notify at the current position.
        if (convertView == null)
            convertView = getLayoutInflater().inflate(R.layout.list_item_reg_info, null);

        final Notify demo = mList.get(position);
        TextView title = (TextView) ListBaseAdapter.ViewHolder.get(convertView,
                R.id.tv);
        CheckBox ck=(CheckBox)ListBaseAdapter.ViewHolder.get(convertView,R.id.ck);
        if(mShowType==0){
            ck.setVisibility(View.GONE);
        }else{
            ck.setVisibility(View.VISIBLE);
        }
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing. The target class only labels the result intent, which
                // is returned through setResult rather than started; with mShowType 7, for
                // example, the caller receives an intent naming SearchActivity that carries this
                // row's seven fields.
                if(isChecked){
                    Intent intent;
                    if(mShowType==1){
                        intent = new Intent(NotificationActivity.this, MainActivity.class);
                    }else if(mShowType==7){
                        intent = new Intent(NotificationActivity.this, SearchActivity.class);
                    }else{
                        intent=new Intent(NotificationActivity.this,BaoMingListForZhiweiActivity.class);
                    }
                    showToast("设置成功");
                    //将信息存储起来
                    SharedPreferences userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    userInfo.edit().putString("ID", demo.getFID()).commit();
                    userInfo.edit().putString("Title", demo.getFTitle()).commit();
                    userInfo.edit().putString("Time", demo.getFTime()).commit();
                    userInfo.edit().putString("Address", demo.getFAddress()).commit();
                    userInfo.edit().putString("Contacter", demo.getFContacter()).commit();
                    userInfo.edit().putString("CorpPhone", demo.getFPhone()).commit();
                    userInfo.edit().putString("Memo", demo.getFMemo()).commit();
                    intent.putExtra("ID", demo.getFID());
                    intent.putExtra("Title", demo.getFTitle());
                    intent.putExtra("Time", demo.getFTime());
                    intent.putExtra("Address", demo.getFAddress());
                    intent.putExtra("Contacter", demo.getFContacter());
                    intent.putExtra("CorpPhone", demo.getFPhone());
                    intent.putExtra("Memo", demo.getFMemo());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        title.setText(demo.getFTitle());
        TextView detail=(TextView)ListBaseAdapter.ViewHolder.get(convertView,R.id.tv2);
        detail.setText(demo.getFMemo());

        return convertView;
    }

    @Override
    public PullToRefreshBase.Mode getRefreshMode() {
        // Pull-to-refresh is off, so the list changes only when loadData is called.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void loadData() {
        // Ensures a non-null list before the request completes; the callback then replaces it
        // wholesale.
        if (mList == null)
            mList = new ArrayList<Notify>();

        JSONObject jo = HttpClient.getBaseParams("2032");

        try {
            // Type 99 and the user's CorpID select which notifications are returned; a
            // JSONException here is only logged, and the request is still sent.
            jo.put("Type",99);
            jo.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient mClient = new HttpClient();
        mClient.getData(jo, new MyAjaxCallBack.onReceiveDataListener<Notify>() {

            @SuppressLint("InflateParams")
            @Override
            public void onReceiveData(List<Notify> data, String msg,
                                      String transCode) {
                // The old list is replaced, not merged, and the adapter and divider styling are
                // reapplied on every successful load.
                mList = data;
                setEmptyMessage("暂无数据");
                setListAdapter();
                mListView.onRefreshComplete();
                mListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.main_driver)));
                mListView.getRefreshableView().setDividerHeight(2);
                mListView.getRefreshableView().setDrawSelectorOnTop(true);
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                // On failure the existing list is kept and only the refresh state is ended.
                mListView.onRefreshComplete();
            }

            @Override
            public Class<Notify> dataTypeClass() {
                // Tells the callback which bean type to parse the response items into.
                return Notify.class;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Passes the clicked Notify itself as the "save_data" extra.
        startActivity(new Intent(NotificationActivity.this, NotificationDetailActivity.class).putExtra("save_data", getItem(position)));
    }
}
