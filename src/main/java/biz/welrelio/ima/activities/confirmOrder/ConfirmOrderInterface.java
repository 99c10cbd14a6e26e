package biz.welrelio.ima.activities.confirmOrder;

import android.content.Context;

/**
 * The confirm order screen as seen by the checkout services; the onOrder* callbacks come from
 * the order verification on the UI thread.
 */
public interface ConfirmOrderInterface {

    Context getActivityContext();

    void toastSpinner(String title, String message);

    void updateSpinnerMessage(String message);

    void dismissSpinner();

    void openDistroDialog();

    void setOrderTime(String pickupTimeForDisplay);

    void onPaymentError(String msg);

    void onOrderVerificationTimeout(String errors);

    void onOrderVerificationError(String message);

    void onOrderReschedualed(String iomsReschedueledTime);

    void onOrderAborted(String iomsDescription);

    void onOrderRejected();
}
