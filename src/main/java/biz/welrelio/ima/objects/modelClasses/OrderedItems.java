package biz.welrelio.ima.objects.modelClasses;

import biz.welrelio.ima.objects.ioms_native_objects.Options;

/**
 * One unit of an ordered item as posted to the IOMS; attributedPrice is the item's base price.
 */
public class OrderedItems {

	protected Integer itemId;
	protected Integer menuId;
	protected Double attributedPrice;
	protected String comments;
	protected Options[] options;

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
	public void setAttributedPrice(Double attributedPrice) {
		this.attributedPrice = attributedPrice;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setOptions(Options[] options) {
		this.options = options;
	}
}
