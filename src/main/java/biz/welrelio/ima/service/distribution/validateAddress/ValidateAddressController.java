/*
 * Validates a delivery address, applies the tax and delivery-fee data that come back, then moves
 * the checkout flow forward. The address lives on the static zipCore, which setZipCoreAddress
 * fills before validate starts the asynchronous lookup. The lookup's callback updates the delivery
 * fee, the minimum order and the tax map, refreshes the view and picks the next checkout screen.
 * When USPS lookup is disabled, validate only hides its spinner.
 */
package biz.welrelio.ima.service.distribution.validateAddress;

import biz.welrelio.ima.core.SmartyStreets_core;
import biz.welrelio.ima.objects.TaxRateInterface;
import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroDialogListener;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.order.DeliveryFee;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.TaxException;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;
import biz.welrelio.ima.service.tipping.TipStatus;

import java.util.ArrayList;

public class ValidateAddressController {
	/**
	 * Shared by all calls, so each setZipCoreAddress call overwrites the address that the next
	 * lookup will use.
	 */
	private static SmartyStreets_core zipCore = new SmartyStreets_core();

	public static void setZipCoreAddress ( String street1, String street2, String city, String state, String zipcode){
		zipCore.setADDRESS1(street1);
		zipCore.setADDRESS2(street2);
		zipCore.setCITY(city);
		zipCore.setSTATE(state);
		// Only a 10-character ZIP is split: "12345-6789" sets ZIP5 to "12345" and ZIP4 to "6789".
		// Any other length leaves the previous ZIP values on zipCore.
		if (zipcode != null && zipcode.length() == 10) {
			zipCore.setZIP5(zipcode.substring(0, 5));
			if (zipcode.length() > 9)
				zipCore.setZIP4(zipcode.substring(6, 10));
		}
	}
	
	/**
	 * The spinner is shown first, and every outcome here hides it again: each callback result, the
	 * TaxException path and the disabled case.
	 */
	public static void validate(DeliveryAddressModel address, final DistroDialogListener view,
			final CheckoutWizardListener checkoutWizardListener) {
		
		view.promptSpinner();   										// prompt spinner
		if (SmartyStreets_core.usps_enabled()) {						// if usps is enabled
			zipCore.getZipCode(new TaxRateInterface() {
				@Override
				public void onAddressGood(ArrayList<TaxObject> taxRates) {
				
					view.clearErrorMessage();           				//clear error message
					DeliveryFee deliveryFee = ClientFacade.getState().getDeliveryFee();
					// Zero or one rate leaves the fee unchanged. With two or more, the fee comes
					// from the first entry if its taxCategoryId is null, otherwise from the
					// second.
					switch (taxRates.size()) {
						case 0:
						case 1:
							break;
						case 2 : 
							if (taxRates.get(0).taxCategoryId == null) {
								deliveryFee.updateDeliveryFee(taxRates.get(0));
							}
							else {
								deliveryFee.updateDeliveryFee(taxRates.get(1));
							}
	
							// update minimum order with dynamic minimum order model
							DynamMinOrderController.updateMinimumOrder(taxRates.get(1));
	
							break;
						// Three or more rates post a note and set the fee the same way, but the
						// minimum order is not updated.
						default :
							OperationalNote_Service.postNote(1000,"Unexpected number of taxRate entries returned from IOMS: "+taxRates.size());
							if (taxRates.get(0).taxCategoryId == null) {
								deliveryFee.updateDeliveryFee(taxRates.get(0));
							}
							else {
								deliveryFee.updateDeliveryFee(taxRates.get(1));
							};
							break;
					}
	
					view.setTextToAddresFields(zipCore);
					try {
						// If the tax map is rejected, the dialog stays open and the exception
						// message is shown as delivery not supported.
						OrderService.setTaxRateMap(taxRates);
	
						view.dismissSpinner();							//dismiss spinner
						// In heavy mode the next step comes after the dialog closes. The tip
						// screen wins when tipping is enabled and the tip is invalid, then payment
						// if it has not been viewed yet, otherwise checkout.
						if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
							view.dismissDialog();						//dismiss dialog
							
							if (ClientFacade.getState().tipState.getStatus() == TipStatus.INVALID && ClientFacade.getState().tipState.getTippingEnabled())
								checkoutWizardListener.promptTipScreen();
							else if( !ClientFacade.getState().getCheckoutWizardState().isPaymentViewed())
								checkoutWizardListener.promptPaymentScreen();
							else
								checkoutWizardListener.proceedToCheckout();
						
						} else
							view.dismissDialog();
						
					} catch (TaxException e) {
						
						OperationalNote_Service.postNote(4000, "Tax Data exception thrown :"+e.getMessage());
						view.onDeliveryNotSupported(e.getMessage());
						view.dismissSpinner();
						e.printStackTrace();
					}
	
				}
	
				@Override
				public void onOutOfRange() {
					view.showDeliveryOutOfRange();
					view.dismissSpinner();
				}
				
				@Override
				public void onAddressDoesntExist() {
					view.showAddressDoesNotExistError();
					view.dismissSpinner();
				}
	
			}, view.getContext());
		
		}else {
			view.dismissSpinner();
		}
	}
	
	
}
