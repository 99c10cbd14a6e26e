package biz.welrelio.ima.activities.selectLocation;

/**
 * What the user narrowed the locations to: search text, and one category and one service, where
 * null means any.
 */
public class LocationSearchModel {

	private String searchString = "";
	private String category;
	private String service;

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
}
