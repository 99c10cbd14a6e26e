package biz.welrelio.ima.service.distribution.validateAddress;

import biz.welrelio.ima.core.SmartyStreets_core;

/**
 * The address field group as seen by the address validation.
 */
public interface AddressViewListener {
    void setTextToFields(SmartyStreets_core zipCore);
    boolean isFieldsFilled();
}
