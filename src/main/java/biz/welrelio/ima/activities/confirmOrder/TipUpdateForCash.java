/*
 * Declares one no-argument callback, updateTipForCash, which implementing classes must provide.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface TipUpdateForCash {
    public void updateTipForCash();
}
