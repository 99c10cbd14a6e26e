package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.ioms_native_objects.ItemOptionValues;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptions;

import java.util.HashMap;

/**
 * Every option of the loaded menus, by optionId.
 */
public class MasterMenuOptionMap extends HashMap<Integer, MenuItemOptions> {

	public boolean validOption(Integer optionId) {
		return containsKey(optionId);
	}

	/**
	 * Id of the value of that option with the given name, or -1 if the option has none by that name.
	 */
	public int getOptionValueId(int optionId, String valueName) {
		for (ItemOptionValues value : get(optionId).getOptionValues()) {
			if (value.valueName.equals(valueName)) {
				return value.getId();
			}
		}
		return -1;
	}

	/**
	 * Id of the option with the given name among an item's options.
	 */
	public int getOptionId(String optionName, MenuItemOptionList[] optionsOfItem) throws BadInputException {
		for (MenuItemOptionList optionPointer : optionsOfItem) {
			MenuItemOptions option = get(optionPointer.optionId);
			if (option != null && option.optionName.equals(optionName)) {
				return option.getOptionId();
			}
		}
		throw new BadInputException("Item has no option named " + optionName);
	}
}
