/*
 * Wraps a menu item as one line of an order, holding the customer's chosen options and supplying
 * prices, text layouts and the object sent with the order. The copy constructor takes fields from
 * a base item and requires a menu id. It then either copies the selection of another
 * OrderSummaryItem or starts an empty one that registers the item's required options, and both
 * paths finish with MasterMenu.addRequiredDefaultOptions. Adding or removing an option re-checks
 * the required-option state and reports it to the attached RequieredOptionInterface, if one is
 * set. An inner display manager reads this object's live fields to build layouts, and
 * formatForOrder packs price, ids, comments and options into an OrderedItems.
 */
package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.modifyItem.MustHave_Options;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.objects.ioms_native_objects.Options;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.objects.modelClasses.OrderedItems;
import biz.welrelio.ima.service.modifyOption.SelectedOptionsList;
import biz.welrelio.ima.service.modifyOption.interfaces.RequieredOptionInterface;
import biz.welrelio.ima.utils.DecimalFormatter;

import java.util.Collection;
import java.util.HashSet;

public class OrderSummaryItem extends ItemOfMenu implements Cloneable {

    /**
     * Every option accessor delegates to this list, and only getPriceOfOptions and
     * getOptionsForOrder check it for null, so it must be set before the others are called; the
     * no-argument constructor leaves it null.
     */
    SelectedOptionsList selectedOptions;

    @Override
    public String toString() {
        return "OrderSummaryItem [selectedOptions=" + selectedOptions + ", requiredOptionInterface="
                + requiredOptionInterface + ", displayManager=" + displayManager + "]";
    }

    /**
     * Receives the required-option state after each add and after the two-argument remove; when
     * null, no one is notified.
     */
    private RequieredOptionInterface requiredOptionInterface;

    /**
     * Leaves every field at its default, including selectedOptions; Gson uses this constructor
     * when clone parses the JSON back.
     */
    public OrderSummaryItem() {
    }

    /**
     * Throws BadInputException when the base item has no menu id; a null base quantity becomes 1.
     */
    public OrderSummaryItem(ItemOfMenu theBaseObjectOfItem)
            throws BadInputException {
        super(theBaseObjectOfItem);
        if (this.category != null) {
            this.category = new String(theBaseObjectOfItem.category);
        }
        this.classification = theBaseObjectOfItem.classification;
        this.comments = theBaseObjectOfItem.comments;
        this.itemName = theBaseObjectOfItem.itemName;
        if (theBaseObjectOfItem.itemPrice != null) {
            this.itemPrice = theBaseObjectOfItem.itemPrice.doubleValue();
        } else {
            // A base with no price is priced at 0, so the price sums never unbox a null.
            this.itemPrice = 0.0;
        }

        this.itemSize = theBaseObjectOfItem.itemSize;
        this.setMenuId(theBaseObjectOfItem.getMenuId());
        if (this.getMenuId() == null) {
            throw new BadInputException("Menu id is null");
        }
        this.description = theBaseObjectOfItem.description;
        this.menuItemOptionList = theBaseObjectOfItem.menuItemOptionList;
        this.optionObject = theBaseObjectOfItem.optionObject;
        if (theBaseObjectOfItem.quantity != null) {
            this.quantity = theBaseObjectOfItem.quantity;
        } else {
            this.quantity = 1;
        }
        this.taxCategoryId = theBaseObjectOfItem.taxCategoryId;
        this.categoryId = theBaseObjectOfItem.categoryId;

        // An exact class match, not instanceof, picks the branch, so a subclass of
        // OrderSummaryItem takes the fresh-item path and its selection is not carried over.
        if (theBaseObjectOfItem.getClass() == OrderSummaryItem.class) {
            OrderSummaryItem copy = (OrderSummaryItem) theBaseObjectOfItem;
            if (copy.selectedOptions != null) {
                // Builds a new list object from the source's selection instead of sharing the
                // source's reference.
                this.selectedOptions = new SelectedOptionsList(copy.selectedOptions);
            } else {
                this.selectedOptions = new SelectedOptionsList();
            }

        } else {
            // create new selected Options (first time this item is created for ordering)
            this.selectedOptions = new SelectedOptionsList();
            // Only a freshly created item registers its required options here; a copied item keeps
            // whatever requirements its copied selection holds.
            selectedOptions.registerRequiredOption(this.menuItemOptionList);
        }
        // here add the default options to the item options list
        MasterMenu.addRequiredDefaultOptions(this);
    }

