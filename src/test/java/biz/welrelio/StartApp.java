/*
 * Walks the app from its launcher to a location's main screen as a user would on first start. The
 * launcher is followed to the location list and the first search is waited out. Then the options
 * menu opens DebugSettings, whose typed server and coordinates reach the list as an Activity
 * result. Both counters are shared by every show() call, which runs the main looper and background
 * threads before it prints and draws.
 */
package biz.welrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.activities.settings.DebugSettings;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.iqos_swipe.R;
import stubs.servers.StandIns;

/**
 * The README's start command (not part of `mvn test`): the app from its launcher against the stand-ins, the debug
 * settings typed in through the location screen's menu, then the location -Dstart.location names (else the first).
 * Each screen's texts are printed and its picture written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/**
	 * screens numbers the pictures from 1; toasts is how many toasts are already printed, so each
	 * show() prints only the newer ones.
	 */
	private int screens, toasts;

	@Test
	public void startsOnTheMainScreenOfALocation() throws Exception {
		StandIns servers = StandInApp.servers();
		// The launcher is the fiiz SelectLocation, not the imported one; follow() starts each
		// Activity it asks for until the imported SelectLocation shows.
		Activity launcher = Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class).setup().get();
		show(launcher);
		SelectLocation locations = StandInApp.follow(launcher, SelectLocation.class);
		ListView list = (ListView) locations.findViewById(R.id.listOfLocations);
		View splash = locations.findViewById(R.id.sel_loc_coverSplash);
		// The splash covers the list while the first search runs, so the settings are changed only
		// after that search is over.
		StandInApp.waitUntil("the first search", () -> !splash.isShown());
		show(locations);

		locations.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.settingsOptionFromSelectLocation, 0);
		Intent toSettings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built by hand from the captured Intent, not by follow(), so its controller can be closed
		// and its result handed back below.
		ActivityController<DebugSettings> controller = Robolectric.buildActivity(DebugSettings.class, toSettings).setup();
		DebugSettings settings = controller.get();
		settings.findViewById(R.id.debug_debug_rbtn).performClick();
		((EditText) settings.findViewById(R.id.debug_icc_et)).setText(servers.iccSearch);
		settings.findViewById(R.id.debug_manugps_rbtn).performClick();
		((EditText) settings.findViewById(R.id.debug_mangps_lat_et)).setText(StandInApp.LATITUDE);
		((EditText) settings.findViewById(R.id.debug_mangps_lon_et)).setText(StandInApp.LONGITUDE);
		show(settings);
		settings.findViewById(R.id.debug_exit_btn).performClick();
		controller.pause().stop().destroy();
		// Gives the list screen the result code and Intent that DebugSettings set, as the system
		// does when a screen started for a result finishes.
		shadowOf(locations).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

		StandInApp.waitUntil("the stand-in locations", () -> list.getAdapter().getCount() > 0 && !splash.isShown());
		show(locations);
		String wanted = System.getProperty("start.location", "");
		// pick keeps the last matching row: matches at rows 1 and 3 give 3, and an empty property
		// or no match leaves 0.
		int pick = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (!wanted.isEmpty() && ((Ioms) list.getAdapter().getItem(i)).getRestaurant().contains(wanted))
				pick = i;
		// getChildAt counts from the first visible row, hence the subtraction; a row out of view
		// gives null.
		list.performItemClick(list.getChildAt(pick - list.getFirstVisiblePosition()), pick, list.getItemIdAtPosition(pick));
		show(StandInApp.follow(locations, MainActivity.class));
	}

	/** Prints the texts the screen and its dialogs and toasts show, and writes its picture. */
	private void show(Activity screen) throws Exception {
		// Each of the 20 rounds sleeps 100 ms for background threads and advances the looper 100
		// ms for delayed posts, about 2 s of both in all.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		File png = new File("target/screens", ++screens + "-" + screen.getClass().getSimpleName() + ".png");
		System.out.println("== " + screen.getClass().getName() + " (" + png + ")");
		View decor = screen.getWindow().getDecorView();
		print(decor);
		// getShownDialogs keeps dismissed dialogs too, hence the isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				print(dialog.getWindow().getDecorView());
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first in child order; a hidden view skips its whole subtree.
	 */
	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
