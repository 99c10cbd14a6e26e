/*
 * An interface that declares no methods; implementing it adds nothing.
 */
package biz.welrelio.ima.service.payment;

public interface PayDetails_Interface {
}
