/*
 * Empty subclass of ksoap2's AttributeContainer, with no fields of its own.
 */
package biz.welrelio.ima.payment.mercury;

import org.ksoap2.serialization.AttributeContainer;

public class BMVCardInfoResponse extends AttributeContainer {
}
