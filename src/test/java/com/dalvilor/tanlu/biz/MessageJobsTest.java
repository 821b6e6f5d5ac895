/*
 * Drives the message center, worker questions, push notifications and the chat list. Each test
 * seeds server.store through MainJobApi, MainMessageApi or MainProfileApi, logs in, and follows
 * clicks into the screens they open. Read state is checked on the store's own JSON objects, which
 * the server changes in place. nextSecond comes before requests that repeat a URL, because some
 * URLs carry the time to the second and replies are cached by URL.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.MainJobApi;
import com.dalvilor.stub.MainMessageApi;
import com.dalvilor.stub.MainProfileApi;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestSupport {

	@Before
	public void returningUser() {
		// A saved "firsthelp" of false skips the first-run help after login.
		SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
		// The provider is static and reset here, so the chat-list test's wait sees only the one
		// set during its own login.
		RongIM.setUserInfoProvider(null, false);
	}

	@After
	public void noConversations() {
		// The conversation list is static and would otherwise carry rows into the next test.
		RongIMClient.conversations.clear();
	}

	private static ListView rows(final Activity a, int id, final int count) {
		final ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		waitUntil(count + " rows", new Check() {
			public boolean done() {
				// The adapter counts two entries more than the data rows. With one entry ahead of
				// the data, data row n is child n.
				return list.getAdapter() != null && list.getAdapter().getCount() == count + 2;
			}
		});
		// Lays out the rows so that getChildAt and performItemClick have views to work on.
		shadowOf(list).populateItems();
		return list;
	}

	private MessageCenterActivity messageCenter() {
		MainActivity home = login("13800000001", "123456");
		click(home, R.id.ll_message_center);
		return next(MessageCenterActivity.class);
	}

	@Test
	public void aNotificationOpensItsScreenAndIsMarkedRead() throws Exception {
		// Status "4" puts corp 1 under review, so that MainProfileApi.review can approve it and
		// add msgs[0].
		server.store.corps.get("1").put("verifystatus", "4");
		MainProfileApi.review(server.store, "1", true, null);
		server.store.jobs.add(new JSONObject().put("jobid", "501").put("corpid", "1").put("title", "超市促销员").put("status", "1")
				.put("publishdate", "1700000000000").put("workdaystart", "2026-01-10").put("workdayend", "2026-01-10").put("allworkday", "0"));
		MainJobApi.review(server.store, "501", false, "工作内容不清楚");
		// msgs[1] is the job refusal added by MainJobApi.review.
		JSONObject job = server.store.msgs.get(1);
		final MessageCenterActivity center = messageCenter();
		ListView list = rows(center, R.id.lv_message, 2);
		// Child 1 shows the job refusal and child 2 the approval.
		assertEquals("您的职位“超市促销员”未通过审核：工作内容不清楚", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, center.findViewById(R.id.iv_unreader_poit).getVisibility());
		// The click below reloads the list with a new URL rather than a cached reply.
		nextSecond();
		list.performItemClick(list.getChildAt(2), 2, 2);
		ApproveStatusActivity state = next(ApproveStatusActivity.class);
		waitForText(state, R.id.tv_status, "已通过认证");
		JSONObject approved = server.store.msgs.get(0);
		assertEquals("CORP_AUTH_PASS", approved.getString("busstype"));
		assertEquals("1", approved.getString("state"));
		// Opening the approval marks only that message read; the job message stays "0" until "mark
		// all" is used.
		assertEquals("0", job.getString("state"));

		nextSecond();
		click(center, R.id.right_text);
		waitUntil("all read", new Check() {
			public boolean done() {
				return center.findViewById(R.id.iv_unreader_poit).getVisibility() == View.GONE;
			}
		});
		// The right_text action sets every message's state, so the unread dot goes and the job
		// message reads "1".
		assertEquals("1", job.getString("state"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitForText(next(JobsDetailsActivity.class), R.id.tv_refusereason, "未通过原因：工作内容不清楚");
	}

	@Test
	public void answerAWorkersQuestion() throws Exception {
		server.store.jobs.add(new JSONObject().put("jobid", "501").put("corpid", "1").put("title", "超市促销员").put("salary", "120")
				.put("settletypeid", "1").put("status", "2"));
		// The question comes from worker 201 about job 501. The returned object is what the server
		// updates when the question is read and answered.
		JSONObject q = MainMessageApi.ask(server.store, "201", "501", "周末可以去吗？");
		MessageCenterActivity center = messageCenter();
		click(center, R.id.rl2);
		ListView list = rows(center, R.id.lv_consult, 1);
		assertEquals(View.VISIBLE, center.findViewById(R.id.iv_consult_posnt).getVisibility());
		nextSecond();
		list.performItemClick(list.getChildAt(1), 1, 1);
		ReplyConsultMessageActivity reply = next(ReplyConsultMessageActivity.class);
		waitForText(reply, R.id.tv_content, "周末可以去吗？");
		assertEquals("超市促销员", text(reply, R.id.tv_jobname));
		assertEquals("120元/天", text(reply, R.id.tv_salary_date));
		assertEquals("张伟", text(reply, R.id.tv_name));
		// Opening the reply screen is enough to set readstatus to "1".
		assertEquals("1", q.getString("readstatus"));

		// Text made only of spaces counts as empty and is refused with a toast.
		type(reply, R.id.ed_input_content, "  ");
		click(reply, R.id.btn_submit);
		waitForToast("请输入评论内容");
		type(reply, R.id.ed_input_content, "可以，周六早上八点到店");
		nextSecond();
		click(reply, R.id.btn_submit);
		waitForText(reply, R.id.tv_content_1, "可以，周六早上八点到店");
		// Once answered, the input bar is hidden and the answer shows in tv_content_1.
		assertEquals(View.GONE, reply.findViewById(R.id.layout_bottom).getVisibility());
		assertEquals("1", q.getString("isanswer"));
		assertEquals("可以，周六早上八点到店", q.getString("answer"));
	}

	@Test
	public void theMessageCenterComesBackWhenTheSystemRecreatesIt() throws Exception {
		server.store.jobs.add(new JSONObject().put("jobid", "501").put("corpid", "1").put("title", "超市促销员").put("status", "2"));
		MainMessageApi.ask(server.store, "201", "501", "周末可以去吗？");
		login("13800000001", "123456");
		// The screen is built directly, not through a click, so it can be recreated through its
		// controller.
		ActivityController<MessageCenterActivity> c = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		rows(c.get(), R.id.lv_consult, 1);
		// Moves past the reply cache so the recreated screen fetches its list again.
		pastReplyCache();
		c.recreate();
		// the restored tabs make way for the screen's own: one of each, no second list behind the first
		assertEquals(2, c.get().getFragmentManager().getFragments().size());
		click(c.get(), R.id.rl2);
		rows(c.get(), R.id.lv_consult, 1);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.iv_consult_posnt).getVisibility());
	}

	/**
	 * Sends the push library's "notification opened" broadcast with the business type and id in
	 * EXTRA. The app first starts MainActivity, which this consumes. After one more simulated
	 * second, the target intent is peeked, so it stays queued for next().
	 */
	private static Intent opened(String busstype, String bussid) throws Exception {
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.dalvilor.tanlu.biz")
				.setPackage("com.dalvilor.tanlu.biz").putExtra("cn.jpush.android.TITLE", "探鹿商家")
				.putExtra("cn.jpush.android.EXTRA", new JSONObject().put("msgbusstype", busstype).put("msgbussid", bussid).toString());
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	@Test
	public void aPushNotificationOpensItsScreen() throws Exception {
		login("13800000001", "123456");
		MainProfileApi.review(server.store, "1", false, "营业执照不清晰");
		opened("CORP_AUTH_REJECTED", "1");
		ApproveStatusActivity state = next(ApproveStatusActivity.class);
		waitForText(state, R.id.tv_status, "未通过审核");
		assertEquals("营业执照不清晰", text(state, R.id.tv_status_reason));
	}

	@Test
	public void aPushOfASystemRefusalOpensTheRefusedTabAsTheListDoes() throws Exception {
		Intent i = opened("JOBPROCESS_REFUSE_SYSTEM", "501");
		// No login is needed: the push alone leads to ApplyDetailsActivity with jobid 501 and sign
		// "3".
		assertEquals(ApplyDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("501", i.getStringExtra("jobid"));
		assertEquals("3", i.getStringExtra("sign"));
	}

	@Test
	public void theChatListShowsTheConversations() throws Exception {
		// The second argument is the conversation's unread count. 201 has 2 unread and 202 has
		// none, which gives a badge of "2".
		RongIMClient.conversations.add(new Conversation("201", 2));
		RongIMClient.conversations.add(new Conversation("202", 0));
		final MainActivity home = login("13800000001", "123456");
		waitForText(home, R.id.tv_im_unread, "2");
		// Names on the chat list come through the user-info provider, which the home sets only
		// after its data arrives.
		waitUntil("the names of the workers", new Check() {
			public boolean done() {
				return RongIM.getUserInfoProvider() != null;
			}
		});
		click(home, R.id.rl_im);
		ConversationListActivity chats = next(ConversationListActivity.class);
		ListView list = (ListView) chats.findViewById(R.id.lv_conversation);
		// A row with unread messages adds the count in brackets after the name; a row with none
		// shows the name alone.
		assertEquals("张伟（2条未读）", list.getAdapter().getItem(0));
		assertEquals("李娜", list.getAdapter().getItem(1));
	}
}
