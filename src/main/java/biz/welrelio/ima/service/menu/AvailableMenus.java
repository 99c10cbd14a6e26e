package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.objects.ioms_native_objects.Menus;

import java.util.ArrayList;

/**
 * The menus of the location, in the order the IOMS sent them.
 */
public class AvailableMenus extends ArrayList<Menus> {

	/**
	 * The menus that can be ordered from at the time the menus were loaded for; one page each.
	 */
	public AvailableMenus getAvailableMenus() {
		AvailableMenus availableMenus = new AvailableMenus();
		for (Menus menu : this) {
			if (menu.available) {
				availableMenus.add(menu);
			}
		}
		return availableMenus;
	}

	/**
	 * True when some menus can be ordered from now and others only at another time.
	 */
	public boolean isMixedAvailability() {
		int availableCount = getAvailableMenus().size();
		return availableCount > 0 && availableCount < size();
	}
}
