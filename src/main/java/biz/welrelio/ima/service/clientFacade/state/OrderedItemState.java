package biz.welrelio.ima.service.clientFacade.state;

import biz.welrelio.ima.service.order.OrderedItemList;

import java.util.ArrayList;

/**
 * The cart of the session and the names its list adaptor shows.
 */
public class OrderedItemState {

	public ArrayList<String> order_displayNames_forAdaptor = new ArrayList<>();
	private OrderedItemList orderedItems = new OrderedItemList();

	public OrderedItemList getOrderedItems() {
		return orderedItems;
	}

	@Override
	public String toString() {
		return "OrderedItemState [orderedItems=" + orderedItems + ", order_displayNames_forAdaptor="
				+ order_displayNames_forAdaptor + "]";
	}
}
