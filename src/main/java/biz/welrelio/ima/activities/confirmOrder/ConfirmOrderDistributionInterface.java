/*
 * Lets DistroUtils toggle the delivery fee and set the address title.
 */
package biz.welrelio.ima.activities.confirmOrder;

public interface ConfirmOrderDistributionInterface {

    void setDeliveryFeeVisibility(int visibility);

    void setDistributionTitle(String formatDeliveryAddressForDisplay);
}
