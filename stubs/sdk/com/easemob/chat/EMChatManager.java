/* Stand-in for the EaseMob chat SDK's EMChatManager: an in-memory chat service. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private boolean connected;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	synchronized String currentUser() {
		return currentUser;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			if (callback != null)
				callback.onError(-1, "user name and password are required");
			return;
		}
		synchronized (this) {
			currentUser = userName;
			connected = true;
		}
		for (ConnectionListener listener : listeners())
			listener.onConnected();
		if (callback != null)
			callback.onSuccess();
	}

	public void logout() {
		synchronized (this) {
			currentUser = null;
			connected = false;
		}
		for (ConnectionListener listener : listeners())
			listener.onDisConnected(null);
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener))
			connectionListeners.add(listener);
	}

	private synchronized List<ConnectionListener> listeners() {
		return new ArrayList<ConnectionListener>(connectionListeners);
	}

	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized boolean deleteConversation(String username) {
		return conversations.remove(username) != null;
	}

	public void saveMessage(EMMessage message) {
		getConversation(message.conversationKey()).addMessage(message);
	}

	public void sendMessage(EMMessage message) throws EaseMobException {
		saveMessage(message);
	}

	/** Action of the ordered broadcast that announces a new message (extras "msgid", "from"). */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values())
			for (EMMessage message : conversation.getAllMessages())
				if (message.getMsgId().equals(msgId))
					return message;
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	/** The chat service's side: a message from another user arrives, is saved to its conversation and announced. */
	public void deliverMessage(Context context, EMMessage message) {
		saveMessage(message);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		context.sendOrderedBroadcast(intent, null);
	}
}
