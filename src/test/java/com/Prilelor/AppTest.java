package com.Prilelor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.NetworkDispatcher;

import com.example.ui.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubservice.StubService;

/** Starts a fresh stand-in service for each test and drives the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String READY_NAME = "player01";
	protected static final String READY_PASSWORD = "abc12345";
	protected static final String READY_MOBILE = "13800138000";
	protected static final String READY_STEAMID = "76561198000000001";
	protected StubService stub;

	@Before
	public void startStub() throws Exception {
		stub = StubService.start(Integer.getInteger("stub.port"), new File(System.getProperty("stub.data")),
				new File(System.getProperty("stub.keystore")));
	}

	/** Accounts, tokens and their ids go to the service over https only; pictures may come in plain http. */
	@After
	public void noServiceCallInTheClear() {
		for (String request : stub.plain) {
			assertFalse(request, request.contains("/authservice/") || request.contains("/Account/"));
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run, its clock too, until the condition holds (Volley answers arrive on it). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets answers already on their way arrive: runs the main looper for about a second. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Volley's network threads alive now; each request queue starts four. */
	protected static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Waits for the activity to start another one, and returns that intent. */
	protected static Intent waitForStart(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Logs in through LoginActivity, as a user does, and returns the intent it then starts. */
	protected static Intent logIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, name);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_log);
		Intent next = waitForStart(login);
		if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			fail("login did not open MainActivity");
		}
		return next;
	}

	protected static RegisterActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		return open(RegisterActivity.class, waitForStart(login));
	}

	/** Fills the form and asks for the SMS code; returns the code the stand-in texted. */
	protected String fill(RegisterActivity register, String name, String password, String confirm, String mobile) {
		type(register, R.id.et_username, name);
		type(register, R.id.et_upsw1, password);
		type(register, R.id.et_upsw2, confirm);
		type(register, R.id.et_inphnum, mobile);
		click(register, R.id.tv_send_chark);
		waitFor(() -> stub.lastSms.containsKey(mobile) && "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.et_inchark, stub.lastSms.get(mobile));
		return stub.lastSms.get(mobile);
	}

	/** Logs the ready account in and opens the MainActivity that the login starts. */
	protected static MainActivity openMain() {
		Intent next = logIn(READY_NAME, READY_PASSWORD);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Picks a tab of the main screen and returns the view of the fragment it shows. */
	protected static View tab(MainActivity main, int tabId) {
		((RadioGroup) main.findViewById(R.id.rg_tabs)).check(tabId);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentById(R.id.fl_content).getView();
	}

	/** Waits until the list or grid with this id shows count items, and returns it. */
	@SuppressWarnings("unchecked")
	protected static <T extends AdapterView<?>> T loaded(Activity activity, int id, int count) {
		T list = (T) activity.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Opens the activity named by an intent the app started. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A finger pulls the pull-to-refresh view down a little, then far, and lets go. */
	protected static void pullDown(View view) {
		float[] ys = {10, 60, 70, 1600, 1600};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 100, ys[i], 0));
		}
	}

	protected static String pref(String key) {
		return PrefUtils.getString(context(), key, null);
	}
}
