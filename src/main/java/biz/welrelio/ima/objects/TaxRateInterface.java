package biz.welrelio.ima.objects;

import java.util.ArrayList;

import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;

/**
 * Outcome of a delivery address check together with the tax rates of its zip code.
 */
public interface TaxRateInterface {

	void onAddressGood(ArrayList<TaxObject> taxRates);

	void onOutOfRange();

	void onAddressDoesntExist();
}
