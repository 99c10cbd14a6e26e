package biz.welrelio.ima.service.distribution;

/**
 * Settings holder of the pickup/delivery radio buttons; it carries no values yet.
 */
public class DistroSettings {
}
