/*
 * Plain payment record whose toString lists every field and quotes the three auth texts. A null
 * text prints as null inside the quotes.
 */
package biz.welrelio.ima.objects.communicationClasses;

/**
 * Payment recorded on a reviewed order; field names follow PostPaymentDetailsRequest.
 */
public class OrderPayment {

	public Integer paymentTypeId;
	public String auth_card;
	public String auth_number;
	public String auth_transactionId;
	public Double paymentAmount;

	@Override
	public String toString() {
		return "OrderPayment{paymentTypeId=" + paymentTypeId + ", auth_card='" + auth_card
				+ "', auth_number='" + auth_number + "', auth_transactionId='" + auth_transactionId
				+ "', paymentAmount=" + paymentAmount + '}';
	}
}
