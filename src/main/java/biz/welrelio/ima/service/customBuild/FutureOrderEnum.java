package biz.welrelio.ima.service.customBuild;

/**
 * Whether the menu screen shows the order-time strip. CustomSettings defaults to HIDE_IN_MENU.
 */
public enum FutureOrderEnum {
    HIDE_IN_MENU,
    SHOW_IN_MENU
}
