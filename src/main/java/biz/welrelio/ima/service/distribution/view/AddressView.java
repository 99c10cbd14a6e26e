package biz.welrelio.ima.service.distribution.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import biz.welrelio.ima.core.OpenStreetsProxy;
import biz.welrelio.ima.core.SmartyStreets_core;
import biz.welrelio.ima.objects.communicationClasses.OpenStreetsResponse;
import biz.welrelio.ima.objects.smartyStreets_native_objects.LocationEntryMap;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroDialogInterface;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.distribution.specialLocation.SpecialLocation;
import biz.welrelio.ima.service.distribution.specialLocation.SpecialLocationController;
import biz.welrelio.ima.service.distribution.validateAddress.AddressViewListener;
import biz.welrelio.ima.utils.GPSTracker;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Binds the delivery-address fields of the distribution dialog and tracks whether they still hold
 * a preconfigured (preset) location. Subclasses decide how a chosen preset fills the form through
 * usePresetLocation. The static fields below are shared by every instance, so a newer instance
 * replaces the building-type spinner used by older ones, and every instance recognises the preset
 * address fields collected with the locations.
 */
public abstract class AddressView implements AddressViewListener {

    private EditText nameForAddress;
    private EditText addressLine1;
    private EditText addressLine2;
    private EditText city;
    private EditText state;
    private EditText zipcode;
    private EditText addressPhone_ET;

    private static Spinner buildingType;

    /**
     * Set to true by the preset picker and by the watchers once the four tracked fields match a
     * preset. Cleared by the first edit to any of those fields. It is protected so subclasses can
     * read or set it while filling the form.
     */
    protected boolean presetLocationSelected;

    private DistroDialogInterface distroDialog;

    /**
     * Reverse geocoder used only by the use-my-location button; it turns the GPS latitude and
     * longitude strings into address parts.
     */
    private OpenStreetsProxy openStreetsManager = new OpenStreetsProxy();
    private static TreeSet<String> customFieldSet = new TreeSet<>();
    private GPSTracker gps;
    private TextView deliveryLocationTitle;
    /**
     * Assigned only when the preset picker dialog is built, so it stays null until the button has
     * been clicked once; the watchers check for null before reading it.
     */
    private Spinner deliveryLocationSpinner;
    private Button deliveryLocationBtn;
    private TextView addressSubtitle;
    private Button findMyLocation;
    /**
     * Preset location names, built once per process by the first instance and reused afterwards,
     * like customFieldSet above.
     * Index 0 of the picker is treated as "nothing chosen", so its entry never becomes a preset.
     */
    private static ArrayList<String> locations;

    /**
     * All views come from deliveryDialog, so that dialog's layout must contain every id used here.
     * The context is used for GPS, the spinner adapter and the picker dialog.
     */
    public AddressView(Dialog deliveryDialog, Context context, DistroDialogInterface distro_Dialog) {
        gps = new GPSTracker(context);


        distroDialog = distro_Dialog;

        deliveryLocationBtn = (Button) deliveryDialog.findViewById(R.id.distro_providedLocationButton);
        nameForAddress = (EditText) deliveryDialog.findViewById(R.id.distro_addressNameET);
        addressSubtitle = (TextView) deliveryDialog.findViewById(R.id.distro_addressSubTitle);
        addressLine1 = (EditText) deliveryDialog.findViewById(R.id.distro_address_line_1);
        addressLine2 = (EditText) deliveryDialog.findViewById(R.id.distro_address_line_2);
        city = (EditText) deliveryDialog.findViewById(R.id.distro_address_city);
        state = (EditText) deliveryDialog.findViewById(R.id.distro_address_state);
        zipcode = (EditText) deliveryDialog.findViewById(R.id.distro_address_zip);
        addressPhone_ET = (EditText) deliveryDialog.findViewById(R.id.distro_addressPhoneET);
        buildingType = (Spinner) deliveryDialog.findViewById(R.id.distro_buildingType);
        findMyLocation = (Button) deliveryDialog.findViewById(R.id.distro_useMyLocation);
        String[] locationType = new String[]{"Single Family", "Duplex", "Complex"};

        ArrayAdapter adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, locationType);
        buildingType.setAdapter(adapter);

        buildingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    addressLine2.setText("");
                    addressLine2.setVisibility(View.GONE);
                } else {
                    addressLine2.setVisibility(View.VISIBLE);
                    addressLine2.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // If no LocationEntryMap exists for orderFoodLocationEnum, the list stays empty but
        // non-null, so later instances never retry the lookup.
        if (locations == null){
            locations = new ArrayList<>();

            LocationEntryMap preConfigLocation = ClientFacade.getState().customSettings.getmSuportedLocations().get(ClientFacade.getState().customSettings.orderFoodLocationEnum);
            if (preConfigLocation != null){
                // Each preset key becomes a picker entry in map iteration order. That order fixes
                // which key a picker position resolves to in the picker listener and in the
                // watcher.
                for (String location : preConfigLocation.keySet()) {
                    locations.add(location);
                    customFieldSet.add(preConfigLocation.get(location).getDelivDetailsAddressLine_1_Str());
                    customFieldSet.add(preConfigLocation.get(location).getDelivDetailsCityStr());
                    customFieldSet.add(preConfigLocation.get(location).getDelivDetailsStateStr());
                    customFieldSet.add(preConfigLocation.get(location).getDelivDetailsZipcodeStr());
                }
            }
        }

        // Each call builds a separate watcher object, but all four share presetLocationSelected
        // and the matching logic below.
        addressLine1.addTextChangedListener(setToCustomListener());
        city.addTextChangedListener(setToCustomListener());
        state.addTextChangedListener(setToCustomListener());
        zipcode.addTextChangedListener(setToCustomListener());
        addressLine2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a non-blank unit enables saving. Blanking the unit disables saving only
                // while a preset is active; for custom addresses the save button is left as it
                // was.
                if(String.valueOf(s).trim().length() > 0) {
                    distroDialog.enableSaveBtn();
                } else if (presetLocationSelected) {
                    distroDialog.disableSaveBtn();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        deliveryLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker dialog is built and shown on every click. Each one rebinds
                // deliveryLocationSpinner to its own spinner.
                new HotelsAndLodgesDialog(context);
            }
        });


        findMyLocation.setOnClickListener(new View.OnClickListener() {
            private SpecialLocation specialLocation;
            @Override
            public void onClick(View v) {
                try {
                    // The GPS coordinates are passed as strings. If the response has an empty
                    // postcode, the code falls back to SpecialLocationController's lookup by the
                    // same coordinates.
                    OpenStreetsResponse result = openStreetsManager.getAddressFromGPS(gps.getLatitudeString(), gps.getLongitudeString());

                    if(result.getPostcode().isEmpty()) {
                        SpecialLocationController controler = new SpecialLocationController();
                        specialLocation = controler.lookUpByGps(gps.getLatitudeString(), gps.getLongitudeString());

                        zipcode.setText(specialLocation.getZipCode9Digit().substring(0, 5));
                        state.setText("CO");
                        city.setText(specialLocation.getCity());
                    } else {
                        zipcode.setText(result.getPostcode());
                        state.setText(result.getState());
                        city.setText(result.getTown());
                        addressLine1.setText(result.getRoad());
                    }
                }catch (Exception e) {
                }
            }
        });



        showDelieveryLocations();
    }

    private void showDelieveryLocations(){
        // The button depends on the size of the whole supported-locations map, not on whether the
        // current orderFoodLocationEnum has entries.
        if (ClientFacade.getState().customSettings.getmSuportedLocations().size() > 0){
            deliveryLocationBtn.setVisibility(View.VISIBLE);
        }else {
            deliveryLocationBtn.setVisibility(View.GONE);
        }
    }

    public EditText getNameForAddress() {
        return nameForAddress;
    }

    public EditText getAddressLine1() {
        return addressLine1;
    }

    public EditText getAddressLine2() {
        return addressLine2;
    }

    public EditText getCity() {
        return city;
    }

    public EditText getState() {
        return state;
    }

    public EditText getZipcode() {
        return zipcode;
    }

    public EditText getAddressPhone_ET() {
        return addressPhone_ET;
    }

    public TextView getAddressSubtitle() {
        return addressSubtitle;
    }

    public static Spinner getBuildingType() {
        return buildingType;
    }

    /**
     * These text getters return the view contents exactly as typed, without trimming; only
     * getAddress2Text changes the value.
     */
    public String getNameText() {
        return nameForAddress.getText().toString();
    }

    public String getAddress1Text() {
        return addressLine1.getText().toString();
    }

    /**
     * For example, with Duplex selected and "4B" typed, the result is "D4B". With Single Family
     * the text is returned as is, and the listener above has already emptied it.
     */
    public String getAddress2Text() {
        String addr2Text = addressLine2.getText().toString();

        // Prefix the unit text with the building type code (Duplex / Complex)
        switch(buildingType.getSelectedItemPosition()) {
            case 1:
                addr2Text = "D" + addr2Text;
                break;
            case 2:
                addr2Text = "C" + addr2Text;
                break;
            default:
                break;
        }

        return addr2Text;
    }

    public String getCityText() {
        return city.getText().toString();
    }

    public String getStateText() {
        return state.getText().toString();
    }

    public String getZipText() {
        return zipcode.getText().toString();
    }

    void populateFieldsFromSavedSettings() {
        nameForAddress.setText(DistroService.getNameForAddres());
        addressLine1.setText(DistroService.getAddress1());
        addressLine2.setText(DistroService.getAddress2().trim());
        Log.d("ContentValues", "populateFieldsFromSavedSettings:  =" + DistroService.getAddress2());
        if(!DistroService.getAddress2().equals("") && DistroService.getAddress2() != null) {
            String bt = DistroService.getBuildingType();
            switch (bt.charAt(0)) {
                case 'D':
                    buildingType.setSelection(1);
                    addressLine2.setVisibility(View.VISIBLE);
                    break;
                case 'C':
                    buildingType.setSelection(2);
                    addressLine2.setVisibility(View.VISIBLE);
                    break;
                default:
                    buildingType.setSelection(0);
                    addressLine2.setVisibility(View.GONE);
                    break;
            }
        }
        city.setText(DistroService.getCity());
        state.setText(ClientFacade.getState().getDistroData().getAddressState());
        zipcode.setText(ClientFacade.getState().getDistroData().getAddressZipCode());
        addressPhone_ET.setText(ClientFacade.getState().getDistroData().getAddressPhone());

    }

    public void setBuildingTypeIndex(int index) {
        buildingType.setSelection(index);
    }

    /**
     * Each setter posts its setText through UiThreadGuard, so callers on other threads can use it.
     * Every posted change still fires the field's watcher, so a preset flag may be cleared by the
     * first posted change and re-set once all four fields match again.
     */
    public void setAddressLine1(final String addressLine_1_Str) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                addressLine1.setText(addressLine_1_Str);
            }
        };

        UiThreadGuard.post(task);
    }

    public void setAddressLine2(final String addressLine_2_str) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                addressLine2.setText(addressLine_2_str);
            }
        };

        UiThreadGuard.post(task);
    }

    public void setCity(final String delivDetailsCityStr) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                city.setText(delivDetailsCityStr);
            }
        };

        UiThreadGuard.post(task);
    }

    public void setState(final String delivDetailsStateStr) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                state.setText(delivDetailsStateStr);
            }
        };

        UiThreadGuard.post(task);
    }

    public void setZipcode(final String delivDetailsZipcodeStr) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                zipcode.setText(delivDetailsZipcodeStr);
            }
        };

        UiThreadGuard.post(task);
    }

    public void showAllAddressFields() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                addressLine1.setVisibility(View.VISIBLE);
                buildingType.setVisibility(View.VISIBLE);
                city.setVisibility(View.VISIBLE);
                state.setVisibility(View.VISIBLE);
                zipcode.setVisibility(View.VISIBLE);
                nameForAddress.setVisibility(View.VISIBLE);
                addressSubtitle.setVisibility(View.VISIBLE);
                addressPhone_ET.setVisibility(View.VISIBLE);
                findMyLocation.setVisibility(View.VISIBLE);
                showDelieveryLocations();
            }
        };

        UiThreadGuard.post(task);
    }

    public void hideFields() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                addressLine1.setVisibility(View.GONE);
                addressLine2.setVisibility(View.GONE);
                buildingType.setVisibility(View.GONE);
                city.setVisibility(View.GONE);
                state.setVisibility(View.GONE);
                zipcode.setVisibility(View.GONE);
                nameForAddress.setVisibility(View.GONE);
                addressSubtitle.setVisibility(View.GONE);
                addressPhone_ET.setVisibility(View.GONE);
                deliveryLocationBtn.setVisibility(View.GONE);
                findMyLocation.setVisibility(View.GONE);
            }
        };

        UiThreadGuard.post(task);
    }

    public boolean isFieldsFilled() {
        return getAddress1Text().length() > 0 && getCityText().length() > 0
                && getStateText().length() > 0 && getZipText().length() > 0;
    }

    public void setTextToFields(SmartyStreets_core zipCore) {
        setAddressLine1(zipCore.getADDRESS1());
        if (zipCore.getADDRESS2() != null) {
            setAddressLine2(zipCore.getADDRESS2().trim());
        }else {
            setAddressLine2("");
        }
        setCity(zipCore.getCITY());
        setState(zipCore.getSTATE());
        setZipcode(zipCore.getZIP9());
    }


    /**
     * Building this object shows a modal picker that cannot be cancelled by back or an outside
     * touch, so the OK button is the only way to close it.
     */
    private class HotelsAndLodgesDialog {

        public HotelsAndLodgesDialog(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.hotels_and_lodges_layout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            deliveryLocationSpinner = (Spinner)dialog.findViewById(R.id.hotLogSpinner);
            setUpSpinnerAdapter(dialog.getContext());

            Button okButton = (Button) dialog.findViewById(R.id.hotLogSave);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // OK marks the address as hardcoded even when the picker was left at index 0
                    // and nothing was chosen.
                    ClientFacade.getState().getDistroData().fromHardcodedAddress = true;
                }
            });
            dialog.show();
        }

        private void setUpSpinnerAdapter(Context context) {
            SpinnerAdapter spinnerAdapte = new ArrayAdapter<String>(context,
                    R.layout.multi_line_spinner_dropdown_item, locations);
            deliveryLocationSpinner.setAdapter(spinnerAdapte);
            deliveryLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 means nothing chosen. For example, position 3 reads
                    // locations.get(3) as the key and looks up its DeliveryAddressModel under
                    // orderFoodLocationEnum. That model is stored as tempAddressModel and handed
                    // to usePresetLocation. The building type is then forced to Complex, and the
                    // preset flag is set last.
                    if (position > 0) {
                        ClientFacade.getState().getDistroData().fromHardcodedAddress = true;
                        String key = locations.get(position);
                        DeliveryAddressModel value = ClientFacade.getState().customSettings.getmSuportedLocations().get(ClientFacade.getState().customSettings.orderFoodLocationEnum).get(key);
                        ClientFacade.getState().getDistroData().tempAddressModel = value;
                        usePresetLocation(value);
                        setBuildingTypeIndex(2);
                        presetLocationSelected = true;
                    } else {
                        // Going back to index 0 clears the preset flag, but it leaves
                        // fromHardcodedAddress and tempAddressModel as they were.
                        presetLocationSelected = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    protected abstract void usePresetLocation(DeliveryAddressModel value);

    private TextWatcher setToCustomListener() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (presetLocationSelected) {

                    // Clearing both flags together keeps the client state in step with the form.
                    // Saving is enabled because a custom address is now being entered.
                    ClientFacade.getState().getDistroData().fromHardcodedAddress = false;
                    presetLocationSelected = false;

                    distroDialog.enableSaveBtn();
                } else if (customFieldSet.contains(String.valueOf(s))) {
                    try {
                        if (deliveryLocationSpinner != null) {
                            // The selected picker position indexes locations, whose entries are
                            // the same keys used to build that picker, so the key resolves to the
                            // preset currently shown.
                            String selectedLocation = locations.get(deliveryLocationSpinner.getSelectedItemPosition());
                            DeliveryAddressModel location = ClientFacade.getState().customSettings.getmSuportedLocations().get(ClientFacade.getState().customSettings.orderFoodLocationEnum).get(selectedLocation);
                            if (locationMatchesPerfectly(location) || allFieldsMatchSetValues()) {
                                presetLocationSelected = true;
                                if (location.getDelivDetailsAddressLine_1_Str().equals("")) {
                                    distroDialog.disableSaveBtn();
                                }else {
                                    distroDialog.enableSaveBtn();
                                }
                            }
                        }
                    } catch (Exception e){
                        // Lookup or comparison failures, such as a missing model, are printed and
                        // leave the flags unchanged.
                        e.printStackTrace();
                    }
                }
            }

            private boolean allFieldsMatchSetValues() {
                return customFieldSet.contains(addressLine1.getText().toString()) && customFieldSet.contains(city.getText().toString())
                        && customFieldSet.contains(state.getText().toString()) && customFieldSet.contains(zipcode.getText().toString());
            }

            // Uses exact, case-sensitive string equality with no trimming against the one preset
            // given, so " Denver" does not match "Denver".
            private boolean locationMatchesPerfectly(DeliveryAddressModel location) {
                return location.getDelivDetailsAddressLine_1_Str().equals(addressLine1.getText().toString()) && location.getDelivDetailsCityStr().equals(city.getText().toString())
                        && location.getDelivDetailsStateStr().equals(state.getText().toString()) && location.getDelivDetailsZipcodeStr().equals(zipcode.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * Returns the phone text as typed, like the other text getters.
     */
    public String getPhoneText() {
        return addressPhone_ET.getText().toString();
    }
}
