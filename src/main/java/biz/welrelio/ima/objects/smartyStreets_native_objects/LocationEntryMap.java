package biz.welrelio.ima.objects.smartyStreets_native_objects;

import java.util.LinkedHashMap;

import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;

/**
 * Preset delivery addresses by display name, in the order they are offered.
 */
public class LocationEntryMap extends LinkedHashMap<String, DeliveryAddressModel> {

}
