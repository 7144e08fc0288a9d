/*
 * Checks three steps of OAuthV1Client against the spec's signing example: building the signature
 * base string, the HMAC-SHA1 signature over it, and percent-encoding.
 */
package cn.com.zenlevik.android.weibo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OAuth 1.0a signing that the weibo bind rests on, against the example of the OAuth 1.0a spec. */
@RunWith(RobolectricTestRunner.class)
public class OAuthV1ClientTest
{
	@Test
	public void signsTheSpecExample() throws Exception
	{
		WeiboParameters p = new WeiboParameters();
		p.add("oauth_consumer_key", "dpf43f3p2l4k3l03");
		p.add("oauth_token", "nnpp935s01sl7vtp");
		p.add("oauth_signature_method", "HMAC-SHA1");
		p.add("oauth_timestamp", "1191242096");
		p.add("oauth_nonce", "kllo9940pd9333jh");
		p.add("oauth_version", "1.0");
		p.add("size", "original");
		p.add("file", "vacation.jpg");
		// The base string is the method, the encoded URL and the encoded parameter string, joined
		// by &. Parameters are added out of order here and must come out sorted by name, with file
		// first and size last.
		String base = OAuthV1Client.baseString("GET", "http://photos.example.net/photos", p);
		assertEquals("GET&http%3A%2F%2Fphotos.example.net%2Fphotos&file%3Dvacation.jpg%26oauth_consumer_key%3Ddpf43f3p2l4k3l03"
				+ "%26oauth_nonce%3Dkllo9940pd9333jh%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1191242096"
				+ "%26oauth_token%3Dnnpp935s01sl7vtp%26oauth_version%3D1.0%26size%3Doriginal", base);
		// The key is the consumer secret and the token secret. The expected value is the Base64 of
		// the HMAC-SHA1 digest of base under that key.
		assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", OAuthV1Client.sign(base, "kd94hf93k423kf44", "pfsferu6ol9j7j98"));
		// A space becomes %20 rather than +, + itself is encoded, ~-._ stay as they are, and 你
		// becomes its three UTF-8 bytes.
		assertEquals("a%20b%2B~-._%E4%BD%A0", OAuthV1Client.encode("a b+~-._你"));
	}
}
