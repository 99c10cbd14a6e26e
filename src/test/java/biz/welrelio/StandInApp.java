package biz.welrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.modifyItem.ModifyItemFromMenu;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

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
		return launchUntil(screen, LATITUDE, LONGITUDE);
	}

	/** The same from other typed coordinates; where one location alone is in reach, its main screen opens at once. */
	public static <T extends Activity> T launchUntil(Class<T> screen, String latitude, String longitude) throws Exception {
		pointAtStandIns(latitude, longitude);
		for (int i = running.size() - 1; i >= 0; i--)
			try {
				running.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyClosed) {
				// a test closed it already
			}
		running.clear();
		Activity current = start(Robolectric.buildActivity(biz.welrelio.fiiz.SelectLocation.class));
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
				current = start(Robolectric.buildActivity(activityClass(next), next));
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
		waitUntil(what, 20000, condition);
	}

	public static void waitUntil(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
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

	/** What Android does once a screen has finished: it is paused and destroyed, and the screen under it resumes. */
	public static void returnTo(Activity finished, Activity under) {
		Instrumentation system = new Instrumentation();
		system.callActivityOnPause(finished);
		system.callActivityOnDestroy(finished);
		system.callActivityOnResume(under);
		idle();
	}

	/** A short press through the view's touch listener, as on rows that also take a press-and-hold. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	/** Launcher → the n-th nearby location (0: Bountiful Grill): its main screen, with an empty order. */
	public static MainActivity openMain(int location) throws Exception {
		SelectLocation screen = launchUntil(SelectLocation.class);
		ListView list = (ListView) screen.findViewById(R.id.listOfLocations);
		waitUntil("the location list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(null, location, location);
		MainActivity main = follow(screen, MainActivity.class);
		OrderService.clear();
		return main;
	}

	/** The main screen's "Place an order": the menu screen. With voice ordering on, a suggestions group comes first. */
	public static MenuSwiper openMenu(MainActivity main) {
		ExpandableListView home = (ExpandableListView) main.findViewById(R.id.lvExp);
		if (MasterMenu.isVoiceEnabled())
			home.performItemClick(home.getChildAt(2), 2, 2);
		else
			tap(home.getChildAt(1));
		return follow(main, MenuSwiper.class);
	}

	public static MenuSwiper openMenu(int location) throws Exception {
		return openMenu(openMain(location));
	}

	/** Add on the item's menu row, then in the editor that opens: + until the quantity, and Add to order. */
	public static void addFromMenu(MenuSwiper menu, String item, int quantity) {
		menuRow(menu, item).findViewById(R.id.btnAddItemToOrder).performClick();
		ModifyItemFromMenu editor = follow(menu, ModifyItemFromMenu.class);
		for (int i = 1; i < quantity; i++)
			click(editor, R.id.modItem_increaseBtn);
		click(editor, R.id.modify_item_Add_to_order);
		returnTo(editor, menu);
	}

	/** The cart drawer's checkout button: ConfirmOrder. */
	public static ConfirmOrder checkout(MenuSwiper menu) {
		click(menu, R.id.shoppingCartImageView);
		click(menu, R.id.cart_go_to_checkoutBtn);
		return follow(menu, ConfirmOrder.class);
	}

	/** The row of a menu item on the menu screen's pages, as its list builds it. */
	public static View menuRow(MenuSwiper menu, String item) {
		ArrayList<View> lists = new ArrayList<>();
		collectLists(menu.findViewById(R.id.pager), lists);
		for (View view : lists) {
			ExpandableListView list = (ExpandableListView) view;
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++)
				for (int c = 0; c < adapter.getChildrenCount(g); c++)
					if (String.valueOf(adapter.getChild(g, c)).startsWith(item + "\n"))
						return adapter.getChildView(g, c, false, null, list);
		}
		throw new AssertionError("No menu row for " + item);
	}

	/** The expandable lists inside a view, such as the menu screen's pages. */
	public static List<ExpandableListView> lists(View view) {
		ArrayList<View> lists = new ArrayList<>();
		collectLists(view, lists);
		List<ExpandableListView> found = new ArrayList<>();
		for (View list : lists)
			found.add((ExpandableListView) list);
		return found;
	}

	private static void collectLists(View view, ArrayList<View> lists) {
		if (view instanceof ExpandableListView)
			lists.add(view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectLists(((ViewGroup) view).getChildAt(i), lists);
	}

	/** The dialog shown last, once it is showing and holds that view. */
	public static Dialog dialogWith(int id) {
		waitUntil("a dialog with view " + id, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Screens started since the last launch; a new launch closes them, as the system does when the app's task ends. */
	private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

	private static Activity start(ActivityController<? extends Activity> screen) {
		running.add(screen);
		return screen.setup().get();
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
