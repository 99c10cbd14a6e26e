/*
 * Callbacks for three screen size classes: small, normal and large.
 */
package biz.welrelio.ima.service.menu;

public interface ScreenSizeInterface {
	void onSmallScreen();
	void onNormalScreen();
	void onLargeScreen();
}
