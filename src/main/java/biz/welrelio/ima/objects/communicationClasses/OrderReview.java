/*
 * Holds an order review as returned for display: identifiers, status, dates, contact details,
 * amounts, payment, comments and the sub-orders with their items. The fields are public and also
 * have getters and setters, so both routes read and write the same values. toString prints every
 * field, quotes the string values in single quotes and lists sub-orders through Arrays.toString.
 */
package biz.welrelio.ima.objects.communicationClasses;

import java.util.Arrays;

public class OrderReview {

	
	public String rescheduleDate;
	public String shortTransactionId;
	public String contactPhoneNumber;
	/**
	 * Null until set; toString then prints "null" instead of failing.
	 */
	public ReviewSubOrder[] subOrders;
	public String distributionType;
	public String requestedDateTime;
	/**
	 * Amounts are primitive doubles, so an unset amount reads as 0.0, not null.
	 */
	public double tax;
	public double tip;
	public double subTotal;
	public double orderTotalAmount;
	public String reviewComments;
	public boolean isIqosPaymentManaged;
	public String customerName;
	public OrderPayment orderPayment;
	/**
	 * An unset order id or status id reads as 0.
	 */
	public int orderId;
	public String orderDate;
	public String currentStatus;
	public int currentStatusId;
	
	public String getRescheduleDate() {
		return rescheduleDate;
	}
	public void setRescheduleDate(String rescheduleDate) {
		this.rescheduleDate = rescheduleDate;
	}
	public String getShortTransactionId() {
		return shortTransactionId;
	}
	public void setShortTransactionId(String shortTransactionId) {
		this.shortTransactionId = shortTransactionId;
	}
	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}
	public void setContactPhoneNumber(String contactPhoneNumber) {
		this.contactPhoneNumber = contactPhoneNumber;
	}
	public ReviewSubOrder[] getSubOrders() {
		return subOrders;
	}
	public void setSubOrders(ReviewSubOrder[] subOrders) {
		this.subOrders = subOrders;
	}
	public String getDistributionType() {
		return distributionType;
	}
	public void setDistributionType(String distributionType) {
		this.distributionType = distributionType;
	}
	public String getRequestedDateTime() {
		return requestedDateTime;
	}
	public void setRequestedDateTime(String requestedDateTime) {
		this.requestedDateTime = requestedDateTime;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
	public double getTip() {
		return tip;
	}
	/**
	 * The parameter is an int, so a fractional tip cannot be set through this method; the field
	 * itself is a double and can be assigned directly.
	 */
	public void setTip(int tip) {
		this.tip = tip;
	}
	public double getSubTotal() {
		return subTotal;
	}
	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}
	public double getOrderTotalAmount() {
		return orderTotalAmount;
	}
	public void setOrderTotalAmount(double orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}
	public String getReviewComments() {
		return reviewComments;
	}
	public void setReviewComments(String reviewComments) {
		this.reviewComments = reviewComments;
	}
	/**
	 * The getter shares the field's name; the setter adds "set" in front of it.
	 */
	public boolean isIqosPaymentManaged() {
		return isIqosPaymentManaged;
	}
	public void setIsIqosPaymentManaged(boolean isIqosPaymentManaged) {
		this.isIqosPaymentManaged = isIqosPaymentManaged;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public OrderPayment getOrderPayment() {
		return orderPayment;
	}
	public void setOrderPayment(OrderPayment orderPayment) {
		this.orderPayment = orderPayment;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public int getCurrentStatusId() {
		return currentStatusId;
	}
	public void setCurrentStatusId(int currentStatusId) {
		this.currentStatusId = currentStatusId;
	}
	
	@Override
	public String toString() {
		// A null string field prints as 'null' inside its quotes.
		return "OrderReview{" +
				"rescheduleDate='" + rescheduleDate + '\'' +
				", shortTransactionId='" + shortTransactionId + '\'' +
				", contactPhoneNumber='" + contactPhoneNumber + '\'' +
				", subOrders=" + Arrays.toString(subOrders) +
				", distributionType='" + distributionType + '\'' +
				", requestedDateTime='" + requestedDateTime + '\'' +
				", tax=" + tax +
				", tip=" + tip +
				", subTotal=" + subTotal +
				", orderTotalAmount=" + orderTotalAmount +
				", reviewComments='" + reviewComments + '\'' +
				", isIqosPaymentManaged=" + isIqosPaymentManaged +
				", customerName='" + customerName + '\'' +
				", orderPayment=" + orderPayment +
				", orderId=" + orderId +
				", orderDate='" + orderDate + '\'' +
				", currentStatus='" + currentStatus + '\'' +
				", currentStatusId=" + currentStatusId +
				'}';
	}
}
