package biz.welrelio.ima.service.distribution.validateAddress;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import biz.welrelio.ima.service.menu.MasterMenu;

/**
 * Second opinion on an address the street-address check did not find, through the ordering server:
 * GET {server}ioms/api/geo/geocode/?address= answers Google geocoding JSON, whose first result gives
 * the ZIP and its plus-4 suffix. Returns "12345-6789", or null when either is missing or the request
 * fails.
 */
public class GoogleMapsLatLonController {

    public String get9Zip(String address1, String city, String state, String zip) {
        try {
            String url = MasterMenu.getServer().toString() + "ioms/api/geo/geocode/?address=" + address1 + ", " + city + ", " + state + " " + zip;
            JsonObject response = JsonParser.parseString(MasterMenu.rest.GET(url)).getAsJsonObject();
            if (!"OK".equals(response.get("status").getAsString()))
                return null;
            String zip5 = null, plus4 = null;
            JsonArray components = response.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("address_components");
            for (JsonElement component : components) {
                String type = component.getAsJsonObject().getAsJsonArray("types").get(0).getAsString();
                if (type.equals("postal_code"))
                    zip5 = component.getAsJsonObject().get("short_name").getAsString();
                else if (type.equals("postal_code_suffix"))
                    plus4 = component.getAsJsonObject().get("short_name").getAsString();
            }
            return zip5 != null && plus4 != null ? zip5 + "-" + plus4 : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
