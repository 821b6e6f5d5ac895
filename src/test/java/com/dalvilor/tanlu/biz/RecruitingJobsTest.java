/*
 * Covers the recruiter's job and applicant management: taking a job offline, hiring in bulk or one
 * at a time, marking absence and dismissing, reminders, worker profiles, the talent-pool filter,
 * and the job QR code. Each test seeds `server.store` through `job()` and `MainResumeApi` before
 * logging in. It then drives the list screens with the static row helpers and asserts on the same
 * JSON objects the store holds. The helpers are static so that other tests can reuse them.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvilor.stub.MainResumeApi;
import com.dalvilor.tanlubss.bean.DateFilter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecruitingJobsTest extends AppTestSupport {

	/**
	 * Builds a job for corp "1" and adds it to the store. The live object is returned, so later
	 * puts change what the app is served.
	 */
	JSONObject job(String id, String title, String status) throws Exception {
		JSONObject j = new JSONObject().put("jobid", id).put("corpid", "1").put("status", status).put("title", title)
				.put("jobtypeid", "2").put("jobtype", "服务员").put("salary", "120.0").put("settletype", "元/天").put("gategory", "2")
				.put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
				.put("workdaystart", "2026-01-10").put("workdayend", "2026-01-11").put("allworkday", "0");
		server.store.jobs.add(j);
		return j;
	}

	MainActivity home() {
		return login("13800000001", "123456");
	}

	static ListView rows(final PullToRefreshListView list, final int n) {
		waitUntil(n + " rows", new Check() {
			public boolean done() {
				ListView lv = list.getRefreshableView();
				// Header and footer views are left out of the count, so a wait for 0 lasts until
				// the list is empty. The tests address the first data row as position 1.
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		});
		return list.getRefreshableView();
	}

	@Test
	public void takeARecruitingJobOffline() throws Exception {
		JSONObject j = job("901", "周末促销员", "2");
		// Only the job with status "2" is listed, so the list shows one row.
		job("902", "传单派发", "1");
		click(home(), R.id.ll_job_management);
		ApplyManagerActivity manage = next(ApplyManagerActivity.class);
		ListView lv = rows((PullToRefreshListView) manage.findViewById(R.id.lv_jobs_item), 1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("周末促销员", ((android.widget.TextView) row.findViewById(R.id.tv_jobname)).getText().toString());
		clickRow(lv, 1);
		// The detail screen lists the start and end work days joined by a comma.
		waitForText(next(JobsDetailsActivity.class), R.id.tv_public_job_data, "2026-01-10, 2026-01-11");
		row.findViewById(R.id.button_Stop).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_chose_zhifubao_mode).performClick();
		waitForToast("操作成功");
		assertEquals("-3", j.getString("status"));
		// After the switch to the ended tab, the same job is the single row, now carrying the
		// ended status label.
		click(manage, R.id.button_End);
		lv = rows((PullToRefreshListView) manage.findViewById(R.id.lv_jobs_item), 1);
		row = lv.getAdapter().getView(1, null, lv);
		assertEquals("已下线", ((android.widget.TextView) row.findViewById(R.id.tv_jobs_status)).getText().toString());
	}

	@Test
	public void hireApplicantsInBulk() throws Exception {
		job("901", "周末促销员", "2");
		JSONObject a = MainResumeApi.apply(server.store, "201", "901");
		JSONObject b = MainResumeApi.apply(server.store, "202", "901");
		click(home(), R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 2);
		assertEquals("待录用2人", text(signups, R.id.tv_renshu));
		View bar = signups.findViewById(R.id.ll_bottom);
		bar.findViewById(R.id.tv_luyong).performClick();
		// Hiring with nothing checked only shows the toast.
		waitForToast("请选择要录用的对象");
		bar.findViewById(R.id.cb_luyong_checkall).performClick();
		bar.findViewById(R.id.tv_luyong).performClick();
		ApplyDetailsConfigActivity confirm = next(ApplyDetailsConfigActivity.class);
		assertEquals("总共(2)人", text(confirm, R.id.tv_choose_count));
		click(confirm, R.id.tv_confirm);
		waitForToast("签约成功！");
		assertEquals("3", a.getString("status"));
		assertEquals("3", b.getString("status"));
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String rowText(ListView lv, int pos, int id) {
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	static void clickRow(ListView lv, int pos) {
		// Passes a real row view, so listeners that read child views of the clicked row get one.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	@Test
	public void markAnAbsentDayThenDismissAHiredWorker() throws Exception {
		job("901", "周末促销员", "2");
		// Set to "3" straight in the store, so the applicant appears as already hired.
		final JSONObject a = MainResumeApi.apply(server.store, "201", "901").put("status", "3");
		click(home(), R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		click(signups, R.id.tv_has_employed);
		ListView lv = rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 1);
		waitForText(signups, R.id.tv_renshu, "已录用1人");
		assertEquals("男", rowText(lv, 1, R.id.tv_sex));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_shifoudaogang).performClick();
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.gridView1);
		int day = 0;
		// Skips cells without a `resumedateid` to reach the first real work day of this applicant.
		while (((DateFilter) grid.getAdapter().getItem(day)).resumedateid == null) {
			day++;
		}
		grid.getAdapter().getView(day, null, grid).findViewById(R.id.tv_date).performClick();
		popup().getContentView().findViewById(R.id.tv_pop_right).performClick();
		waitUntil("day marked absent", new Check() {
			public boolean done() {
				// Only the first work day turns to "-1". The second day's value is checked right
				// after and stays "1".
				return "-1".equals(a.optJSONArray("resumedatelist").optJSONObject(0).optString("arrivalstatus"));
			}
		});
		assertEquals("1", a.getJSONArray("resumedatelist").getJSONObject(1).getString("arrivalstatus"));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_jiegu).performClick();
		popup().getContentView().findViewById(R.id.tv_pop_right).performClick();
		waitForToast("解雇成功");
		assertEquals("-2", a.getString("status"));
		// Once dismissed, the worker leaves the hired list, so the wait is for zero rows.
		rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 0);
	}

	@Test
	public void signOneApplicantOnTheBoardThenRemindTheSigned() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String today = f.format(new Date());
		// The job spans today and tomorrow (86400000 ms later), so the reminder screen offers
		// today.
		job("901", "周末促销员", "2").put("workdaystart", today).put("workdayend", f.format(new Date(System.currentTimeMillis() + 86400000L)));
		JSONObject a = MainResumeApi.apply(server.store, "201", "901");
		JSONObject b = MainResumeApi.apply(server.store, "202", "901");
		MainResumeApi.apply(server.store, "203", "901");
		// The third applicant gives up, so only two remain to sign on the board.
		MainResumeApi.giveUp(server.store, "203", "901");
		MainActivity home = home();
		click(home, R.id.ll_message_center);
		PullToRefreshListView notices = (PullToRefreshListView) next(MessageCenterActivity.class).findViewById(R.id.lv_message);
		clickRow(rows(notices, 4), 1);
		ApplyDetailsActivity board = next(ApplyDetailsActivity.class);
		waitForText(board, R.id.tv_selete_sign_count, "2");
		click(board, R.id.layout_select_sign_up);
		ListView lv = rows((PullToRefreshListView) board.findViewById(R.id.lv_jobs_position), 2);
		// Row order is not fixed, so the record for row 1 is found by the name shown in it.
		JSONObject hired = "张伟".equals(rowText(lv, 1, R.id.tv_apply_details_name)) ? a : b;
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.cb_apply_details).performClick();
		click(board, R.id.tv_invitation);
		ApplyDetailsConfigActivity confirm = next(ApplyDetailsConfigActivity.class);
		assertEquals("总共(1)人", text(confirm, R.id.tv_choose_count));
		click(confirm, R.id.tv_confirm);
		waitForToast("签约成功！");
		assertEquals("3", hired.getString("status"));
		// The applicant who was not checked keeps the value from applying.
		assertEquals("2", (hired == a ? b : a).getString("status"));
		pastReplyCache();
		click(board, R.id.layout_select_signed_up);
		rows((PullToRefreshListView) board.findViewById(R.id.lv_jobs_position), 1);
		waitForText(board, R.id.tv_selete_signed_up_count, "1");
		click(board, R.id.tv_invitation);
		SelectRemindDateActivity remind = next(SelectRemindDateActivity.class);
		assertEquals("已选择1人", text(remind, R.id.tv_select_date_title));
		click(remind, R.id.btn_submit);
		waitForToast("请选择日期");
		// `substring(5)` drops the leading "yyyy-" from the date, leaving "MM-dd".
		waitForText(remind, R.id.tv_apply_date, today.substring(5));
		click(remind, R.id.cb_select_date);
		click(remind, R.id.btn_submit);
		waitForToast("提醒成功");
		assertEquals(today, server.store.list("reminds").get(0).getString("workdate"));
		// Answering false makes the one signed worker count as unable to attend.
		MainResumeApi.answerRemind(server.store, hired.getString("userid"), "901", false);
		pastReplyCache();
		click(board, R.id.layout_select_signed_up);
		waitForText(board, R.id.tv_remind_content, today + "到岗提醒:待确认：0人，已确认0人，无法到岗1人");
		click(home, R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		click(signups, R.id.tv_has_employed);
		waitForText(signups, R.id.tv_renshu, "已录用1人");
		// The hired row shows the same answer with today's date.
		assertEquals("无法到岗（" + today + "）", rowText(rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 1), 1, R.id.tv_daogang));
	}

	@Test
	public void viewAWorkersProfileRatingsAndHistoryThenCallAndRejectThem() throws Exception {
		job("901", "周末促销员", "2");
		job("902", "传单派发", "2");
		JSONObject done = MainResumeApi.apply(server.store, "201", "901").put("status", "3");
		JSONObject c = MainResumeApi.apply(server.store, "201", "902");
		// The rating is tied to the completed application through its `resumeid`, so the profile
		// counts one rating and one past job.
		server.store.list("comments").add(new JSONObject().put("corpid", "1").put("userid", "201").put("jobresumeid", done.get("resumeid"))
				.put("content", "准时认真").put("starlevel", "5").put("time", String.valueOf(System.currentTimeMillis())));
		click(home(), R.id.ll_registor_management);
		SignUpManageActivity signups = next(SignUpManageActivity.class);
		clickRow(rows((PullToRefreshListView) signups.findViewById(R.id.lv_jobs_item), 1), 1);
		FansDetailActivity worker = next(FansDetailActivity.class);
		waitForText(worker, R.id.tv_user_detail_name, "张伟");
		assertEquals("待录用", text(worker, R.id.tv_daiqianyue));
		assertEquals("总工作次数 (1) /未到岗次数 (0)", text(worker, R.id.tv_gongzuocishu));
		assertEquals("1 人评价", text(worker, R.id.tv_user_detail_eva));
		click(worker, R.id.tv_phone);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Action and data are joined into one string so that a single assertion checks both.
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getData());
		click(worker, R.id.rl_user_detail_eva);
		FansEvaluateActivity ratings = next(FansEvaluateActivity.class);
		ListView lv = rows((PullToRefreshListView) ratings.findViewById(R.id.fan_listView), 1);
		assertEquals("准时认真", rowText(lv, 1, R.id.content));
		click(worker, R.id.rl_user_detail_work);
		FansHistoryActivity history = next(FansHistoryActivity.class);
		lv = rows((PullToRefreshListView) history.findViewById(R.id.lv_fans_detail), 1);
		assertEquals("周末促销员", rowText(lv, 1, R.id.jobname));
		click(worker, R.id.btn_cancle_invite);
		View pop = popup().getContentView();
		pop.findViewById(R.id.tv_pop_right).performClick();
		// An empty reason is refused, and the popup stays open for the text set next.
		waitForToast("请输入拒绝原因 (2-14个字)");
		((TextView) pop.findViewById(R.id.et_yuanyin)).setText("时间不合适");
		pop.findViewById(R.id.tv_pop_right).performClick();
		waitForToast("拒绝成功");
		// Rejecting from this profile changes the second, still pending application `c`.
		assertEquals("-1", c.getString("status"));
		assertEquals("时间不合适", c.getString("refusereason"));
	}

	@Test
	public void filterTheTalentPoolByJobTypeAndOpenAWorker() throws Exception {
		job("901", "周末促销员", "2");
		job("902", "传单派发", "2").put("jobtypeid", "3");
		MainResumeApi.apply(server.store, "201", "901");
		MainResumeApi.apply(server.store, "202", "902");
		MainResumeApi.apply(server.store, "202", "901");
		click(home(), R.id.ll_talent_pool);
		MyFansActivity fans = next(MyFansActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) fans.findViewById(R.id.lv_my_fans);
		rows(list, 2);
		click(fans, R.id.tv_shaixuanpop);
		ListView types = (ListView) popup().getContentView().findViewById(R.id.lv_pop);
		// The filter list has five entries, and entry 3 is the type given to job "902".
		assertEquals(5, types.getAdapter().getCount());
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		assertEquals("传单派发", text(fans, R.id.tv_shaixuanpop));
		ListView lv = rows(list, 1);
		assertEquals("李娜", rowText(lv, 1, R.id.username));
		clickRow(lv, 1);
		FansDetailActivity worker = next(FansDetailActivity.class);
		waitForText(worker, R.id.tv_user_detail_name, "李娜");
		assertEquals("联系电话: 13900000002", text(worker, R.id.tv_lianxidianhua));
		// Filtering changes only what is shown. All three applications stay in the store.
		assertEquals(3, server.store.resumes.size());
	}

	@Test
	public void showTheJobQrCodeFromTheBoardAndShareIt() throws Exception {
		job("901", "周末促销员", "2");
		home();
		// The board is started directly with a job id, after `home()` has logged in.
		ApplyDetailsActivity board = (ApplyDetailsActivity) start(new Intent(RuntimeEnvironment.getApplication(), ApplyDetailsActivity.class).putExtra("jobid", "901"));
		click(board, R.id.right_icon);
		final UnderlineTwoCodeActivity qr = next(UnderlineTwoCodeActivity.class);
		waitForText(qr, R.id.tv_underline_code_job, "周末促销员");
		assertEquals("120.0元/天", text(qr, R.id.tv_underline_code_salary));
		waitUntil("QR image", new Check() {
			public boolean done() {
				return ((ImageView) qr.findViewById(R.id.img_underline_code)).getDrawable() != null;
			}
		});
		Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_underline_code)).getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
		// The code holds the fourth `webpages` URL followed by the job id.
		assertEquals(server.store.list("webpages").get(3).getString("url") + "901", code);
		click(qr, R.id.tv_share);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share chooser wraps the real intent in `EXTRA_INTENT`, whose text must name the job.
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("job/checkininfo?jobid=901&from=msg"));
	}
}
