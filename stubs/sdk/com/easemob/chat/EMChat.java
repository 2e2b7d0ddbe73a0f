/* Stand-in for the EaseMob chat SDK's EMChat: app-level SDK state (only an "app inited" flag here). */
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	private boolean appInited;

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}
}
