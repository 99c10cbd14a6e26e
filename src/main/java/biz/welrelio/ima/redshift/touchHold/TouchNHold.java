package biz.welrelio.ima.redshift.touchHold;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a press on a view apart: a short tap is a click, a press held HOLD_MS is a hold that ends on
 * release, on leaving the view, or after MAX_HOLD_MS.
 */
public class TouchNHold {

	public static final int HOLD_MS = 500;
	public static final int MAX_HOLD_MS = 10000;

	// One press at a time; its state outlives a rebind of the view (a new TouchNHold) while the press is under way.
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static boolean held;
	private static boolean ended;
	private static Runnable hold, timeout;

	public void onTouchListener(final TouchAndHoldInterface listener, View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					held = false;
					ended = false;
					timeout = new Runnable() {
						@Override
						public void run() {
							ended = true;
							listener.onTimeout();
						}
					};
					hold = new Runnable() {
						@Override
						public void run() {
							held = true;
							listener.onHold();
							handler.postDelayed(timeout, MAX_HOLD_MS);
						}
					};
					listener.onPressedDown();
					handler.postDelayed(hold, HOLD_MS);
					break;
				case MotionEvent.ACTION_UP:
					handler.removeCallbacks(hold);
					if (!ended && held) {
						handler.removeCallbacks(timeout);
						listener.onRelease();
					} else if (!ended) {
						listener.onEarlyRelaese();
						listener.onClick();
					}
					ended = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
						break;
					}
					// Leaving the view is handled as a cancel.
				case MotionEvent.ACTION_CANCEL:
					// Ends a hold like a release; a press not yet held becomes neither click nor hold.
					handler.removeCallbacks(hold);
					if (!ended && held) {
						handler.removeCallbacks(timeout);
						listener.onMotionEvent();
					}
					ended = true;
					break;
				}
				return true;
			}
		});
	}
}
