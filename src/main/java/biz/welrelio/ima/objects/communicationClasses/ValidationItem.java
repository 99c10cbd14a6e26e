package biz.welrelio.ima.objects.communicationClasses;

/**
 * One ordered item in a menu validation request.
 */
public class ValidationItem {

	Integer itemId;
	Integer menuId;
	Integer categoryId;

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
}
