/*
 * Groups the ordered items of one sub-order within an order review; toString lists them through
 * Arrays.toString and prints "null" when unset.
 */
package biz.welrelio.ima.objects.communicationClasses;

import java.util.Arrays;

public class ReviewSubOrder {

	public ReviewOrderedItems[] orderedItems;

	public ReviewOrderedItems[] getOrderedItems() {
		return orderedItems;
	}

	public void setOrderedItems(ReviewOrderedItems[] orderedItems) {
		this.orderedItems = orderedItems;
	}

	@Override
	public String toString() {
		return "ReviewSubOrder{" +
				"orderedItems=" + Arrays.toString(orderedItems) +
				'}';
	}
}
