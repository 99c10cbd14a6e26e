/*
 * Holds one ordered item's option choices, keyed by option id, plus the ids of the options the
 * item must have. Name, value, price and required-option lookups all go through the session's
 * option map, so that menu data must be loaded first. Prices come from the dynamic option rules
 * before the menu prices.
 */
package biz.welrelio.ima.service.modifyOption;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.modifyItem.MustHave_Options;
import biz.welrelio.ima.dynamic_options_2.DynamOptionMap;
import biz.welrelio.ima.objects.ioms_native_objects.ItemOptionValues;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptions;
import biz.welrelio.ima.objects.ioms_native_objects.Options;
import biz.welrelio.ima.service.clientFacade.ClientFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options chosen for one ordered item, one value per option id, and the option ids the item
 * requires. Plain data, so an item carrying it goes through gson.
 */
public class SelectedOptionsList {

	/**
	 * Keyed by option id, so each option holds one value; insertion order sets the order of the
	 * layout lines and of the price sum.
	 */
	public Map<Integer, Options> selectedOptionData = new LinkedHashMap<Integer, Options>();
	private MustHave_Options requiredOptions = new MustHave_Options();

	public SelectedOptionsList() {
	}

	/**
	 * Builds new Options objects from each entry, so editing the copy's entries leaves the
	 * source's entries untouched.
	 */
	public SelectedOptionsList(SelectedOptionsList copy) {
		for (Options o : copy.selectedOptionData.values()) {
			add(new Options(o.optionId, o.valueId, o.quantity, o.binary));
		}
		requiredOptions = new MustHave_Options(copy.requiredOptions);
	}

	/**
	 * Adds to the ids already registered. A pointer is skipped when its option is not on the menu
	 * or its required flag is null or false.
	 */
	public void registerRequiredOption(MenuItemOptionList[] optionsOfItem) {
		if (optionsOfItem == null)
			return;
		for (MenuItemOptionList pointer : optionsOfItem) {
			MenuItemOptions option = ClientFacade.getState().getOptionMap().get(pointer.optionId);
			if (option != null && Boolean.TRUE.equals(option.getRequired())) {
				requiredOptions.optionIds.add(pointer.optionId);
			}
		}
	}

	public void setRequiredOptions(MustHave_Options requiredOptions) {
		this.requiredOptions = requiredOptions;
	}

	public boolean hasAllRequiredOptions() {
		return getMissingRequiredOptions().isEmpty();
	}

	/**
	 * Required ids with nothing chosen, in requiredOptions' order; empty when all are chosen.
	 */
	public List<Integer> getMissingRequiredOptions() {
		List<Integer> missing = new ArrayList<Integer>();
		for (Integer optionId : requiredOptions.optionIds) {
			if (!selectedOptionData.containsKey(optionId))
				missing.add(optionId);
		}
		return missing;
	}

	/**
	 * A second choice for the same option replaces the first.
	 */
	public void add(Options option) {
		selectedOptionData.put(option.optionId, option);
	}

	public void removeOptionFromArray(Integer optionId, Integer valueId) {
		Options selected = selectedOptionData.get(optionId);
		// Removes only when the value id matches, with null matching null: if 9 is stored,
		// removing value 7 keeps the choice.
		if (selected != null && (valueId == null ? selected.valueId == null : valueId.equals(selected.valueId)))
			selectedOptionData.remove(optionId);
	}

	public void removeOptionFromArray(Integer optionId) {
		selectedOptionData.remove(optionId);
	}

	/**
	 * Each value's price times its quantity. A price the dynamic rules set for the chosen value (or
	 * for the whole option) replaces the menu price.
	 */
	public Double getPriceOfOptions() {
		double total = 0;
		DynamOptionMap dynamicPrices = ClientFacade.getState().dynamicOption;
		for (Options o : selectedOptionData.values()) {
			// Lookup order: the dynamic price for this value, then for the whole option if that is
			// exactly 0, then the menu price if it is still 0 or less. With no dynamic price, a
			// menu price of 1.25 and quantity 2 add 2.50; a null quantity counts as 1.
			double price = dynamicPrices.getPriceOfOption(o.optionId, o.valueId, this);
			if (price == 0)
				price = dynamicPrices.getPriceOfOption(o.optionId, null, this);
			if (price <= 0) {
				ItemOptionValues value = getValue(o.optionId, o.valueId);
				price = (value != null && value.price != null) ? value.price : 0;
			}
			total += price * (o.quantity != null ? o.quantity : 1);
		}
		return total;
	}

	/**
	 * One line per chosen option: its name, and the value's name unless the option is on/off.
	 */
	public String getOptionLayout() throws BadInputException {
		StringBuilder layout = new StringBuilder();
		for (Options o : selectedOptionData.values()) {
			if (layout.length() > 0)
				layout.append("\n");
			// Throws BadInputException when the option is not on the menu, which ends the whole
			// layout.
			layout.append(getOptionName(o.optionId));
			String valueName = getSelectedValueName(o.optionId);
			// On/off options show only their name; a quantity above 1 adds text such as " x3".
			if (!o.binary && valueName != null)
				layout.append(": ").append(valueName);
			if (o.quantity != null && o.quantity > 1)
				layout.append(" x").append(o.quantity);
		}
		return layout.toString();
	}

	public String getOptionName(Integer optionId) throws BadInputException {
		MenuItemOptions option = ClientFacade.getState().getOptionMap().get(optionId);
		if (option == null)
			throw new BadInputException("Option " + optionId + " is not on the menu");
		return option.optionName;
	}

	public String getSelectedValueName(Integer optionId) {
		Options selected = selectedOptionData.get(optionId);
		// Null when nothing is chosen or the chosen value id is not among the menu's values.
		ItemOptionValues value = selected == null ? null : getValue(optionId, selected.valueId);
		return value == null ? null : value.valueName;
	}

	/**
	 * A linear search of the option's values; null when the option, its value list or a match is
	 * missing.
	 */
	private static ItemOptionValues getValue(Integer optionId, Integer valueId) {
		MenuItemOptions option = ClientFacade.getState().getOptionMap().get(optionId);
		if (option != null && option.getOptionValues() != null) {
			for (ItemOptionValues value : option.getOptionValues()) {
				if (value.getId() != null && value.getId().equals(valueId))
					return value;
			}
		}
		return null;
	}

	public boolean hasOption(MenuItemOptionList optionPointer) {
		return selectedOptionData.containsKey(optionPointer.optionId);
	}

	public boolean containsOption(MenuItemOptionList optionPointer) {
		return selectedOptionData.containsKey(optionPointer.optionId);
	}

	public Integer getQuantity(Integer optionId) {
		Options selected = selectedOptionData.get(optionId);
		// 0 when nothing is chosen, otherwise the stored quantity, which may be null.
		return selected == null ? 0 : selected.quantity;
	}

	public int size() {
		return selectedOptionData.size();
	}

	public Collection<Options> getSelectedOptions() {
		// A live view of the map's values, not a copy.
		return selectedOptionData.values();
	}

	public Integer getOptionValue(Integer optionId) {
		Options selected = selectedOptionData.get(optionId);
		return selected == null ? null : selected.valueId;
	}

	public Options getSelectedOption(Integer optionId) {
		return selectedOptionData.get(optionId);
	}

	@Override
	public String toString() {
		return "SelectedOptionsList [selectedOptionData=" + selectedOptionData + ", requiredOptions=" + requiredOptions + "]";
	}
}
