/*
 * Exercises job publishing from the home tile: choosing a type in the grid, filling the form
 * through dialogs, date and time popups and the gather-address search, confirming, and checking
 * the single job record the store then holds. A second test switches the type after toggling the
 * winter tab and checks that a form with no title is refused. The static helpers wait for data
 * loaded in the background before they click, and they return the next screen so that steps can be
 * chained.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvilor.tanlubss.bean.DateFilter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishJobTest extends AppTestSupport {

	/** Home tile 发布兼职 → job type grid; picks the type at pos and returns the form it opens. */
	static PublishJobActivity chooseType(int pos) {
		ChooseJobTypeActivity types = next(ChooseJobTypeActivity.class);
		final GridView grid = (GridView) types.findViewById(R.id.gridview);
		waitUntil("job types", new Check() {
			public boolean done() {
				// The type grid fills in the background, and its item count of 4 is the sign that
				// it has loaded.
				return grid.getAdapter().getCount() == 4;
			}
		});
		// The item is clicked with a null view, using the same value for both position and id.
		grid.performItemClick(null, pos, pos);
		return next(PublishJobActivity.class);
	}

	static MainActivity home() {
		MainActivity home = login("13800000001", "123456");
		// Only clicks the tile. The caller then runs `chooseType`, which takes the type screen
		// this click starts.
		click(home, R.id.ll_publish_job);
		return home;
	}

	static AlertDialog dialog(final String title) {
		waitUntil("dialog " + title, new Check() {
			public boolean done() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// `getTitle` is a CharSequence that may be null, and `String.valueOf` makes it a
				// string that can be compared either way.
				return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the date cell of the form's date popup that is the n-th real date (0 = today). */
	static void pickDate(PublishJobActivity form, int id, int n) {
		click(form, id);
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = (GridView) pop.findViewById(R.id.gridView1);
		int first = 0;
		// Leading cells holding "无" are padding before the first real date. For example, with
		// three padding cells, n = 1 clicks cell 4.
		while ("无".equals(String.valueOf(((DateFilter) grid.getAdapter().getItem(first)).date))) {
			first++;
		}
		// Builds the cell's view and clicks its `tv_date` child, not the grid item itself.
		grid.getAdapter().getView(first + n, null, grid).findViewById(R.id.tv_date).performClick();
	}

	@Test
	public void publishAJobFromTheJobTypeScreen() throws Exception {
		home();
		final PublishJobActivity form = chooseType(1);
		assertEquals("服务员", text(form, R.id.title));
		type(form, R.id.ed_jobs_job_title, "周末餐厅服务员");
		type(form, R.id.ed_jobs_salary, "120");
		type(form, R.id.ed_jobs_needcount, "3");
		click(form, R.id.tv_jobs_district);
		shadowOf(dialog("选择地区")).clickOnItem(0);
		click(form, R.id.tv_jobs_buss_district);
		// Item 1 of the business-circle list is the one the stored `circle` field is checked
		// against below.
		shadowOf(dialog("选择商圈")).clickOnItem(1);
		type(form, R.id.tv_jobs_where, "八大关路1号");
		pickDate(form, R.id.tv_public_job_data, 1);
		pickDate(form, R.id.tv_public_job_data_end, 2);
		click(form, R.id.tv_jobTime_AM);
		// The AM time popup changes nothing until its save button is pressed.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save).performClick();
		click(form, R.id.ed_jobs_gather_place);
		GatherAddressActivity gather = next(GatherAddressActivity.class);
		type(gather, R.id.et_search, "八大");
		final ListView found = (ListView) gather.findViewById(R.id.lv_search);
		waitUntil("addresses", new Check() {
			public boolean done() {
				// Waits for exactly one match to the partial search, so item 0 is the one
				// expected.
				return found.getAdapter().getCount() == 1;
			}
		});
		found.performItemClick(null, 0, 0);
		// The gather screen's result goes back by hand against the form's own request.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(gather).getResultIntent());
		assertEquals("市南区八大关", text(form, R.id.ed_jobs_gather_place));
		click(form, R.id.tv_jobs_gather);
		// Confirms the dialog that the gather control opens, through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		type(form, R.id.ed_jobs_ditails, "点餐上菜");
		final ViewGroup tags = (ViewGroup) form.findViewById(R.id.fl_jobs_labels);
		waitUntil("tags", new Check() {
			public boolean done() {
				// The tags load in the background. The first two chips are selected, and their
				// order is kept in the stored `tags` array.
				return tags.getChildCount() == 4;
			}
		});
		tags.getChildAt(0).performClick();
		tags.getChildAt(1).performClick();
		click(form, R.id.tv_publish);
		ConfigPulicJobMsgActivity confirm = next(ConfigPulicJobMsgActivity.class);
		assertEquals("服务员", text(confirm, R.id.tv_public_jobType));
		// The confirm screen shows the typed salary as a decimal followed by the unit.
		assertEquals("120.0元/天", text(confirm, R.id.ed_jobs_salary));
		click(confirm, R.id.fr_public_btn);
		waitForToast("职位发布成功,将在1个工作日内审核通过，审核通过后将推送信息给你的人才库");
		next(MainActivity.class);
		// Exactly one job is stored, so the confirm button sent a single publish request.
		assertEquals(1, server.store.jobs.size());
		JSONObject job = server.store.jobs.get(0);
		assertEquals("周末餐厅服务员", job.getString("title"));
		assertEquals("1", job.getString("status"));
		assertEquals("服务员", job.getString("jobtype"));
		assertEquals("八大关", job.getString("circle"));
		assertEquals("市南区八大关", job.getString("gatherplace"));
		assertEquals("[\"日结\",\"包餐\"]", job.getJSONArray("tags").toString());
		assertEquals(1, job.getJSONArray("worktimes").length());
		assertEquals("2", job.getString("gategory"));
	}

	@Test
	public void winterJobTypeChangeKeepsTheTabAndAFormWithoutTitleIsRefused() {
		home();
		PublishJobActivity form = chooseType(0);
		// The winter tab is toggled before the type is changed. The new form must still carry it
		// as `curStatus`.
		click(form, R.id.ll_hanjiagong_biaoqian);
		// Clicking the title goes back to the type grid that the next `chooseType` waits for.
		click(form, R.id.title);
		form = chooseType(2);
		assertEquals("1", form.getIntent().getStringExtra("curStatus"));
		click(form, R.id.tv_publish);
		waitForToast("请输入职位标题");
		// The form with no title is refused before anything reaches the store.
		assertEquals(0, server.store.jobs.size());
	}
}
