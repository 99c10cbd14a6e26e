package biz.welrelio.ima.service.distribution;

/**
 * Storage for the saved distribution profiles (JSON text under a key).
 */
public interface DistroService_interface {
    String getFromStoredSettings(String key, String defaultValue);
    void storeValuesInStorredSettings(String key, String value);
}
