/*
 * Takes a distro time string handed from payment to the order.
 */
package biz.welrelio.ima.service.payment;

public interface PaymentToOrder_interface {
	void updateDistroTime(String distroTime);
}
