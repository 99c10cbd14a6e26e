package biz.welrelio.ima.payment.cim;

/**
 * Outcome of creating a CIM profile or payment profile: the new ids and masked card, or an error.
 */
public class CimProfilePaymentResponse {
	private String customerProfileId;
	private String customerPaymentProfileId;
	private String cardId;
	private String error;

	public String getCustomerProfileId() {
		return customerProfileId;
	}

	public void setCustomerProfileId(String customerProfileId) {
		this.customerProfileId = customerProfileId;
	}

	public String getCustomerPaymentProfileId() {
		return customerPaymentProfileId;
	}

	public void setCustomerPaymentProfileId(String customerPaymentProfileId) {
		this.customerPaymentProfileId = customerPaymentProfileId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
