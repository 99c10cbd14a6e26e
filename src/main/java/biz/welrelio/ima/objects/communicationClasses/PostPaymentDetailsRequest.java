/*
 * Carries the details sent when posting a payment for an order: authorization values, the order
 * id, comments and the amount. All fields are private Strings except the amount, and each is
 * reached only through its getter and setter, which store values unchanged.
 */
package biz.welrelio.ima.objects.communicationClasses;

public class PostPaymentDetailsRequest {
	private String auth_card;
	private String auth_number;
	private String auth_payment_profile;
	private String auth_transactionId;
	private String auth_profile;
	/**
	 * Kept as a String here, while the other order classes hold the order id as a number.
	 */
	private String orderId;
	private String comments;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Double paymentAmount;
	
	public String getAuth_profile() {
		return auth_profile;
	}
	public void setAuth_profile(String auth_profile) {
		this.auth_profile = auth_profile;
	}
	public String getAuth_payment_profile() {
		return auth_payment_profile;
	}
	public void setAuth_payment_profile(String auth_payment_profile) {
		this.auth_payment_profile = auth_payment_profile;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public Double getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(Double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public String getAuth_number() {
		return auth_number;
	}
	public void setAuth_number(String auth_number) {
		this.auth_number = auth_number;
	}
	public String getAuth_card() {
		return auth_card;
	}
	/**
	 * Stores its argument in auth_card despite the parameter's different name.
	 */
	public void setAuth_card(String txtCreditCard) {
		this.auth_card = txtCreditCard;
	}
	public String getAuth_transactionId() {
		return auth_transactionId;
	}
	public void setAuth_transactionId(String auth_transactionId) {
		this.auth_transactionId = auth_transactionId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
}
