package biz.welrelio.ima.service.distribution;

import android.content.Context;

import biz.welrelio.ima.core.SmartyStreets_core;

/**
 * Callbacks of the address validation to the distribution dialog. They may come from a pool thread.
 */
public interface DistroDialogListener {
    void onDeliveryNotSupported(String message);
    void showDeliveryOutOfRange();
    void clearErrorMessage();
    void setTextToAddresFields(SmartyStreets_core zipCore);
    void dismissDialog();
    void showAddressDoesNotExistError();
    void dismissSpinner();
    void promptSpinner();
    Context getContext();
}
