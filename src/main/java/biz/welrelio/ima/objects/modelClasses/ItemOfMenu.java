package biz.welrelio.ima.objects.modelClasses;

import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.utils.DecimalFormatter;

/**
 * A menu item as the IOMS sends it. comments holds the customer's kitchen notes; special (name
 * chosen here) marks a special offer.
 */
public class ItemOfMenu {

	private Integer itemId;
	private Integer menuId;
	public String itemName;
	public Double itemPrice;
	public String itemSize;
	public String category;
	public Integer categoryId;
	public Integer taxCategoryId;
	public String classification;
	public String description;
	public String comments;
	public Integer quantity;
	public MenuItemOptionList[] menuItemOptionList;
	public String optionObject;
	private Boolean special;

	public ItemOfMenu() {
	}

	public ItemOfMenu(ItemOfMenu item) {
		itemId = item.itemId;
		menuId = item.menuId;
		itemName = item.itemName;
		itemPrice = item.itemPrice;
		itemSize = item.itemSize;
		category = item.category;
		categoryId = item.categoryId;
		taxCategoryId = item.taxCategoryId;
		classification = item.classification;
		description = item.description;
		comments = item.comments;
		quantity = item.quantity;
		menuItemOptionList = item.menuItemOptionList;
		optionObject = item.optionObject;
		special = item.special;
	}

	public Integer getItemId() {
		return itemId;
	}
	public Integer getMenuId() {
		return menuId;
	}
	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}

	public boolean isSpecial() {
		return special != null && special;
	}

	/**
	 * The item's line in the menu list, e.g. "Burger (Large)\n$7.50"; it is also the key the list
	 * finds the item by.
	 */
	public String getItemNormalLayout() {
		String size = (itemSize != null && !itemSize.isEmpty()) ? " (" + itemSize + ")" : "";
		return itemName + size + "\n$" + DecimalFormatter.format(itemPrice);
	}
}
