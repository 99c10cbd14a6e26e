/*
 * Tells whether a tip change was given as a percent or as an amount.
 */
package biz.welrelio.ima.activities.confirmOrder;

public enum TipUpdateType {
    PERCENT,
    TIP_VALUE
}
