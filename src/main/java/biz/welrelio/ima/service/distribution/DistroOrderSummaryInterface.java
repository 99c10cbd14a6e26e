/*
 * Lets distribution logic show the order type label on the summary.
 */
package biz.welrelio.ima.service.distribution;

public interface DistroOrderSummaryInterface {
    void updateOrderType(String label);
}
