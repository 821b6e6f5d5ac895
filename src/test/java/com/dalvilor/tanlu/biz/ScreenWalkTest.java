/*
 * Drives the app under Robolectric from its launcher intent through login, the home screen and the
 * screens each home tile opens, pressing views with real touch events sent to their on-screen
 * centre. Every screen reached goes through assertShown, which walks the visible view tree and
 * collects, via fault, each clickable or texted view that has no size or lies outside the window
 * where no ScrollView or AbsListView ancestor could bring it in. touch applies the same fault test
 * before tapping. walk finishes each opened screen so home is in front for the next tile.
 */
package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilor.stub.MainResumeApi;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Walks from the start by touch on a 360 by 740 dp phone, and checks that every control and text on the way is on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTestSupport {

	@Test
	public void everyScreenWithinThreeTouchesOfTheStartShowsItsControls() throws Exception {
		// The job is put into the server's store before launch, so it exists when the app first
		// asks for data.
		server.store.jobs.add(new JSONObject().put("jobid", "901").put("corpid", "1").put("status", "2").put("title", "周末促销员")
				.put("jobtypeid", "2").put("jobtype", "服务员").put("salary", "120.0").put("settletype", "元/天").put("gategory", "2")
				.put("publishdate", String.valueOf(System.currentTimeMillis())).put("pageview", "0")
				.put("workdaystart", "2026-01-10").put("workdayend", "2026-01-11").put("allworkday", "0"));
		MainResumeApi.apply(server.store, "201", "901");
		// The package manager's launch intent starts the same activity a launcher icon would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(launch);
		LoginActivity login = next(LoginActivity.class);
		assertShown(login);
		touch(login, R.id.tv_regist);
		assertShown(next(RegisterActivity.class));
		// The register screen is not finished; touch goes straight to the login window's own view
		// tree, so login's controls stay reachable.
		touch(login, R.id.tv_forget_pass);
		assertShown(next(FindPasswordActivity.class));
		type(login, R.id.usercode, "13800000001");
		type(login, R.id.pass, "123456");
		touch(login, R.id.btn);
		MainActivity home = next(MainActivity.class);
		// the first run opens the help by itself
		Activity help = next(CTRHelpActivity.class);
		help.finish();
		assertShown(home);
		walk(home, R.id.corp_image, BusinessmenInformationActivity.class, R.id.right_icon, SettingsActivity.class);
		walk(home, R.id.ll_calculate_salary, CalculateSalaryActivity.class, R.id.right_icon, CSSearchActivity.class);
		walk(home, R.id.ll_dianming, CallTheRollActivity.class, R.id.tv_xinjian, CTRCreateActivity.class);
		// A null second screen means the touched control stays on this screen, which is then
		// checked again after the touch.
		walk(home, R.id.ll_pay_salary, PayOffActivity.class, R.id.tv_has_payoff, null);
		walk(home, R.id.ll_message_center, MessageCenterActivity.class, R.id.rl2, null);
		walk(home, R.id.ll_job_management, ApplyManagerActivity.class, R.id.button_Baomingguanli, SignUpManageActivity.class);
		walk(home, R.id.ll_publish_job, ChooseJobTypeActivity.class, android.R.id.text1, PublishJobActivity.class);
		walk(home, R.id.ll_registor_management, SignUpManageActivity.class, R.id.tv_has_employed, null);
		// A zero control id makes walk only open and check the screen, with no second touch.
		walk(home, R.id.ll_finance_management, FindPayPasswordActivity.class, 0, null);
		walk(home, R.id.ll_talent_pool, MyFansActivity.class, 0, null);
		walk(home, R.id.ll_my_rating, MyEvaluateActivity.class, 0, null);
		walk(home, R.id.ll_insure, InsureDescriptionActivity.class, 0, null);
		walk(home, R.id.ll_quick_pay, QuickPayActivity.class, R.id.tv_create, QPCreateActivity.class);
		walk(home, R.id.tv_help, CTRHelpActivity.class, 0, null);
	}

	/** Touches a home tile, checks the screen it opens, then touches one control there and checks what that shows. */
	private void walk(Activity home, int tile, Class<? extends Activity> opens, int then, Class<? extends Activity> thenOpens) {
		touch(home, tile);
		Activity screen = next(opens);
		assertShown(screen);
		if (then != 0) {
			touch(screen, then);
			assertShown(thenOpens == null ? screen : next(thenOpens));
		}
		// Finishing the screen and settling the looper brings home back in front before the next
		// tile is touched.
		screen.finish();
		quiet();
	}

	/** A finger on the middle of the first shown view with this id: it scrolls into sight first, and it must take the touch. */
	private static void touch(Activity a, int id) {
		View v = first(a.getWindow().getDecorView(), id);
		assertTrue(a.getClass().getSimpleName() + ": no shown view " + name(v, id), v != null);
		// Passing the view's whole local bounds with immediate set asks its scrolling ancestors to
		// jump, without animation, until the view is in sight.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		quiet();
		View root = a.getWindow().getDecorView();
		// The view must pass the same test assertShown uses after scrolling, so a control nobody
		// can reach fails before it is pressed.
		assertEquals(a.getClass().getSimpleName() + ": " + name(v, id), null, fault(v, root));
		Rect r = place(v);
		long t = SystemClock.uptimeMillis();
		// Down and up share one point and one down time, 50 ms apart, so the framework sees a tap
		// rather than a drag.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
		// a list takes the tap once the finger's pressed state has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		quiet();
	}

	/**
	 * Depth-first, in child order, returning the first match; a hidden or gone subtree is skipped
	 * whole, so a non-visible view with the id is never found.
	 */
	private static View first(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = first(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Each shown control (it answers a touch) and each shown text or hint has a size and lies on the screen, or in a list or scroll that reaches it. */
	private static void assertShown(Activity a) {
		View root = a.getWindow().getDecorView();
		StringBuilder faults = new StringBuilder();
		check(root, root, faults);
		// All faults are gathered before the single assert, so one failure lists every misplaced
		// view on the screen.
		assertEquals(a.getClass().getSimpleName(), "", faults.toString());
	}

	private static void check(View v, View root, StringBuilder faults) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Since && binds tighter than ||, the hint counts only when it is non-null and non-empty.
		boolean text = v instanceof TextView && (((TextView) v).getText().length() > 0
				|| ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0);
		if (v.hasOnClickListeners() || text) {
			String fault = fault(v, root);
			if (fault != null) {
				faults.append(name(v, v.getId())).append(' ').append(fault).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(((ViewGroup) v).getChildAt(i), root, faults);
			}
		}
	}

	/** Why a finger can't find this view: 0 px, or off the screen where no list or scroll brings it. */
	private static String fault(View v, View root) {
		Rect r = place(v);
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return "is " + v.getWidth() + "x" + v.getHeight() + " px";
		}
		boolean scrolls = false;
		// Climbs the parents until one is not a View, at the window root, marking whether any
		// ancestor scrolls.
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			scrolls |= p.getParent() instanceof ScrollView || p.getParent() instanceof AbsListView;
		}
		// Sideways bounds are always enforced; vertical ones only without a scrolling ancestor. If
		// root is 360 px wide, a view spanning 300 to 400 fails even inside a list.
		if (r.left < 0 || r.right > root.getWidth() || !scrolls && (r.top < 0 || r.bottom > root.getHeight())) {
			return "lies off the screen at " + r.toShortString();
		}
		return null;
	}

	private static Rect place(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window coordinates plus the view's own size give the rect a finger would have to hit.
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	private static String name(View v, int id) {
		// Views without an id are named by class, others by their resource entry name; text views
		// also show their text.
		String s = id == View.NO_ID ? v.getClass().getSimpleName() : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		return v instanceof TextView ? s + " \"" + ((TextView) v).getText() + "\"" : s;
	}
}
