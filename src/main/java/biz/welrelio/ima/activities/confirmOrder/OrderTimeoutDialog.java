/*
 * Keeps one static dialog and tracks its phase in the shared client state: showTimeOutDialog
 * builds it and sets TAKING_LONGER, the notify methods turn it into an answer with RESCHEDULED or
 * REJECTED, and dismiss returns the state to DORMANT. The OK button reads that state to choose
 * between taking the offered time and cancelling. activityInterface must be set before any button
 * is pressed, and showTimeOutDialog must run before either notify method, since showAnswer writes
 * into the dialog it created.
 */
package biz.welrelio.ima.activities.confirmOrder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.text.ParseException;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/**
 * Shown while the restaurant has not yet answered an order ("taking longer"), and when it answers
 * with another time (rescheduled: OK makes it the order time and places the order again) or turns the
 * order down (rejected). Cancelling sets the order
 * state to ERROR first, so OrderService.placeOrder stops waiting, then hands over to the screen.
 */
public class OrderTimeoutDialog {

    public interface OrderDialog_interface {
        void resumeOrderPlacement();

        void onCancel();
    }

    public enum OrderTimoutDialogState {
        DORMANT,
        TAKING_LONGER,
        RESCHEDULED,
        REJECTED
    }

    public static OrderDialog_interface activityInterface;
    private static Dialog dialog;
    private static String offeredTime;

    public static void showTimeOutDialog(Context context, String shortTransactionId) {
        // Any earlier dialog is closed first and the state reset to DORMANT, before it becomes
        // TAKING_LONGER further down.
        dismiss();
        // The dialog takes over from the checkout spinner.
        if (ConfirmOrder.spinner != null) {
            ConfirmOrder.spinner.dismiss();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timout_dialog);
        // Back and outside taps cannot close it, so the user leaves through its buttons.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.timout_orderNumber)).setText(shortTransactionId);
        // The phone number is added to the call title only when contact information has been
        // loaded.
        if (MasterMenu.getContactInformation() != null) {
            ((TextView) dialog.findViewById(R.id.timeout_callTitle)).append(": " + MasterMenu.getContactInformation().getTelephone());
        }
        // The answer buttons stay hidden until showAnswer reveals them.
        dialog.findViewById(R.id.reschedual_saveCancelLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.timeout_abortTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        dialog.findViewById(R.id.reschedual_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK serves both answers: after a reschedule it accepts the offered time, after a
                // rejection it cancels.
                if (ClientFacade.getState().getOrderTimeoutDialogState() == OrderTimoutDialogState.RESCHEDULED) {
                    // The state check must come before dismiss, which resets it to DORMANT; the
                    // offered time is stored before placement resumes so the order goes out for
                    // that time.
                    dismiss();
                    takeOfferedTime();
                    activityInterface.resumeOrderPlacement();
                } else {
                    cancelOrder();
                }
            }
        });
        dialog.findViewById(R.id.reschedual_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        ClientFacade.getState().setOrderTimeoutDialogState(OrderTimoutDialogState.TAKING_LONGER);
        dialog.show();
    }

    public static void notifyOrderisReschedualed(String time) {
        offeredTime = time;
        ClientFacade.getState().setOrderTimeoutDialogState(OrderTimoutDialogState.RESCHEDULED);
        showAnswer("The restaurant can have your order ready at " + time + ". Place the order for that time?", true);
    }

    public static void notifyOrderRejected() {
        ClientFacade.getState().setOrderTimeoutDialogState(OrderTimoutDialogState.REJECTED);
        showAnswer("The restaurant could not accept your order.", false);
    }

    /**
     * Closes the dialog if it is showing, e.g. once the order has been accepted after all.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ClientFacade.getState().setOrderTimeoutDialogState(OrderTimoutDialogState.DORMANT);
    }

    /**
     * A time that cannot be parsed is only logged, and the caller still resumes placement.
     */
    private static void takeOfferedTime() {
        try {
            ClientFacade.getState().getTimeData().setFullBackEndDate(offeredTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the waiting views (spinner, call/edit row, abort link) for the message and answer
     * buttons; with canCancel false only OK stays, which after a rejection cancels.
     */
    private static void showAnswer(String message, boolean canCancel) {
        ((TextView) dialog.findViewById(R.id.timout_description)).setText(message);
        dialog.findViewById(R.id.timeoutSpinner).setVisibility(View.GONE);
        dialog.findViewById(R.id.timeout_callEditLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.timeout_abortTitle).setVisibility(View.GONE);
        dialog.findViewById(R.id.reschedual_saveCancelLayout).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.reschedual_cancel).setVisibility(canCancel ? View.VISIBLE : View.GONE);
    }

    private static void cancelOrder() {
        // dismiss runs first, so the state is already DORMANT when the screen's onCancel runs.
        dismiss();
        OrderService.setState(OrderService.OrderStateEnum.ERROR);
        activityInterface.onCancel();
    }
}
