/*
 * Lists the two tip modes a build can select; CustomSettings defaults to SIMPLE_TIP.
 */
package biz.welrelio.ima.service.customBuild;

public enum TipModeEnum {
    SIMPLE_TIP,
    COFFEE_SHOP_TIP
}
