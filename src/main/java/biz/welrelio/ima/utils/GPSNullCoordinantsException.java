package biz.welrelio.ima.utils;

/**
 * Thrown when no device coordinates are available.
 */
public class GPSNullCoordinantsException extends Exception {

}
