/*
 * Carries the data for validating a menu order: the ordered items, the requested date and time,
 * ids of unavailable menu items and the total amount. Both lists start empty rather than null. The
 * setters store the reference they are given, so a null passed in replaces the empty list.
 */
package biz.welrelio.ima.objects.communicationClasses;

import java.util.ArrayList;
import java.util.List;

public class MenuValidation {
	
	
	
	List<ValidationItem> orderedItems = new ArrayList<ValidationItem>();
	String requestedDateTime;
	List<Integer> unavailableMenuItems = new ArrayList<Integer>();
	/**
	 * Primitive, so it is 0.0 until set.
	 */
	double totalOrderAmount;
	public List<ValidationItem> getOrderedItems() {
		return orderedItems;
	}
	public void setOrderedItems(List<ValidationItem> orderedItems) {
		this.orderedItems = orderedItems;
	}
	public List<Integer> getUnavailableMenuItems() {
		return unavailableMenuItems;
	}
	public void setUnavailableMenuItems(List<Integer> unavailableMenuItems) {
		this.unavailableMenuItems = unavailableMenuItems;
	}
	public double getTotalOrderAmount() {
		return totalOrderAmount;
	}
	public void setTotalOrderAmount(double totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}
	public String getRequestedDateTime() {
		return requestedDateTime;
	}
	public void setRequestedDateTime(String requestedDateTime) {
		this.requestedDateTime = requestedDateTime;
	}
	

}
