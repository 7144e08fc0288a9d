/*
 * Carries the mutable OAuth state for one bind. Consumer key, secret and verifier are set from
 * outside, while the token pair has only getters, so OAuthV1Client alone fills it. Each step of
 * the flow needs the values that the step before it stored.
 */
package cn.com.zenlevik.android.weibo;

import java.io.Serializable;

/**
 * OAuth 1.0a state of one Tencent weibo bind: the consumer credentials, the callback, the
 * verifier and the current (request or access) token with its secret. It travels between
 * activities as an Intent extra, hence Serializable. OAuthV1Client reads and fills the fields.
 */
public class OAuthV1 implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so that OAuthV1Client, which sits in the same package, can read and write
	 * the fields directly.
	 */
	String oauthCallback;
	String oauthConsumerKey;
	String oauthConsumerSecret;
	String oauthVerifier;
	/**
	 * Holds the request token after requestToken and is overwritten with the access token by
	 * accessToken; the secret below changes along with it.
	 */
	String oauthToken;
	String oauthTokenSecret;

	/**
	 * @param oauthCallback callback URL, or "null" for Tencent's out-of-band flow
	 */
	public OAuthV1(String oauthCallback)
	{
		this.oauthCallback = oauthCallback;
	}

	public void setOauthConsumerKey(String oauthConsumerKey)
	{
		this.oauthConsumerKey = oauthConsumerKey;
	}

	public void setOauthConsumerSecret(String oauthConsumerSecret)
	{
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public void setOauthVerifier(String oauthVerifier)
	{
		this.oauthVerifier = oauthVerifier;
	}

	public String getOauthToken()
	{
		return oauthToken;
	}

	public String getOauthTokenSecret()
	{
		return oauthTokenSecret;
	}
}
