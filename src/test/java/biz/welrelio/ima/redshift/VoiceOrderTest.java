package biz.welrelio.ima.redshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.mainMenu.RedShiftFutureVoiceDialog;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.modifyItem.ModifyItemFromMenu;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.redshift.touchHold.TouchNHold;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** On the voice-enabled coffee house, holding a main-screen header records a spoken order. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOrderTest {

	@Test
	public void holdingAHeaderAndSayingAnItemOrdersItAndOpensItsEditor() throws Exception {
		MainActivity main = coffeeHouse();
		View header = press(main);
		Dialog popup = StandInApp.dialogWith(R.id.redshift_press_to_stop);
		// The list rebuilds its rows while the header is held, as when the cover photo arrives.
		((BaseExpandableListAdapter) ((ExpandableListView) main.findViewById(R.id.lvExp)).getExpandableListAdapter()).notifyDataSetChanged();
		StandInApp.idle();
		touch(header, MotionEvent.ACTION_UP);
		hear("two lattes please");
		StandInApp.follow(main, ModifyItemFromMenu.class);
		assertFalse(popup.isShowing());
		assertEquals(1, OrderService.getOrderedItems().getOrderedItemsList().size());
		OrderSummaryItem ordered = OrderService.getOrderedItems().getOrderedItemsList().get(0);
		assertEquals("Latte", ordered.itemName);
		assertEquals(2, (int) ordered.quantity);
	}

	/** Words naming nothing on the menu, and a hold past the limit: the popup closes, nothing is ordered, one error tells why. */
	@Test
	public void wordsMatchingNothingAndHoldingTooLongEndTheRecordingWithAnError() throws Exception {
		MainActivity main = coffeeHouse();
		View header = press(main);
		Dialog popup = StandInApp.dialogWith(R.id.redshift_press_to_stop);
		touch(header, MotionEvent.ACTION_UP);
		hear("a tank of gasoline");
		assertFalse(popup.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.redShiftVoiceEmptyMessage), shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		press(main);
		popup = StandInApp.dialogWith(R.id.redshift_press_to_stop);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TouchNHold.MAX_HOLD_MS));
		StandInApp.idle();
		assertFalse(popup.isShowing());
		assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
		int alerts = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && shown.isShowing()) {
				assertEquals("Timed Out", shadowOf((AlertDialog) shown).getTitle());
				alerts++;
			}
		assertEquals(1, alerts);
		assertTrue(OrderService.isEmpty());
	}

	/** Holding a menu category marked "(v)": the item said is ordered, its editor opens over checkout; again after coming back from checkout. */
	@Test
	public void holdingAVoiceCategoryOnTheMenuOrdersTheItemAndOpensCheckout() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(coffeeHouse());
		ConfirmOrder confirm = orderByVoice(menu, "one latte");
		confirm.onBackPressed();
		StandInApp.returnTo(confirm, menu);
		orderByVoice(menu, "a drip coffee");
		assertEquals("[Latte, Drip Coffee]", OrderService.getOrderedItems().getOrderedItemsList().stream().map(i -> i.itemName).collect(Collectors.toList()).toString());
	}

	/** At checkout, holding a line's record button and saying an item: it joins the order and its editor opens over checkout. */
	@Test
	public void holdingACartLinesRecordButtonOrdersTheItemSaidAndOpensItsEditor() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(coffeeHouse());
		StandInApp.addFromMenu(menu, "Drip Coffee", 3);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		ListView cart = (ListView) confirm.findViewById(R.id.orderSummaryToConfirm);
		View record = cart.getAdapter().getView(0, null, cart).findViewById(R.id.order_summary_record);
		assertEquals(View.VISIBLE, record.getVisibility());
		touch(record, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TouchNHold.HOLD_MS));
		Dialog popup = StandInApp.dialogWith(R.id.redshift_press_to_stop);
		touch(record, MotionEvent.ACTION_UP);
		hear("one latte");
		assertFalse(popup.isShowing());
		StandInApp.follow(confirm, ModifyItemFromMenu.class);
		assertEquals("[Drip Coffee, Latte]", OrderService.getOrderedItems().getOrderedItemsList().stream().map(i -> i.itemName).collect(Collectors.toList()).toString());
	}

	/** The future-time dialog counts as showing while it is on screen, and not once it is closed. */
	@Test
	public void theFutureTimeDialogCountsAsShowingWhileItIsOnScreen() throws Exception {
		MainActivity main = coffeeHouse();
		main.promptFutureOrderDialog(new FutureEventListener() {
			@Override
			public void pullFutureTime() {
			}

			@Override
			public void abortOrder() {
			}
		});
		Dialog future = StandInApp.dialogWith(R.id.futureVoiceSave);
		assertTrue(RedShiftFutureVoiceDialog.isShowing());
		future.cancel();
		StandInApp.idle();
		assertFalse(RedShiftFutureVoiceDialog.isShowing());
	}

	/** Holds the "Espresso (v)" header of the menu screen, says the words, releases and adds the item in the editor: checkout shows under it. */
	private static ConfirmOrder orderByVoice(MenuSwiper menu, String words) {
		ExpandableListView page = null;
		for (ExpandableListView list : StandInApp.lists(menu.findViewById(R.id.pager)))
			if (list.getExpandableListAdapter().getGroupCount() > 0 && "Espresso (v)".equals(list.getExpandableListAdapter().getGroup(0)))
				page = list;
		View header = page.getChildAt(0);
		touch(header, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TouchNHold.HOLD_MS));
		Dialog popup = StandInApp.dialogWith(R.id.redshift_press_to_stop);
		touch(header, MotionEvent.ACTION_UP);
		hear(words);
		assertFalse(popup.isShowing());
		ModifyItemFromMenu editor = StandInApp.follow(menu, ModifyItemFromMenu.class);
		StandInApp.click(editor, R.id.modify_item_Add_to_order);
		ConfirmOrder confirm = StandInApp.follow(editor, ConfirmOrder.class);
		StandInApp.returnTo(editor, confirm);
		return confirm;
	}

	/** Location 102 is the third row: the list runs by distance. */
	private static MainActivity coffeeHouse() throws Exception {
		MainActivity main = StandInApp.openMain(2);
		assertTrue(MasterMenu.getServer().toString().endsWith("/102/"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		return main;
	}

	/** Presses the first header until it counts as held. */
	private static View press(MainActivity main) {
		View header = ((ExpandableListView) main.findViewById(R.id.lvExp)).getChildAt(0);
		touch(header, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TouchNHold.HOLD_MS));
		StandInApp.idle();
		return header;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
		StandInApp.idle();
	}

	private static void hear(String words) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		StandInApp.idle();
	}

	/** A menu answer that lists the voice menu before the others still sets voice ordering up with its default item. */
	@Test
	public void theVoiceMenuListedFirstStillGivesTheDefaultItem() throws Exception {
		MainActivity main = coffeeHouse();
		GetMenuResponse response = MasterMenu.gson.fromJson(MasterMenu.rest.GET(MasterMenu.getServer() + "ioms/api/menu/"), GetMenuResponse.class);
		Collections.reverse(Arrays.asList(response.menus));
		MasterMenu.loadFutureMenu(main, response);
		StandInApp.idle();
		assertTrue(MasterMenu.isVoiceEnabled());
		assertEquals(39, (int) MasterMenu.getRedshift_defaultItem().getItemId());
	}
}
