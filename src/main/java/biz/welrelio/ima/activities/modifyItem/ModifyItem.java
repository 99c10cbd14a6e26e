/*
 * Editing is staged: onCreate copies the item, wires the buttons and builds the option views; each
 * option change lands on the copy and refreshes the shown price; save checks required options,
 * writes quantity and notes to the copy, passes it to the listener and finishes. The static
 * showing flag is set in onCreate and onResume and cleared in onPause, which lets ModifyItemUtils
 * refuse to open a second editor while one is in front. Each open puts a new rule map in the
 * shared state's dynamicOption and registers the option views in the shared dynamicOptionViewMap,
 * which is cleared when the screen finishes.
 */
package biz.welrelio.ima.activities.modifyItem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.dynamic_options_2.DynamOptionMap;
import biz.welrelio.ima.dynamic_options_2.ServiceUpdatedOptionFactory;
import biz.welrelio.ima.objects.ioms_native_objects.ItemOptionValues;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptions;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.modifyOption.DynamicOptionListener;
import biz.welrelio.ima.service.modifyOption.interfaces.RequieredOptionInterface;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The item editor (modify_item_layout): quantity, kitchen notes and one view per option of the
 * item, on a copy of the item so that Cancel leaves the order as it was. Add hands the copy to the
 * result listener, unless a required option is still missing. The subclass supplies the item and
 * the listener.
 */
public abstract class ModifyItem extends Activity {

	/**
	 * Static so callers can ask without an instance; a pause that merely leaves for another screen
	 * clears it too.
	 */
	private static boolean showing;
	/**
	 * The copy built in onCreate, which all edits go to; the line passed in is only read and
	 * compared.
	 */
	private OrderSummaryItem item;
	private EditItemInterface result;
	/**
	 * Kept apart from item.quantity and written to it only on save.
	 */
	private int quantity;
	private TextView priceView;
	private TextView quantityView;
	private EditText notes;
	private Button addButton;

	protected abstract OrderSummaryItem getItemToEdit();

	protected abstract EditItemInterface getResultListener();

