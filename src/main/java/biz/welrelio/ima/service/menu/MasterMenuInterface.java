package biz.welrelio.ima.service.menu;

/**
 * Told how a MasterMenu.loadMenu request ended.
 */
public interface MasterMenuInterface {
	void onMenuLoadedSuccessfully();
	void onMenuLoadFailed(String error);
}
