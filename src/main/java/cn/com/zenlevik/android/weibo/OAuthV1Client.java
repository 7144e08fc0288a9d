/*
 * Runs the three OAuth 1.0a steps against the Tencent URLs in WeiboController, storing each result
 * in the given OAuthV1. The usual order is requestToken, then generateAuthorizationURL, then
 * setting the verifier, then accessToken. Both token calls go through fetchToken. It adds the
 * protocol parameters, signs them with baseString and sign, builds the percent-encoded query with
 * encode, sends it through the shared QHttpClient and parses the form-encoded reply. The signature
 * is computed before oauth_signature itself is added, so it covers every other parameter.
 */
package cn.com.zenlevik.android.weibo;

import android.util.Base64;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.com.zenlevik.android.common.Log;
import cn.com.zenlevik.android.controller.WeiboController;

/**
 * Tencent weibo OAuth 1.0a flow (HMAC-SHA1, parameters in the query string): request token,
 * authorization URL, access token.
 */
public class OAuthV1Client
{
	/**
	 * Uppercase hex digits, used to build the %XX escapes in encode.
	 */
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * One static client shared by every flow; setQHttpClient replaces it for all later requests.
	 */
	private static QHttpClient qHttpClient = new QHttpClient();

	public static QHttpClient getQHttpClient()
	{
		return qHttpClient;
	}

	public static void setQHttpClient(QHttpClient client)
	{
		qHttpClient = client;
	}

	/**
	 * Gets an unauthorized request token; it and its secret are stored in oAuth.
	 */
	public static OAuthV1 requestToken(OAuthV1 oAuth) throws Exception
	{
		WeiboParameters params = new WeiboParameters();
		params.add("oauth_callback", oAuth.oauthCallback);
		// No token secret exists yet, so the signing key is just enc(consumerSecret) followed by
		// "&".
		return fetchToken(WeiboController.TENCENT_GET_REQUEST_TOKEN_URL, oAuth, params, "");
	}

	/**
	 * URL of the page where the user authorizes the request token held in oAuth.
	 */
	public static String generateAuthorizationURL(OAuthV1 oAuth)
	{
		// Needs the request token from requestToken; before that oauthToken is null and encodes as
		// an empty value.
		return WeiboController.TENCENT_AUTHORIZE_URL + "?oauth_token=" + encode(oAuth.oauthToken);
	}

	/**
	 * Exchanges the authorized request token and the verifier for the access token, which
	 * replaces the request token in oAuth.
	 */
	public static OAuthV1 accessToken(OAuthV1 oAuth) throws Exception
	{
		WeiboParameters params = new WeiboParameters();
		params.add("oauth_token", oAuth.oauthToken);
		params.add("oauth_verifier", oAuth.oauthVerifier);
		// Signed with the request token's secret; on success both the token and the secret are
		// replaced by the access pair.
		return fetchToken(WeiboController.TENCENT_GET_ACCESS_TOKEN_URL, oAuth, params, oAuth.oauthTokenSecret);
	}

