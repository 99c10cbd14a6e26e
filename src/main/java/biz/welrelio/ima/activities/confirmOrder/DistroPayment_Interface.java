/*
 * Receives the chosen payment method's title and type for the payment selector.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface DistroPayment_Interface {

    void updatePaymentSelector(String paymentTitle, String paymentType);
}
