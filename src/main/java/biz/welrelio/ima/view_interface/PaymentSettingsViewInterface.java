/*
 * Contract for a payment settings screen, so that presentation code can drive the screen without
 * knowing how it is built. Callers choose or query the payment type, enable each option with a
 * label, and show or hide detail sections. They also read and prefill card and billing fields and
 * supply lists of saved cards.
 */
package biz.welrelio.ima.view_interface;

import biz.welrelio.ima.service.clientFacade.state.PaymentState;

import java.util.ArrayList;

public interface PaymentSettingsViewInterface {

	/**
	 * Answers which payment choice the view currently reflects; the interface alone does not say
	 * whether these are mutually exclusive.
	 */
	boolean isSetToCash();
	boolean isSetToAuthorize();
	boolean isSetToMercury();

	void setToCash();
	void setToAuthorize(Integer authCardId);
	void setToMercury(Integer mercCardId);
	void setToUnspecified();

	void enableCash(boolean isEnabled, String label);
	void enableAuthorize(boolean isEnabled, String label);
	void enableSpecialPayment(boolean isEnabled, String label);

	void selectPayment(PaymentState.PaymentTypeEnum payType);

	void setSaveCheckoutBtnText(String text);
	void showPaymentDetails(boolean showAuthDetails, boolean showAuthSpinner);
	void hideSavePaymentDetails();
	void showSavePaymentDetails();

	String getCardNumber();
	String getCVV();
	String getExpirationDate();
	boolean isUseDeliveryAddrForBilling();
	String getNameOnCard();
	String getBillingZip();
	String getBillingStreet();
	String getBillingCity();
	String getBillingState();
	boolean isSaveThisPayment();

	/**
	 * Which fields count as required is left to each implementation.
	 */
	boolean hasAllFieldsFilled();

	void setExpirationDate(String expDateString);
	void setCardNumber(String cardNumber);
	void setCVV(String cvvNumber);
	void setNameOnCard(String nameString);
	void setBillingZip(String zipString);
	void setBillingStreet(String streetString);
	void setBillingCity(String cityString);
	void setBillingState(String stateString);
	void setSaveThisPayment(boolean isChecked);

	void setupExpirationDateSpinners();

	void dismiss();

	String getSavedCardName();
	void setSavedCardName(String cardName);
	void setOKlabel(String labelText);

	/**
	 * Boxed Integer return types let implementations return null.
	 */
	Integer getSavedMercury();
	Integer getSavedAuthorize();
	void setSavedAuthorizeCards(ArrayList<String> savedCards);
	void setSavedSpecialtyPaymentCards(ArrayList<String> savedCards);
}
