package biz.welrelio.ima.activities.selectLocation;

/**
 * The resort area an ORDER_FOOD build serves; NONE until a search or the user decides it.
 */
public enum OrderFoodLocationEnum {
	NONE,
	VAIL,
	ASPEN
}
