/*
 * Receives the tip amount and tip percent as text ready for display.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface ConfirmOrderTipping {

    void updateTipText(String tipText);

    void updateTipPercent(String tipPercentText);
}
