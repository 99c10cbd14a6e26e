/*
 * Builds the delivery section of a distribution dialog from three field groups: street address,
 * arena seat and free-form. Every read, fill, show and save picks its group by asking the shared
 * DistributionObject whether delivery is a street address or an arena seat; anything else is
 * treated as free-form. The constructor binds the fee and title labels, creates the groups, and
 * wires the title so that tapping it hides pickup and shows delivery. Subclasses supply the
 * dialog-level actions, and the address group's preset-location callback is forwarded to
 * useSetLocation. Error and out-of-range messages reuse the fee label and are applied through
 * UiThreadGuard.
 */
package biz.welrelio.ima.service.distribution.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import biz.welrelio.ima.core.SmartyStreets_core;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.ArenaFields;
import biz.welrelio.ima.service.distribution.DeliveryViewListener;
import biz.welrelio.ima.service.distribution.DistributionObject;
import biz.welrelio.ima.service.distribution.DistroDialogInterface;
import biz.welrelio.ima.service.distribution.FreeFormFields;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

public abstract class DeliveryView implements DeliveryViewListener {
        private AddressView addressFields;
        private ArenaFields arenaFields;
        private FreeFormFields freeFormFields;
        /**
         * Bound by the constructor to this instance's dialog.
         */
        private TextView deliveryFeeTV;
        private TextView deliveryTitle;

