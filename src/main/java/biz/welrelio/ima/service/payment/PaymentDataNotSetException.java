/*
 * A checked exception with no message or fields of its own.
 */
package biz.welrelio.ima.service.payment;

public class PaymentDataNotSetException extends Exception {
}
