/*
 * An empty interface: implementing it adds no methods to a class.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface MercuryPaymentInterface {
}
