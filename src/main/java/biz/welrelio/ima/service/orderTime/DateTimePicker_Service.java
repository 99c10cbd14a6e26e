/*
 * Drives pickup date and time selection for an order. Chosen hours, minutes and dates are written
 * into the shared TimeDataModel from ClientFacade state, the class records whether the user picked
 * a time or a date, and the result is reported back to a DateTimePicker_Interface screen as red or
 * green messages. When cart items fall outside the current menu range, saveTimeSelection runs a
 * worker thread that either pulls the menu for the future time or validates the cart, and it
 * blocks until that thread returns. Invalid items lead to a dialog that offers to change the time
 * or remove them. The static fields are shared by every instance.
 */
package biz.welrelio.ima.service.orderTime;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import biz.welrelio.ima.activities.confirmOrder.DeliveryTimeOptionEnum;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.RemoveItemInterface;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.OrderValidation.MenuItemValidationController;
import biz.welrelio.ima.service.distribution.OrderValidation.OrderValidationInterface;
import biz.welrelio.ima.service.menu.FutureOrderInterface;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.payment.PaymentToOrder_interface;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker_Service {

    final static String[] monthsArray = {"01","02","03","04","05","06","07","08","09","10","11","12"};
    final static String[] yearsArray = {"15","16","17","18","19","20","21","22","23","24","25","26"};
    /**
     * Whatever is assigned here is the view that soonestTime and minimumOrderTime pass to the
     * shared time model.
     */
    public static DateTimePicker_Interface view;
    /**
     * Set before the worker thread starts and reset in saveTimeSelection's finally, so a second
     * call during a pull throws instead of starting another thread.
     */
    private static boolean pullingMenu = false;
    /**
     * Stays CHOOSE_OWN until soonestTime switches it to ASAP or the setter replaces it.
     */
    private static DeliveryTimeOptionEnum mSelectedDeliveryTimeOption = DeliveryTimeOptionEnum.CHOOSE_OWN;

    /**
     * The wrapper types let null mean neither picked nor reset; prepareTime and orderTimeSelected
     * treat null the same as false.
     */
    private Boolean pickupTimeSelected;
    private Boolean pickupDateSelected;

    private boolean theHiddenPanelIsShowing;
    /**
     * Both buttons of the bad-time dialog clear this flag.
     */
    public boolean outOfRangeDialogIsOpen;

    @Override
    public String toString() {
        return "DateTimePicker_Service [    pickupTimeSelected= " + pickupTimeSelected
                + ", pickupDateSelected=" + pickupDateSelected + ", theHiddenPanelIsShowing="
                + theHiddenPanelIsShowing + ", outOfRangeDialogIsOpen=" + outOfRangeDialogIsOpen
                + "]";
    }

    /**
     * prepareTime calls hideDateTimeView with true only when a pickup time was picked, so true
     * selects the later-pickup display.
     */
    public interface DateTimePicker_Interface {
        void hideDateTimeView(Boolean setToLater);

        void updateTimePicker(Integer hour, Integer min);

        void showRedMessage(String s);

        void showGreenMessage(String s);

        void hideRedMessage();

        void updateDatePicker(Integer year, Integer month, Integer day);

        void setPickupTimeDate(String date);
    }

    public void ShowBadTimeDialog(final Context c, final ArrayList<OrderSummaryItem> faultyItems, final RemoveItemInterface removeItemInterface) {
        final Dialog pickupTimeCorrectionDialog = new Dialog(c);
        pickupTimeCorrectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickupTimeCorrectionDialog.setContentView(R.layout.time_picker_items_unavalable);


        // The layout is set after setContentView so the dialog fills the screen width and wraps
        // its content height.
        pickupTimeCorrectionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps can't dismiss the dialog, so the user must press one of
        // its two buttons.
        pickupTimeCorrectionDialog.setCancelable(false);
        pickupTimeCorrectionDialog.setCanceledOnTouchOutside(false);
        pickupTimeCorrectionDialog.show();

        Button changePickupTime = (Button) pickupTimeCorrectionDialog.findViewById(R.id.timePickerItemsUnavalable_changePickupTime);
        Button removeInvalidItems = (Button) pickupTimeCorrectionDialog.findViewById(R.id.timePickerItemsUnavalable_removeInvalidItems);
        TextView invalidItemsTextView = (TextView) pickupTimeCorrectionDialog.findViewById(R.id.timeUnavalable_Items);
        StringBuilder builder = new StringBuilder();
         // Each faulty item's name goes on its own line; an empty list leaves the text view empty.
         for(OrderSummaryItem menuItem: faultyItems)
         {
             builder.append(menuItem.itemName).append("\n");
         }
        invalidItemsTextView.setText(builder.toString());

        // Closes the dialog and hands control to the caller's changeTime; the faulty items stay in
        // the order.
        changePickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupTimeCorrectionDialog.dismiss();
                outOfRangeDialogIsOpen = false;
                removeItemInterface.changeTime();
                if (!theHiddenPanelIsShowing) {
                    theHiddenPanelIsShowing = true;
                }
            }
        });

        // removeItems runs before OrderService drops the faulty items, so the callback still sees
        // them in the order.
        removeInvalidItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeItemInterface.removeItems();
                pickupTimeCorrectionDialog.dismiss();
                outOfRangeDialogIsOpen = false;
                OrderService.removeItemsFromOrderOutOfPickupTimeRange(faultyItems);
            }
        });
    }

    /**
     * Sets both flags to false rather than null; orderTimeSelected then returns false.
     */
    public void reset_pickup_details() {
        pickupTimeSelected = false;
        pickupDateSelected = false;
    }

    /**
     * A null menu response leaves the model unchanged; forceInRange runs only after loadData has
     * applied the new menu.
     */
    public void setUpFutureOrdering(GetMenuResponse menuObject_fromIoms, TimeDataModel timeDataModel) {
        if (menuObject_fromIoms != null) {
           timeDataModel.loadData(menuObject_fromIoms);
            timeDataModel.forceInRange();
        }
    }

    /**
     * Computes the selected time for the order size first, so the display time shown for a picked
     * pickup time is already current; an unpicked or never-set time shows the view with false.
     */
    public void prepareTime(final double orderSize, final DateTimePicker_Interface dateTimeInterface, final TimeDataModel timeDataModel) {
        timeDataModel.setSelectedTime(orderSize, dateTimeInterface);

        if (pickupTimeSelected != null) {
            if (pickupTimeSelected) {
                dateTimeInterface.hideDateTimeView(true);
                dateTimeInterface.setPickupTimeDate(timeDataModel.getDisplayTime());
            } else {
                dateTimeInterface.hideDateTimeView(false);
            }
        } else {
            dateTimeInterface.hideDateTimeView(false);
        }
    }

    /**
     * Writes into the shared model from ClientFacade state, not into a model passed by the caller,
     * then shows or hides the red message based on that model.
     */
    public void updateTime(final int chosenHour, final int chosenMinutes, final double orderTotal, final DateTimePicker_Interface activity) {

        ClientFacade.getState().getTimeData().setTime(chosenHour, chosenMinutes, orderTotal);
        pickupTimeSelected = true;

        checkForInvalidState(activity);

    }

    /**
     * Clears both flags and moves the shared model back to the minimum lead time for this order
     * size.
     */
    public void setOrderForNow(double orderSize) {
        pickupTimeSelected = false;
        pickupDateSelected = false;
        minimumOrderTime(orderSize);
    }

    // Pulls the menu or validates the cart on a worker thread and waits for it to finish.
    public static void saveTimeSelection(final FutureOrderInterface futureInterface, final Context c, boolean validate, final RemoveItemInterface removeItemInterface) throws Exception {

        // Nothing is pulled or validated unless cart items are out of the current menu range;
        // otherwise the method only logs and returns.
        if (MasterMenu.menuItemsAreOutOfCurrentMenuRange(futureInterface)) {
            if(pullingMenu)
                throw new Exception("Menu is already being pulled");
            else{
                pullingMenu =true;
                Thread pullMenuThread =new Thread()
                {
                    @Override
                    public void run() {
                        Log.d("ThreadName", Thread.currentThread().getName());
                       // When validate is false the menu for the future time is pulled; when it is
                       // true the cart is validated. Exceptions are only printed, so the caller
                       // returns normally either way.
                       if(!validate) {
                           try {
                               MasterMenu.pullMenuAtFutureTime(futureInterface);
                           } catch (iomsNotSetException e) {
                               e.printStackTrace();
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                       else
                       {
                           try {


                               MenuItemValidationController.validateMenu(new OrderValidationInterface() {
                                   @Override
                                   public void OnItemsInvalid(List<Integer> invalidItemIds) {
                                       Log.d("Menuvalidation","Invalid items ids:"+invalidItemIds.toString());
                                       final ArrayList<OrderSummaryItem> invalidOrderSummaryItems = new ArrayList<>();

                                       for(Integer invalidItemId: invalidItemIds)
                                       {

                                           for(OrderSummaryItem orderItem:OrderService.getOrderedItems().getOrderedItemsList())
                                           {
                                               if(orderItem.getItemId().intValue()==invalidItemId)
                                               {
                                                   invalidOrderSummaryItems.add(orderItem);
                                               }
                                           }
                                       }
                                       // Posted through UiThreadGuard because a Dialog has to be
                                       // built on the UI thread; it opens OrderService's
                                       // ShowBadTimeDialog, not this class's method.
                                       UiThreadGuard.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               OrderService.ShowBadTimeDialog(c, invalidOrderSummaryItems, removeItemInterface);
                                           }
                                       });
                                   }

                                   @Override
                                   public void OnItemsValid() {
                                       Log.d("MenuValidation", "Cart items are valid");
                                        futureInterface.whenOrderIsValid();
                                   }
                               });
                           } catch (iomsNotSetException e) {
                               e.printStackTrace();
                           }
                       }

                    }
                };
                // join makes the call synchronous until the worker's run returns, and finally
                // clears pullingMenu even if the wait is interrupted. Callbacks posted to the UI
                // thread may still run afterwards.
                pullMenuThread.start();
                try {
                    pullMenuThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally{
                    pullingMenu =false;
                }
            }

        } else {
            Log.e("DateTimePicker.java", "Menu Items are in range");
        }
    }

    /**
     * setDate receives the day before the month, which is not the order of this method's
     * parameters.
     */
    public void updateDate(int selectedYear, int selectedMonth, int selectedDay, double orderTotal, DateTimePicker_Interface activity) {
        ClientFacade.getState().getTimeData().setDate(selectedYear, selectedDay, selectedMonth, orderTotal);
        pickupDateSelected = true;
        checkForInvalidState(activity);
    }

    /**
     * Reads validity and message from the shared model, so the view always reflects the latest
     * setTime or setDate.
     */
    private void checkForInvalidState(final DateTimePicker_Interface activity) {
        TimeDataModel model = ClientFacade.getState().getTimeData();
        if (!model.isValidTimeSelected()) {
            activity.showRedMessage(model.getMessage());
        } else {
            activity.hideRedMessage();
        }
    }

    /**
     * Records ASAP as the selected option before moving the shared model to its soonest time.
     */
    public void soonestTime(final double orderSize) {
        mSelectedDeliveryTimeOption = DeliveryTimeOptionEnum.ASAP;
        ClientFacade.getState().getTimeData().setSoonestTime(orderSize, view);
    }

    public void minimumOrderTime(double orderSize) {
        ClientFacade.getState().getTimeData().setToMinLeadTime(orderSize, view);
    }

    public void onEnterConfirmOrder(final double orderSize, final PaymentToOrder_interface dateTimeConfOrder) {
        dateTimeConfOrder.updateDistroTime(ClientFacade.getState().getTimeData().getDisplayTime());
    }

    /**
     * Works on the model passed in rather than the shared one; a null priceTimeInterface updates
     * the model without refreshing any display.
     */
    public void onChangeOrder(final Double orderSize, final PriceChangeTimeInterface priceTimeInterface, TimeDataModel timeData) {


        timeData.onOrderSizeChanged(orderSize);
        if (priceTimeInterface != null) {
            priceTimeInterface.updateTimeDisplay(timeData.getDisplayTime());
        }
    }

    public void onOpenDateTimePicker(final DateTimePicker_Interface dateTimeInterface) {

        ClientFacade.getState().getTimeData().onOpenDateTimePicker(dateTimeInterface);
    }

    /**
     * With a null interface an invalid time simply returns false, and no message is shown.
     */
    public boolean canOrder(DateTimePicker_Interface dateTimeInterface, TimeDataModel timeDataModel) {


        if (timeDataModel.isValidTimeSelected()) {
            return true;
        }
        else {
            if(dateTimeInterface!=null)
            {
                dateTimeInterface.showRedMessage(timeDataModel.getMessage());
            }
            return false;
        }
    }

    /**
     * True if either the date or the time was picked; null counts as false.
     */
    public boolean orderTimeSelected() {
        if ((pickupDateSelected != null && pickupDateSelected) || (pickupTimeSelected != null && pickupTimeSelected)) {
            return true;
        }
        return false;
    }

    /**
     * Null hours or minutes throw a NullPointerException when unboxed into Calendar.set.
     */
    public boolean isInTimeRange(Integer startHour, Integer startMinute,
                                 Integer endHour, Integer endMinute,
                                 TimeDataModel timeModel) {

        // One Calendar set to today's date is reused for both bounds; seconds and milliseconds
        // keep their current values. The result is true only when isBefore(start) and isAfter(end)
        // both return false, so with a 9:00 to 17:30 range a model that is neither before 9:00 nor
        // after 17:30 counts as in range.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        if (!timeModel.isBefore(cal)) {
            cal.set(Calendar.HOUR_OF_DAY, endHour);
            cal.set(Calendar.MINUTE, endMinute);
            if (!timeModel.isAfter(cal)) {
                return true;
            }
        }
        return false;
    }

    public static DeliveryTimeOptionEnum getmSelectedDeliveryTimeOption() {
        return mSelectedDeliveryTimeOption;
    }

    /**
     * Replaces the option without touching the time model; soonestTime later sets ASAP again.
     */
    public static void setmSelectedDeliveryTimeOption(DeliveryTimeOptionEnum option) {
        mSelectedDeliveryTimeOption = option;
    }
}
