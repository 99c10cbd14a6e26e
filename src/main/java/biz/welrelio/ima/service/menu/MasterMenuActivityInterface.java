package biz.welrelio.ima.service.menu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screen currently showing menus, as MasterMenu and its update timer see it.
 */
public interface MasterMenuActivityInterface {
	Context getViewContext();
	void notifyUpdatedMenu(boolean showMessage);
	SharedPreferences getStoredSettings();
}
