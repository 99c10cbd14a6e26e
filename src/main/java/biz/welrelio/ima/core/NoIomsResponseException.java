package biz.welrelio.ima.core;

/**
 * Thrown when no location service response has been stored yet.
 */
public class NoIomsResponseException extends Exception {

}
