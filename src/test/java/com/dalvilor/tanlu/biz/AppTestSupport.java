package com.dalvilor.tanlu.biz;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvilor.stub.StubServer;
import com.dalvilor.tanlubss.util.DefineUtil;
import com.dalvilor.tanlubss.util.SharedPreferencesUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts a fresh stand-in server for each test and drives screens through their views. */
public abstract class AppTestSupport {
	protected StubServer server;
	private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

	/** A condition the screen reaches after replies from the stand-in have been handled. */
	public interface Check {
		boolean done();
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// The reply cache outlives a test, and the clock starts over with each one.
		Field cache = HttpHandler.class.getDeclaredField("CACHE");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		DefineUtil.user = null;
		DefineUtil.paylist = null;
	}

	@After
	public void stopServer() {
		// Screens left open would go on answering timers and replies in the next test.
		for (int i = STARTED.size() - 1; i >= 0; i--) {
			try {
				STARTED.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished or destroyed by the app
			}
			// an SMS countdown's Timer is not cancelled when its screen goes, and would post into the next test
			for (java.lang.reflect.Field f : STARTED.get(i).get().getClass().getDeclaredFields()) {
				try {
					f.setAccessible(true);
					if (f.get(STARTED.get(i).get()) instanceof java.util.Timer) {
						((java.util.Timer) f.get(STARTED.get(i).get())).cancel();
					}
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
		STARTED.clear();
		server.stop();
	}

	/** Runs the main looper until the check passes (replies arrive on worker threads); fails after 20 s. */
	public static void waitUntil(String what, Check check) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no request is under way and the main looper has run what it got, as a user waits for a screen. */
	public static void quiet() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t.isAlive() && (t.getName().equals("HttpHandler") || t.getName().equals("FinalHttp") || t.getName().equals("OSSFile"));
			}
			if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** No request carries a password in its address, where server, proxy and client logs keep it. */
	@After
	public void noPasswordInAnAddress() throws Exception {
		synchronized (server.addresses) {
			for (String address : server.addresses) {
				String a = URLDecoder.decode(address, "UTF-8").toLowerCase();
				assertFalse(a, a.contains("pw\"") || a.contains("\"pw") || a.contains("pwd\""));
			}
		}
	}

	/** Lets the clock pass the 10-s reply cache of the app's GET requests, so the same URL is fetched again. */
	public static void pastReplyCache() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
	}

	/** Waits for the clock's next second: some URLs carry the time to the second (list pages, corp/corpinfo), and replies are cached by URL. */
	public static void nextSecond() {
		final long second = System.currentTimeMillis() / 1000;
		waitUntil("the next second", new Check() {
			public boolean done() {
				return second != System.currentTimeMillis() / 1000;
			}
		});
	}

	public static void waitForToast(final String text) {
		waitUntil("toast " + text, new Check() {
			public boolean done() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void waitForText(final Activity a, final int id, final String text) {
		waitUntil("text " + text, new Check() {
			public boolean done() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Types the pay password into the dialog that a pay by balance opens, and confirms it. */
	public static void enterPayPassword(String pw) {
		waitUntil("pay password dialog", new Check() {
			public boolean done() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.pass_word) != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.pass_word)).setText(pw);
		d.findViewById(R.id.sub_cancle).performClick();
	}

	/** The next screen that was started, started for real (waits for it). */
	public static Activity next() {
		final Intent[] found = new Intent[1];
		waitUntil("a started screen", new Check() {
			public boolean done() {
				found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return found[0] != null;
			}
		});
		return start(found[0]);
	}

	/** The next screen that was started, which must be of this class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> cls) {
		Activity a = next();
		if (!cls.isInstance(a)) {
			throw new AssertionError("expected " + cls.getSimpleName() + " but " + a.getClass().getSimpleName() + " started");
		}
		return (T) a;
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			STARTED.add(c);
			quiet();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
		STARTED.add(c);
		quiet();
		return c.get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		quiet();
	}

	public static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Logs in through the real login screen and returns the home screen it opens (its first-run help seen, unless a test says otherwise). */
	public static MainActivity login(String user, String password) {
		if (!RuntimeEnvironment.getApplication().getSharedPreferences(DefineUtil.TANLUSP_DATA, 0).contains("firsthelp")) {
			SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "firsthelp", false);
		}
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.usercode, user);
		type(login, R.id.pass, password);
		click(login, R.id.btn);
		final MainActivity home = next(MainActivity.class);
		// The tiles act once corp/home has answered.
		waitUntil("the home's data", new Check() {
			public boolean done() {
				try {
					Field user = MainActivity.class.getDeclaredField("userHome");
					user.setAccessible(true);
					return user.get(home) != null;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		return home;
	}

	/** What a screen shows: one line per view, with its class, id name and text. */
	public static String dump(View v, String indent) {
		StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				sb.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(dump(g.getChildAt(i), indent + "  "));
			}
		}
		return sb.toString();
	}
}
