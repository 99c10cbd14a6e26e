package biz.welrelio.ima.activities.selectLocation;

/**
 * Thrown when locations are filtered before any search result was loaded.
 */
public class IOMSnotLoadedException extends Exception {
}
