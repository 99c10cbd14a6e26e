package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * Gateway settings of a payment type. validationMode "liveMode" selects live validation, anything else test.
 */
public class PaymentTypes_values {

	public String auth_login_id;
	public String auth_tran_key;
	public String cim_url;
	public String aim_url;
	public String validationMode;
	public String merchant_id;
	public String mercury_api_url;
	public String initialize_verify_paymentpassword;
}
