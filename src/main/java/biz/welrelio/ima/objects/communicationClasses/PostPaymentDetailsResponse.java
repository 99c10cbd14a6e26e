/*
 * Reply holder read through getters; only currentStatus also has a setter.
 */
package biz.welrelio.ima.objects.communicationClasses;

/**
 * IOMS answer to posted payment details. currentStatusId 100 means the payment was accepted.
 */
public class PostPaymentDetailsResponse {

	private static final int PAYMENT_ACCEPTED = 100;

	private String currentStatus;
	private Integer currentStatusId;
	/**
	 * Primitive field, so a reply without orderId leaves 0 here.
	 */
	private int orderId;
	private String distributionPromisedTime;

	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public Integer getCurrentStatusId() {
		return currentStatusId;
	}
	public int getOrderId() {
		return orderId;
	}
	public String getDistributionPromisedTime() {
		return distributionPromisedTime;
	}

	public boolean isAcceptedPayment() {
		// The null check must come first, because comparing a null Integer with an int unboxes it
		// and throws. For example, 100 gives true, while null or 200 gives false.
		return currentStatusId != null && currentStatusId == PAYMENT_ACCEPTED;
	}
}
