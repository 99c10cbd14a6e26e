package biz.welrelio.ima.service.distribution.specialLocation;

/**
 * A Colorado resort area whose GPS position the reverse geocoder gives no postal code for.
 */
public class SpecialLocation {
    private final String city;
    private final String zipCode9Digit;
    final double latitude;
    final double longitude;

    SpecialLocation(String city, String zipCode9Digit, double latitude, double longitude) {
        this.city = city;
        this.zipCode9Digit = zipCode9Digit;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() { return city; }

    public String getZipCode9Digit() { return zipCode9Digit; }
}
