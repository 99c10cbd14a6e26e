package biz.welrelio.ima.activities.selectLocation;

public enum OrganizationEnum {
	OTHERS,
	ORDER_FOOD
}