	/**
	 * Adds the protocol parameters and the signature, sends a GET and stores the oauth_token and
	 * oauth_token_secret of the form-encoded reply in oAuth.
	 */
	private static OAuthV1 fetchToken(String url, OAuthV1 oAuth, WeiboParameters params, String tokenSecret)
			throws Exception
	{
		params.add("oauth_consumer_key", oAuth.oauthConsumerKey);
		// A random 64-bit value in hex, so that no two requests repeat the same nonce and
		// timestamp.
		params.add("oauth_nonce", Long.toHexString(RANDOM.nextLong()));
		params.add("oauth_signature_method", "HMAC-SHA1");
		// OAuth timestamps are whole seconds, hence the division of milliseconds by 1000.
		params.add("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.add("oauth_version", "1.0");
		// The base string is built from the parameters present at this point, so oauth_signature
		// must be the last one added; adding it earlier would sign the signature itself.
		params.add("oauth_signature", sign(baseString("GET", url, params), oAuth.oauthConsumerSecret, tokenSecret));
		StringBuilder query = new StringBuilder();
		// The query keeps insertion order; only the base string is sorted, and the server re-sorts
		// when it verifies.
		for (int i = 0; i < params.size(); i++)
		{
			if (i > 0)
			{
				query.append('&');
			}
			query.append(encode(params.getKey(i))).append('=').append(encode(params.getValue(i)));
		}
		String reply = qHttpClient.httpGet(url, query.toString());
		String token = null;
		String secret = null;
		// Pairs without '=' are skipped. Keys are compared undecoded, and if a key repeats the
		// last value wins.
		for (String pair : reply.trim().split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq < 0)
			{
				continue;
			}
			String key = pair.substring(0, eq);
			String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if ("oauth_token".equals(key))
			{
				token = value;
			}
			else if ("oauth_token_secret".equals(key))
			{
				secret = value;
			}
		}
		// If either value is missing, the exception leaves oAuth unchanged and carries the raw
		// reply.
		if (token == null || secret == null)
		{
			throw new IOException("No token in reply: " + reply);
		}
		Log.i(OAuthV1Client.class, "token received from " + url);
		oAuth.oauthToken = token;
		oAuth.oauthTokenSecret = secret;
		return oAuth;
	}

	/**
	 * Signature base string (RFC 5849 3.4.1): METHOD&enc(url)&enc(sorted, encoded parameters).
	 * The url must already be in normalized form, without query.
	 */
	static String baseString(String method, String url, WeiboParameters params)
	{
		String[][] pairs = new String[params.size()][];
		for (int i = 0; i < pairs.length; i++)
		{
			pairs[i] = new String[] { encode(params.getKey(i)), encode(params.getValue(i)) };
		}
		// Sorting on the encoded key and then the encoded value gives RFC order; for example b=2,
		// a=1, a=0 becomes a=0&a=1&b=2.
		Arrays.sort(pairs, new Comparator<String[]>()
		{
			@Override
			public int compare(String[] a, String[] b)
			{
				int c = a[0].compareTo(b[0]);
				return c != 0 ? c : a[1].compareTo(b[1]);
			}
		});
		StringBuilder normalized = new StringBuilder();
		for (int i = 0; i < pairs.length; i++)
		{
			if (i > 0)
			{
				normalized.append('&');
			}
			normalized.append(pairs[i][0]).append('=').append(pairs[i][1]);
		}
		// The joined parameters are encoded once more, so their '&' and '=' become %26 and %3D and
		// cannot be mistaken for the base string's own separators.
		return method.toUpperCase() + "&" + encode(url) + "&" + encode(normalized.toString());
	}

	/**
	 * HMAC-SHA1 of the base string with key enc(consumerSecret)&enc(tokenSecret), in Base64.
	 */
	static String sign(String baseString, String consumerSecret, String tokenSecret) throws Exception
	{
		// A null tokenSecret encodes as "", so the key still ends with "&".
		String key = encode(consumerSecret) + "&" + encode(tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/**
	 * RFC 3986 percent-encoding of the UTF-8 bytes; only unreserved characters stay as they are.
	 * null encodes as "".
	 */
	static String encode(String s)
	{
		StringBuilder sb = new StringBuilder();
		if (s != null)
		{
			for (byte b : s.getBytes(StandardCharsets.UTF_8))
			{
				// Masking makes the signed byte 0..255, so that UTF-8 bytes above 0x7F index HEX
				// correctly instead of going negative.
				int c = b & 0xff;
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
						|| c == '-' || c == '.' || c == '_' || c == '~')
				{
					sb.append((char) c);
				}
				else
				{
					// The high nibble comes first; a space (0x20) becomes "%20", and a byte 0xC3
					// becomes "%C3".
					sb.append('%').append(HEX[c >> 4]).append(HEX[c & 15]);
				}
			}
		}
		return sb.toString();
	}
}
