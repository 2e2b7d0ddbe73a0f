/* Stand-in for the social sign-in service: the access a weibo account grants the app. */
package cn.velnorex.mobile.weibo.common;

/**
 * 微博授权信息
 */
public class AccessInfo {
	private String accessToken;
	private String accessSecret;
	private String expiresIn;

	public AccessInfo(String accessToken, String accessSecret, String expiresIn) {
		this.accessToken = accessToken;
		this.accessSecret = accessSecret;
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
