/*
 * Signals a rejected ZIP lookup, which getZipCode reports through onOutOfRange.
 */
package biz.welrelio.ima.core;

public class ZipCodeOutOfRangeException extends Exception {

}
