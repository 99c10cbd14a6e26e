/*
 * Wraps an address result and gives callers strings that are never null when no address is set:
 * each outer getter returns "" in that case. getState shortens full state names through a static
 * lookup table and passes unknown names through. The inner address class settles a town by falling
 * back over city, town, hamlet and suburb. get9digitZipCode pads a five-character postcode with
 * "-0000".
 */
package biz.welrelio.ima.objects.communicationClasses;

import java.util.TreeMap;

public class OpenStreetsResponse {
    /**
     * Shared by all instances and filled once at class load; it has three entries.
     */
    private static TreeMap<String,String> stateConverter;
    private OpenStreetsAddress address;

    static {
        stateConverter = new TreeMap<String,String>();
        stateConverter.put("Colorado", "CO");
        stateConverter.put("Utah", "UT");
        stateConverter.put("Idaho", "ID");
    }


    public OpenStreetsAddress getAddress() {
        return address;
    }

    public void setAddress(OpenStreetsAddress address) {
        this.address = address;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing OpenStreetsResponse to be
     * created.
     */
    public class OpenStreetsAddress{

        private String country;
        private String country_code;

        private String city;
        private String town;
        private String hamlet;
        private String suburb;

        private String county;
        private String postcode;
        private String restaurant;
        private String road;
        private String state;

        public synchronized String getCountry() {
            return country;
        }

        public synchronized void setCountry(String country) {
            this.country = country;
        }

        public synchronized String getCountry_code() {
            return country_code;
        }

        public synchronized void setCountry_code(String country_code) {
            this.country_code = country_code;
        }


        public synchronized String getCounty() {
            return county;
        }

        public synchronized void setCounty(String county) {
            this.county = county;
        }

        public synchronized String getPostcode() {
            return postcode;
        }

        public synchronized void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public synchronized String getRestaurant() {
            return restaurant;
        }

        public synchronized void setRestaurant(String restaurant) {
            this.restaurant = restaurant;
        }

        public synchronized String getRoad() {
            return road;
        }

        public synchronized void setRoad(String road) {
            this.road = road;
        }

        public synchronized String getState() {
            return state;
        }

        public synchronized void setState(String state) {
            this.state = state;
        }

        public synchronized String getSuburb() {
            return suburb;
        }

        public synchronized void setSuburb(String suburb) {
            this.suburb = suburb;
        }


        //first non-empty of city, town, hamlet, suburb
        public synchronized String getTown() {
            // With city null, town "" and hamlet "Riverside", this returns "Riverside"; if all
            // four are null or empty it returns "".
            return (city != null && !city.isEmpty())? city :
                    (town != null && !town.isEmpty())? town :
                    (hamlet != null && !hamlet.isEmpty())? hamlet :
                    (suburb != null && !suburb.isEmpty())? suburb : "";
        }

        public synchronized void setTown(String town) {
            this.town = town;
        }

        /**
         * Unlike the other accessors, these two are not synchronized, and getTown reads city
         * without falling back.
         */
        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }


    public String getPostcode(){
        // Returns "" without an address, but can return null when an address is set and its
        // postcode is null.
        return (addressIsSet())? getAddress().getPostcode() : "";
    }

    private boolean addressIsSet() {
        return address != null;
    }

    public String getState() {
        // "Utah" gives "UT", "Texas" is returned unchanged, and no address gives "". A null state
        // in a set address makes TreeMap.containsKey throw NullPointerException.
        return (addressIsSet() && stateConverter.containsKey(getAddress().getState()))? stateConverter.get(getAddress().getState()) :
                (addressIsSet())? getAddress().getState() : "";
    }

    public String getTown() {
        return (addressIsSet())? getAddress().getTown() : "";
    }

    public String getRoad() {
        return (addressIsSet())? getAddress().getRoad(): "";
    }

	/**
	 * Tests only that a postcode is present and not empty; its length is not checked, so "84101"
	 * passes.
	 */
	public boolean hasValid9DigitZipCode() {
		return addressIsSet() && address.getPostcode() != null && !address.getPostcode().isEmpty();
	}

	/**
	 * Requires an address. For example, "84101" becomes "84101-0000"; a longer postcode is kept as
	 * it is, and a missing one gives "".
	 */
	public String get9digitZipCode() {
		// Any postcode of five characters or fewer is padded, so "841" becomes "841-0000".
		String postcode = address.getPostcode();
		return (postcode == null)? "" : (postcode.length() > 5)? postcode : postcode + "-0000";
	}
}
