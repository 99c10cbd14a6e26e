/*
 * Receives a new tip as a percent or as whole dollars plus cents.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface TipUpdateListener {

    void updatePercent(int percent);

    void updateTip(int dollars, int cents);
}
