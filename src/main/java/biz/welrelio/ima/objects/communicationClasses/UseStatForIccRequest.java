package biz.welrelio.ima.objects.communicationClasses;

/**
 * Selection of a location for the location service's click counter.
 */
public class UseStatForIccRequest {

	private String restaurantId;

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}
}