    // deep copy through a JSON round trip
    public OrderSummaryItem clone() throws CloneNotSupportedException {
        // Serializes to JSON and parses it back, so nested objects are rebuilt rather than shared
        // with this instance.
        String marshaledString = MasterMenu.gson.toJson(this);
        return MasterMenu.gson.fromJson(marshaledString, OrderSummaryItem.class);
    }

    public String get_descriptionOfItem() {
        // Both null and empty descriptions fall back to the fixed placeholder text.
        return (description != null && !description.isEmpty()
                ? description
                : "No description available");
    }

    public String getOptionsAddedLayout() throws BadInputException {
        return selectedOptions.getOptionLayout();
    }

    //return a representation of the item selection
    public String getLayoutOfItem() throws BadInputException {
        // Builds the text from the display manager, which reads this item's current name, price,
        // quantity, comments and option layout.
        return displayManager.getLayout();
    }

    /**
     * Yields the same text as getLayoutOfItem.
     */
    public String getHistoryLayoutOfItem() throws BadInputException {
        return displayManager.getLayout();
    }

    /**
     * Re-evaluates the requirements after adding, so the listener sees the state that includes the
     * new option.
     */
    public void add_option(Integer optionId, Integer valueId, Integer quantity, boolean isBinary) throws BadInputException {
        selectedOptions.add(new Options(optionId, valueId, quantity, isBinary));
        checkRequirements();
    }

    public void add_option(Integer optionId, Integer valueId, boolean isBinary) throws BadInputException {
        selectedOptions.add(new Options(optionId, valueId, isBinary));
        checkRequirements();
    }

    /**
     * Removes one value of the option and re-checks the requirements, which can switch the
     * listener back to needing options.
     */
    public void remove_option(Integer optionId, Integer valueId) {
        selectedOptions.removeOptionFromArray(optionId, valueId);
        checkRequirements();
    }

    public String getDisplayPrice() {
        // Adds the base price to the price of the selected options, so 8.5 plus 1.25 in options
        // formats the sum 9.75; quantity is not multiplied in.
        return DecimalFormatter.format(itemPrice + selectedOptions.getPriceOfOptions());
    }

    public String getDisplayQuantity() {
        return String.valueOf(quantity);
    }

    public String getValueForConfirmOrder(Integer optionId) throws BadInputException {
        return this.selectedOptions.getOptionName(optionId);
    }

    public String getRawValue(Integer optionId) {
        return this.selectedOptions.getSelectedValueName(optionId);
    }

    /**
     * Unlike the two-argument overload, this one skips checkRequirements, so the listener is not
     * told about the change.
     */
    public void remove_option(Integer optionId) {
        selectedOptions.removeOptionFromArray(optionId);
    }

    /**
     * Lists the option ids the menu item offers, whether selected or not; duplicate ids collapse
     * into one entry.
     */
    public HashSet<Integer> getOptionIds() {
        HashSet<Integer> setOfAvailableOptions = new HashSet<Integer>();
        for (MenuItemOptionList optionPointer : this.menuItemOptionList) {
            setOfAvailableOptions.add(optionPointer.optionId);
        }
        return setOfAvailableOptions;
    }

    /**
     * Calls haveAllRequiredOptions or needRequiredOptions depending on the selection's check, and
     * does nothing when no listener is attached.
     */
    private void checkRequirements() {
        if (this.getRequiredOptionInterface() != null) {
            boolean passesInspection = selectedOptions.hasAllRequiredOptions();
            if (passesInspection) {
                getRequiredOptionInterface().haveAllRequiredOptions();
            } else {
                getRequiredOptionInterface().needRequiredOptions();
            }
        }
    }

    //option selection has special requirments in order to add the item cart. Copy the given requirments.
    public void copyRequirments(MustHave_Options requiredOptions) {
        selectedOptions.setRequiredOptions(requiredOptions);
    }

