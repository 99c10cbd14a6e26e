package biz.welrelio.ima.redshift.touchHold;

/**
 * Steps of a press on a view watched by TouchNHold.
 */
public interface TouchAndHoldInterface {
	void onPressedDown();
	void onEarlyRelaese();
	void onClick();
	void onHold();
	void onRelease();
	void onMotionEvent();
	void onTimeout();
}
