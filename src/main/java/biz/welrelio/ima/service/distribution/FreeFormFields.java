/*
 * Binds the name, location-details and phone inputs of a free-form delivery in the distribution
 * dialog, fills them from the session's stored distribution data, and shows or hides all three
 * together.
 */
package biz.welrelio.ima.service.distribution;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.iqos_swipe.R;

/**
 * Name, location details and phone fields of a free-form delivery destination.
 */
public class FreeFormFields {
    private EditText freeFormName;
    private EditText freeFormDetails;
    private EditText freeFormPhone;

    /**
     * All three ids must exist in the dialog's layout, because every other method uses the fields
     * without a null check.
     */
    public FreeFormFields(Dialog deliveryDialog) {
        freeFormName = (EditText) deliveryDialog.findViewById(R.id.distro_freeFormNameET);
        freeFormDetails = (EditText) deliveryDialog.findViewById(R.id.distro_freeFormLocation);
        freeFormPhone = (EditText) deliveryDialog.findViewById(R.id.distro_freeFormPhoneET);
    }

    public EditText getFreeFormName() { return freeFormName; }
    public EditText getFreeFormDetails() { return freeFormDetails; }
    public EditText getFreeFormPhone() { return freeFormPhone; }

    public void populateFieldsFromSavedSettings() {
        // Unlike the arena and pickup groups, name and phone here come from the free-form profile
        // of the session data, not from DistroService's pickup contact, so the two can hold
        // different values.
        DistributionObject distroData = ClientFacade.getState().getDistroData();
        freeFormName.setText(distroData.getFreeFormName());
        freeFormDetails.setText(distroData.getFreeFormDetails());
        freeFormPhone.setText(distroData.getFreeFormPhone());
    }

    public void showAllFields() {
        setVisibility(View.VISIBLE);
    }

    public void hideFields() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        freeFormName.setVisibility(visibility);
        freeFormDetails.setVisibility(visibility);
        freeFormPhone.setVisibility(visibility);
    }
}
