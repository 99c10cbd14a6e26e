package biz.welrelio.ima.service.menu;

import android.content.Context;
import android.content.SharedPreferences;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.objects.ioms_native_objects.Menus;
import biz.welrelio.ima.objects.modelClasses.IomsMenus;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the loaded menus in step with the order time. While the order is for now, a timer asks the
 * IOMS every few minutes which menus can be ordered from and tells the screen when that changed.
 */
public abstract class MenuUpdateManager {

	private static final long CHECK_PERIOD = 5 * 60 * 1000;

	private Timer timer;
	private volatile boolean messageShowing;
	private volatile boolean menusForLaterTime;

	protected abstract Context getContext();
	protected abstract SharedPreferences getStoredSettings();
	protected abstract void updateUI();

	public synchronized void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkMenuAvailability();
			}
		}, CHECK_PERIOD, CHECK_PERIOD);
	}

	public synchronized void disableTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized boolean timerStarted() {
		return timer != null;
	}

	/**
	 * No second "menus changed" message while one is showing.
	 */
	public boolean isMessageRequired() {
		return !messageShowing;
	}

	public void onShowUpdateMessage() {
		messageShowing = true;
	}

	public void onDismissUpdateMessage() {
		messageShowing = false;
	}

	/**
	 * True when the loaded menus are those of the order time: the order is for now and no later
	 * time's menus were pulled since. The listener then hears at once, on the UI thread, that the
	 * order is valid; otherwise the caller pulls or checks the menus of the chosen time.
	 */
	public boolean areItemsInCurrentMenu(final FutureOrderInterface listener) {
		boolean laterTime = ClientFacade.getState().getTimeData().isAfter(Calendar.getInstance());
		if (laterTime || menusForLaterTime) {
			menusForLaterTime = laterTime;
			return false;
		}
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				listener.whenOrderIsValid();
			}
		});
		return true;
	}

	private void checkMenuAvailability() {
		if (menusForLaterTime) {
			return;
		}
		try {
			GetMenuResponse latest = MasterMenu.gson.fromJson(MasterMenu.rest.GET(MasterMenu.getServer() + "ioms/api/menu/"), GetMenuResponse.class);
			boolean changed = false;
			for (Menus menu : ClientFacade.getState().getMenus()) {
				for (IomsMenus sent : latest.menus) {
					boolean availableNow = sent.available == null || sent.available;
					if (menu.menuId.equals(sent.menuId) && menu.available != availableNow) {
						menu.available = availableNow;
						changed = true;
					}
				}
			}
			if (changed) {
				UiThreadGuard.post(new Runnable() {
					@Override
					public void run() {
						updateUI();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
