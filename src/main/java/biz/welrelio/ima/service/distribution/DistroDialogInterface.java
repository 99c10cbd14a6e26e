/*
 * Lets distribution logic enable or disable the dialog's save button.
 */
package biz.welrelio.ima.service.distribution;

public interface DistroDialogInterface {
    void enableSaveBtn();
    void disableSaveBtn();
}
