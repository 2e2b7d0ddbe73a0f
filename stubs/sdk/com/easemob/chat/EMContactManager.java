/*
 * Stand-in for the EaseMob chat SDK's EMContactManager: tells the app's contact listener about changes to the
 * signed-in user's contacts. contactsAdded/contactsDeleted are the chat service's side (its server reports them).
 */
package com.easemob.chat;

import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	private EMContactListener listener;

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	private synchronized EMContactListener listener() {
		return listener;
	}

	/** The chat service reports users who became contacts. */
	public void contactsAdded(List<String> usernameList) {
		EMContactListener l = listener();
		if (l != null)
			l.onContactAdded(usernameList);
	}

	/** The chat service reports contacts who were removed. */
	public void contactsDeleted(List<String> usernameList) {
		EMContactListener l = listener();
		if (l != null)
			l.onContactDeleted(usernameList);
	}
}
