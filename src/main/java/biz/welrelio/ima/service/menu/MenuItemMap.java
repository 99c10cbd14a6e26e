package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;

import java.util.HashMap;

/**
 * Display text of a menu row mapped to the menu item it shows.
 */
public class MenuItemMap extends HashMap<String, ItemOfMenu> {

	public void put(String displayText, ItemOfMenu item, Integer menuId) {
		item.setMenuId(menuId);
		put(displayText, item);
	}

	/**
	 * A fresh orderable copy of the item, so the menu's own item is never changed by an order.
	 */
	public OrderSummaryItem getItem(String displayText) throws BadInputException {
		ItemOfMenu item = get(displayText);
		if (item == null) {
			throw new BadInputException("No menu item shown as " + displayText);
		}
		return new OrderSummaryItem(item);
	}
}
