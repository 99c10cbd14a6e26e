/*
 * Single callback, run when the user presses Ok on an information dialog.
 */
package biz.welrelio.ima.utils;

public interface InformationDialogListener {

    void onAccept ();
}
