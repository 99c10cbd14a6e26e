package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.service.modifyOption.SelectedOptionsList;
import biz.welrelio.ima.utils.DecimalFormatter;

/**
 * Text of one ordered line: quantity, name and unit price, then the chosen options and the kitchen
 * notes on lines of their own. Holds no fields, so items carrying one still go through gson.
 */
public abstract class ItemDisplayManager {

	public abstract SelectedOptionsList getOptions();
	public abstract Integer getQuantity();
	public abstract String getOptionsLayout() throws BadInputException;
	public abstract Double getItemPrice();
	public abstract String getItemName();
	public abstract String getItemComments();

	public String getLayout() throws BadInputException {
		Double optionsPrice = getOptions().getPriceOfOptions();
		String layout = getQuantity() + " x " + getItemName() + "  $"
				+ DecimalFormatter.format(getItemPrice() + (optionsPrice != null ? optionsPrice : 0));
		String options = getOptionsLayout();
		if (options != null && !options.isEmpty()) {
			layout += "\n" + options;
		}
		if (getItemComments() != null && !getItemComments().isEmpty()) {
			layout += "\nNotes: " + getItemComments();
		}
		return layout;
	}
}
