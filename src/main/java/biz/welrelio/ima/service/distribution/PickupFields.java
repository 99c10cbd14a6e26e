/*
 * Binds the pickup title, name and phone views of the distribution dialog, loads and saves name
 * and phone through DistroService's pickup contact, and shows or hides all three together. Tapping
 * the title calls the subclass's hideDelivery and then showPickup, so the subclass decides how the
 * two groups switch.
 */
package biz.welrelio.ima.service.distribution;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/**
 * Name and phone fields of a pickup order in the distribution dialog. Subclasses show the pickup
 * group and hide the delivery group when the pickup title is tapped.
 */
public abstract class PickupFields {
    private TextView pickupTitle;
    private EditText pickupNameET;
    private EditText pickupPhoneET;

    protected abstract void showPickup();
    protected abstract void hideDelivery();

    public PickupFields(Dialog deliveryDialog) {
        pickupTitle = (TextView) deliveryDialog.findViewById(R.id.distro_pickup_title);
        pickupNameET = (EditText) deliveryDialog.findViewById(R.id.distro_nameET);
        pickupPhoneET = (EditText) deliveryDialog.findViewById(R.id.distro_contactNumberET);
        // The title is the build's pickup label followed by " Setup", set once when the fields are
        // built.
        pickupTitle.setText(OrderService.getLabelForPickup() + " Setup");
        pickupTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery is hidden before pickup is shown.
                hideDelivery();
                showPickup();
            }
        });
    }

    public EditText getPickupNameET() { return pickupNameET; }

    public EditText getPickupPhoneET() { return pickupPhoneET; }

    public void populateFieldsFromSavedSettings() {
        pickupNameET.setText(DistroService.getNameForPickup());
        pickupPhoneET.setText(DistroService.getPhoneForPickup());
    }

    /**
     * Stores the text as typed, empty strings included; nothing is checked here, so any validation
     * has to happen before this call.
     */
    public void savePickupSettings() {
        DistroService.setNameForPickup(pickupNameET.getText().toString());
        DistroService.setPhoneForPickup(pickupPhoneET.getText().toString());
    }

    public void hideAllViews() {
        setVisibility(View.GONE);
    }

    public void showAllFields() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The title is hidden with the inputs, so a hidden pickup group cannot be reopened by tapping
     * it.
     */
    private void setVisibility(int visibility) {
        pickupTitle.setVisibility(visibility);
        pickupNameET.setVisibility(visibility);
        pickupPhoneET.setVisibility(visibility);
    }
}
