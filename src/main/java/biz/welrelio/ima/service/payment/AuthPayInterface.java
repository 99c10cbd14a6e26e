/*
 * Supplies the details of a newly entered card for an Authorize.net payment and receives the
 * results: the saved profile, the order number, success, or an error title and message.
 */
package biz.welrelio.ima.service.payment;

import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.payment.cim.CimProfilePaymentResponse;

/**
 * The card entered for a new Authorize.net payment, and the callbacks of its payment.
 */
public interface AuthPayInterface {
	String saveNewProfileAsThis();
	void saveCardInDatabase(CimProfilePaymentResponse paymentResponse, String deviceId, PaymentTypes paymentType);
	void onShowOrderNumber(NewOrderResponse orderResponse);
	void onPaymentSuccessful();
	void onError(String errorTitle, String errorMessage);
	String getSecurityCode();
	String getProfileId();
	String getNameOnCard();
	String getExpirationDate();
	String getCardNumber();
	String getCardNickname();
	String getBilingZipCode();
}
