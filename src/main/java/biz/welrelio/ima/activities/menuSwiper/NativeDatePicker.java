/*
 * Wraps a CalendarView that it adds to the given layout: visibility and animation act on the whole
 * layout, while date and listener calls go to the calendar. Months follow Calendar's zero-based
 * numbering, so 0 is January.
 */
package biz.welrelio.ima.activities.menuSwiper;

import android.view.animation.Animation;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * The platform CalendarView, placed in the panel's date layout.
 */
public class NativeDatePicker implements CustomeDatePickerInterface {

	private final LinearLayout layout;
	private final CalendarView calendar;

	public NativeDatePicker(LinearLayout layout) {
		this.layout = layout;
		calendar = new CalendarView(layout.getContext());
		// The calendar spans the layout's width and takes its own height.
		layout.addView(calendar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public int getVisibility() {
		return layout.getVisibility();
	}

	@Override
	public void setVisibility(int visibility) {
		layout.setVisibility(visibility);
	}

	@Override
	public void startAnimation(Animation animation) {
		layout.startAnimation(animation);
	}

	@Override
	public void updateDate(int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		// Only year, month and day are set; the time of day stays the current one, and the
		// calendar shows whichever day those milliseconds fall on.
		date.set(year, month, day);
		calendar.setDate(date.getTimeInMillis());
	}

	@Override
	public void setOnDateChangeListener(CalendarView.OnDateChangeListener listener) {
		calendar.setOnDateChangeListener(listener);
	}
}
