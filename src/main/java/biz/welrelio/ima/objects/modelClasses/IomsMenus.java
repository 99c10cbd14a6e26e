package biz.welrelio.ima.objects.modelClasses;

import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptions;

/**
 * One menu as the IOMS sends it (names chosen here: menuName, and available, whether it can be
 * ordered from at the requested time; absent counts as available).
 */
public class IomsMenus {

	public Integer menuId;
	public String menuName;
	public Boolean available;
	public ItemOfMenu[] menuItems;
	public MenuItemOptions[] menuItemOptions;
}
