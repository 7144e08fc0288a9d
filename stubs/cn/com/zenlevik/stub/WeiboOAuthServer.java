/*
 * Stand-in for the Tencent weibo OAuth 1.0a endpoints that weibo.OAuthV1Client calls (request token,
 * access token): a loopback HTTP server (the JDK's) that a test makes the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the code's own addresses stay as they are and no request
 * leaves the machine. It knows the app by StandinServer.weiboApp(2); authorize() is the user
 * granting a request token on the service's page, which gives the verifier.
 */
package cn.com.zenlevik.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class WeiboOAuthServer
{
	private final HttpServer server;
	private final Random random = new Random();
	/** Request token → its secret; request token → its verifier once granted; access token → its secret. */
	private final Map<String, String> requestSecrets = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Map<String, String> accessSecrets = new HashMap<String, String>();

	/** Answers /cgi-bin/request_token and /cgi-bin/access_token on a free loopback port. */
	public WeiboOAuthServer() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/cgi-bin/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				String reply = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
				byte[] body = (reply != null ? reply : "invalid request").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(reply != null ? 200 : 401, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** The user grants the request token: its verifier, or null for a token never issued. */
	public synchronized String authorize(String requestToken)
	{
		if (!requestSecrets.containsKey(requestToken))
		{
			return null;
		}
		verifiers.put(requestToken, String.format("%06d", random.nextInt(1000000)));
		return verifiers.get(requestToken);
	}

	/** Whether this server issued the access token. */
	public synchronized boolean issued(String accessToken)
	{
		return accessSecrets.containsKey(accessToken);
	}

	/** The form-encoded token pair for a signed request of the app, or null to refuse it. */
	private synchronized String answer(String path, Map<String, String> q)
	{
		// Only checks that oauth_signature is present and never checks its value, unlike an OAuth
		// 1.0a provider, which recomputes the signature from the request and the consumer and
		// token secrets and refuses a mismatch; so any signature is accepted here as long as the
		// consumer key matches.
		if (!StandinServer.weiboApp(2)[0].equals(q.get("oauth_consumer_key")) || q.get("oauth_signature") == null)
		{
			return null;
		}
		Map<String, String> issued;
		if (path.endsWith("/request_token"))
		{
			issued = requestSecrets;
		}
		else if (path.endsWith("/access_token") && q.get("oauth_verifier") != null
				&& q.get("oauth_verifier").equals(verifiers.remove(q.get("oauth_token"))))
		{
			requestSecrets.remove(q.get("oauth_token"));
			issued = accessSecrets;
		}
		else
		{
			return null;
		}
		String token = Long.toHexString(random.nextLong());
		String secret = Long.toHexString(random.nextLong());
		issued.put(token, secret);
		return "oauth_token=" + token + "&oauth_token_secret=" + secret;
	}

	private static Map<String, String> query(String raw) throws IOException
	{
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}
}
