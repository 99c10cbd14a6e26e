package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * An option of the menu items (names chosen here: optionName, binary, optionSetId). A binary option
 * is on or off; the others choose among optionValues.
 */
public class MenuItemOptions {

	public Integer optionId;
	public String optionName;
	public Boolean required;
	public boolean binary;
	public Integer optionSetId;
	public ItemOptionValues[] optionValues;

	public Integer getOptionId() {
		return optionId;
	}
	public Boolean getRequired() {
		return required;
	}
	public boolean isBinary() {
		return binary;
	}
	public ItemOptionValues[] getOptionValues() {
		return optionValues;
	}
}
