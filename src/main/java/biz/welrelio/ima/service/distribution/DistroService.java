/*
 * Static helpers that read and write the order's distribution state held by ClientFacade. That
 * state is the DistributionManager, which tracks pickup versus delivery and which modes are
 * enabled, and the DistributionObject, which holds the delivery address and the
 * OrderContactProfile with name and phone. Screens use these helpers to fill labels, validate
 * contact input before the order proceeds, keep the last-used name and phone in SharedPreferences
 * and load delivery capability from the menu response. The instance methods wrap the same global
 * state, so every instance and the static calls see the same data.
 */
package biz.welrelio.ima.service.distribution;

import android.content.SharedPreferences;
import android.widget.EditText;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.DistroRequirmentEnum;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.payment.PaySelect_Service;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

public class DistroService {

    /**
     * Static and shared; it is passed as is to the profile load and save calls, so it should be
     * set before they run.
     */
    public static DistroService_interface interfaceToActivity;

    private void loadProfile()
    {
        getDistroData().loadProfile(interfaceToActivity);
    }

        public static void saveProfile()
    {
        ClientFacade.getState().getDistroData().saveProfile(interfaceToActivity);
    }

    /**
     * Pushes a label for the order type: the delivery label in delivery mode, otherwise "Select
     * One" when no pickup profile exists yet, and the pickup label in all other cases.
     */
    public static void getCurrentDistroLayout(final DistroOrderSummaryInterface interfaceToOrderSummary) {



        if (ClientFacade.getState().getDistroManager().isDelivery()) {
                interfaceToOrderSummary.updateOrderType(OrderService.getLabelForDelivery());
        }else {
                if(ClientFacade.getState().getDistroData().noPickupProfile())
                {
                    interfaceToOrderSummary.updateOrderType("Select One");
                }else
                {
                    interfaceToOrderSummary.updateOrderType(OrderService.getLabelForPickup());
                }
            }
        }

    /**
     * When both checks pass, the order state moves to VERIFIED_DISTROBUTION. Otherwise it moves to
     * VERIFYING_DISTRIBUTION, and the spinner dismissal and dialog opening are posted through
     * UiThreadGuard rather than run directly.
     */
    public static void verifyDistributionDetails(final ConfirmOrderInterface  confirmOrderInterface)
{
        if(isNameAndPhoneThere() && areDeliverySettingsValid())
        {
            OrderService.setState(OrderService.OrderStateEnum.VERIFIED_DISTROBUTION);
        }
        else
        {
            OrderService.setState(OrderService.OrderStateEnum.VERIFYING_DISTRIBUTION);
            UiThreadGuard.post(new Runnable() {
                @Override
                public void run() {
                    confirmOrderInterface.dismissSpinner();
                    confirmOrderInterface.openDistroDialog();

                }
            });
        }

    }
    /**
     * Delivery needs both the required contact data and a verified distribution record, while
     * pickup needs only the contact data. An empty order or any other state is invalid.
     */
    public static boolean areDeliverySettingsValid() {

        boolean result = true;
        switch (ClientFacade.getState().getDistroManager().state) {
            case DELIVERY:
                if (ClientFacade.getState().getDistroData().getOrderContactProfile().isRequiredDataPresent() && ClientFacade.getState().getDistroData().isVerified()) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case PICKUP:
                if (ClientFacade.getState().getDistroData().getOrderContactProfile().isRequiredDataPresent()) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case EMPTY_ORDER:
                result = false;
                break;
            default:
                result = false;
        }
        return result;
    }
    private static boolean isNameAndPhoneThere() {

        return getOrderContactData().isRequiredDataPresent();
    }

