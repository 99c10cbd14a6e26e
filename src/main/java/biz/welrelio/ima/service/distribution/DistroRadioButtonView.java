/*
 * Drives the pickup and delivery radio buttons of the distribution dialog, keeping them mutually
 * exclusive by hand and in step with the order's distribution mode. Subclasses supply the show,
 * hide and validity hooks. The constructor binds the buttons from the dialog, hides any mode the
 * DistributionManager reports as disabled, and installs listeners. When a button becomes checked,
 * its listener sets OrderService's mode, unchecks the other button, swaps the visible panels and
 * notifies the DeliverySelectionListener. The public setters check a button in code, which goes
 * through those same listeners.
 */
package biz.welrelio.ima.service.distribution;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import biz.welrelio.ima.activities.confirmOrder.DeliverySelectionListener;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

public abstract class DistroRadioButtonView

{

    protected abstract void hidePickup(boolean instantly);
    protected abstract void showPickup();
    protected abstract void hideDelivery(boolean instantly);
    protected abstract void showDelivery();
    protected abstract void hideTimeView();
    protected abstract void updateValidity();

    /**
     * The buttons and dialog are static, so constructing another instance rebinds the controls
     * used by every existing instance.
     */
    private static RadioButton delivery_radio_btn;
    private static RadioButton pickup_radio_btn;
    private DistroSettings distroSettings;
    private static Dialog savedDeliveryDialog;

    public DistroRadioButtonView(Dialog deliveryDialog, DeliverySelectionListener listener)
    {

        delivery_radio_btn = (RadioButton) deliveryDialog.findViewById(R.id.distro_delivery_radio);
        pickup_radio_btn = (RadioButton) deliveryDialog.findViewById(R.id.distro_pickup_radio);

        savedDeliveryDialog = deliveryDialog;

        // These setChecked calls run before the listeners are attached below, so they change the
        // checked state without calling OrderService or the listener. The abstract hide hooks run
        // here from the superclass constructor, before a subclass's own field initializers have
        // run. When both modes are disabled, both buttons are hidden and delivery ends up checked.
        if(ClientFacade.getState().getDistroManager().isDeliveryEnabled() == false)
        {
            hideDelivery(true);
            pickup_radio_btn.setChecked(true);
            delivery_radio_btn.setVisibility(View.GONE);
        }
        if(ClientFacade.getState().getDistroManager().isPickupEnabled() == false)
        {
            hidePickup(true);
            delivery_radio_btn.setChecked(true);
            pickup_radio_btn.setVisibility(View.GONE);
        }
        pickup_radio_btn.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true) {
                    OrderService.setToPickup();

                    // Unchecking the other button fires its listener with isChecked false, which
                    // does nothing, so the two listeners do not call each other in a loop.
                    delivery_radio_btn.setChecked(false);
                    hideTimeView();
                    hideDelivery(true);
                    showPickup();
                    updateValidity();
                    listener.pickupFieldSelected();

                }
            }

        });
        delivery_radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked == true) {
                    if(ClientFacade.getState().getDistroManager().isDelivery() == true && ClientFacade.getState().getDistroManager().addressConfirmed() == false)
                    {

                    }

                    OrderService.setToDelivery();

                    pickup_radio_btn.setChecked(false);
                    hideTimeView();
                    showDelivery();
                    hidePickup(true);
                    updateValidity();
                    listener.deliveryFieldSelected();
                }
            }


        });





    }

    public void DisableDeliveryRadioButton()
    {
        delivery_radio_btn.setEnabled(false);
    }

    public void EnableDeliveryRadioButtion()
    {
        delivery_radio_btn.setEnabled(true);
    }

    synchronized public RadioButton getDelivery_radio_btn() {
        return delivery_radio_btn;
    }

    synchronized public RadioButton getPickup_radio_btn() {
        return pickup_radio_btn;
    }

    public void removeDeliveryAsAnOption()
    {
        hideDelivery(true);
        showPickup();
        delivery_radio_btn.setVisibility(View.GONE);
    }

    /**
     * Throws DestrobutionTypeNotSupportedException when pickup is disabled. Otherwise, checking
     * the button runs the pickup listener, which updates the order mode and the views; if pickup
     * is already checked, nothing changes and no listener fires.
     */
    public void setToPickup() throws DestrobutionTypeNotSupportedException
    {
        if(ClientFacade.getState().getDistroManager().isPickupEnabled() == false)
        {
            throw new DestrobutionTypeNotSupportedException();
        }else {
            pickup_radio_btn.setChecked(true);
            delivery_radio_btn.setChecked(false);

        }
    }

    public void setToDelivery() throws DestrobutionTypeNotSupportedException
    {
        if(ClientFacade.getState().getDistroManager().isDeliveryEnabled() == false)
        {
            throw new DestrobutionTypeNotSupportedException();
        }else {
            delivery_radio_btn.setChecked(true);
            pickup_radio_btn.setChecked(false);

        }
    }

    /**
     * Switches the order to delivery only while the delivery button is enabled, but shows the
     * delivery panel and hides pickup in either case.
     */
    public void disableDelivery(){
        if (delivery_radio_btn.isEnabled() == true) {
        OrderService.setToDelivery();
        }
        showDelivery();
        hidePickup(true);
        updateValidity();
    }

    public void hideViews() {
        delivery_radio_btn.setVisibility(View.GONE);
        pickup_radio_btn.setVisibility(View.GONE);
    }

    /**
     * Restores each button's visibility from the enabled flags, undoing hideViews.
     */
    public void showFields() {

        if(ClientFacade.getState().getDistroManager().isDeliveryEnabled() == true)
        {
            delivery_radio_btn.setVisibility(View.VISIBLE);
        }else
        {
            delivery_radio_btn.setVisibility(View.GONE);
        }
        if(ClientFacade.getState().getDistroManager().isPickupEnabled() == true)
        {
            pickup_radio_btn.setVisibility(View.VISIBLE);
        }else
        {
            pickup_radio_btn.setVisibility(View.GONE);
        }

    }
}
