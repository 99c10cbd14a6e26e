package biz.welrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.StandIns;

/**
 * Runs the app the way its users do, against the stand-in servers started in-process: sets the debug
 * settings to the stand-in location service, starts the launcher, follows the Activities it starts and
 * lets background work and the main looper run.
 */
public final class StandInApp {

	public static final String LATITUDE = "40.8814438", LONGITUDE = "-111.873945";
	private static StandIns servers;

	private StandInApp() {
	}

	public static synchronized StandIns servers() throws Exception {
		if (servers == null)
			servers = StandIns.startOnFreePorts();
		return servers;
	}

	/** Debug mode, the stand-in location service and typed coordinates, as a user sets them on the debug settings screen. */
	public static void pointAtStandIns(String latitude, String longitude) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean("normalModeOrDebugMode", false)
				.putString("debugIccUrl", servers().iccSearch)
				.putBoolean("autoOrManualGpsCoords", false)
				.putString("debugLatitude", latitude)
				.putString("debugLongitude", longitude)
				.commit();
	}

	/** Starts the launcher and follows the app until the given screen is showing. */
	public static <T extends Activity> T launchUntil(Class<T> screen) throws Exception {
		pointAtStandIns(LATITUDE, LONGITUDE);
		Activity current = Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get();
		return follow(current, screen);
	}

	/** Follows each Activity the app starts until one of the given class is showing. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Activity current = from;
		long end = System.currentTimeMillis() + 20000;
		while (!screen.isInstance(current)) {
			idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = (Activity) Robolectric.buildActivity(activityClass(next), next).setup().get();
			} else if (System.currentTimeMillis() > end) {
				throw new AssertionError("Screen " + screen.getSimpleName() + " was not started; showing " + current);
			} else {
				sleep();
			}
		}
		idle();
		return screen.cast(current);
	}

	/** Runs the main looper and background work until the condition holds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting for " + what);
			sleep();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		if (view == null)
			throw new AssertionError("No view " + id + " on " + screen);
		view.performClick();
		idle();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
