package biz.welrelio.ima.service.distribution;

import biz.welrelio.ima.core.SmartyStreets_core;

/**
 * What the delivery field group shows for the result of an address validation.
 */
public interface DeliveryViewListener {
    void showDeliveryOutOfRange();
    void clearErrorMessage();
    void showAddressDoesNotExistError();
    void setTextToAddresFields(SmartyStreets_core zipCore);
}
