/* Stand-in for the Baidu map SDK's BNaviEngineManager: only holds the engine-init listener type. */
package com.baidu.navisdk;

public class BNaviEngineManager {
	private BNaviEngineManager() {
	}

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
