package biz.welrelio.ima.service.distribution;

/**
 * Thrown when the order is switched to a distribution type (pickup or delivery) that is not enabled.
 */
public class DestrobutionTypeNotSupportedException extends Exception {
}
