/*
 * Binds the time and date pickers of a dialog and connects them to DateTimePicker_Service and
 * OrderService. The constructor picks one of two sets of view ids, depending on whether
 * RedShiftFutureVoiceDialog is showing. It then registers this instance as the static
 * DateTimePicker_Service.view and as the listener for picker changes, so the service writes picker
 * values, messages and the pickup time back into these widgets. Save runs saveTimeSelection on a
 * pool thread while a spinner shows. Its validation and remove-item callbacks dismiss the spinner
 * and call the abstract hooks that subclasses supply. showFields and hideOrderFields switch
 * between the editing widgets and the read-only pickup-time label.
 */
package biz.welrelio.ima.service.distribution.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import biz.welrelio.ima.activities.mainMenu.RedShiftFutureVoiceDialog;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.shared.LoadingSpinner;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.RemoveItemInterface;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.FutureOrderInterface;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.orderTime.DateTimePicker_Service;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;

public abstract class DateTimePickerFields implements DateTimePicker_Service.DateTimePicker_Interface {

    /**
     * These widgets are bound by the constructor to this instance's dialog.
     */
    private Button hidden_soonestTime;
    private Button hidden_change_date;
    private Button hidden_save;
    private TimePicker pickup_Time_Picker;
    private DatePicker pickup_Date_Picker;
    /**
     * Passed to OrderService.updateTime and updateDate so their results come back through the
     * DateTimePicker_Interface methods below. It is protected and not final, so a subclass can
     * redirect them.
     */
    protected DateTimePicker_Service.DateTimePicker_Interface listener = this;
    public Context context;
    /**
     * Used only by timeIsValid; saving and soonest-time requests go through DateTimePicker_Service
     * and OrderService statics instead.
     */
    DateTimePicker_Service dateTimeController = new DateTimePicker_Service();
    private TextView hiddenTitle;
    private TextView hidden_pickupTime;
    private TextView hiddenErrorMessage_TV;
    /**
     * Null until the first Save tap, and replaced on each tap; dismissSpinner tolerates the null.
     */
    protected LoadingSpinner spinner;

    /**
     * Every widget lookup below assumes the dialog contains all eight ids of the chosen set.
     * findViewById returns null otherwise, and the first dereference throws a
     * NullPointerException.
     */
    public DateTimePickerFields(Dialog deliveryDialog, Context context) {
        int distro_soonestTime, distro_timePickerTitle, distro_changeDate,
                distro_saveDate, distro_timePicker, distro_datePicker,
                distro_selectedTime,  distro_timeError;
        // The choice is made once, at construction. A picker built while the future-voice dialog
        // is showing keeps the futureVoice ids and keeps the soonest-time button hidden for its
        // whole life.
        if (RedShiftFutureVoiceDialog.isShowing()) {
            distro_soonestTime = R.id.futureVoiceSoonest;
            distro_timePickerTitle = R.id.futureVoiceTitle;
            distro_changeDate = R.id.futureVoiceSwitchView;
            distro_saveDate = R.id.futureVoiceSave;
            distro_timePicker = R.id.futureVoiceTimePicker;
            distro_datePicker = R.id.futureVoiceDatePicker;
            distro_selectedTime = R.id.futureVoiceTimeSummary;
            distro_timeError = R.id.futureVoiceError;
        } else {
            distro_soonestTime = R.id.distro_soonestTime;
            distro_timePickerTitle = R.id.distro_timePickerTitle;
            distro_changeDate = R.id.distro_changeDate;
            distro_saveDate = R.id.distro_saveDate;
            distro_timePicker = R.id.distro_timePicker;
            distro_datePicker = R.id.distro_datePicker;
            distro_selectedTime = R.id.distro_selectedTime;
            distro_timeError = R.id.distro_timeError;
        }

        this.context = context;
        hiddenTitle = deliveryDialog.findViewById(distro_timePickerTitle);
        hidden_change_date = deliveryDialog.findViewById(distro_changeDate);
        hidden_soonestTime = deliveryDialog.findViewById(distro_soonestTime);
        if (RedShiftFutureVoiceDialog.isShowing()) {
            hidden_soonestTime.setVisibility(View.GONE);
        }
        hidden_save = deliveryDialog.findViewById(distro_saveDate);
        pickup_Time_Picker = deliveryDialog.findViewById(distro_timePicker);
        // Blocking descendant focus stops the pickers' inner text fields from taking focus.
        pickup_Time_Picker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        pickup_Date_Picker = deliveryDialog.findViewById(distro_datePicker);
        pickup_Date_Picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        hidden_pickupTime = deliveryDialog.findViewById(distro_selectedTime);
        hiddenErrorMessage_TV = deliveryDialog.findViewById(distro_timeError);
        // Newlines in the stored display time are turned into spaces so it fits on one line; for
        // example "Today\n5:30 PM" becomes "Today 5:30 PM".
        hidden_pickupTime.setText(ClientFacade.getState().getTimeData().getDisplayTime().replace("\n", " "));
        setEventListioners(context);
        // Static, so the service always addresses the most recently constructed picker, whichever
        // dialog it belongs to.
        DateTimePicker_Service.view = this;
    }


