package biz.welrelio.ima.objects.ioms_native_objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.modelClasses.IomsMenus;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;

/**
 * A menu ready for display: its items as orderable copies grouped by category, in the order the
 * IOMS sent them. Items sent without a menu id take the menu's.
 */
public class Menus {

	public Integer menuId;
	public String menuName;
	public boolean available;
	private IomsMenus menu;
	private MenuCategories theMenuSortedByCategory;

	public Menus(IomsMenus menu) {
		this.menu = menu;
		menuId = menu.menuId;
		menuName = menu.menuName;
		available = menu.available == null || menu.available;
		for (ItemOfMenu item : menu.menuItems) {
			if (item.getMenuId() == null) {
				item.setMenuId(menuId);
			}
		}
	}

	/**
	 * Built on first use, after the menu's options are in the option map, so each copy registers its
	 * required and default options. BadInputException when the menu has no id for its items.
	 */
	public MenuCategories gettheMenuSortedByCategory() throws BadInputException {
		if (theMenuSortedByCategory == null) {
			MenuCategories categories = new MenuCategories();
			for (ItemOfMenu item : menu.menuItems) {
				if (!categories.containsKey(item.category)) {
					categories.put(item.category, new ArrayList<OrderSummaryItem>());
				}
				categories.get(item.category).add(new OrderSummaryItem(item));
			}
			theMenuSortedByCategory = categories;
		}
		return theMenuSortedByCategory;
	}

	public List<String> getListedMenuCategories() throws BadInputException {
		return new ArrayList<String>(gettheMenuSortedByCategory().keySet());
	}

	/**
	 * Category to the display texts of its items.
	 */
	public HashMap<String, List<String>> getListedMenuItems() throws BadInputException {
		HashMap<String, List<String>> listedItems = new HashMap<String, List<String>>();
		for (String category : gettheMenuSortedByCategory().keySet()) {
			List<String> texts = new ArrayList<String>();
			for (OrderSummaryItem item : gettheMenuSortedByCategory().get(category)) {
				texts.add(item.getItemNormalLayout());
			}
			listedItems.put(category, texts);
		}
		return listedItems;
	}

	public static class MenuCategories extends LinkedHashMap<String, ArrayList<OrderSummaryItem>> {

		/**
		 * Returns the item of this menu that voice orders use for free text, or null if the menu lacks it.
		 */
		public OrderSummaryItem setRedShiftDefaultItem(Integer itemId, Integer menuId) {
			for (ArrayList<OrderSummaryItem> items : values()) {
				for (OrderSummaryItem item : items) {
					if (itemId.equals(item.getItemId()) && menuId.equals(item.getMenuId())) {
						return item;
					}
				}
			}
			return null;
		}
	}
}
