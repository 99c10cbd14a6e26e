/*
 * Puts three NumberPicker wheels for month, day and year into the given layout and reports every
 * wheel change to one CalendarView.OnDateChangeListener. The constructor inflates the wheels,
 * fixes their ranges and gives all three the same change handler. limitDays keeps the day wheel's
 * upper bound in step with the chosen month and year. updateDate relies on it by setting year and
 * month before the day. Visibility and animation calls go to the layout itself.
 */
package biz.welrelio.ima.service.orderTime.customDatePicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import biz.welrelio.ima.activities.menuSwiper.CustomeDatePickerInterface;
import biz.welrelio.iqos_swipe.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month, day and year wheels that replace the platform date picker in the given layout. The years
 * run from this one to the last day orders may be placed (maxOrderTime days ahead; one year when
 * not given). Changes are reported like a CalendarView's (0-based month, no view).
 */
public class CustomDatePicker implements CustomeDatePickerInterface {

	private final LinearLayout layout;
	private final NumberPicker month;
	private final NumberPicker day;
	private final NumberPicker year;
	private CalendarView.OnDateChangeListener listener;

	public CustomDatePicker(LinearLayout layout, String maxOrderTime) {
		this.layout = layout;
		// Anything the layout held before is removed, so the wheels are its only child.
		layout.removeAllViews();
		View picker = LayoutInflater.from(layout.getContext()).inflate(R.layout.custom_date_picker, layout, false);
		layout.addView(picker);
		month = (NumberPicker) picker.findViewById(R.id.custDate_Month);
		day = (NumberPicker) picker.findViewById(R.id.custDate_Day);
		year = (NumberPicker) picker.findViewById(R.id.custDate_Year);

		Calendar today = Calendar.getInstance();
		Calendar lastDay = Calendar.getInstance();
		// A null or non-numeric maxOrderTime throws from trim or parseInt, and the year wheel then
		// ends one year ahead. A value of "30" read within the last 30 days of a year pushes
		// lastDay into the next year, so the wheel offers two years.
		try {
			lastDay.add(Calendar.DAY_OF_YEAR, Integer.parseInt(maxOrderTime.trim()));
		} catch (Exception e) {
			lastDay.add(Calendar.YEAR, 1);
		}
		month.setMinValue(0);
		month.setMaxValue(11);
		// The short month names are cut to twelve so there is one name for each value 0 to 11.
		month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.US).getShortMonths(), 12));
		day.setMinValue(1);
		year.setMinValue(today.get(Calendar.YEAR));
		year.setMaxValue(lastDay.get(Calendar.YEAR));
		year.setWrapSelectorWheel(false);

		// limitDays runs first so a day past the new month's end is brought down before the
		// listener hears the date. For example, day 31 with the month turned to February of a
		// non-leap year is reported as 28.
		NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				limitDays();
				if (listener != null)
					listener.onSelectedDayChange(null, year.getValue(), month.getValue(), day.getValue());
			}
		};
		month.setOnValueChangedListener(onChange);
		day.setOnValueChangedListener(onChange);
		year.setOnValueChangedListener(onChange);
		updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/** The day wheel ends at the last day of the chosen month. */
	private void limitDays() {
		Calendar firstOfMonth = Calendar.getInstance();
		firstOfMonth.set(year.getValue(), month.getValue(), 1);
		day.setMaxValue(firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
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
	public void updateDate(int y, int m, int d) {
		year.setValue(y);
		month.setValue(m);
		limitDays();
		day.setValue(d);
	}

	@Override
	public void setOnDateChangeListener(CalendarView.OnDateChangeListener listener) {
		this.listener = listener;
	}
}
