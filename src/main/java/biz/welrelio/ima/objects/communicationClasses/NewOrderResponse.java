/*
 * Holds the server's answer to a new order: status, ids, totals, order errors, location update
 * settings and the error text with its failure code. setError fills the error fields from an
 * exception. updateStatus copies a later response into this one and keeps the existing order id
 * and requested time when the later response lacks them.
 */
package biz.welrelio.ima.objects.communicationClasses;

import biz.welrelio.ima.objects.ioms_native_objects.OrderErrors;

public class NewOrderResponse {
	public String currentStatus;
	public String requestedDateTime;
	public Integer orderId;
	/**
	 * The totals are private and boxed, so they stay null until set or copied in.
	 */
	private Double subTotal;
	private Double tax;
	private Double orderTotalAmount;
	public Integer currentStatusId; 
	public OrderErrors orderErrors;
	public Boolean locationUpdateRequired;
	public Integer locationUpdateInterval;
	public String distributionType;

	@Override
	public String toString() {
		return "NewOrderResponse [currentStatus=" + currentStatus
				+ ", requestedDateTime=" + requestedDateTime + ", orderId="
				+ orderId + ", subTotal=" + subTotal + ", tax=" + tax
				+ ", orderTotalAmount=" + orderTotalAmount
				+ ", currentStatusId=" + currentStatusId + ", orderErrors="
				+ orderErrors + ", locationUpdateRequired="
				+ locationUpdateRequired + ", locationUpdateInterval="
				+ locationUpdateInterval + ", errors=" + errors
				+ ", failureCode=" + failureCode + "]";
	}

	public String errors;
	public Integer failureCode;
	
	public String getRequestedDateTime() {
		return requestedDateTime;
	}

	public void setRequestedDateTime(String requestedDateTime) {
		this.requestedDateTime = requestedDateTime;
	}

	/**
	 * orderId is unboxed here, so this throws NullPointerException while it is null.
	 */
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public Double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	public Double getTax() {
		return tax;
	}

	public void setTax(Double tax) {
		this.tax = tax;
	}

	public Double getOrderTotalAmount() {
		return orderTotalAmount;
	}

	public void setOrderTotalAmount(Double orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}

	public Integer getCurrentStatusId() {
		return currentStatusId;
	}

	public void setCurrentStatusId(Integer currentStatusId) {
		this.currentStatusId = currentStatusId;
	}

	/**
	 * "402 Declined" stores the whole message and a failureCode of 402. A null message, or one
	 * whose first three characters are not a number, ends in the swallowed exception; errors keeps
	 * what was assigned and failureCode keeps its old value.
	 */
	public void setError(Exception e) {
		try{
			errors = e.getMessage();
			//the first three characters of the message carry the failure code
			if(errors.length() >= 3){
				failureCode = Integer.valueOf(errors.substring(0, 3));
			}
		} catch(Exception e2){
			
		}
	}

	/**
	 * Status, totals, tax, errors, failure code and distribution type are overwritten even with
	 * nulls; orderErrors and the location update fields are not copied.
	 */
	public void updateStatus(NewOrderResponse responseObject) {
		currentStatus = responseObject.currentStatus;
		currentStatusId = responseObject.currentStatusId;
		orderTotalAmount = responseObject.orderTotalAmount;
		subTotal = responseObject.subTotal;
		errors = responseObject.errors;
		tax = responseObject.tax;
		failureCode = responseObject.failureCode;
		distributionType = responseObject.distributionType;
		
		// Order id and requested time change only when the response carries them, so a status-only
		// response does not erase them.
		if(responseObject.orderId != null){
			this.orderId = responseObject.orderId;
		}
		
		if(responseObject.requestedDateTime != null){
			this.requestedDateTime = responseObject.requestedDateTime;
		}
	}

}
