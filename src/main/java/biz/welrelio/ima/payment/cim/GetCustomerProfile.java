package biz.welrelio.ima.payment.cim;

/**
 * Request fields of the GetCustomerProfile operation.
 */
public class GetCustomerProfile {
	public Long customerProfileId;
}