    @Override
    public void updateTimePicker(Integer Hour, Integer Minute) {
        pickup_Time_Picker.setCurrentHour(Hour);
        pickup_Time_Picker.setCurrentMinute(Minute);
    }

    @Override
    public void updateDatePicker(Integer year, Integer month, Integer day) {
        // month is zero-based, as DatePicker expects, so 0 is January.
        pickup_Date_Picker.updateDate(year, month, day);
    }

    @Override
    public void showRedMessage(String message) {
        // A red message disables Save and dims it to 20% opacity. In this class only
        // hideRedMessage makes Save clickable again.
        hiddenErrorMessage_TV.setVisibility(View.VISIBLE);
        hidden_save.setClickable(false);
        hidden_save.setAlpha(.2f);
        hiddenErrorMessage_TV.setTextColor(Color.RED);
        hiddenErrorMessage_TV.setText(message);
    }

    @Override
    public void showGreenMessage(String message) {
        // A green message also blocks Save, exactly as a red one does; only the text colour
        // differs.
        hidden_save.setClickable(false);
        hidden_save.setAlpha(.2f);
        hiddenErrorMessage_TV.setVisibility(View.VISIBLE);
        hiddenErrorMessage_TV.setTextColor(Color.GREEN);
        hiddenErrorMessage_TV.setText(message);
    }

    @Override
    public void setPickupTimeDate(String pickupTime) {
        hidden_pickupTime.setText(pickupTime.replace("\n", " "));
    }

    @Override
    public void hideRedMessage() {
        hidden_save.setClickable(true);
        hidden_save.setAlpha(1.0f);
        hiddenErrorMessage_TV.setVisibility(View.GONE);
    }

    @Override
    public void hideDateTimeView(Boolean setToLater) {
    }

