package biz.welrelio.ima.service.clientFacade.state;

/**
 * The screen the user is on.
 */
public enum ViewState {
	SELECT_LOCATION,
	MENU_SWIPER,
	CONFIRM_ORDER
}
