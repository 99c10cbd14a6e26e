package biz.welrelio.ima.core;

import android.content.Context;

import biz.welrelio.ima.activities.selectLocation.LocationList;

/**
 * Receives the sorted locations of a location service search.
 */
public interface IccResultListener {

	void processResponse(LocationList iomsResponse);

	Context getContext();
}