    /**
     * Called once, from the constructor, after every widget field has been assigned.
     */
    private void setEventListioners(final Context context) {
        hidden_soonestTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current order subtotal. Any resulting picker or message update returns
                // through the service, not through this listener.
                OrderService.getDateTimeService().soonestTime(OrderService.getOrderSubTotal());
            }
        });
        hidden_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two pickers. The button label names the picker that the next
                // tap will show.
                if (pickup_Time_Picker.getVisibility() == View.VISIBLE) {
                    pickup_Time_Picker.setVisibility(View.GONE);
                    pickup_Date_Picker.setVisibility(View.VISIBLE);
                    hidden_change_date.setText("CHANGE TIME");
                    return;
                }
                pickup_Time_Picker.setVisibility(View.VISIBLE);
                pickup_Date_Picker.setVisibility(View.GONE);
                hidden_change_date.setText("CHANGE DATE");
            }
        });
        hidden_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Closes any spinner from an earlier tap before the field is overwritten,
                        // so the older one is not left open.
                        dismissSpinner();
                        spinner = new LoadingSpinner(context);
                        spinner.toastSpinner("Saving time Setting", "Please Wait as we save your time settings");
                    }
                };

                // The save runs on a pool thread. The spinner is only posted to the UI thread, so
                // the save may start before the spinner appears.
                ThreadPoolUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        UiThreadGuard.post(task);
                        try {
                            DateTimePicker_Service.saveTimeSelection(getValidateTimeListener(), context, true, getRemoveItemListener());
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiThreadGuard.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissSpinner();
                                }
                            });
                        }
                    }
                });
            }

            // saveTimeSelection reports through one of these two callbacks. Each callback posts
            // its UI changes through UiThreadGuard.
            private FutureOrderInterface getValidateTimeListener() {
                return new FutureOrderInterface() {

                    @Override
                    public void whenItemsAreInvalid(ArrayList<OrderSummaryItem> invalidItems, GetMenuResponse futureMenu) {
                        Log.v("DateTimePicker.java", "Order Is invalid");

                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                dismissSpinner();
                            }
                        };
                        UiThreadGuard.post(task);

                        // Called directly, not posted, and given a new RemoveItemInterface from
                        // getRemoveItemListener.
                        OrderService.ShowBadTimeDialog(context, invalidItems, getRemoveItemListener());

                    }

                    @Override
                    public void whenOrderIsValid() {
                        Log.v("DateTimePicker.java", "Order Is Valid");

                        Runnable dismissSpinnerTask = new Runnable() {
                            @Override
                            public void run() {
                                // Rereads the display time from shared state after the save. The
                                // label gets the one-line form, while updateOrderTime receives the
                                // raw text with its newlines kept.
                                String displayTime = ClientFacade.getState().getTimeData().getDisplayTime();
                                hidden_pickupTime.setText(displayTime.replace("\n", " "));
                                updateOrderTime(displayTime);
                                hideTimeSettings();
                                dismissSpinner();
                            }
                        };
                        UiThreadGuard.post(dismissSpinnerTask);
                    }
                };
            }
        });
        pickup_Time_Picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Each change of hour or minute is forwarded at once, with listener receiving any
                // picker or message updates.
                OrderService.updateTime(hourOfDay, minute, listener);
            }
        });
        // Listens on the picker's CalendarView; month arrives zero-based, as CalendarView reports
        // it.
        pickup_Date_Picker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month,  int dayOfMonth) {
                OrderService.updateDate(year, month, dayOfMonth, listener);
            }
        });
    }

    /**
     * Each call builds a new listener. All three callbacks dismiss the spinner through the same
     * posted runnable.
     */
    public RemoveItemInterface getRemoveItemListener() {
        return new RemoveItemInterface() {
            private Runnable dismissSpinnerTask = new Runnable() {
                @Override
                public void run() {
                    dismissSpinner();
                }
            };

            @Override
            public void removeItems() {
                // Hides the time settings and dismisses the spinner, then returns to MenuSwiper.
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MenuSwiper in
                // the task.
                hideTimeSettings();
                UiThreadGuard.post(dismissSpinnerTask);
                Intent menuSwiperIntent = new Intent(context, MenuSwiper.class);
                menuSwiperIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                menuSwiperIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(menuSwiperIntent);
                Log.v("DateTimePicker.java", "RemoveItems");
            }

            @Override
            public void changeTime() {
                UiThreadGuard.post(dismissSpinnerTask);
                Log.v("DateTimePicker.java", "change time");

            }

            @Override
            public void orderIsGood() {
                UiThreadGuard.post(dismissSpinnerTask);
                hideTimeSettings();
                Log.v("DateTimePicker.java", "order Time Is good");

            }
        };
    }

    private void dismissSpinner() {
        if (spinner != null) {
            spinner.dismiss();
        }
    }

    protected abstract void showDeliveryOrPickup();
    protected abstract void hideTimeSettings();
    protected abstract void updateOrderTime(String time);

    /**
     * Leaves only the read-only pickup-time label visible.
     */
    public void hideOrderFields() {
        hidden_soonestTime.setVisibility(View.GONE);
        hidden_change_date.setVisibility(View.GONE);
        hidden_save.setVisibility(View.GONE);
        pickup_Date_Picker.setVisibility(View.GONE);
        pickup_Time_Picker.setVisibility(View.GONE);
        hiddenTitle.setVisibility(View.GONE);
        hiddenErrorMessage_TV.setVisibility(View.GONE);
        hidden_pickupTime.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies OrderService before showing the widgets. The date picker is not made visible here,
     * so the section always reopens on the time picker.
     */
    public void showFields() {
        OrderService.onOpenDateTimePicker(this);
        hidden_soonestTime.setVisibility(View.VISIBLE);
        hidden_change_date.setVisibility(View.VISIBLE);
        hidden_save.setVisibility(View.VISIBLE);
        pickup_Time_Picker.setVisibility(View.VISIBLE);
        hiddenTitle.setVisibility(View.VISIBLE);
        hidden_pickupTime.setVisibility(View.GONE);
    }

    /**
     * Checks the time stored in shared state, not the values currently shown in the pickers, with
     * this instance passed as the view for feedback.
     */
    public boolean timeIsValid() {
        return dateTimeController.canOrder(this, ClientFacade.getState().getTimeData());
    }
}
