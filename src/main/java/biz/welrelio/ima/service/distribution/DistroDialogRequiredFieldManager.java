/*
 * Fills a delivery dialog's edit fields from the stored distribution data and then checks them
 * before the order can go on. setDeliverDetails picks one of three layouts (arena seat, street
 * address or free-form) by the delivery option text. The matching setValuesFor method copies the
 * saved name, phone and location values into that layout's fields, then records which of them are
 * required in the static arrayOfFields. checkForEmptyEditTextFields later reads that array for
 * delivery, or checks the pickup name and phone through DistroService for pickup, so
 * setDeliverDetails must run first for a delivery check to see any fields.
 */
package biz.welrelio.ima.service.distribution;

import android.widget.EditText;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.DistroRequirmentEnum;
import biz.welrelio.ima.service.distribution.view.AddressView;
import biz.welrelio.ima.service.distribution.view.DeliveryView;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;

public class DistroDialogRequiredFieldManager {

    /**
     * Static, so every instance shares it, and it holds the required fields of whichever layout
     * was set most recently; it stays null until setDeliverDetails first runs.
     */
    private static EditText[] arrayOfFields;

    /**
     * Returns false when any required field is empty, and marks each empty field with an error
     * rather than stopping at the first one. If arrayOfFields is still null, a delivery check
     * falls through to the pickup name and phone test instead. The pickup getters run before the
     * try, so a null pickupFields throws to the caller.
     */
    public boolean checkForEmptyEditTextFields(boolean isDelivery, PickupFields pickupFields)
    {
        boolean result = true;
        EditText pickupPhoneET = pickupFields.getPickupPhoneET();
        EditText pickupNameET = pickupFields.getPickupNameET();
            try {
                if (null != arrayOfFields && isDelivery) {
                    for (EditText currentEditText : arrayOfFields) {
                        if (currentEditText.getText().toString().length() <= 0) {
                            currentEditText.setError("This field is required");
                            result = false;
                        }
                    }
                } else {
                    result = DistroService.fieldsAreFilled(pickupNameET, pickupPhoneET);
                }
            } catch (Exception e) {
                // The exception is logged as a note with code 4000, and the method returns
                // whatever result held at that point, for example true if fieldsAreFilled threw
                // before assigning.
                OperationalNote_Service.postNote(4000, e.getMessage() + "at DistroDialog.java private boolean checkForEmptyEditTextFields(EditText[] fields)");
            }
            return result;
    }
    /**
     * The fill runs inside a try that swallows any failure, so the required-field list below is
     * still built when stored data is missing. The details field is required in every case, and
     * name and phone are added according to the contact requirement; for example, NAME_REQUIRED
     * gives details and name only.
     */
    private void setValuesForFreeFormAddress(EditText freeFormDetails, EditText freeFormName, EditText freeFormPhone){

        try{
        freeFormName.setText(DistroService.getNameForPickup());
        freeFormDetails.setText(ClientFacade.getState().getDistroData().getFreeFormDetails());
        freeFormPhone.setText(ClientFacade.getState().getDistroData().getFreeFormPhone());
        }catch(Exception e){}

        DistroRequirmentEnum requirment =  ClientFacade.getState().customSettings.getmContactRequirments();
        if(requirment == DistroRequirmentEnum.BOTH_REQUIRED ){
            arrayOfFields = new EditText[] {freeFormDetails, freeFormName, freeFormPhone};

        }else if(requirment == DistroRequirmentEnum.NAME_REQUIRED){
            arrayOfFields = new EditText[] {freeFormDetails, freeFormName};
        }else if(requirment == DistroRequirmentEnum.PHONE_REQUIRED){
            arrayOfFields = new EditText[] {freeFormDetails, freeFormPhone};
        }else{
            arrayOfFields = new EditText[] {freeFormDetails};
        }
    }
    private void setValuesForStreetAddress(  EditText addressLine1 , EditText addressLine2 ,
                                           EditText city ,  EditText state ,
                                           EditText zipcode , EditText phone , EditText nameForDeliv ){
        try{
            nameForDeliv.setText(DistroService.getNameForPickup());
            addressLine1.setText(ClientFacade.getState().getDistroData().getAddress1());
            if(ClientFacade.getState().getDistroData().getAddress2().contains("D") || ClientFacade.getState().getDistroData().getAddress2().contains("C")) {
            addressLine2.setText(ClientFacade.getState().getDistroData().getAddress2().substring(1));
            }
            city.setText(ClientFacade.getState().getDistroData().getCity());
            state.setText(ClientFacade.getState().getDistroData().getAddressState());
            zipcode.setText(ClientFacade.getState().getDistroData().getAddressZipCode());
            phone.setText(DistroService.getPhoneForPickup());
        }catch(Exception e){
            e.printStackTrace();
        }
        DistroRequirmentEnum requirment =  ClientFacade.getState().customSettings.getmContactRequirments();
        if(requirment == DistroRequirmentEnum.BOTH_REQUIRED ){
            arrayOfFields = new EditText[]{nameForDeliv,addressLine1, city, state, phone};

        }else if(requirment == DistroRequirmentEnum.NAME_REQUIRED){
            arrayOfFields =  new EditText[]{nameForDeliv,addressLine1, city, state};
        }else if(requirment == DistroRequirmentEnum.PHONE_REQUIRED){
            arrayOfFields =  new EditText[]{ addressLine1, city, state, phone};
        }else{
            arrayOfFields =  new EditText[]{ addressLine1, city, state};
        }


    }
    private void setValuesForArenaDelivery(EditText arenaName, EditText arenaPhone, EditText arenaPhone2, EditText arenaRow, EditText arenaSeat, EditText arenaSection){

        try {
            arenaName.setText(DistroService.getNameForPickup());
            arenaPhone.setText(DistroService.getPhoneForPickup());
            arenaRow.setText(ClientFacade.getState().getDistroData().arenaFields.row);
            arenaSeat.setText(ClientFacade.getState().getDistroData().arenaFields.seat);
            arenaSection.setText(ClientFacade.getState().getDistroData().arenaFields.section);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Row, seat and section are required in every branch; the arena name and phone are added
        // according to the requirement.
        DistroRequirmentEnum requirement =  ClientFacade.getState().customSettings.getmContactRequirments();
        if(requirement == DistroRequirmentEnum.BOTH_REQUIRED ){
            arrayOfFields = new EditText[]{arenaName, arenaPhone, arenaRow, arenaSeat, arenaSection};

        }else if(requirement == DistroRequirmentEnum.NAME_REQUIRED){
            arrayOfFields =  new EditText[]{arenaName, arenaRow, arenaSeat, arenaSection};
        }else if(requirement == DistroRequirmentEnum.PHONE_REQUIRED){
            arrayOfFields =  new EditText[]{arenaPhone, arenaRow, arenaSeat, arenaSection};
        }else{
            arrayOfFields =  new EditText[]{arenaRow, arenaSeat, arenaSection};
        }

    }

    /**
     * Reads the fields of all three layouts, although only one layout is used. The option is
     * matched ignoring case, so "street address" selects the street layout, and any text other
     * than the two named options falls to free-form. A null option throws NullPointerException.
     * Each call replaces arrayOfFields.
     */
    public void setDeliverDetails(String deliveryOption, DeliveryView deliveryFields){
        ArenaFields arenaFields = deliveryFields.getArenaFields();
        FreeFormFields freeFormFields = deliveryFields.getFreeFormFields();
        AddressView adressFields = deliveryFields.getAddressFields();

        EditText freeFormDetails = freeFormFields.getFreeFormDetails();
        EditText freeFormName = freeFormFields.getFreeFormName();
        EditText freeFormPhone = freeFormFields.getFreeFormPhone();

        EditText arenaName = arenaFields.getArenaName();
        EditText arenaPhone = arenaFields.getArenaPhone();
        EditText arenaRow = arenaFields.getArenaRow();
        EditText arenaSeat = arenaFields.getArenaSeat();
        EditText arenaSection = arenaFields.getArenaSection();

        EditText addressLine1 = adressFields.getAddressLine1();
        EditText addressLine2 = adressFields.getAddressLine2();
        EditText city = adressFields.getCity();
        EditText state = adressFields.getState();
        EditText zipcode = adressFields.getZipcode();
        EditText phone = adressFields.getAddressPhone_ET();
        EditText nameForDeliv = adressFields.getNameForAddress();

        if (deliveryOption.equalsIgnoreCase("Arena Seat")) {
            setValuesForArenaDelivery(arenaName, arenaPhone, arenaPhone, arenaRow, arenaSeat, arenaSection);
        } else if(deliveryOption.equalsIgnoreCase("Street Address")) {
            setValuesForStreetAddress( addressLine1 , addressLine2 ,
                     city,  state ,
                     zipcode ,  phone ,  nameForDeliv );
        } else {
            setValuesForFreeFormAddress(freeFormDetails, freeFormName, freeFormPhone);
        }

    }

}
