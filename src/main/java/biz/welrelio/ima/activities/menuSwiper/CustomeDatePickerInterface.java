/*
 * Mirrors the View and CalendarView calls the panel needs, so any picker such as NativeDatePicker
 * can stand behind it.
 */
package biz.welrelio.ima.activities.menuSwiper;

import android.view.animation.Animation;
import android.widget.CalendarView;

/**
 * The date half of MenuSwiper's pickup-time panel.
 */
public interface CustomeDatePickerInterface {
	int getVisibility();
	void setVisibility(int visibility);
	void startAnimation(Animation animation);
	void updateDate(int year, int month, int day);
	void setOnDateChangeListener(CalendarView.OnDateChangeListener listener);
}
