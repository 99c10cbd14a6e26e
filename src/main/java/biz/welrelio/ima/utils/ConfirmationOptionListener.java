/*
 * Callback pair for the two buttons of a confirmation dialog.
 */
package biz.welrelio.ima.utils;

public interface ConfirmationOptionListener {

    void onPositiveButtonClick ();
    void onNegativeButtonClick ();
}
