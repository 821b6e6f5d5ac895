/*
 * Lists the RongIM client's conversations as plain text rows, one per conversation. A row gets an
 * unread-count suffix when the count is above zero. The rows are rebuilt in onResume rather than
 * initViews, so the counts refresh each time the screen returns to the front. The empty view set
 * in initViews appears when there are no rows.
 */
package com.dalvilor.tanlu.biz;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvilor.tanlubss.application.ExitApplication;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 消息：融云会话列表（对方名称取自 RongIM 的用户信息提供者，附未读数）。
 */
public class ConversationListActivity extends BaseActivity {
	private ListView lv_conversation;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_conversation_list);
		setTitleBar("消息");
		ExitApplication.getInstance().addActivity(this);
		lv_conversation = (ListView) findViewById(R.id.lv_conversation);
		lv_conversation.setEmptyView(findViewById(R.id.tv_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<String> items = new ArrayList<String>();
		RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
		for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
			// With no user info provider, no record, or no name, the row falls back to the
			// conversation's target id. For example, target "a" with 3 unread shows "a（3条未读）".
			UserInfo user = provider != null ? provider.getUserInfo(c.getTargetId()) : null;
			String name = user != null && user.getName() != null ? user.getName() : c.getTargetId();
			items.add(c.getUnreadMessageCount() > 0 ? name + "（" + c.getUnreadMessageCount() + "条未读）" : name);
		}
		lv_conversation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	public void widgetClick(View v) {
	}
}
