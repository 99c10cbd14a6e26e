package biz.welrelio.ima.activities.selectLocation;

import biz.welrelio.ima.objects.ioms_native_objects.Ioms;

import java.util.ArrayList;

/**
 * The locations of one search, in display order.
 */
public class LocationList extends ArrayList<Ioms> {
}