    /**
     * Restores the last name and phone into the contact profile, and each defaults to empty when
     * nothing was stored. A null preferences object or profile leaves the profile untouched, and
     * any other exception is printed and ignored.
     */
    public static void loadLastUsedContactInformation(SharedPreferences storedSettings) {
        try {
            if(null != storedSettings)
            {
                if(null != getOrderContactData()) {
                    getOrderContactData().setCustomerName(storedSettings.getString("last name used for pickup", ""));
                    getOrderContactData().setCustomerPhone(storedSettings.getString("last used phone number", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes under the same keys that loadLastUsedContactInformation reads; apply() updates the
     * in-memory preferences at once and writes to disk in the background. The contact profile must
     * exist, because its getters are called without a null check.
     */
    public static void saveLastUsedContactInformation(SharedPreferences storedSettings) {
        SharedPreferences.Editor editor = storedSettings.edit();
        editor.putString("last name used for pickup", getOrderContactData().getCustomerName());
        editor.putString("last used phone number", getOrderContactData().getCustomerPhone());
        editor.apply();
    }








    /**
     * Copies both field values into the contact profile before validating, so the profile holds
     * what was typed even when the check fails. If both values are missing, both fields are
     * marked; otherwise only the missing one is. With both present, the pickup name goes to
     * PaySelect_Service and the phone check decides the result.
     */
    public static boolean fieldsAreFilled(EditText nameOfUserEditText, EditText phoneNumberOfUserEditText) {
        Boolean result = false;
        getOrderContactData().setCustomerPhone(phoneNumberOfUserEditText.getText().toString());
        getOrderContactData().setCustomerName(nameOfUserEditText.getText().toString());
        if (getOrderContactData().isPhoneAndNameMissing()) {
            phoneNumberOfUserEditText.setError("Phone number required");
            nameOfUserEditText.setError("Name required");
        } else if (getOrderContactData().isPhoneMissing()) {
            phoneNumberOfUserEditText.setError("Phone number required");
        } else if (getOrderContactData().isNameMissing()) {
            nameOfUserEditText.setError("Name required");
        } else {
            PaySelect_Service.setNameForPickup(nameOfUserEditText.getText().toString());
            result = isPhoneNumberUsable(phoneNumberOfUserEditText);
        }
        return result;
    }

    /**
     * The phone is checked only when the contact requirement includes it; otherwise any text
     * passes. A checked number must be 10 to 40 characters long and parse as a long. "5551234567"
     * passes and is stored via setContactNumber, "555-123-4567" fails to parse and gets "Phone
     * number required", and "12345" is too short and gets "Provide a valid phone number.". Digit
     * strings longer than 19 characters also fail the parse, because they exceed the long range.
     */
    private static boolean isPhoneNumberUsable(EditText phoneNumberOfUserEditText) {
        boolean numberParsed = true;
        if (phoneNumberOfUserEditText.getText() != null && phoneNumberOfUserEditText.getText().toString() != null) {
            DistroRequirmentEnum requirment = ClientFacade.getState().customSettings.getmContactRequirments();
            if (requirment == DistroRequirmentEnum.PHONE_REQUIRED || requirment == DistroRequirmentEnum.BOTH_REQUIRED) {
                if (phoneNumberOfUserEditText.getText().toString().length() >= 10 && phoneNumberOfUserEditText.getText().toString().length() <= 40) {
                    try {
                        long phone = Long.parseLong(phoneNumberOfUserEditText.getText().toString());
                        PaySelect_Service.setContactNumber(phone);
                    } catch (NumberFormatException nfe) {
                        phoneNumberOfUserEditText.setError("Phone number required");
                        numberParsed = false;
                    }
                } else {
                    phoneNumberOfUserEditText.setError("Provide a valid phone number.");
                    numberParsed = false;
                }
            } else {
                numberParsed = true;
            }
        } else {
            phoneNumberOfUserEditText.setError("Phone number required");
            numberParsed = false;
        }
        return numberParsed;
    }

    /**
     * Resets the distribution mode and clears address confirmation, so the address counts as
     * unconfirmed again.
     */
    public static void orderCleared()
    {
        ClientFacade.getState().getDistroManager().setToCleared();
        ClientFacade.getState().getDistroManager().setAddressConfirmed(false);



    }

    public static void orderSizeChanged(double orderPrice, int itemCount)
    {
        ClientFacade.getState().getDistroManager().changeOrder(orderPrice,itemCount);
    }

    /**
     * For example, in delivery mode this returns "Pay upon" with the delivery label on a second
     * line.
     */
    public static String getPickupLayout()
    {
        String returnString = "";
        if(ClientFacade.getState().getDistroManager().isDelivery())
        {
            returnString =  "Pay upon\n" + OrderService.getLabelForDelivery();
        }else
        {
            returnString = "Pay at\n" + OrderService.getLabelForPickup();
        }
        return returnString;
    }
    /**
     * The stored phone must be all digits; otherwise Long.parseLong throws NumberFormatException
     * to the caller. With no stored phone, the default "0" sets the contact number to 0.
     */
    public static void getContactInformation(SharedPreferences storedSettings)
    {
        PaySelect_Service.setContactNumber(Long.parseLong(storedSettings.getString("last used phone number", "0")));
        PaySelect_Service.setNameForPickup(storedSettings.getString("last name used for pickup", ""));
    }

    public static String getNameForPickup()
    {
        return getOrderContactData().getCustomerName();
    }

    public static void setNameForPickup(String nameForPickup){
        getOrderContactData().setCustomerName(nameForPickup);
    }

    public static String getNameForAddres(){
        return ClientFacade.getState().getDistroData().getNameForAddress();
    }

    public static String getAddress1(){
        return ClientFacade.getState().getDistroData().getAddress1();
    }

    public static String getAddress2(){
        return ClientFacade.getState().getDistroData().getAddress2();
    }

    public static String getBuildingType(){
        return ClientFacade.getState().getDistroData().getBuildingType();
    }

    public static String get9DigitZipCode(String deliveryZipcode){
        return ClientFacade.getState().getDistroData().get9zip(deliveryZipcode);
    }

    /**
     * Chooses which stored format to return by the saved destination, using the same
     * case-insensitive names as the dialog; any other value gets the free-form string.
     */
    public static String getDeliveryAddressString(){

        String deliveryDestination = ClientFacade.getState().getDistroData().getDeliveryDestination();
        if(deliveryDestination.equalsIgnoreCase("Arena Seat")) {
            return ClientFacade.getState().getDistroData().getArenaForIoms();
        }else if(deliveryDestination.equalsIgnoreCase("Street Address")){
            return ClientFacade.getState().getDistroData().getAddressForIoms();
        }else {
            return ClientFacade.getState().getDistroData().getFreeFormForIoms();
        }

    }

    /**
     * Loads the saved profile first, then records the menu's delivery destination. A null
     * destination is stored as an empty string and disables delivery. The final block then sets
     * deliveryEnabled again from deliveryCapable alone, with null counting as false, so
     * deliveryCapable decides the final flag. The shared distribution_object is created only if it
     * is missing.
     */
    public void loadLocationData(GetMenuResponse menuObject_fromIoms) {
        loadProfile();
        String deliveryDestination;
        if(menuObject_fromIoms.deliveryDestination != null) {
             deliveryDestination = menuObject_fromIoms.deliveryDestination;
            getDistroManager().setDeliveryEnabled(menuObject_fromIoms.deliveryCapable);
        }else
        {
             deliveryDestination = "";
            getDistroManager().setDeliveryEnabled(false);
            ClientFacade.getState().getDistroManager().deliveryEnabled = false;
        }
        ClientFacade.getState().getDistroData().setDeliveryDestination(deliveryDestination);

        if(OrderService.distribution_object==null)
            OrderService.distribution_object = new DistributionObject();


        if ( menuObject_fromIoms.deliveryCapable == null) {
            ClientFacade.getState().getDistroManager().deliveryEnabled = false;
        }else
        {
            ClientFacade.getState().getDistroManager().deliveryEnabled = menuObject_fromIoms.deliveryCapable;
        }

    }

    public boolean deliverySelected()
    {
        return getDistroManager().isDelivery();
    }
    public boolean deliveryDetailsSetPreviously()
    {
        return getDistroManager().isDeliveryDetailsAreSet();
    }
    public void saveDeliverySettings()
    {
        getDistroManager().setDeliveryDetailsAreSet(true);
    }
    public void setToDelivery(){

        getDistroManager().setToDelivery();
    }
    public void setToPickup(){getDistroManager().setToPickup();}
    public boolean orderEmpty(){return getDistroManager().isEmpty();}
    public boolean deliveryIsDisabled()
    {
        return !getDistroManager().isdeliveryEnabled();
    }
    public boolean isDeliveryOnly(){return getDistroManager().isDeliveryOnly();}
    /**
     * Marks the manager delivery-only and then switches the current mode to delivery, in that
     * order.
     */
    public static void setToDeliveryOnly()
    {
        ClientFacade.getState().getDistroManager().setToDeliveryOnly();
        ClientFacade.getState().getDistroManager().setToDelivery();
    }
    public static String getLabel()
    {
        if(ClientFacade.getState().getDistroManager().isDelivery())
        {
            return OrderService.getLabelForDelivery();
        }else
        {
            return OrderService.getLabelForPickup();
        }
    }

    public static String getCity(){
        return ClientFacade.getState().getDistroData().getCity();
    }

    /**
     * The values go to the distribution record in name, details, phone order, which differs from
     * the details-first order used in the dialog field manager.
     */
    public void SetFreeFormFields(EditText freeFormName, EditText freeFormDetails, EditText freeFormPhone){
       getDistroData().setFreeFormFields(freeFormName.getText().toString() , freeFormDetails.getText().toString(), freeFormPhone.getText().toString());
    }

    private DistributionObject getDistroData(){return ClientFacade.getState().getDistroData();}

    public static void setCustomManager(DistributionManager manager){
        setDistroManager(manager);
    }

    private static void setDistroManager(DistributionManager manager){
        ClientFacade.getState().setDistroManager(manager);
    }
    public void setRadioButtons(DistroRadioButtonView radioButtons, double orderPrice, int itemCount)
    {
        getDistroManager().setRadioButtonsByState(radioButtons, orderPrice, itemCount);
    }

    private DistributionManager getDistroManager() {
        return ClientFacade.getState().getDistroManager();
    }

    public static String getPhoneForPickup(){  return getOrderContactData().getCustomerPhone(); }
    public static void setPhoneForPickup(String phoneForPickup){
        getOrderContactData().setCustomerPhone(phoneForPickup);
    }

    /**
     * Overwrites both name and phone without validation; fieldsAreFilled is the path that
     * validates.
     */
    public void updateContactInformation(String pickupName, String pickupPhone){
            getOrderContactData().setCustomerName(pickupName);
            getOrderContactData().setCustomerPhone(pickupPhone);
    }

    /**
     * Every contact getter and setter here goes through this method, which reads the profile from
     * the current distribution record on each call, so a replacement record in ClientFacade is
     * seen at once.
     */
    private static OrderContactProfile getOrderContactData(){
        return ClientFacade.getState().getDistroData().getOrderContactProfile();
    }
}
