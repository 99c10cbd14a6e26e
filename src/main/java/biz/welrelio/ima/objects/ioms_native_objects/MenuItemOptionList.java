package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * Points a menu item at one of its options.
 */
public class MenuItemOptionList {

	public Integer optionId;
}
