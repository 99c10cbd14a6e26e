package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;

import java.util.ArrayList;

/**
 * Result of checking the order against the menus of the chosen time.
 */
public interface FutureOrderInterface {
	void whenItemsAreInvalid(ArrayList<OrderSummaryItem> invalidItems, GetMenuResponse futureMenu);
	void whenOrderIsValid();
}
