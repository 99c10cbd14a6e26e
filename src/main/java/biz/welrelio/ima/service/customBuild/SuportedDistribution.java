package biz.welrelio.ima.service.customBuild;

/**
 * Distribution types a build offers. CustomSettings defaults to ALL.
 */
public enum SuportedDistribution {
    ALL
}
