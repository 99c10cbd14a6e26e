/*
 * Wraps a screen's ImageButton: the constructor gives it the red X icon, and the screen then
 * attaches its own close action.
 */
package biz.welrelio.ima.activities.shared;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import biz.welrelio.iqos_swipe.R;

/**
 * The close button in a screen's corner.
 */
public class ExitActivityButton {

	private final ImageButton button;

	public ExitActivityButton(ImageButton button, Resources resources) {
		this.button = button;
		button.setImageDrawable(resources.getDrawable(R.drawable.red_x_icon));
	}

	/**
	 * Replaces any listener set earlier; the wrapper adds no behaviour of its own.
	 */
	public void setClickListoner(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
