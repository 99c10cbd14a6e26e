package biz.welrelio.ima.service.customBuild;

/**
 * Which contact fields a pickup or delivery needs. CustomSettings defaults to BOTH_REQUIRED.
 */
public enum DistroRequirmentEnum {
    BOTH_REQUIRED,
    NAME_REQUIRED,
    PHONE_REQUIRED,
    NONE_REQUIRED
}
