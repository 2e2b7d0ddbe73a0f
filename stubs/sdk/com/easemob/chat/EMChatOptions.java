/* Stand-in for the EaseMob chat SDK's chat options: no custom notification sound is set. */
package com.easemob.chat;

import android.net.Uri;

public class EMChatOptions {
	private Uri notifyRingUri;

	EMChatOptions() {
	}

	public Uri getNotifyRingUri() {
		return notifyRingUri;
	}
}
