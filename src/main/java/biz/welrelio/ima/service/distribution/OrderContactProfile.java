/*
 * Holds the customer's name and phone and decides which are missing. It reads the build's contact
 * requirement from the session state on every check, so a change to that setting applies to the
 * next check.
 */
package biz.welrelio.ima.service.distribution;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.DistroRequirmentEnum;

/**
 * Name and phone of the customer, stored as JSON under the "pickup" profile. What counts as missing
 * follows the contact requirement of the build settings.
 */
public class OrderContactProfile {
    private String customerName = "";
    private String customerPhone = "";

    public String getCustomerName() { return customerName; }

    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public String getCustomerPhone() { return customerPhone; }

    public void setCustomerPhone(String customerPhone) { this.customerPhone = customerPhone; }

    /**
     * Missing only when required (BOTH_REQUIRED or NAME_REQUIRED) and null or empty; a value of
     * spaces alone is not empty, and under NONE_REQUIRED the name is never missing.
     */
    public boolean isNameMissing() {
        DistroRequirmentEnum requirment = ClientFacade.getState().customSettings.getmContactRequirments();
        return (requirment == DistroRequirmentEnum.BOTH_REQUIRED || requirment == DistroRequirmentEnum.NAME_REQUIRED) && isEmpty(customerName);
    }

    public boolean isPhoneMissing() {
        DistroRequirmentEnum requirment = ClientFacade.getState().customSettings.getmContactRequirments();
        return (requirment == DistroRequirmentEnum.BOTH_REQUIRED || requirment == DistroRequirmentEnum.PHONE_REQUIRED) && isEmpty(customerPhone);
    }

    /**
     * Needs both missing: under PHONE_REQUIRED the name never counts as missing, so this is false
     * even when both fields are empty.
     */
    public boolean isPhoneAndNameMissing() { return isNameMissing() && isPhoneMissing(); }

    /**
     * Under NONE_REQUIRED this is always true, whatever the fields hold.
     */
    public boolean isRequiredDataPresent() { return !isNameMissing() && !isPhoneMissing(); }

    private static boolean isEmpty(String value) { return value == null || value.length() == 0; }

    @Override
    public String toString() {
        return "OrderContactProfile [customerName=" + customerName + ", customerPhone=" + customerPhone + "]";
    }
}
