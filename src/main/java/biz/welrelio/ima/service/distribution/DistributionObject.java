/*
 * Holds the customer's saved delivery and contact details: an order contact profile, a
 * street-address model, arena-seat fields and free-form fields. A delivery destination string
 * selects which of the three delivery forms applies. loadProfile reads each part as JSON from
 * stored settings through DistroService_interface and parses it with MasterMenu.gson, using a
 * blank object where nothing is stored, and saveProfile writes all four parts back under the same
 * keys. Most getters delegate to one of these models, which start as null, so loadProfile or the
 * matching setter has to run first. isVerified and get9zip(String) choose their source from the
 * destination string.
 */
package biz.welrelio.ima.service.distribution;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.menu.MasterMenu;

public class DistributionObject {


    public DeliveryDetailsArena arenaFields;

    private DeliveryAddressModel addressModel;
    private DeliveryDetailsFreeForm freeFormFields;
    private OrderContactProfile orderContactProfile;

    /**
     * Keys under which each part's JSON is stored; the static getters below return the same
     * strings. NO_PROFILE_FOUND is passed as the lookup default, so getting it back means the key
     * has no stored value.
     */
    private static final String ARENA_PROFILE ="Arena";
    private static final String FREE_FORM_PROFILE ="freeForm";
    private static final String PICKUP_PROFILE = "pickup";
    private static final String ADDRESS_PROFILE = "address";
    private static final String NO_PROFILE_FOUND = "noProfileFound";

    /**
     * Compared by exact text against "Street Address" and "Arena Seat"; isVerified sends null or
     * any other value to the free-form fields.
     */
    private String deliveryDestination; //todo Rename to deliveryType


    public boolean fromHardcodedAddress = false;


    public  synchronized DeliveryAddressModel getAddressModel() {
        return addressModel;
    }

