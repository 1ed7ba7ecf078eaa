package com.miritro.javafile;

/**
 * Implemented by the activity that starts LoadRingtonThread. It is called on the UI thread with
 * each tone as it is loaded.
 */
public interface ResultLoadListner {
	void onResultLoad(RingtoneDetails... values);
}