        public DeliveryView(Dialog deliveryDialog, final Context context, final DistroDialogInterface distro_Dialog) {
                deliveryFeeTV = deliveryDialog.findViewById(R.id.distro_delivery_fee);
                deliveryTitle = deliveryDialog.findViewById(biz.welrelio.iqos_swipe.R.id.distro_delivery_title);

                freeFormFields = new FreeFormFields(deliveryDialog);
                // An anonymous AddressView subclass whose only change is to forward a chosen
                // preset location to this class's abstract useSetLocation.
                addressFields = new AddressView(deliveryDialog, context, distro_Dialog) {
                    @Override
                    protected void usePresetLocation(DeliveryAddressModel value) {
                        useSetLocation(value);
                    }
                };
                arenaFields = new ArenaFields(deliveryDialog);
                deliveryTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Pickup is hidden before delivery is shown, so only the delivery
                                // fields remain visible after the tap.
                                hidePickup();
                                showDeliveryFields();
                        }
                });
                refreshDeliveryFeeLabel();
        }

        /**
         * Reads the fee string and delivery label from state on each call. A label of "Delivery",
         * for example, gives the title "Delivery Setup".
         */
        private void refreshDeliveryFeeLabel() {
            deliveryFeeTV.setText("Delivery Fee: " + ClientFacade.getState().getDeliveryFee().getDelivery_fee_string());
            deliveryTitle.setText(OrderService.getLabelForDelivery() + " Setup");
        }

        /**
         * The synchronized getters return references assigned once in the constructor.
         */
        public synchronized AddressView getAddressFields() {
                return addressFields;
        }

        public synchronized ArenaFields getArenaFields() {
                return arenaFields;
        }

        public synchronized FreeFormFields getFreeFormFields() {
                return freeFormFields;
        }

        /**
         * Writes the visible fields of the active group into shared state. Only the arena branch
         * dismisses the dialog; the street-address and free-form branches leave it open.
         */
        public void saveDeliverySettings() {
                DistributionObject distroData = ClientFacade.getState().getDistroData();

                if (distroData.isStreetAddress()) {
                        // Seven values are copied, with the phone read straight from the address
                        // group's EditText rather than through a text getter.
                        distroData.setAddressFields(addressFields.getNameText(), addressFields.getAddress1Text(), addressFields.getAddress2Text(), addressFields.getCityText(), addressFields.getStateText(), addressFields.getZipText(), addressFields.getAddressPhone_ET().getText().toString());
                } else if (distroData.isArenaSeat()) {
                        distroData.getOrderContactProfile().setCustomerName(arenaFields.getArenaNameText());
                        distroData.getOrderContactProfile().setCustomerPhone(arenaFields.getArenaPhoneText());
                        distroData.arenaFields.row = arenaFields.getArenaRowString();
                        distroData.arenaFields.seat = arenaFields.getArenaSeatString();
                        distroData.arenaFields.section = arenaFields.getArenaSectionText();
                        dismissDialog();
                } else {
                        OrderService.setFreeFormFields(freeFormFields);
                }
        }
        /**
         * Fills only the active group from saved settings; the other two groups are left as they
         * are.
         */
        public void populateFieldsFromSettings() {
                DistributionObject distroData = ClientFacade.getState().getDistroData();
                if (distroData.isStreetAddress()) {
                        addressFields.populateFieldsFromSavedSettings();
                } else if (distroData.isArenaSeat()) {
                        arenaFields.populateFieldsFromSavedSettings();
                } else { freeFormFields.populateFieldsFromSavedSettings(); }
        }


        /**
         * Shows only the active group, then refreshes the label because the fee in state may have
         * changed since construction.
         */
        public void showDeliveryFields() {
                DistributionObject distroData = ClientFacade.getState().getDistroData();
                deliveryTitle.setVisibility(View.VISIBLE);
                deliveryFeeTV.setVisibility(View.VISIBLE);
                if (distroData.isStreetAddress()) {
                        addressFields.showAllAddressFields();
                } else if (distroData.isArenaSeat()) {
                        arenaFields.showAllArenaFields();
                } else {
                    freeFormFields.showAllFields();
                }

                refreshDeliveryFeeLabel();
        }

        /**
         * Hides all three groups whatever the delivery type, so no group stays visible after a
         * type change.
         */
        public void hideDeliveryFields() {
                deliveryTitle.setVisibility(View.GONE);
                deliveryFeeTV.setVisibility(View.GONE);
                addressFields.hideFields();
                arenaFields.hideAllArenaFields();
                freeFormFields.hideFields();
        }

        protected void populateValues(DeliveryAddressModel value) {

                DistributionObject distroData = ClientFacade.getState().getDistroData();
                if (distroData.isStreetAddress()) {
                addressFields.setAddressLine1(value.getDelivDetailsAddressLine_1_Str());
                addressFields.setAddressLine2("");
                addressFields.setCity(value.getDelivDetailsCityStr());
                addressFields.setState(value.getDelivDetailsStateStr());
                addressFields.setZipcode(value.getDelivDetailsZipcodeStr());
        } else if (distroData.isArenaSeat()) {
        }
    }

    /**
     * Only street addresses are checked; arena-seat and free-form delivery always count as filled.
     */
    public boolean isFieldsFilled() {
        DistributionObject distroData = ClientFacade.getState().getDistroData();
        if(distroData.isStreetAddress()) {
            return addressFields.isFieldsFilled();
        }
        return true;
    }

    public void setTextToAddresFields(SmartyStreets_core zipCore) {
        addressFields.setTextToFields(zipCore);
    }

    protected abstract void useSetLocation(DeliveryAddressModel value);
    protected abstract void uspsTaxLogic();
    protected abstract void dismissDialog();
    protected abstract void hidePickup();

    /**
     * Falls back to "This Merchant" when MasterMenu.name is null. The message is built on the
     * calling thread and applied on the UI thread.
     */
    public void showDeliveryOutOfRange() {
        String merchantName = MasterMenu.name;
        if (merchantName == null) {
            merchantName = "This Merchant";
        }
        final String DELIVERY_NOT_SUPPORTED_MESSAGE = merchantName + " doesn't deliver\nto this Address.";
        Runnable task = new Runnable() {
            @Override
            public void run() {
                deliveryFeeTV.setText(DELIVERY_NOT_SUPPORTED_MESSAGE);
                deliveryFeeTV.setBackgroundColor(Color.parseColor("#FFE23B"));
            }
        };
        UiThreadGuard.post(task);
    }

    /**
     * Resets only the background to white. The error text stays until refreshDeliveryFeeLabel
     * rewrites the label.
     */
    public void clearErrorMessage() {
            Runnable task = new Runnable() {
            @Override
            public void run() {
                deliveryFeeTV.setBackgroundColor(Color.WHITE);
            }
        };
        UiThreadGuard.post(task);
    }

    /**
     * Replaces the fee text with the error and marks it with the same yellow background as the
     * out-of-range message.
     */
    public void showAddressDoesNotExistError() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                deliveryFeeTV.setText("We are unable to find the address in our records. Please verify the address.");
                deliveryFeeTV.setBackgroundColor(Color.parseColor("#FFE23B"));
            }
        };
        UiThreadGuard.post(task);
    }

    }
