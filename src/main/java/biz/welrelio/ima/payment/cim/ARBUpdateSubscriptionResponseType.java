/*
 * Adds nothing to AttributeContainer, so it is just a named type.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;

public class ARBUpdateSubscriptionResponseType extends AttributeContainer {
}