	/**
	 * True while an editor screen is in front.
	 */
	public static boolean isShowing() {
		return showing;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showing = true;
		setContentView(R.layout.modify_item_layout);
		OrderSummaryItem original = getItemToEdit();
		result = getResultListener();
		try {
			// A line that cannot be copied closes the editor with a toast before any view is
			// wired.
			item = new OrderSummaryItem(original);
		} catch (BadInputException e) {
			e.printStackTrace();
			Toast.makeText(this, "This item cannot be ordered", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		quantity = item.quantity;
		// Membership is by identity, not equality: the very object passed in must be a line of the
		// order to get Save instead of Add to order.
		boolean inOrder = false;
		for (OrderSummaryItem line : OrderService.getOrderedItems().getOrderedItemsList()) {
			inOrder |= line == original;
		}

		((TextView) findViewById(R.id.modItem_itemHeader)).setText(item.itemName);
		((TextView) findViewById(R.id.modItem_itemDetails)).setText(item.get_descriptionOfItem());
		findViewById(R.id.modItem_specialTitle).setVisibility(item.isSpecial() ? View.VISIBLE : View.GONE);
		priceView = (TextView) findViewById(R.id.modItem_itemPrice);
		quantityView = (TextView) findViewById(R.id.modItem_itemQuantityNumber);
		notes = (EditText) findViewById(R.id.modItem_notesEditer);
		// When hasKitchenNotes is false the field starts empty, and save then writes that empty
		// text back to comments.
		notes.setText(item.hasKitchenNotes() ? item.comments : "");
		addButton = (Button) findViewById(R.id.modify_item_Add_to_order);
		addButton.setText(inOrder ? "Save" : "Add to order");
		// A line is removed from the order list itself.
		findViewById(R.id.modify_item_Remove).setVisibility(View.GONE);

		findViewById(R.id.modItem_increaseBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quantity++;
				quantityView.setText(String.valueOf(quantity));
			}
		});
		findViewById(R.id.modItem_decreaseBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A press at 1 does nothing, so the quantity never drops below 1.
				if (quantity > 1) {
					quantity--;
					quantityView.setText(String.valueOf(quantity));
				}
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.modify_item_Cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		// Dimming the button only signals missing choices; save still checks and names them.
		item.setRequiredOptionInterface(new RequieredOptionInterface() {
			@Override
			public void needRequiredOptions() {
				addButton.setAlpha(0.5f);
			}

			@Override
			public void haveAllRequiredOptions() {
				addButton.setAlpha(1f);
			}
		});
		// The starting alpha is taken from the copy's current options rather than waiting for the
		// listener.
		addButton.setAlpha(item.getSelectedOptions().hasAllRequiredOptions() ? 1f : 0.5f);
		quantityView.setText(String.valueOf(quantity));
		buildOptionViews();
		refreshPrice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on return, since onPause cleared it when another screen came in front.
		showing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		showing = false;
		// Only a finishing screen drops its option views from the shared map; a mere pause keeps
		// them for when it returns.
		if (isFinishing()) {
			ClientFacade.getState().dynamicOptionViewMap.clear();
		}
	}

	@Override
	public void onBackPressed() {
		// Back acts as Cancel, so the listener always hears of it.
		cancel();
	}

	private void save() {
		if (!item.getSelectedOptions().hasAllRequiredOptions()) {
			StringBuilder missing = new StringBuilder();
			// Each missing option is listed by name, or by its id when the option map has no entry
			// for it, e.g. "Please choose:" followed by a line with Size.
			for (Integer optionId : item.getSelectedOptions().getMissingRequiredOptions()) {
				MenuItemOptions option = ClientFacade.getState().getOptionMap().get(optionId);
				missing.append("\n").append(option != null ? option.optionName : String.valueOf(optionId));
			}
			Toast.makeText(this, "Please choose:" + missing, Toast.LENGTH_LONG).show();
			return;
		}
		item.quantity = quantity;
		item.comments = notes.getText().toString();
		// E.g. itemPrice 8.50, options 1.25 and quantity 2 give (8.50 + 1.25) × 2 = 19.50.
		double total = (item.itemPrice + item.getPriceOfOptions()) * quantity;
		result.dialogSaveBtnPressed(quantity, total, item);
		finish();
	}

	private void cancel() {
		// A null message means nothing to show, as ModifyItemUtils' listener returns.
		String message = result.dialogCancelBtnPressed();
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private void refreshPrice() {
		// Reads the copy's display price; it is called after each option change and dynamic
		// update, not after the quantity buttons.
		priceView.setText("$" + item.getDisplayPrice());
	}

	/**
	 * The item's dynamic price rules (lines of optionObject) are read into a new rule map, then each
	 * option gets a view, under its group's heading when the group changes.
	 */
	private void buildOptionViews() {
		// A fresh rule map replaces the shared one on each open, so rules from an earlier item do
		// not carry over.
		DynamOptionMap rules = new DynamOptionMap();
		ClientFacade.getState().dynamicOption = rules;
		ClientFacade.getState().dynamicOptionViewMap.clear();
		if (item.optionObject != null) {
			// Each line of optionObject is one rule, parsed against the item's option list into
			// the map.
			for (String rule : item.optionObject.split("\n")) {
				ServiceUpdatedOptionFactory.getNewServiceUpdatedEntry(rule, rules, item.menuItemOptionList);
			}
		}
		LinearLayout addOns = (LinearLayout) findViewById(R.id.layoutForAddOns);
		String group = null;
		if (item.menuItemOptionList != null) {
			for (MenuItemOptionList pointer : item.menuItemOptionList) {
				MenuItemOptions option = ClientFacade.getState().getOptionMap().get(pointer.optionId);
				// Options missing from the shared option map get no view.
				if (option == null) {
					continue;
				}
				String optionGroup = option.optionSetId != null ? MasterMenu.getOptionGroupAt(option.optionSetId) : null;
				// A heading appears only when the group differs from the previous option's, e.g.
				// groups A, A, B, A give headings A, B, A.
				if (optionGroup != null && !optionGroup.equals(group)) {
					TextView heading = (TextView) getLayoutInflater().inflate(R.layout.option_value_spinner_title, addOns, false);
					heading.setText(optionGroup);
					addOns.addView(heading);
				}
				// group is updated even to null, so an ungrouped option between two of group A
				// makes A's heading appear again.
				group = optionGroup;
				OptionView view = new OptionView(option);
				ClientFacade.getState().dynamicOptionViewMap.put(option.optionId, view);
				addOns.addView(view.build());
			}
		}
		// A heading is only added together with an option view, so the count is zero exactly when
		// no option got a view.
		findViewById(R.id.modItem_optionsTitle).setVisibility(addOns.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		// The current choices are replayed into the rules after the views are in
		// dynamicOptionViewMap; the keys are copied first so changes to the selections during the
		// loop cannot break the iteration.
		for (Integer optionId : new ArrayList<Integer>(item.getSelectedOptions().selectedOptionData.keySet())) {
			rules.updateOptionValue(optionId, item.getOptionValue(optionId));
		}
	}

	/**
	 * One option: a check box when it is on/off, else a spinner of its values after a first entry for
	 * no choice. Prices and availability set by dynamic rules replace the menu's.
	 */
	private class OptionView implements DynamicOptionListener {

		private final MenuItemOptions option;
		private final ArrayList<ItemOptionValues> values = new ArrayList<ItemOptionValues>();
		private final HashMap<Integer, Double> dynamicPrices = new HashMap<Integer, Double>();
		private final HashSet<Integer> unavailable = new HashSet<Integer>();
		private Double optionPrice;
		private boolean optionAvailable = true;
		private CheckBox checkBox;
		private ArrayAdapter<ItemOptionValues> adapter;

		OptionView(MenuItemOptions option) {
			this.option = option;
			if (!option.isBinary()) {
				// The null first entry is the spinner's no-choice row; binary options have none,
				// so their first value is the one the check box toggles, or null when there are no
				// values.
				values.add(null);
			}
			if (option.getOptionValues() != null) {
				for (ItemOptionValues value : option.getOptionValues()) {
					values.add(value);
				}
			}
		}

		View build() {
			if (option.isBinary()) {
				checkBox = new CheckBox(ModifyItem.this);
				checkBox.setChecked(item.getSelectedOptions().selectedOptionData.containsKey(option.optionId));
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean checked) {
						ItemOptionValues value = values.isEmpty() ? null : values.get(0);
						choose(value, checked);
					}
				});
				refresh();
				return checkBox;
			}
			Spinner spinner = new Spinner(ModifyItem.this);
			adapter = new ArrayAdapter<ItemOptionValues>(ModifyItem.this, R.layout.option_value_spinner_title, values) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The closed spinner shows the option with its value, e.g. "Size: Large", or
					// with the no-choice text.
					TextView title = (TextView) (convertView != null ? convertView
							: LayoutInflater.from(getContext()).inflate(R.layout.option_value_spinner_title, parent, false));
					ItemOptionValues value = getItem(position);
					title.setText(option.optionName + ": " + (value == null ? noChoice() : value.valueName));
					return title;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View row = convertView != null ? convertView
							: LayoutInflater.from(getContext()).inflate(R.layout.value_spinner_item, parent, false);
					ItemOptionValues value = getItem(position);
					((TextView) row.findViewById(R.id.valSpin_item)).setText(value == null ? noChoice() : value.valueName);
					((TextView) row.findViewById(R.id.valSpin_price)).setText(value == null ? "" : priceText(value));
					// Unavailable values stay listed, marked with the invalid background and not
					// selectable.
					if (isEnabled(position)) {
						row.setBackground(null);
					} else {
						row.setBackgroundResource(R.drawable.invalid_value_item);
					}
					return row;
				}

				@Override
				public boolean areAllItemsEnabled() {
					return false;
				}

				@Override
				public boolean isEnabled(int position) {
					ItemOptionValues value = getItem(position);
					// The no-choice row is always selectable; a value only while both the option
					// and that value are available.
					return value == null || (optionAvailable && !unavailable.contains(value.getId()));
				}
			};
			spinner.setAdapter(adapter);
			Integer selected = item.getOptionValue(option.optionId);
			// Selects the copy's current value without animation; if none matches, row 0 (no
			// choice) stays selected.
			for (int i = 0; i < values.size(); i++) {
				if (values.get(i) != null && values.get(i).getId().equals(selected)) {
					spinner.setSelection(i, false);
				}
			}
			// The spinner may report its starting row after layout; choose ignores a value already
			// chosen, and the no-choice row when the option has nothing selected.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					ItemOptionValues value = values.get(position);
					// Picking the no-choice row removes the option's value.
					choose(value, value != null);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			return spinner;
		}

		/**
		 * Replaces the option's chosen value (chosen=false drops it) and applies the dynamic rules
		 * that value drives. Choosing the value already chosen changes nothing.
		 */
		private void choose(ItemOptionValues value, boolean chosen) {
			Integer valueId = value == null ? null : value.getId();
			Integer current = item.getOptionValue(option.optionId);
			boolean selected = item.getSelectedOptions().selectedOptionData.containsKey(option.optionId);
			// Returns early when the same value is chosen again or an unselected option is
			// cleared; e.g. current 5 with valueId 5 returns, while current 5 with valueId 7
			// removes 5 and then adds 7.
			if (chosen ? selected && (valueId == null ? current == null : valueId.equals(current)) : !selected) {
				return;
			}
			if (selected) {
				item.remove_option(option.optionId, current);
			}
			if (chosen) {
				try {
					// A failed add is only logged, and the rule map update below still runs.
					item.add_option(option.optionId, valueId, option.isBinary());
				} catch (BadInputException e) {
					e.printStackTrace();
				}
				// Only a chosen value goes to the rules; removing a value sends nothing.
				ClientFacade.getState().dynamicOption.updateOptionValue(option.optionId, valueId);
			}
			refreshPrice();
		}

		private String noChoice() {
			// A null required flag counts as not required.
			return Boolean.TRUE.equals(option.getRequired()) ? "please choose" : "None";
		}

		private String priceText(ItemOptionValues value) {
			// A dynamic price for the value comes first, then one for the whole option, then the
			// value's menu price; zero or null shows no price text.
			Double price = dynamicPrices.containsKey(value.getId()) ? dynamicPrices.get(value.getId())
					: optionPrice != null ? optionPrice : value.price;
			return price != null && price > 0 ? "+$" + DecimalFormatter.format(price) : "";
		}

		private void refresh() {
			if (checkBox != null) {
				ItemOptionValues value = values.isEmpty() ? null : values.get(0);
				String price = value == null ? "" : priceText(value);
				checkBox.setText(option.optionName + (price.isEmpty() ? "" : "  " + price));
				// The check box is usable only while the option and its first value are both
				// available.
				boolean available = optionAvailable && (value == null || !unavailable.contains(value.getId()));
				checkBox.setEnabled(available);
				checkBox.setBackgroundResource(available ? 0 : R.drawable.invalid_value_item);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDynamicUpdate(Integer valueId, double price, boolean available) {
			// A null valueId carries the rule for the whole option, any other id the rule for that
			// one value.
			if (valueId == null) {
				optionPrice = price;
				optionAvailable = available;
			} else {
				dynamicPrices.put(valueId, price);
				if (available) {
					unavailable.remove(valueId);
				} else {
					unavailable.add(valueId);
				}
			}
			refresh();
			refreshPrice();
		}
	}
}
