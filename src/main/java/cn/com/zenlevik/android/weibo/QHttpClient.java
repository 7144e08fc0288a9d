/*
 * Performs one blocking GET at a time on a fresh worker thread and returns the body as UTF-8 text.
 * The connection in progress is kept in a shared field so that shutdownConnection, called from
 * another thread, can disconnect it. The worker clears that field when it finishes. Because a
 * single field is shared, shutdownConnection reaches only the most recently opened request.
 */
package cn.com.zenlevik.android.weibo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Minimal HTTP helper for OAuthV1Client, built on HttpURLConnection.
 */
public class QHttpClient
{
	/**
	 * Volatile because the worker thread writes it while shutdownConnection reads it from the
	 * caller's thread.
	 */
	private volatile HttpURLConnection connection;

	/**
	 * GETs url?queryString and returns the body as UTF-8 text. The request runs on a worker
	 * thread and this call waits for it, because the callers sit on the UI thread where Android
	 * forbids network access. Failures surface as an ExecutionException.
	 */
	public String httpGet(final String url, final String queryString) throws Exception
	{
		FutureTask<String> task = new FutureTask<String>(new Callable<String>()
		{
			@Override
			public String call() throws Exception
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + queryString).openConnection();
				// Published before the read starts so that a concurrent shutdownConnection can
				// reach this connection.
				connection = conn;
				try
				{
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;)
					{
						out.write(buffer, 0, n);
					}
					in.close();
					return out.toString("UTF-8");
				}
				finally
				{
					// Runs on success and on failure alike, so the field never points at a
					// finished request.
					conn.disconnect();
					connection = null;
				}
			}
		});
		new Thread(task, "QHttpClient").start();
		// Blocks until the worker ends; an exception thrown in call() comes back from get wrapped
		// in an ExecutionException.
		return task.get();
	}

	/**
	 * Aborts the request in progress, if any.
	 */
	public void shutdownConnection()
	{
		HttpURLConnection conn = connection;
		if (conn != null)
		{
			// The field is left set here; the worker's finally block clears it once its read ends.
			conn.disconnect();
		}
	}
}
