package biz.welrelio.ima.activities.shared;

/**
 * The screen an ExpandableListAdapter list belongs to.
 */
public enum SwiperView {
	MAIN_ACTIVITY,
	MENU_SWIPER
}
