package biz.welrelio.ima.activities.menuSwiper;

/**
 * Shows or hides the strip for ordering now or at a later time.
 */
public interface FutureOrderPanelInterface {
	void showFutureOrderPanel();
	void hideFutureOrderPanel();
}
