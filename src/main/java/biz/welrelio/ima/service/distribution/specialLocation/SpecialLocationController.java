/*
 * Parses the latitude and longitude text, measures the haversine distance to each of the six fixed
 * areas and keeps the closest one that lies within RADIUS_KM.
 */
package biz.welrelio.ima.service.distribution.specialLocation;

/**
 * Finds the resort area nearest to a GPS position, within RADIUS_KM; null when none is that close.
 */
public class SpecialLocationController {
    private static final double RADIUS_KM = 15;
    private static final SpecialLocation[] LOCATIONS = {
            new SpecialLocation("Vail", "81657-0000", 39.6403, -106.3742),
            new SpecialLocation("Avon", "81620-0000", 39.6042, -106.5165),
            new SpecialLocation("Aspen", "81611-0000", 39.1911, -106.8175),
            new SpecialLocation("Snowmass Village", "81615-0000", 39.2130, -106.9378),
            new SpecialLocation("Breckenridge", "80424-0000", 39.4817, -106.0384),
            new SpecialLocation("Keystone", "80435-0000", 39.6050, -105.9470)
    };

    public SpecialLocation lookUpByGps(String lat, String lon) {
        // Text that is not a number throws NumberFormatException and null throws
        // NullPointerException; neither is caught here.
        double latitude = Double.parseDouble(lat);
        double longitude = Double.parseDouble(lon);
        SpecialLocation nearest = null;
        // Starting the best distance at the radius makes it the cut-off; with <= a point exactly
        // 15 km away still matches, and on a tie the later area in the table wins.
        double nearestKm = RADIUS_KM;
        for (SpecialLocation location : LOCATIONS) {
            double km = distanceKm(latitude, longitude, location.latitude, location.longitude);
            if (km <= nearestKm) {
                nearest = location;
                nearestKm = km;
            }
        }
        return nearest;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // 6371 is the earth's mean radius in km; for example, Vail to Avon comes out near 12.8 km,
        // so a point in Avon matches Avon at 0 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
