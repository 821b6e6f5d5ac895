/*
 * Drives one pull-to-refresh list through three tabs, each with its own adapter over its own list,
 * while all three share the list view, the page counter and the tab status string. A tab click
 * sets viewStatus to "1", "2" or "3", resets the page, starts that tab's request, swaps in its
 * adapter and moves the underline views. The pull callbacks read viewStatus to choose which fetch
 * method to call again. Each fetch sends page and size as JSON through a URL builder and
 * XHttpuTools, and its success callback clears the tab's list when page is 1. The title-bar text
 * opens PublishFTJobActivity.
 */
package com.dalvilor.tanlu.biz;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.tanlubss.adapter.JieShuAdapter;
import com.dalvilor.tanlubss.adapter.ShenHeAdapter;
import com.dalvilor.tanlubss.adapter.ZhaoPinAdapter;
import com.dalvilor.tanlubss.bean.FTUser;
import com.dalvilor.tanlubss.url.FullTimeManageUrl;
import com.dalvilor.tanlubss.util.XHttpuTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全职管理界面
 */
public class FullTimeManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private TextView tv_shenhezhong;
    private TextView right_text;
    private TextView tv_zhaopinzhong;
    private TextView tv_yijieshu;
    private View view_line1;
    private View view_line2;
    private View view_line3;
    private PullToRefreshListView lv_fulltime_job;
    private ShenHeAdapter SHadapter;
    private ZhaoPinAdapter ZPadapter;
    private JieShuAdapter JSadapter;
    private View emptyView;
    /**
     * Tab selector checked with equals in both pull callbacks: "1" picks the first tab's fetch,
     * "2" the second and "3" the third, and any other value makes a pull fetch nothing; it starts
     * at "1" to match the adapter set in initViews.
     */
    private String viewStatus="1";
    /**
     * The adapters are built over these same list instances, so contents change in place (clear)
     * and are not replaced by reassigning the fields, which would leave an adapter showing the old
     * list.
     */
    private List<FTUser> shList= new ArrayList<FTUser>();
    private List<FTUser> zpList= new ArrayList<FTUser>();
    private List<FTUser> jsList= new ArrayList<FTUser>();
    /**
     * All three tabs share one page counter. Pull-down resets it to 1 and pull-up adds one.
     * Switching tabs resets it to 1, so a tab starts from its first page.
     */
    private int page=1;
    /**
     * Page size sent with every request, so page 2 asks for the second block of 20.
     */
    private int size=20;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_fulltime_manage);
        setTitleBar("全职管理");
        right_text=(TextView) findViewById(R.id.right_text);
        right_text.setText("发布职位");
        right_text.setOnClickListener(this);
        // Requests page 1 of the first tab, the one viewStatus "1" selects.
        getShenHeData();
        tv_shenhezhong=(TextView) findViewById(R.id.tv_shenhezhong);
        tv_shenhezhong.setOnClickListener(this);
        tv_zhaopinzhong=(TextView) findViewById(R.id.tv_zhaopinzhong);
        tv_zhaopinzhong.setOnClickListener(this);
        tv_yijieshu=(TextView) findViewById(R.id.tv_yijieshu);
        tv_yijieshu.setOnClickListener(this);
        view_line1=findViewById(R.id.view_line1);
        view_line2=findViewById(R.id.view_line2);
        view_line3=findViewById(R.id.view_line3);
        lv_fulltime_job=(PullToRefreshListView) findViewById(R.id.lv_fulltime_job);
        lv_fulltime_job.setOnRefreshListener(this);
        // Inflated with no parent and attached to the list only from the first tab's success
        // callback.
        emptyView=LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        SHadapter=new ShenHeAdapter(this, shList);
        ZPadapter=new ZhaoPinAdapter(this, zpList);
        JSadapter=new JieShuAdapter(this, jsList);
        // The first tab's adapter is shown first, matching viewStatus "1" and the request made
        // above.
        lv_fulltime_job.setAdapter(SHadapter);
        
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.right_text://发布职位
        	startActivity(new Intent(this,PublishFTJobActivity.class));
            break;
        // Each tab case follows the same order: set viewStatus so later pulls go to this tab,
        // reset page to 1 so the callback clears the list, request, then swap the adapter and show
        // only this tab's underline.
        case R.id.tv_shenhezhong:
        	viewStatus="1";
        	page=1;
        	getShenHeData();
        	lv_fulltime_job.setAdapter(SHadapter);
        	SHadapter.notifyDataSetChanged();
        	// VISIBLE and INVISIBLE are static View constants reached through the instance v.
        	view_line1.setVisibility(v.VISIBLE);
        	view_line2.setVisibility(v.INVISIBLE);
            view_line3.setVisibility(v.INVISIBLE);
            break;
        case R.id.tv_zhaopinzhong:
        	viewStatus="2";
        	page=1;
        	getZhaoPinData();
        	lv_fulltime_job.setAdapter(ZPadapter);
        	ZPadapter.notifyDataSetChanged();
            view_line1.setVisibility(v.INVISIBLE);
            view_line2.setVisibility(v.VISIBLE);
            view_line3.setVisibility(v.INVISIBLE);
            break;
        case R.id.tv_yijieshu:
        	viewStatus="3";
        	page=1;
        	getJieShuData();
        	lv_fulltime_job.setAdapter(JSadapter);
        	JSadapter.notifyDataSetChanged();
            view_line1.setVisibility(v.INVISIBLE);
            view_line2.setVisibility(v.INVISIBLE);
            view_line3.setVisibility(v.VISIBLE);
            break;
        default:
            break;
        }
    }
    
    //获取审核中数据
    private void getShenHeData() {
    	// Request body for a first load, e.g. {"page":1,"size":20}.
    	JSONObject json=new JSONObject();
    	try {
    		
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	new XHttpuTools() {

    		@Override
    		public void failureInitViews(HttpException arg0, String arg1) {
    			
    		}
    		@Override
    		public void initViews(ResponseInfo<String> arg0) {
    			
    			// page is read when the response arrives, so after a pull-down or tab switch (page
    			// 1) the old rows are dropped, while a pull-up (page 2 or more) leaves them in
    			// place.
    			if (page==1) {
    				shList.clear();
    			}
    			SHadapter.notifyDataSetChanged();
				// Ends the pull gesture so the list's refresh header is hidden again.
				lv_fulltime_job.onRefreshComplete();
				// Shows emptyView in place of the list whenever the adapter has no rows.
				lv_fulltime_job.setEmptyView(emptyView);
    		}
		}.dateGet(FullTimeManageUrl.getSHUrl(json, this), this);
	}
    
    //获取招聘中数据
    private void getZhaoPinData() {
    	JSONObject json=new JSONObject();
    	try {
    		
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	new XHttpuTools() {

    		@Override
    		public void failureInitViews(HttpException arg0, String arg1) {
    			
    		}
    		@Override
    		public void initViews(ResponseInfo<String> arg0) {
    			
    			// Same page-1 clearing rule as the first tab, applied to the second tab's list.
    			if (page==1) {
    				zpList.clear();
    			}
    		}
		}.dateGet(FullTimeManageUrl.getZPUrl(json, this), this);
	}
    
    //获取已结束数据
    private void getJieShuData() {
    	JSONObject json=new JSONObject();
    	try {
    		
			json.put("page", page);
			json.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	new XHttpuTools() {

    		@Override
    		public void failureInitViews(HttpException arg0, String arg1) {
    			
    		}
    		@Override
    		public void initViews(ResponseInfo<String> arg0) {
    			
    			// Same page-1 clearing rule, applied to the third tab's list.
    			if (page==1) {
    				jsList.clear();
    			}
    		}
		}.dateGet(FullTimeManageUrl.getJSUrl(json, this), this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the tab's success callback clear its list before the new rows.
		page=1;
		if (viewStatus.equals("1")) {
			getShenHeData();
		}else if(viewStatus.equals("2")){
			getZhaoPinData();
		}else if(viewStatus.equals("3")){
			getJieShuData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next block, e.g. page 1 becomes 2; the success callback does not clear the
		// list because page is no longer 1.
		page++;
		if (viewStatus.equals("1")) {
			getShenHeData();
		}else if(viewStatus.equals("2")){
			getZhaoPinData();
		}else if(viewStatus.equals("3")){
			getJieShuData();
		}
	}
	
}
