/*
 * Shows a paged list of reminder messages loaded from the server, where pulling down reloads page
 * 1 and pulling up requests the next page. Tapping a row opens a screen chosen by the message's
 * business type. If the message state is "0", tapping also sends a read request whose success
 * reloads the list from page 1. The list and its adapter share mList, and pageNo is shared by the
 * listeners and the request callbacks. count records whether any row was tapped, so that onResume
 * knows whether to reload.
 */
package com.dalvilor.tanlubss.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvilor.tanlu.biz.ApplyDetailsActivity;
import com.dalvilor.tanlu.biz.ApproveStatusActivity;
import com.dalvilor.tanlu.biz.FansDetailActivity;
import com.dalvilor.tanlu.biz.JobsDetailsActivity;
import com.dalvilor.tanlu.biz.MoneyManageActivity;
import com.dalvilor.tanlu.biz.MoneyXQInfoActivity;
import com.dalvilor.tanlu.biz.MyVoucherActivity;
import com.dalvilor.tanlu.biz.R;
import com.dalvilor.tanlubss.adapter.RemindMessageAdapter;
import com.dalvilor.tanlubss.bean.Msgs;
import com.dalvilor.tanlubss.bean.UnreadMessage;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RemindMessageFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_message;
	private RemindMessageAdapter adapter;
	/**
	 * One-based page number for the next request. It is raised before a pull-up request and
	 * lowered again if that request fails.
	 */
	private int pageNo =1;
	private int size = 20;
	/**
	 * Backing list shared with the adapter. It is changed in place and then the adapter is
	 * notified, so this reference must stay the same object.
	 */
	private ArrayList<Msgs> mList = new ArrayList<Msgs>();
	/**
	 * Starts at 1 and grows on every tap, so once any row has been tapped, every later onResume
	 * reloads page 1; it is never reset.
	 */
	private int count=1;
	private UnreadMessage unreadMessage;
	/**
	 * The unread info is passed only to the adapter. With the no-arg constructor it stays null,
	 * and the framework uses that constructor when it recreates a fragment.
	 */
	public RemindMessageFragment(UnreadMessage unreadMessage){
		this.unreadMessage = unreadMessage;
	}
	public RemindMessageFragment(){}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remind_message_fragment, container, false);
		lv_message = (PullToRefreshListView)view.findViewById(R.id.lv_message);
		// BOTH lets the list call onPullDownToRefresh and onPullUpToRefresh.
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		lv_message.setOnRefreshListener(this);
		adapter = new RemindMessageAdapter(mList,unreadMessage);
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				count++;
				// The code takes list positions as one ahead of mList, so tapped position 1 reads
				// mList index 0.
				Msgs msgs = mList.get(position-1);
				String busstype = msgs.getBusstype();
				String bussid = msgs.getBussid();
				String msgid = msgs.getMsgid();
				// A busstype that matches no branch opens no screen, but the read check below
				// still runs.
				if ("CORP_AUTH_PASS".equals(busstype)) {	//公司通过审核
					startActivity(new Intent(getActivity(),ApproveStatusActivity.class).putExtra("sign", "1"));
				}else if ("CORP_AUTH_REJECTED".equals(busstype)) {	//公司未通过审核
					startActivity(new Intent(getActivity(),ApproveStatusActivity.class).putExtra("sign", "1"));
				}else if ("JOB_AUTH_PASS".equals(busstype)) {	//职位通过审核
					startActivity(new Intent(getActivity(),JobsDetailsActivity.class).putExtra("jobId", bussid));
				}else if ("JOB_AUTH_REJECTED".equals(busstype)) {	//职位未通过审核
					startActivity(new Intent(getActivity(),JobsDetailsActivity.class).putExtra("jobId", bussid));
				}else if ("JOBPROCESS_APPLY".equals(busstype)) {	//有人应聘
					startActivity(new Intent(getActivity(),FansDetailActivity.class).putExtra("resumeid", bussid));
				}else if ("JOBPROCESS_REFUSE_USER".equals(busstype)) {	//应聘者放弃面试
					startActivity(new Intent(getActivity(),ApplyDetailsActivity.class).putExtra("jobid", bussid).putExtra("sign", "4"));
				}else if ("JOBPROCESS_UNSIGNED".equals(busstype)) {	//应聘签到超时
					startActivity(new Intent(getActivity(),ApplyDetailsActivity.class).putExtra("jobid", bussid).putExtra("sign", "4"));
				}else if ("JOBPROCESS_REFUSE_SYSTEM".equals(busstype)) {	//应聘拒绝面试超时
					startActivity(new Intent(getActivity(),ApplyDetailsActivity.class).putExtra("jobid", bussid).putExtra("sign", "3"));
				}else if ("JOBPROCESS_SIGNED".equals(busstype)) {	//有人面试签到
					startActivity(new Intent(getActivity(),FansDetailActivity.class).putExtra("resumeid", bussid));
				}else if ("CORPMONEY_CASHOUT_SUCCESS".equals(busstype)) {	//提现成功
					// The cash-out types pass type 2 and the recharge types pass type 1, each with
					// bussid as the id.
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 2));
				}else if ("CORPMONEY_CASHOUT_FAILURE".equals(busstype)) {	//提现失败
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 2));
				}else if ("CORPMONEY_CASHOUT_AUTH_PASS".equals(busstype)) {	//提现通过
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 2));
				}else if ("CORPMONEY_CASHOUT_AUTH_REJECTED".equals(busstype)) {	//提现审核未通过
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 2));
				}else if ("CORPMONEY_RECHARGE_SUCCESS".equals(busstype)) {	//充值成功
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 1));
				}else if ("CORPMONEY_TANLU_RECHARGE_SUCCESS".equals(busstype)) {	//平台充值成功
					startActivity(new Intent(getActivity(),MoneyXQInfoActivity.class).putExtra("id", bussid).putExtra("type", 1));
				}else if ("CORPMONEY_CORP_COUPON_ADD".equals(busstype)) {	//抵金券到账
					startActivity(new Intent(getActivity(),MyVoucherActivity.class));
				}else if ("CORPMONEY_PURCHASE_INS_FAIL".equals(busstype)) {
					startActivity(new Intent(getActivity(),MoneyManageActivity.class));
				}
				// Only a state of "0" triggers the read request, and a successful read request
				// reloads the list.
				if("0".equals(msgs.getState())){
					setRemingRead(1, msgid);
				}
			}
		});
		// First load uses the initial pageNo of 1.
		getDate();
		return view;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Example: the user taps a row, so count becomes 2, and on return this reloads page 1 and
		// replaces the list.
		if(count>1){
			pageNo = 1;
			getDate();
		}
	}
	private void getDate(){
		JSONObject json = new JSONObject();
		try {
			json.put("page", pageNo);
			json.put("size", size);
			// The current Date goes into the request along with page and size.
			json.put("date", new Date());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if ("0".equals(status)) {
					// With status "0" but no "msgs" field, the list is left unchanged and only the
					// refresh indicator stops.
					if (JsonUtils.getJsonParam(responseInfo.result, "msgs") == null) {
						lv_message.onRefreshComplete();
						setViewData();
					} else {
						List<Msgs> parseList = JsonUtils.parseList(JsonUtils.getJsonParam(responseInfo.result, "msgs"), Msgs.class);
						// Page 1 replaces the contents and later pages append. For example, with
						// page 1 and page 2 at 20 items each, the list shows 40 rows.
						if(pageNo == 1){
							mList.clear();
						}
						mList.addAll(parseList);
						lv_message.onRefreshComplete();
						setViewData();
					}
				}else {
					Toast.makeText(getActivity(), JsonUtils.getJsonParam(responseInfo.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failureInitViews(HttpException error, String msg) {
				// Rolls back the pull-up increment so the next pull-up asks for the same page
				// again. For example, a failed request for page 3 sets pageNo back to 2. Page 1 is
				// never lowered.
				if(pageNo > 1){
					pageNo--;
				}
				lv_message.onRefreshComplete();
			}

		}.dateGet(MessageUrl.getRemindMessageUrl(json, getActivity()),  getActivity());
	}
	public void setViewData(){
		// The adapter reads mList directly, so this redraws whatever the callbacks just put into
		// it.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		getDate();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		getDate();
	}
	public void setRemingRead(int sign,String msgid){
		JSONObject jsonObject = new JSONObject();
		// Only sign 1 adds the msgid. Any other sign sends an empty JSON object.
		if(sign == 1){
			try {
				jsonObject.put("msgid", msgid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		new XHttpuTools() {

			@Override
			public void initViews(ResponseInfo<String> responseInfo) {
				String status = JsonUtils.getJsonParam(responseInfo.result, "status");
				if ("0".equals(status)) {
					// The reload starts again from page 1.
					pageNo = 1;
					getDate();
				}else {
					Toast.makeText(getActivity(),JsonUtils.getJsonParam(responseInfo.result, "msg"), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void failureInitViews(HttpException error, String msg) {

			}
		}.dateGet(MessageUrl.getRemindReadUrl(jsonObject, getActivity()),getActivity(),"正在提交");
	}
}