    public  synchronized void setAddressModel(DeliveryAddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public synchronized DeliveryDetailsArena getArenaFields() {
        return arenaFields;
    }

    public  synchronized void setArenaFields(DeliveryDetailsArena arenaFields) {
        this.arenaFields = arenaFields;
    }

    public  synchronized DeliveryDetailsFreeForm getFreeFormFields() {
        return freeFormFields;
    }

    public synchronized void setFreeFormFields(DeliveryDetailsFreeForm freeFormFields) {
        this.freeFormFields = freeFormFields;
    }

    public  synchronized OrderContactProfile getOrderContactProfile() { return orderContactProfile; }

    public  synchronized void setOrderContactProfile(OrderContactProfile pickupProfile) {
        this.orderContactProfile = pickupProfile;
    }


    //    Should be in the presenter interface
    public  static synchronized String getOrderContactProfileString() { return PICKUP_PROFILE; }

    public  static synchronized String getAddressProfile() {
        return ADDRESS_PROFILE;
    }

    public  static synchronized String getArenaProfile() {
        return ARENA_PROFILE;
    }

    public static synchronized String getFreeFormProfile() {
        return FREE_FORM_PROFILE;
    }

    public static synchronized String getNoProfileFound() { return NO_PROFILE_FOUND; }

    public DistributionObject() { }

    /**
     * A null interface makes every part fall back to a new blank object, as if nothing were
     * stored.
     */
    public void loadProfile(DistroService_interface interfaceToActivity) {
        String rawPickup ;
        String rawAddress ;
        String rawArena ;
        String rawFreeForm ;

        if (interfaceToActivity != null) {
            rawPickup  = interfaceToActivity.getFromStoredSettings(PICKUP_PROFILE, NO_PROFILE_FOUND);
            rawAddress = interfaceToActivity.getFromStoredSettings(ADDRESS_PROFILE, NO_PROFILE_FOUND);
            rawArena   = interfaceToActivity.getFromStoredSettings(ARENA_PROFILE, NO_PROFILE_FOUND);
            rawFreeForm= interfaceToActivity.getFromStoredSettings(FREE_FORM_PROFILE, NO_PROFILE_FOUND);
        }else {
            rawPickup  = NO_PROFILE_FOUND ;
            rawAddress = NO_PROFILE_FOUND ;
            rawArena   = NO_PROFILE_FOUND ;
            rawFreeForm= NO_PROFILE_FOUND ;

        }

        // A stored value whose text equals the sentinel is handled the same way as a missing
        // entry.
        if (rawPickup.equals(NO_PROFILE_FOUND))
            orderContactProfile = new OrderContactProfile();
        else
            orderContactProfile = MasterMenu.gson.fromJson(rawPickup, OrderContactProfile.class);

        // setAddressFields only assigns the field, so the address is stored the same way as the
        // other three parts.
        if (rawAddress.equals(NO_PROFILE_FOUND))
            setAddressFields(new DeliveryAddressModel());
        else
            setAddressFields(MasterMenu.gson.fromJson(rawAddress, DeliveryAddressModel.class));

        if (rawArena.equals(NO_PROFILE_FOUND))
            arenaFields = new DeliveryDetailsArena();
        else
            arenaFields = MasterMenu.gson.fromJson(rawArena, DeliveryDetailsArena.class);

        if (rawFreeForm.equals(NO_PROFILE_FOUND))
            freeFormFields = new DeliveryDetailsFreeForm();
        else
            freeFormFields = MasterMenu.gson.fromJson(rawFreeForm, DeliveryDetailsFreeForm.class);

    };

    //  Activity type should be the same interface that the presenter uses to bridge to activity (_interface )
    public void saveProfile(DistroService_interface interfaceToActivity) {
        // Needs a non-null interface. All four parts are serialized first and then stored under
        // the keys that loadProfile reads.
        String rawPickup = MasterMenu.gson.toJson(orderContactProfile);
        String rawAddress = MasterMenu.gson.toJson(getAddressFields());
        String rawArena = MasterMenu.gson.toJson(arenaFields);
        String rawFreeForm = MasterMenu.gson.toJson(freeFormFields);

        interfaceToActivity.storeValuesInStorredSettings(PICKUP_PROFILE, rawPickup);
        interfaceToActivity.storeValuesInStorredSettings(ADDRESS_PROFILE, rawAddress);
        interfaceToActivity.storeValuesInStorredSettings(ARENA_PROFILE, rawArena);
        interfaceToActivity.storeValuesInStorredSettings(FREE_FORM_PROFILE, rawFreeForm);
    }

    /**
     * Checks for null only, so a blank profile created by loadProfile counts as present.
     */
    public boolean noPickupProfile () {  return orderContactProfile == null;  }

    public String getNameForAddress() {
        return getAddressFields().getDelivDetailsNameStr();
    }

    public String getAddress1() {
        return getAddressFields().getDelivDetailsAddressLine_1_Str();
    }

    public String getAddress2() {
        return getAddressFields().getDelivDetailsAddressLine_2_str();
    }

    public String getBuildingType() {
        return getAddressFields().getBuildingType();
    }

    /**
     * For a street-address destination, the zip comes from the address model, which is given the
     * passed zip. Any other destination returns the static MasterMenu.zipcode and ignores the
     * argument.
     */
    public String get9zip(String deliveryZipcode) {
        return isStreetAddress() ? getAddressFields().get9DigitZipCode(deliveryZipcode) : MasterMenu.zipcode;
    }

    /**
     * Each ...ForIoms method returns its own model's IOMS formatting, whatever the current
     * destination is.
     */
    public String getArenaForIoms() {
        return arenaFields.formatForIOMS();
    }

    public String getAddressForIoms() {
        return getAddressFields().formatForIOMS();
    }

    public String getFreeFormForIoms() { return freeFormFields.formatForIOMS(); }

    public String getCity() { return getAddressFields().getDelivDetailsCityStr(); }



    @Override
    public String toString() {
        return "DistributionObject [addressModel=" + addressModel
                + ", arenaFields=" + arenaFields + ", freeFormFields="
                + freeFormFields + ", pickupProfile=" + orderContactProfile + "]";
    }



    /**
     * Name and phone go to the order contact profile reached through
     * ClientFacade.getState().getDistroData(), not through this object's own field. Only the
     * details text is stored here, and it needs freeFormFields to exist already.
     */
    public void setFreeFormFields(String name, String details, String phone) {
        ClientFacade.getState().getDistroData().getOrderContactProfile().setCustomerName(name);
        freeFormFields.details = details;
        ClientFacade.getState().getDistroData().getOrderContactProfile().setCustomerPhone(phone);
    }


    //todo change all freeform usage
    public String getFreeFormName() { return ClientFacade.getState().getDistroData().getOrderContactProfile().getCustomerName (); }
    /**
     * The details come from this object, while the name and phone above are read from the same
     * global contact profile that setFreeFormFields writes.
     */
    public String getFreeFormDetails() { return freeFormFields.details; }
    public String getFreeFormPhone() { return ClientFacade.getState().getDistroData().getOrderContactProfile().getCustomerPhone (); }


    public String getAddressState() {   return getAddressFields().getDelivDetailsStateStr();    }
    public String getAddressZipCode() { return getAddressFields().getDelivDetailsZipcodeStr(); }

    /**
     * Writes into the existing address model rather than replacing it, so addressModel must
     * already be set by loadProfile or setAddressFields(DeliveryAddressModel).
     */
    public void setAddressFields(String name, String add1, String add2, String city, String state, String zip, String phone) {
        addressModel.setFields(name, add1, add2, city, state, zip, phone);
    }

    public String getAddressName() { return getAddressFields().getDelivDetailsNameStr();   }

    public String getZip() { return getAddressFields().getDelivDetailsZipcodeStr(); }

    public String getAddressPhone() { return getAddressFields().getDelivDetailsPhone();   }

    /**
     * A null address model yields an empty string.
     */
    public String getSumerizedAddress(){
        DeliveryAddressModel address = getAddressFields();
        String result;
        if (address != null){
            result = address.getSummarizedAddress();
        } else{ result  = ""; }
        return result;
    }

    /**
     * Asks the address model directly without checking the destination, whereas get9zip(String)
     * returns MasterMenu.zipcode for destinations other than a street address.
     */
    public String get9zip() { return getAddressFields().get9DigitZipCode(); }

    public DeliveryAddressModel getAddressFields() { return addressModel;  }

    public void setAddressFields(DeliveryAddressModel addressFields) { this.addressModel = addressFields;   }

    public String getDeliveryDestination() {   return deliveryDestination; }

    protected synchronized void setDeliveryDestination(String deliveryDestination) { this.deliveryDestination = deliveryDestination; }

    /**
     * Null or any text other than the exact "Street Address" gives false.
     */
    public boolean isStreetAddress() { return deliveryDestination != null && deliveryDestination.equals("Street Address");
    }

    public boolean isArenaSeat() {	return deliveryDestination != null && deliveryDestination.equals("Arena Seat");	}

    public boolean isVerified() {
        // A street address uses the address model's verification and an arena seat uses the arena
        // fields'. Every other destination, including null, uses the free-form fields'.
        return isStreetAddress() ? addressModel.isVerified() : isArenaSeat() ? arenaFields.isVerified() : freeFormFields.isVerified();
    }

    public DeliveryAddressModel tempAddressModel;

}
