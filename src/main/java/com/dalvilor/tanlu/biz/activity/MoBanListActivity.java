/*
 * Paged list of MoBan templates. loadData requests a page of ten for the current user's CorpID and
 * either replaces the list or appends to it. getView binds each row's image, name and slogan. Both
 * a row tap and the row's handle button open PublishJobActivity with that MoBan as the "save_data"
 * extra.
 */
package com.dalvilor.tanlu.biz.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.app.AppContext;
import com.dalvilor.tanlu.biz.bean.MoBan;
import com.dalvilor.tanlu.biz.netutils.HttpClient;
import com.dalvilor.tanlu.biz.netutils.MyAjaxCallBack;
import com.ly.quickdev.library.activity.DevBaseListActivity;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class MoBanListActivity extends DevBaseListActivity<MoBan> {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_caiwu_list);
    }

    @Override
    public void onContentChanged() {
        // Runs after the content view is set, so the title and back icon can be found here.
        super.onContentChanged();
        ((TextView) findViewById(R.id.title)).setText("模版库");
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the old row is rebound, so every
        // view must be set again below.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_moban_normal, null);
        }

        final MoBan ban = mList.get(position);
        ImageView iv = (ImageView) ListBaseAdapter.ViewHolder.get(convertView, R.id.avatar);
        AppContext.displayImage(iv, ban.getFImgUrl());

        TextView jobName = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.jobname);
        jobName.setText(ban.getFName());

        TextView addr = (TextView) ListBaseAdapter.ViewHolder.get(convertView, R.id.addr);
        addr.setText(ban.getFSlogan());

        ListBaseAdapter.ViewHolder.get(convertView, R.id.handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ban is final so the click opens the template shown in this row, even after the
                // row is recycled.
                startActivity(new Intent(MoBanListActivity.this, PublishJobActivity.class).putExtra("save_data", ban));
            }
        });
        return convertView;
    }

    @Override
    public void loadData() {
        JSONObject json = HttpClient.getBaseParams("2015");
        try {
            // getCurrentUser is dereferenced directly, so a user must already be saved.
            json.put("CorpID", BaseActivity.getCurrentUser(getActivity()).getCorpID());
            json.put("PageIndex", pageNo);
            json.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient mClient = new HttpClient();
        mClient.getData(json, new MyAjaxCallBack.onReceiveDataListener<MoBan>() {

            @Override
            public void onReceiveData(List<MoBan> data, String msg, String transCode) {
                if (mList == null) {
                    mList = new ArrayList<MoBan>();
                }
                // On the default page the old items are cleared, so a refresh replaces the list.
                // Any later page is appended instead.
                if (pageNo == mDefaultPage) {
                    mList.clear();
                }
                mList.addAll(data);
                setListAdapter();
                // Stops the pull-to-refresh indicator on success and on error alike.
                mListView.onRefreshComplete();
            }

            @Override
            public void onReceiveError(String msg, String transCode) {
                mListView.onRefreshComplete();
            }

            @Override
            public Class<MoBan> dataTypeClass() {
                return MoBan.class;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // putExtra accepts a MoBan only as a Serializable or Parcelable.
        startActivity(new Intent(this, PublishJobActivity.class).putExtra("save_data", getItem(position)));
    }
}
