package biz.welrelio.ima.objects.communicationClasses;

import java.util.Arrays;

import biz.welrelio.ima.objects.ioms_native_objects.Options;
import biz.welrelio.ima.objects.modelClasses.OrderedItems;

/**
 * An ordered item as the order review returns it: the posted line plus the item's name.
 */
public class ReviewOrderedItems extends OrderedItems {

	public String itemName;

	public String getItemName() {
		return itemName;
	}
	public int getItemId() {
		return itemId;
	}
	public Double getAttributedPrice() {
		return attributedPrice;
	}
	public Options[] getOptions() {
		return options;
	}

	@Override
	public String toString() {
		return "ReviewOrderedItems{itemName='" + itemName + "', itemId=" + itemId + ", menuId=" + menuId
				+ ", attributedPrice=" + attributedPrice + ", options=" + Arrays.toString(options) + '}';
	}
}
