/*
 * Looks up nearby locations from a location service, turns the reply into an ordered list for the
 * caller, and reports the user's chosen location back to the service. GetNearByIcc first resolves
 * the coordinates, then builds the query URL and hands the fetch to NetworkRetryUtilities. The
 * background run stores the parsed reply in iomsResponse, and onSuccess reads it back. onSuccess
 * copies the address-validation values into static fields, may set the order-food location enum,
 * and orders the entries with sortResponse before passing the list to the IccResultListener.
 * postStat is a separate, blocking call with its own retry loop.
 */
package biz.welrelio.ima.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.activities.selectLocation.LocationList;
import biz.welrelio.ima.activities.selectLocation.OrderFoodLocationEnum;
import biz.welrelio.ima.activities.selectLocation.OrganizationEnum;
import biz.welrelio.ima.activities.selectLocation.SelectLocation_Service;
import biz.welrelio.ima.activities.settings.DebugSettings;
import biz.welrelio.ima.objects.communicationClasses.UseStatForIccRequest;
import biz.welrelio.ima.objects.communicationClasses.UseStatForIccResponse;
import biz.welrelio.ima.objects.ioms_native_objects.AvailableIoms;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.objects.modelClasses.LatLonPair;
import biz.welrelio.ima.restoperations.RestGateway;
import biz.welrelio.ima.service.clientFacade.ChooseLocationListener;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.utils.GPSNullCoordinantsException;
import biz.welrelio.ima.utils.GPSTracker;
import biz.welrelio.ima.utils.network.NetworkRetryUtilities;
import biz.welrelio.ima.utils.network.NetworkRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class IccCore {
    /**
     * Static, so every caller sees the values from the most recent onSuccess of any instance; they
     * stay null until a reply with at least one entry arrives.
     */
    private static String addressValidationType;
    private static String addressValidationUsername;
    private static String addressValidationPassword;
    /**
     * Written by the background run and read in onSuccess; getIomsResponse guards the read against
     * null.
     */
    private AvailableIoms iomsResponse;

    /**
     * Raw text of the last location GET, held on the instance so the anonymous retry callback can
     * write it.
     */
    protected String result;

    /**
     * The context argument is not kept; the callbacks get their context from the IccResultListener
     * instead.
     */
    public IccCore(Context callingActivity){

    }

    public void GetNearByIcc(String latitude, String longitude, final String url, final String appkey, final String organization, ChooseLocationListener noGpsListener, final IccResultListener iccListener)
    {
        // The arguments pass through ClientFacade.checkForNoGpsAvailable, which also receives
        // noGpsListener; from here on the returned pair is used, not the raw arguments.
        LatLonPair latLon = ClientFacade.checkForNoGpsAvailable(latitude, longitude, noGpsListener);

        //Do we need the if statements?  Will gps only return null latitudes?
        latitude = checkLatitude(latLon.getLatitude());
        // Both coordinates fall back to the saved custom-settings values when they are null, empty
        // or exactly "0.0".
        longitude = checkLongitude(latLon.getLongitude());

        final LocationList locationList = new LocationList();

        // Uri.Builder percent-encodes each value, so for a base U the request becomes
        // U?lat=..&lon=..&appkey=..&organization=.. with any special characters escaped.
        Uri.Builder builtUri = Uri.parse(url).buildUpon();
        builtUri.appendQueryParameter("lat", latitude);
        builtUri.appendQueryParameter("lon", longitude);
        builtUri.appendQueryParameter("appkey", appkey);
        builtUri.appendQueryParameter("organization", organization);
        final String finalUrl = builtUri.build().toString();

        NetworkRetryUtilities.performRepeatingTask(new NetworkRunnable() {
            @Override
            public boolean run() {
                // run returns true only when both the GET and the JSON parse finish without
                // throwing; any exception is printed and reported as false.
                boolean success = false;
                try {
                    Log.d("NetworkThreadName", Thread.currentThread().getName());
                    result = MasterMenu.rest.GET(finalUrl);
                    // If the parse yields null, getIomsResponse later throws
                    // NoIomsResponseException, which onSuccess catches.
                    setIomsResponse(MasterMenu.gson.fromJson(result, AvailableIoms.class));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return success;
            }

            @Override
            public void onSuccess() {
                // take the Ioms locations we got back from the server, sort them, add them to the defined location list and
                // display each one of them as a button.
                try {
                    // A null or empty connection list leaves locationList empty and the static
                    // address-validation fields unchanged; the listener is still called below with
                    // the empty list.
                    if (getIomsResponse().connectionResponses == null || getIomsResponse().connectionResponses.length == 0) {
                    } else {
                        setAddressValidationType(getIomsResponse().addressValidationType);
                        setAddressValidationUsername(getIomsResponse().addressValidationUsername);
                        setAddressValidationPassword(getIomsResponse().addressValidationPassword);

                        // For order food we'll need to parse the services array on the returned ioms to
                        // determine which order food location enum group we should use.
                        for (Ioms ioms : getIomsResponse().connectionResponses) {
                            // Only update the order food location enum if its not
                            // already set or we may accidentally reset it for previously found ioms.
                            if ( ClientFacade.getState().customSettings.getOrganization() == OrganizationEnum.ORDER_FOOD &&
                                    ClientFacade.getState().customSettings.orderFoodLocationEnum == OrderFoodLocationEnum.NONE ) {
                                // Within one location, the first service name containing either
                                // keyword picks the enum and ends the scan. Once the enum is no
                                // longer NONE, the outer check skips every later location, so the
                                // first matching location decides.
                                for (String s : ioms.services) {
                                    if (s.toLowerCase().contains("vail")) {
                                        Log.d("OrderFoodLocation", "****Vail*****");
                                        ClientFacade.getState().customSettings.orderFoodLocationEnum = OrderFoodLocationEnum.VAIL;
                                        break;
                                    } else if (s.toLowerCase().contains("aspen")) {
                                        Log.d("OrderFoodLocation", "****aspen*****");
                                        ClientFacade.getState().customSettings.orderFoodLocationEnum = OrderFoodLocationEnum.ASPEN;
                                        break;
                                    }
                                }
                            }
                        }
                        sortResponse(locationList, getIomsResponse().connectionResponses);
                    }
                }
                catch(NoIomsResponseException e){
                    e.printStackTrace();
                }
                // Also runs after NoIomsResponseException, so in that case the listener receives
                // an empty list.
                iccListener.processResponse(locationList);
            }

            @Override
            public Context getContext() {
                // The context comes from the listener because the constructor keeps none.
                return iccListener.getContext();
            }

            @Override
            public void abort() {
            }
        });
    }

    /**
     * populates the locationList object according to the user's current customSettings
     * @param locationList
     * @param connectionResponses
     */
    private void sortResponse(LocationList locationList, Ioms[] connectionResponses) {
        // Only BY_DISTANCE uses these two lists, placing every active location ahead of every
        // inactive one.
        ArrayList<Ioms> openIOMS = new ArrayList<>();
        ArrayList<Ioms> closedIOMS = new ArrayList<>();

        switch(ClientFacade.getState().customSettings.getLocationSorting()){
            case BY_DISTANCE:
                for(Ioms currentIOMS : connectionResponses ){
                    if(currentIOMS.isActive)
                        openIOMS.add(currentIOMS);
                    else
                        closedIOMS.add(currentIOMS);
                }
                // Distances arrive as strings and are compared as numbers, so "2.5" sorts before
                // "10". If either value fails to parse, the pair compares as equal and keeps the
                // order the stable sort leaves it in.
                Comparator<Ioms> distanceComparator = new Comparator<Ioms>() {
                    @Override
                    public int compare(Ioms lhs, Ioms rhs) {
                        Double lhsDistance = 0.0;
                        Double rhsDistance = 0.0;
                        try {
                            lhsDistance = Double.valueOf(lhs.getDistance());
                            rhsDistance = Double.valueOf(rhs.getDistance());
                            return lhsDistance.compareTo(rhsDistance);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                };
                Collections.sort(openIOMS, distanceComparator);
                Collections.sort(closedIOMS, distanceComparator);
                locationList.addAll(openIOMS);
                locationList.addAll(closedIOMS);
                break;

            case BY_NAME:
                // TreeMap orders keys by String natural order, which is case-sensitive, so names
                // starting in uppercase come before names starting in lowercase.
                TreeMap<String,Ioms> iomsSorter = new TreeMap<String,Ioms>();
                for(Ioms ioms: connectionResponses){
                    String iomsName = ioms.getRestaurant();
                    // Pad duplicate names so every location keeps its own entry.
                    while(iomsSorter.containsKey(iomsName)){
                        // Example: two locations named "Cafe" become the keys "Cafe" and "Cafe ".
                        // The padded key sorts directly after the plain one (and before "Cafe X"),
                        // so both appear in arrival order.
                        iomsName += " ";
                    }
                    iomsSorter.put(iomsName, ioms);
                }
                for(String iomsName: iomsSorter.keySet()){
                    Ioms ioms=iomsSorter.get(iomsName);
                    locationList.add(ioms);
                }
                break;

            // Keeps the order the server sent.
            case BY_ORDER_RECIEVED:
                for(Ioms ioms: connectionResponses)
                   locationList.add(ioms);
                break;

            // Any other setting adds nothing, so the list stays empty.
            default:
                break;
        }
    }

    /**
     * Notifies the location service that the user selected an ioms.
     * @param iomsId
     * @return the acknowledgement, or one with acknowledge 0 if none could be read
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public UseStatForIccResponse postStat(String iomsId) throws InterruptedException, ExecutionException {
        // Blocks the calling thread across as many as six GET requests.
        UseStatForIccRequest statRequest = new UseStatForIccRequest();
        statRequest.setRestaurantId(iomsId);
        String usestatus = "";
        UseStatForIccResponse response = new UseStatForIccResponse();
        RestGateway rest = new RestGateway();
        int retryRequestCount = 0;
        // The counter runs from 0 through 5, allowing at most six attempts; the loop stops at the
        // first parse that yields a non-null response.
        while (retryRequestCount <= 5) {
            try {
                Uri.Builder builtUri = Uri.parse(SelectLocation_Service.connection).buildUpon();
                builtUri.appendQueryParameter("iomsid", iomsId);
                final String finalUrl = builtUri.build().toString();
                // If the GET fails, usestatus keeps the previous attempt's text, or the empty
                // string on the first attempt.
                usestatus = rest.GET(finalUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                response = MasterMenu.gson.fromJson(usestatus, UseStatForIccResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                break;
            }
            retryRequestCount++;
        }

        // When every attempt yields null, the caller gets an object with acknowledge 0 instead of
        // null.
        if (response == null) {
            response = new UseStatForIccResponse();
            response.setAcknowledge(0);
        }
        return response;
    }

    public static String getAddressValidationType() {
        return addressValidationType;
    }

    public static void setAddressValidationType(String addressValidationType) {
        IccCore.addressValidationType = addressValidationType;
    }

    public static String getAddressValidationUsername() {
        return addressValidationUsername;
    }

    public static void setAddressValidationUsername(String addressValidationUsername) {
        IccCore.addressValidationUsername = addressValidationUsername;
    }

    public static String getAddressValidationPassword() {
        return addressValidationPassword;
    }

    public static void setAddressValidationPassword(String addressValidationPassword) {
        IccCore.addressValidationPassword = addressValidationPassword;
    }

    public static String checkLatitude(String latitude) {
        // Example: null, "" or "0.0" returns the saved custom-settings latitude, while "39.6" is
        // returned unchanged. The test compares exact text, so "0" or "0.00" passes through.
        return (latitude == null || latitude.equals("") || latitude.equals("0.0")) ? ClientFacade.getState().customSettings.getmLatitude() : latitude;
    }
    public static String checkLongitude(String longitude) {
        return (longitude == null || longitude.equals("") || longitude.equals("0.0")) ? ClientFacade.getState().customSettings.getmLongitude() : longitude;
    }

    public static String getLatitudeFromGps(GPSTracker gps) {
        // Manual debug mode overrides GPS. Without it, a GPSNullCoordinantsException falls back to
        // the saved latitude.
        if (DebugSettings.isManual()) {
            return DebugSettings.getDebugRequest().getLatitude();
        } else {
            try {
                return String.valueOf(gps.getLatitude());
            } catch (GPSNullCoordinantsException e) {
                return ClientFacade.getState().customSettings.getmLatitude();
            }
        }
    }

    public static String getLongitudeFromGps(GPSTracker gps) {
        // Same debug override as for latitude; here the GPS value is used directly, with no
        // fallback to the saved setting.
        return (DebugSettings.isManual()) ? DebugSettings.getDebugRequest().getLongitude() :
                String.valueOf(gps.getLongitude());
    }

    /**
     * This will ensure that, the iomsResponse always gets set before anything get_s it
     * @return the last response received
     * @throws NoIomsResponseException
     */
    public AvailableIoms getIomsResponse() throws NoIomsResponseException{
        // Null until the first parse sets it, and null again after a parse that yields null.
        if(iomsResponse == null)
            throw new NoIomsResponseException();
        return iomsResponse;
    }

    public void setIomsResponse(AvailableIoms iomsResponse) {
        this.iomsResponse = iomsResponse;
    }


}
