/* Stand-in for the EaseMob chat SDK's EMContact: a chat partner known by its user name. */
package com.easemob.chat;

public class EMContact {
	protected String username;

	public EMContact() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
