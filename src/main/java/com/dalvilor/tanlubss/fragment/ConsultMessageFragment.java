/*
 * Shows consultation messages in a pull-to-refresh list, loading pages from the server into mList,
 * which the adapter renders directly. getDate sends the current pageNo in a JSON request and, on
 * success, replaces or extends mList; pull-down resets pageNo to 1 and pull-up advances it, and a
 * failed request steps it back. Tapping an item opens ReplyConsultMessageActivity with that
 * message; if the item was unread, setRemingRead reports it as read and then reloads the first
 * page.
 */
package com.dalvilor.tanlubss.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlu.biz.ReplyConsultMessageActivity;
import com.dalvilor.tanlubss.adapter.ConsultMessageAdapter;
import com.dalvilor.tanlubss.bean.Communicationlist;
import com.dalvilor.tanlubss.bean.UnConsultMessage;
import com.dalvilor.tanlubss.url.MessageUrl;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询消息
 */
public class ConsultMessageFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView lv_consult;
    private ConsultMessageAdapter adapter;
    private UnConsultMessage unConsultMessage;
    /**
     * 1-based page number sent with each request; a value of 1 also makes the response replace the
     * rows rather than append to them.
     */
    private int pageNo = 1;
    private int size = 20;
    /**
     * Created once with the fragment and handed to the adapter, so it has to be changed in place
     * with clear and addAll, not replaced, for the list on screen to update.
     */
    private List<Communicationlist> mList = new ArrayList<Communicationlist>();

    /**
     * Passes unConsultMessage on to the adapter; when Android recreates a fragment it uses the
     * no-argument constructor, which leaves this field null.
     */
    public ConsultMessageFragment(UnConsultMessage unConsultMessage) {
        this.unConsultMessage=unConsultMessage;

    }
    public ConsultMessageFragment(){}



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consult_message_fragment, container, false);

        lv_consult= (PullToRefreshListView) view.findViewById(R.id.lv_consult);
        lv_consult.setMode(PullToRefreshBase.Mode.BOTH);
        lv_consult.setOnRefreshListener(this);

        adapter = new ConsultMessageAdapter(mList, unConsultMessage);
        lv_consult.setAdapter(adapter);

        getDate();


        lv_consult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtract one for the pull-to-refresh header row: the first message is at
                // position 1, index 0.
                Communicationlist communicationlist =  mList.get(position -1);

                Intent intent = new Intent(getActivity(), ReplyConsultMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", communicationlist);
                    intent.putExtras(bundle);
                startActivity(intent);
               // Only an unread item (readstatus "0") triggers the mark-read request, which is
               // sent after the reply screen has been started.
               if ("0".equals(communicationlist.getReadstatus())){
                setRemingRead(communicationlist.getQuestionid());
               }

            }
        });
        return view;
    }

    /**
     * Builds a JSON object with page, size and date and sends it through
     * MessageUrl.getConsultMessageUrl; each call fetches whatever page pageNo holds at that
     * moment.
     */
    private void getDate() {
        JSONObject json = new JSONObject();
        try {
            json.put("page",pageNo);
            // The request asks for 10 items per page.
            json.put("size", 10);
            json.put("date",new Date());
            Log.i("TAG", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                if ("0".equals(status)) {
                    String communicationlist = JsonUtils.getJsonParam(responseInfo.result, "communicationlist");
                    // A success without a communicationlist ends the refresh and redraws, keeping
                    // the current rows.
                    if (communicationlist == null) {
                        lv_consult.onRefreshComplete();
                        setViewData();

                    } else {
                        List<Communicationlist> list = JsonUtils.parseList(JsonUtils.getJsonParam(responseInfo.result, "communicationlist"), Communicationlist.class);
                        // Page 1 replaces the rows; later pages append the parsed list.
                        if (pageNo == 1){
                            mList.clear();
                        }
                        mList.addAll(list);
                        setViewData();
                        lv_consult.onRefreshComplete();
                    }
                } else {
                    Toast.makeText(getActivity(), JsonUtils.getJsonParam(responseInfo.result, "msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {
                // Roll back a failed later page so the next pull-up retries it; for example, if
                // page 2 fails, pageNo returns to 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                lv_consult.onRefreshComplete();
            }

        }.dateGet(MessageUrl.getConsultMessageUrl(json, getActivity()), getActivity());
    }

    public void setViewData(){
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        getDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; failureInitViews steps it back if the request fails.
        pageNo = pageNo+1;
        getDate();
    }
    /**
     * Marks one message read; questionid must be a decimal integer string, or Integer.valueOf
     * throws NumberFormatException before any request is made.
     */
    public void setRemingRead(String questionid){
        Integer magid =Integer.valueOf(questionid);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(magid);
            // The body has the form {"communicationids":[id]} with a single id.
            jsonObject.put("communicationids",jsonArray);
            Log.i("TAG",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> responseInfo) {
                String status = JsonUtils.getJsonParam(responseInfo.result, "status");
                if ("0".equals(status)) {

// After marking as read, reload from the first page so the list shows the new read status.
pageNo = 1;
getDate();

                } else {
                    Toast.makeText(getActivity(), JsonUtils.getJsonParam(responseInfo.result, "msg"), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed mark-read request changes nothing and the list is not reloaded.
            @Override
            public void failureInitViews(HttpException error, String msg) {

            }

        }.dateGet(MessageUrl.getConslutReadUrl(jsonObject,getActivity()), getActivity(), "正在提交");

    }

}
