/*
 * Exercises the older job screens: the job library tab, the applicants of a job with invite and
 * cancel, one applicant's resume, search by phone, publishing from a template and re-posting a
 * stopped job. seed gives corp 1 the recruiting job 501 with three resumes of different statuses,
 * the stopped job 502, and job 503 of corp 9, which must never be listed. The static helpers find
 * a ViewPager's fragment pages by their tags, wait for each page's list, and build rows straight
 * from the adapter; confirm and pickADate answer the dialogs. Results are checked against the
 * status fields in the store.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.stub.MainJobApi;
import com.dalvilor.stub.MainResumeApi;

import com.dalvilor.tanlu.biz.activity.BaoMingListForZhiweiActivity;
import com.dalvilor.tanlu.biz.activity.LoginActivity;
import com.dalvilor.tanlu.biz.activity.MainActivity;
import com.dalvilor.tanlu.biz.activity.MoBanListActivity;
import com.dalvilor.tanlu.biz.activity.PublishJobActivity;
import com.dalvilor.tanlu.biz.activity.PublishJobNewActivity;
import com.dalvilor.tanlu.biz.activity.QRActivity;
import com.dalvilor.tanlu.biz.activity.ResumeDetailActivity;
import com.dalvilor.tanlu.biz.activity.SearchActivity;
import com.dalvilor.tanlu.biz.activity.SelectAddrByBaiduMapActivity;
import com.dalvilor.tanlu.biz.activity.WorkTimeLineDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarCellView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderJobsTest extends AppTestSupport {

	@Before
	public void seed() throws Exception {
		// Status "2" puts 501 on the recruiting page and "-2" puts 502 on page 1, where stopped
		// jobs appear.
		server.store.jobs.add(job("501", "1", "2", "超市促销员"));
		server.store.jobs.add(job("502", "1", "-2", "服务员"));
		server.store.jobs.add(job("503", "9", "2", "别家的职位"));
		// Statuses 2, 3 and 1 give the header "共报名3人    已签约1人"; the applicant with status 3 is the
		// signed one.
		server.store.resumes.add(resume("601", "501", "201", "2"));
		server.store.resumes.add(resume("602", "501", "202", "3"));
		server.store.resumes.add(resume("603", "501", "203", "1"));
	}

	static JSONObject job(String id, String corp, String status, String title) throws Exception {
		// Fills every field the job screens show; the template and re-post tests read the title,
		// times, place and tags back from it.
		return new JSONObject().put("jobid", id).put("corpid", corp).put("status", status).put("title", title)
				.put("jobtypeid", "1").put("needcount", "5").put("salary", "15").put("settletype", "0").put("settlecircleid", "1")
				.put("workload", "6").put("starthour", "9").put("startminute", "30").put("endhour", "17").put("endminute", "0")
				.put("agemin", "18").put("agemax", "30").put("chkagelimit", "0").put("sex", "不限").put("grade", "7")
				.put("provid", "10").put("cityid", "101").put("districtid", "1011").put("circleid", "10111")
				.put("address", "香港中路10号").put("lng", "120.38").put("lat", "36.06").put("require", "负责超市促销").put("workdaymemo", "周末")
				.put("tagid", "1|").put("contacter", "王经理").put("phone", "13800000001").put("publishdate", "1714525200000")
				.put("workdatelist", new JSONArray().put("2024-05-02"));
	}

	static JSONObject resume(String id, String job, String user, String status) throws Exception {
		return new JSONObject().put("resumeid", id).put("jobid", job).put("corpid", "1").put("userid", user).put("status", status);
	}

	static MainActivity oldLogin() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.usercode, "13800000001");
		type(login, R.id.pass, "123456");
		click(login, R.id.btn);
		return next(MainActivity.class);
	}

	/** The list of page i (see page) once it shows n rows. */
	static ListView list(final FragmentActivity a, final int i, final int n) {
		waitUntil(n + " rows", new Check() {
			public boolean done() {
				Fragment f = page(a, i);
				// Header and footer entries are subtracted, so n counts data rows only.
				return f != null && f.getView() != null && rows(f).getAdapter() != null
						&& rows(f).getAdapter().getCount() - rows(f).getHeaderViewsCount() - rows(f).getFooterViewsCount() == n;
			}
		});
		return rows(page(a, i));
	}

	static ListView rows(Fragment f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh row for data index i, shifted past the headers. The row is not attached
		// to the list, but clicks on its children still reach the adapter's listeners.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void clickRow(View row, int id) {
		row.findViewById(id).performClick();
	}

	static void confirm() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The latest dialog must be an AlertDialog with a positive button; idle then runs what the
		// click posted.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Page i of the screen's pager (-1: the fragment in R.id.content). */
	static Fragment page(FragmentActivity a, int i) {
		return i < 0 ? a.getSupportFragmentManager().findFragmentById(R.id.content)
				: a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
	}

	static String status(List<JSONObject> l, String key, String id) {
		// Returns the status of the first object whose key matches, or null when none matches.
		for (JSONObject o : l) {
			if (id.equals(o.optString(key))) {
				return o.optString("status");
			}
		}
		return null;
	}

	/** The job library (tab 1): this business's recruiting jobs; stopping one. */
	@Test
	public void jobLibraryStopsARecruitingJob() throws Exception {
		MainActivity main = oldLogin();
		main.onSelect(1);
		// Page 0 shows one row, because 502 is stopped and 503 belongs to corp 9.
		ListView lv = list(main, 0, 1);
		View r = row(lv, 0);
		assertEquals("超市促销员", text(r, R.id.jobname));
		// All three seeded resumes are on 501.
		assertEquals("已报3人", text(r, R.id.count));
		assertEquals("15元/小时", text(r, R.id.salary));
		clickRow(r, R.id.handle2);
		confirm();
		waitForToast("更改状态成功");
		// Confirming handle2 moves 501 from "2" to "-2".
		assertEquals("-2", status(server.store.jobs, "jobid", "501"));
	}

	/** Applicants of one job: the header, invite one who applied, cancel the one signed; the job's QR code. */
	@Test
	public void applicantsOfAJobInviteAndCancel() throws Exception {
		MainActivity main = oldLogin();
		main.onSelect(1);
		ListView lv = list(main, 0, 1);
		// The position passed includes the headers, as a real tap would report it.
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		assertEquals("共报名3人    已签约1人", text(a, R.id.peoples));
		ListView all = list(a, 0, 3);
		View applied = row(all, 0);
		assertEquals("张伟", text(applied, R.id.stu_name));
		assertEquals("邀约", text(applied, R.id.handle));
		clickRow(applied, R.id.handle);
		confirm();
		waitForToast("操作成功");
		// Inviting moves resume 601 from "2" to "1".
		assertEquals("1", status(server.store.resumes, "resumeid", "601"));
		View signed = row(all, 1);
		assertEquals("已签约", text(signed, R.id.count));
		clickRow(signed, R.id.handle3);
		confirm();
		// No toast is checked here, so the test waits for the store to change.
		waitUntil("cancelled", new Check() {
			public boolean done() {
				return "-2".equals(status(server.store.resumes, "resumeid", "602"));
			}
		});
		// QR is an onClick handler, called directly with no view.
		a.QR(null);
		QRActivity qr = next(QRActivity.class);
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable());
	}

	/** The resume of one applicant, refused from its page; refusing twice is refused by the server. */
	@Test
	public void resumeDetailRefusesAnApplicant() throws Exception {
		MainActivity main = oldLogin();
		main.onSelect(1);
		ListView lv = list(main, 0, 1);
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		clickRow(row(list(a, 0, 3), 0), R.id.avatar);
		ResumeDetailActivity d = next(ResumeDetailActivity.class);
		assertEquals("http://m.jobboard.example/user/resume?userid=201",
				shadowOf((android.webkit.WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
		click(d, R.id.refuse);
		waitForToast("操作成功");
		assertEquals("-1", status(server.store.resumes, "resumeid", "601"));
		// The second refusal of the same resume is turned down by the server.
		click(d, R.id.refuse);
		waitForToast("操作失败！");
	}

	/** Search by phone from the applicants; an invited one's progress opens the work timeline. */
	@Test
	public void searchByPhoneAndOpenTheTimeline() throws Exception {
		MainActivity main = oldLogin();
		main.onSelect(1);
		ListView lv = list(main, 0, 1);
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		BaoMingListForZhiweiActivity a = next(BaoMingListForZhiweiActivity.class);
		click(a, R.id.right_icon);
		SearchActivity s = next(SearchActivity.class);
		click(s, R.id.tel_search);
		// The empty-phone toast shows at once, with no request, so it is read without waiting.
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		type(s, R.id.edtv, "13900000003");
		click(s, R.id.tel_search);
		// Index -1 takes the fragment in R.id.content instead of a pager page.
		View r = row(list(s, -1, 1), 0);
		assertEquals("王强", text(r, R.id.stu_name));
		assertEquals("山东科技大学机械|大专|男", text(r, R.id.des));
		// The invited applicant's handle opens the timeline for resume 603.
		clickRow(r, R.id.handle);
		WorkTimeLineDetailsActivity t = next(WorkTimeLineDetailsActivity.class);
		assertEquals("http://m.jobboard.example/user/worktime?resumeid=603",
				shadowOf((android.webkit.WebView) t.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Publish from a template: the template's fields, the place from the map, the dates; the job is stored as submitted. */
	@Test
	public void publishFromATemplate() throws Exception {
		oldLogin();
		MoBanListActivity m = start(MoBanListActivity.class);
		// Waits for the two templates, then taps the first data row.
		ListView lv = waitList(m, 2);
		lv.performItemClick(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), lv.getHeaderViewsCount(), 0);
		PublishJobActivity p = next(PublishJobActivity.class);
		waitForText(p, R.id.job_name, "超市促销员");
		p.startMap(null);
		Intent map = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(SelectAddrByBaiduMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen's result is passed back by hand with the chosen place.
		shadowOf(p).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("lng", "120.40").putExtra("lat", "36.07").putExtra("addressStr", "香港中路20号"));
		assertEquals("香港中路20号", text(p, R.id.work_addr));
		p.submit(null);
		// The first submit carries no dates and is refused.
		waitForToast("请选择开始日期");
		type(p, R.id.start_date, "2030-06-01");
		type(p, R.id.xiaxian_date, "2030-06-03");
		p.showWorkDate(null);
		pickADate();
		confirm();
		type(p, R.id.note, "周末两天");
		p.submit(null);
		waitForToast("添加成功");
		// The last job in the store is the one just added, with status "1".
		JSONObject j = server.store.jobs.get(server.store.jobs.size() - 1);
		assertEquals("1", j.getString("status"));
		assertEquals("周末两天", j.getString("workdaymemo"));
		assertEquals("超市促销员 香港中路20号 120.40 36.07", j.getString("title") + " " + j.getString("address") + " "
				+ j.getString("lng") + " " + j.getString("lat"));
	}

	/** Re-post a stopped job from the library: the form is filled from it, but the dates must be chosen again. */
	@Test
	public void repostAStoppedJobNeedsItsDates() throws Exception {
		MainActivity main = oldLogin();
		main.onSelect(1);
		// Page 1 of the library holds the stopped job 502.
		ListView lv = list(main, 1, 1);
		clickRow(row(lv, 0), R.id.handle2);
		PublishJobNewActivity p = next(PublishJobNewActivity.class);
		assertEquals("服务员", text(p, R.id.tv12));
		// The seeded 9:30 and 17:00 are shown zero-padded.
		assertEquals("09:30 - 17:00", text(p, R.id.tv52));
		// 条件 → 年龄 shows its two wheels
		click(p, R.id.view7);
		// The condition screen was started for a result; it is built here so that view1 can open
		// the age dialog.
		click(start(shadowOf(p).getNextStartedActivityForResult().intent), R.id.view1);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.numberPicker2));
		click(p, R.id.btn_sub);
		// The missing-date toast shows without a request, so it is read at once.
		assertEquals("工作日期未设置!", ShadowToast.getTextOfLatestToast());
		click(p, R.id.view6);
		pickADate();
		confirm();
		click(p, R.id.btn_sub);
		waitForToast("职位标签未设置!");
		click(p, R.id.view9);
		Intent tags = shadowOf(p).getNextStartedActivityForResult().intent;
		final Activity e = start(tags);
		waitUntil("tags", new Check() {
			public boolean done() {
				return ((android.widget.GridView) e.findViewById(R.id.gridview)).getAdapter() != null;
			}
		});
		android.widget.GridView g = (android.widget.GridView) e.findViewById(R.id.gridview);
		assertEquals("包餐", ((TextView) g.getAdapter().getView(1, null, g).findViewById(R.id.btn1)).getText().toString());
		// Picks the tag at position 1, and right_text closes the screen with its result.
		g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		click(e, R.id.right_text);
		// The tag screen's result code and intent are passed back to the form by hand.
		shadowOf(p).receiveResult(tags, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		click(p, R.id.btn_sub);
		waitForToast("职位已提交，我们将尽快审核！");
		JSONObject j = server.store.jobs.get(server.store.jobs.size() - 1);
		// startminute 30 and the place come from job 502; the tagid "2|" comes from the tag just
		// picked.
		assertEquals("服务员 1 30 120.38 36.06 2|", j.getString("title") + " " + j.getString("status") + " "
				+ j.getString("startminute") + " " + j.getString("lng") + " " + j.getString("lat") + " " + j.getString("tagid"));
		// once approved, the job takes sign-ups
		MainJobApi.review(server.store, j.getString("jobid"), true, null);
		MainResumeApi.apply(server.store, "201", j.getString("jobid"));
	}

	static ListView waitList(final Activity a, final int n) {
		waitUntil(n + " rows", new Check() {
			public boolean done() {
				ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
				// Uses the same count rule as list, headers and footers excluded.
				return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
			}
		});
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	/** Taps a selectable day of the calendar dialog that is not selected yet. */
	static void pickADate() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView cal = (ListView) d.findViewById(R.id.calendar);
		shadowOf(cal).populateItems();
		CalendarCellView cell = cell(cal);
		assertNotNull(cell);
		cell.performClick();
	}

	static CalendarCellView cell(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// Takes the first cell found depth-first that is selectable, in the shown month and
			// not yet selected; returns null if none exists.
			if (v instanceof CalendarCellView && ((CalendarCellView) v).isSelectable() && ((CalendarCellView) v).isCurrentMonth()
					&& !v.isSelected()) {
				return (CalendarCellView) v;
			}
			if (v instanceof ViewGroup && cell((ViewGroup) v) != null) {
				return cell((ViewGroup) v);
			}
		}
		return null;
	}
}
