package biz.welrelio.ima.service.clientFacade.state;

/**
 * The CONDITIONAL values apply the minimum of a delivery area instead of the menu's minimum.
 */
public enum MinimumOrderStatus {
	VALID_AMOUNT,
	INVALID_AMOUNT,
	CONDITIONAL_VALID,
	CONDITIONAL_INVALID
}
