package com.evmefen.esports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmefen.esports.activity.user.ActivitySetting;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.EsTool;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.view.MySlideView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/server) for a test and points the app at it through the
 * system property esports.server. Use it as a rule, one server per test:
 * <pre>@Rule public TestBackend server = new TestBackend();</pre>
 * or call start() and stop() yourself. waitFor() idles the main looper until the app has handled
 * its HTTP answers (loopj runs requests on its own threads and delivers on the main looper).
 */
public class TestBackend extends ExternalResource {

	public static final String PROPERTY = "esports.server";

	private static Backend backend;
	private final String seedPath;

	public TestBackend() {
		this(Backend.SEED);
	}

	/** A rule that seeds the server from this JSON file (path relative to the project root). */
	public TestBackend(String seedPath) {
		this.seedPath = seedPath;
	}

	@Override
	protected void before() {
		resetApp();
		start(seedPath);
	}

	@Override
	protected void after() {
		stop();
	}

	/** Clears the app-wide static state (session, start-up info, cached preferences) earlier tests left. */
	public static void resetApp() {
		ESportApp.login = false;
		ESportApp.user_id = null;
		ESportApp.sid = null;
		ESportApp.NickName = "";
		ESportApp.isMenuShow = false;
		ESportApp.isThird = false;
		ESportApp.isBind = false;
		ESportApp.isUserSet = false;
		ESportApp.phone = null;
		ESportApp.email = null;
		ESportApp.bindIds.clear();
		Constant.IsRname = 0;
		ESportApp.JifenAll = 0;
		ESportApp.taskData = null;
		ESportApp.isNotifacation = false;
		ESportApp.contestObj = null;
		InitHandler.initInfo = null;
		// A fresh HTTP client: retries left running by an earlier test do not hold up this one's requests.
		ReflectionHelpers.setStaticField(AsyncHttpUtils.class, "instance", null);
		// The app's JSON cache lives on external storage: a fresh, mounted one for each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EsTool.jsonPath = ActivitySetting.getCachePath() + "/";
		ReflectionHelpers.setStaticField(MySlideView.class, "state", 1);
		for (Field f : SpUtils.class.getDeclaredFields()) {
			if (f.getType() == SharedPreferences.class) {
				ReflectionHelpers.setStaticField(f, null);
			}
		}
	}

	/** Logs the seed user 1001 in as a login does, without storing the session in the preferences. */
	public static void logIn() {
		ESportApp.login = true;
		ESportApp.user_id = "1001";
		ESportApp.sid = "sid-1001";
	}

	/** The running server: its store, url() and typed helpers. */
	public Backend backend() {
		return backend;
	}

	public static Backend start(String seedPath) {
		stop();
		backend = Backend.start(seedPath);
		System.setProperty(PROPERTY, backend.url());
		return backend;
	}

	public static void stop() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
		System.clearProperty(PROPERTY);
	}

	/** Idles the main looper until the condition holds; fails after about 30 seconds (first uses are slow on a loaded machine). */
	public static void waitFor(String what, BooleanSupplier condition) {
		poll(what, () -> shadowOf(Looper.getMainLooper()).idle(), condition);
	}

	/** As waitFor(what, condition), with the clock running: each round moves the main looper's clock on by tick. */
	public static void waitFor(String what, Duration tick, BooleanSupplier condition) {
		poll(what, () -> shadowOf(Looper.getMainLooper()).idleFor(tick), condition);
	}

	private static void poll(String what, Runnable step, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			step.run();
			// Under the store's lock: the condition may read records that a request is changing.
			Object lock = backend != null ? backend.store() : TestBackend.class;
			synchronized (lock) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The page at this path of the running server (or at this URL) as a string. */
	public static String get(String pathOrUrl) throws Exception {
		String url = pathOrUrl.startsWith("/") ? backend.url() + pathOrUrl : pathOrUrl;
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.next();
		}
	}

	/** The text a TextView of the activity shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a TextView of the dialog shows. */
	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The rows of a recycler list, each made and bound as the list would. */
	@SuppressWarnings("unchecked")
	public static List<View> rows(RecyclerView rv) {
		List<View> out = new ArrayList<>();
		RecyclerView.Adapter a = rv.getAdapter();
		for (int i = 0; a != null && i < a.getItemCount(); i++) {
			RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			out.add(h.itemView);
		}
		return out;
	}

	/**
	 * Starts the activity of a MainActivity tab as its TabHost would (Robolectric's TabHost only
	 * records the tabs), with the main screen as its parent.
	 */
	public static <T extends Activity> T startTab(Activity main, TabHost host, String tag, Class<T> type) {
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		shadowOf(controller.get()).setParent(main);
		return controller.setup().get();
	}

	/** The texts a view shows, with the rows of its lists (each adapter row made as the list would). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, (ViewGroup) view), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
