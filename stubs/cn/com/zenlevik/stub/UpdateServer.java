/*
 * Stand-in for the server the app downloads its updates from: a loopback HTTP server (the JDK's
 * HttpServer) that serves one placeholder package. Its address is what StandinServer's version
 * check hands the app, so no run reaches an address that the code names.
 */
package cn.com.zenlevik.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class UpdateServer
{
	private final HttpServer server;
	private final byte[] body;

	/** Serves body at /NAME on a free loopback port. */
	public UpdateServer(final String name, byte[] body) throws IOException
	{
		this.body = body;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/" + name, new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, UpdateServer.this.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(UpdateServer.this.body);
				out.close();
			}
		});
		server.start();
	}

	public String url(String name)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop()
	{
		server.stop(0);
	}
}
