/*
 * Base callback for responses keyed by an arbitrary object: subclasses must handle errors and text
 * data, while the byte, timeout and slice callbacks default to doing nothing.
 */
package cn.velnorex.mobile.owner.util;

import java.util.EventListener;

public abstract class ResponseHandler implements EventListener {
	/**
	 * Set by Stop and cleared by onStop.
	 */
	public boolean callStop = false;
	public abstract void onError(Object key, Exception ex);

	public  void onReceive(Object key, byte[] data) {}

	public abstract void onReceive(Object key, String data);

	public  void onTimeout(Object key) {}

	public  void onArriveSlice(Object key, int sliceIndex,
			int maxSliceSize, int totalSize) {
	}

	public  void onArriveSlice(Object key, int sliceIndex,
			int maxSliceSize, int totalSize, byte[] data, int sliceLen) {
		}

	public  void Stop() {
		callStop = true;
	}

	public void onStop(Object key) {
		callStop = false;
	}
}
