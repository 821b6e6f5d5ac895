/*
 * Searches the people listed for one job by a typed query and shows them in a pull-up-to-load
 * list, ten per page. The job id and name arrive as intent extras. The search button resets page
 * to 1 and calls getSearchData; each pull-up increments page and calls it again with the stored
 * query, so results build up in ctruserList, which the adapter shares. Tapping a row opens a
 * detail screen, and the user it returns replaces the row at checkPosition. Long-pressing opens a
 * reason popup whose confirm calls Delete, and leaving by the back icon or back key hands the job
 * id back to the caller with RESULT_OK.
 */
package com.dalvilor.tanlu.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.CallTheRollAdapter;
import com.dalvilor.tanlubss.bean.CTRInfo;
import com.dalvilor.tanlubss.bean.CTRUsers;
import com.dalvilor.tanlubss.url.CTRUrlManage;
import com.dalvilor.tanlubss.util.AppUtils;
import com.dalvilor.tanlubss.util.JsonUtils;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.dalvilor.tanlubss.view.CustomProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallTheRollSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    private ImageView left_icon;
    private TextView iv_search;
    private EditText et_input;
    private PullToRefreshListView lv_call_the_roll;
    /**
     * page is 1-based: it is raised before a pull-up request and lowered again if that request
     * fails. size is the fixed page length sent with every request.
     */
    private int page=1,size=10;
    /**
     * This list is never replaced, only changed in place (clear, addAll, set, remove) and then
     * announced with notifyDataSetChanged, because the adapter was built with this same instance.
     */
    private List<CTRUsers> ctruserList;
    private  View emptyView;
    /**
     * The query of the last accepted search; pull-up reuses it so later pages match the first. It
     * stays null until a search has run.
     */
    private String inputStr;
    private CallTheRollAdapter adapter;
    private PopupWindow deletePop;
    private EditText et_yuanyin;
    private CustomProgress progress;
    /**
     * Passed to the adapter and used as the anchor view for the delete popup.
     */
    private View hide;
    /**
     * The ctruserList index of the row last opened in the detail screen; onActivityResult writes
     * the returned user back to this index.
     */
    private int checkPosition;
    private String curentJobId,curentJobName;//当前要处理的job的id

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_ctr_search);
        try {
            // If reading the extras throws, the trace is printed and both ids stay null; they are
            // still sent with later requests.
            curentJobId =getIntent().getStringExtra("curjobid");
            curentJobName=getIntent().getStringExtra("curjobname");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ctruserList=new ArrayList<>();

        hide=findViewById(R.id.hide);

        // Shown by the list whenever it has no rows, and set again after each search response.
        emptyView   = LayoutInflater.from(this).inflate(R.layout.ctr_search_empty_view2, null);
        left_icon= (ImageView) findViewById(R.id.left_icon);
        left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backInfo();
                finish();
            }
        });
        iv_search= (TextView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        et_input= (EditText) findViewById(R.id.et_input);

        lv_call_the_roll= (PullToRefreshListView) findViewById(R.id.lv_call_the_roll);

        lv_call_the_roll.setOnRefreshListener(this);
        // Only the pull-up gesture triggers loading, and it fetches the next page;
        // onPullDownToRefresh is left empty.
        lv_call_the_roll.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        lv_call_the_roll.setEmptyView(emptyView);
        adapter=new CallTheRollAdapter(this, ctruserList,hide);
        lv_call_the_roll.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        lv_call_the_roll.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list positions as one ahead of ctruserList indexes, so position
                // 1 maps to index 0.
                CTRUsers ctrUsers = ctruserList.get(position - 1);
                checkPosition=position-1;
                Intent i = new Intent(CallTheRollSearchActivity.this, CTRUserDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("ctrUsers", ctrUsers);
                i.putExtras(b);
                i.putExtra("from","calltherollsearch");

                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(i, 1);
            }
        });

        lv_call_the_roll.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
                showDeletePop(position-1);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_search:
                // Trimming makes a whitespace-only query count as empty.
                inputStr=et_input.getText().toString().trim();

                // The page resets before the emptiness check, so even a rejected query sets page
                // back to 1.
                page=1;
                if(inputStr==null||inputStr.equals(""))
                {
                    AppUtils.toastText(this,"请输入搜索条件");
                }else
                {
                    // The progress dialog is kept in a field so that either response callback can
                    // cancel it.
                    progress=CustomProgress.show(this, "努力加载中", true);
                    getSearchData(inputStr);
                }

                break;
            default:
                break;
        }
    }

    private void getSearchData(String inputStr)
    {

        // The request body carries jobid, query, page and size. If put throws, the trace is
        // printed and the request is still sent with the keys added so far.
        JSONObject json=new JSONObject();
        try {
            json.put("jobid",curentJobId);
            json.put("query",inputStr);
            json.put("page",page);
            json.put("size",size);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // initViews runs on a response and failureInitViews on an error. dateGet sends the URL
        // built from this json.
        new XHttpuTools(){
            @Override
            public void initViews(ResponseInfo<String> response) {
                if (progress != null && progress.isShowing()) {
                    progress.cancel();
                }

                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                JsonUtils.getJsonParam(response.result, "usersum");
                // Status "0" means success; any other status shows the server's msg instead.
                if (status.equals("0")) {

                    String rollcallinfostr = JsonUtils.getJsonParam(response.result, "rollcallinfo");
                    CTRInfo info = JsonUtils.parse(rollcallinfostr, CTRInfo.class);

                    String userliststr = JsonUtils.getJsonParam(response.result, "userlist");
                    List<CTRUsers> ctrUsers = JsonUtils.parseList(userliststr, CTRUsers.class);

                    // Page 1 replaces the list and later pages append. For example, a new search
                    // after 20 loaded rows clears them before adding the first 10.
                    if (page == 1) {
                        ctruserList.clear();
                    }
                    // A null or empty page leaves the list unchanged, so pulling past the end adds
                    // nothing, but page keeps the raised value.
                    if (ctrUsers != null && ctrUsers.size() > 0) {
                        ctruserList.addAll(ctrUsers);
                    }

                } else {
                    AppUtils.toastText(CallTheRollSearchActivity.this, msg);
                }

                // This runs for both status branches, so the pull indicator stops even when the
                // server reports an error.
                adapter.notifyDataSetChanged();
                lv_call_the_roll.onRefreshComplete();
                lv_call_the_roll.setEmptyView(emptyView);
            }
            @Override
            public void failureInitViews(HttpException error, String msg)
            {
                if (progress != null && progress.isShowing())
                {
                    progress.cancel();
                }
                // This undoes the raise from onPullUpToRefresh so the next pull asks for the same
                // page. For example, a failed request for page 3 sets page back to 2, and the next
                // pull requests 3 again.
                if (page > 1) {
                    page--;
                }
                lv_call_the_roll.onRefreshComplete();
            }
        }.dateGet(CTRUrlManage.getCTRUserUrl(CallTheRollSearchActivity.this,json),this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Page is raised before the request; failureInitViews lowers it again if the request
        // fails.
        page++;
        getSearchData(inputStr);
    }

    /**
     * Builds a new full-screen popup on each call. position is a ctruserList index, already
     * shifted by the caller.
     */
    public void showDeletePop(final int position)
    {

        View view = LayoutInflater.from(this).inflate(
                R.layout.ctr_delete_popwindow, null);

        // Kept in a field so the confirm listener can read the entered reason.
        et_yuanyin = (EditText) view.findViewById(R.id.et_yuanyin);

        TextView tv_pop_left = (TextView) view.findViewById(R.id.tv_pop_left);
        TextView tv_pop_right = (TextView) view.findViewById(R.id.tv_pop_right);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);


        // 创建一个PopupWindow
        deletePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        deletePop.setOutsideTouchable(true);
        deletePop.setAnimationStyle(R.style.MenuAnimationFade);
        // Resize mode keeps the reason input above the soft keyboard.
        deletePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Together with setOutsideTouchable, a background drawable lets outside touches and the
        // back key close the popup.
        deletePop.setBackgroundDrawable(new BitmapDrawable());

        tv_pop_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (deletePop != null && deletePop.isShowing())
                {
                    deletePop.dismiss();
                    // Nulling the field lets the other listeners' null checks see that no popup is
                    // open.
                    deletePop = null;
                }
            }
        });
        tv_pop_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String yuanyin = et_yuanyin.getText().toString();
                // An empty reason keeps the popup open and only shows the hint toast.
                if (yuanyin == null || yuanyin.equals("")) {

                    AppUtils.toastText(CallTheRollSearchActivity.this, "请输入拒绝原因 (2-14个字)");

                } else {

                    // position was fixed when the popup opened, so this reads the row that was
                    // long-pressed.
                    String resumeid = ctruserList.get(position).getResumedateid();

                    Delete(resumeid, yuanyin, position);

                    // The popup closes as soon as Delete sends its request, before any response
                    // arrives.
                    if (deletePop != null && deletePop.isShowing()) {
                        deletePop.dismiss();
                        deletePop = null;
                    }
                }
            }
        });

        // Touches that reach the root view, that is, ones not taken by its buttons or input, close
        // the popup. Returning false lets the event continue.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (deletePop != null && deletePop.isShowing())
                {
                    deletePop.dismiss();
                    deletePop = null;
                }
                return false;
            }
        });


        // 显示PopupWindow

        deletePop.showAtLocation(hide, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Sends a one-element resumedateid array with the reason as remark. The user at position is
     * captured now and removed by reference when the response arrives.
     */
    protected void Delete(String resumeid, String yuanyin, final int position)
    {
        final CTRUsers target = ctruserList.get(position);
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {

            array.put(resumeid);

            json.put("resumedateid", array);
            json.put("remark", yuanyin);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        new XHttpuTools() {

            @Override
            public void initViews(ResponseInfo<String> response)
            {
                String status = JsonUtils.getJsonParam(response.result, "status");
                String msg = JsonUtils.getJsonParam(response.result, "msg");
                if ("0".equals(status)) {
                    // Removal is by object, not by index. If a new search has cleared the list in
                    // the meantime, remove finds nothing and the list is left as it is.
                    ctruserList.remove(target);
                    adapter.notifyDataSetChanged();
                }

                // The server's msg is shown whether or not the delete succeeded.
                AppUtils.toastText(CallTheRollSearchActivity.this,msg);
            }

            @Override
            public void failureInitViews(HttpException error, String msg) {

            }


        }.dateGet(CTRUrlManage.getDeleteUrl(this, json), this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:

                // Only a RESULT_OK return carries an updated user. Other results leave the row
                // unchanged.
                if (resultCode == RESULT_OK) {
                    CTRUsers ctrUsers = (CTRUsers) data.getSerializableExtra("ctrUsers");
                    // This relies on checkPosition still being a valid index in the current list.
                    ctruserList.set(checkPosition, ctrUsers);
                    adapter.notifyDataSetChanged();
                }
                break;
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backInfo, which sets the result and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backInfo();

        }
        // Returning true for back stops the default handling; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * setResult runs before finish so the caller receives the job id.
     */
    private void backInfo() {
        Intent i = new Intent(this,CallTheRollActivity.class);
        i.putExtra("curjobid",curentJobId);
        setResult(Activity.RESULT_OK,i);
        finish();
    }
}
