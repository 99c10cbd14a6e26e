package biz.welrelio.ima.objects.modelClasses;

/**
 * A group of ordered items within an order.
 */
public class SubOrders {

	public OrderedItems[] orderedItems;
}