    public void loadRequiredOptions() {
        if (menuItemOptionList != null) {
            selectedOptions.registerRequiredOption(this.menuItemOptionList);
        }
    }

    // get the options' price
    public double getPriceOfOptions() {
        // Returns 0 when there is no selection or its price is null; otherwise it calls
        // getPriceOfOptions a second time for the result.
        return ((selectedOptions != null && selectedOptions.getPriceOfOptions() != null)
                ? selectedOptions.getPriceOfOptions() : 0);
    }

    //Check if a specific option is selected or not
    public boolean hasOptionSelected(MenuItemOptionList optionPointer) {
        return selectedOptions.hasOption(optionPointer);
    }

    // get the quantity of the given option
    public Integer getQuantityOfSelectedOption(MenuItemOptionList optionPointer) {
        // The lookup uses only the option id from the pointer, so any value of that option
        // matches.
        return selectedOptions.getQuantity(optionPointer.optionId);
    }

    public int getSelectedOptionCount() {
        return this.selectedOptions.size();
    }

    public Collection<Options> getSelectedOptionsSet() {
        return this.selectedOptions.getSelectedOptions();
    }

    protected synchronized void setSelectedOptions(SelectedOptionsList selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public synchronized
    SelectedOptionsList getSelectedOptions() {
        return this.selectedOptions;
    }

    /**
     * The array is sized from size() and filled from getSelectedOptions(), so the two must agree
     * on the element count. With no selection it returns null, not an empty array.
     */
    public Options[] getOptionsForOrder() {
        Options options[];
        if (this.selectedOptions != null) {
            options = new Options[this.selectedOptions.size()];
            int k = 0;
            for (Options optionToAdd : selectedOptions.getSelectedOptions()) {
                options[k] = optionToAdd;
                ++k;
            }

        } else {
            options = null;
        }
        return options;
    }

    //formatItem to the class-structure that is needed in order to communicate with IOMS.
    public OrderedItems formatForOrder() {
        // The attributed price is the base item price only; the selected options travel separately
        // in the options array.
        OrderedItems result = new OrderedItems();
        result.setAttributedPrice(itemPrice);
        result.setItemId(getItemId());
        result.setMenuId(getMenuId());
        result.setComments(comments);
        result.setOptions(getOptionsForOrder());
        return result;
    }

    public boolean hasKitchenNotes() {
        // Kitchen notes are the comments field; null and empty both count as none.
        return (this.comments != null && !this.comments.equals(""));
    }

    public RequieredOptionInterface getRequiredOptionInterface() {
        return requiredOptionInterface;
    }

    public void setRequiredOptionInterface(RequieredOptionInterface requiredOptionInterface) {
        this.requiredOptionInterface = requiredOptionInterface;
    }

    public Integer getOptionValue(Integer optionId) {
        return this.selectedOptions.getOptionValue(optionId);
    }

    public boolean containsOption(Integer optionId) {
        // Builds a probe that carries only the option id, so the match depends on that id alone.
        MenuItemOptionList optionPointer = new MenuItemOptionList();
        optionPointer.optionId = optionId;
        return this.selectedOptions.containsOption(optionPointer);
    }

    public Options getOption(Integer optionId) {
        return this.selectedOptions.getSelectedOption(optionId);
    }


    /**
     * Reads the outer item's fields on every call rather than copying them, so layouts reflect
     * later changes to options, quantity or price.
     */
    private ItemDisplayManager displayManager = new ItemDisplayManager() {

        @Override
        public SelectedOptionsList getOptions() {
            return OrderSummaryItem.this.selectedOptions;
        }

        @Override
        public Integer getQuantity() {
            return OrderSummaryItem.this.quantity;
        }

        @Override
        public String getOptionsLayout() throws BadInputException {
            return OrderSummaryItem.this.getOptionsAddedLayout();
        }

        @Override
        public Double getItemPrice() {
            return OrderSummaryItem.this.itemPrice;
        }

        @Override
        public String getItemName() {
            return OrderSummaryItem.this.itemName;
        }

        @Override
        public String getItemComments() {
            return OrderSummaryItem.this.comments;
        }

    };


}
