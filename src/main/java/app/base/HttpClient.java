/*
 * Sends GET or form-encoded POST requests and keeps the answer body in a public field for the
 * caller to read. Both send methods end in finish. It resets response, may reject any status but
 * 200, may read the body as UTF-8, and disconnects in every case. The instance holds only the last
 * answer, so one send overwrites what the one before left.
 */
package app.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.resourceids.StringIds;

public class HttpClient
{
	/**
	 * When true, any status other than 200 throws an IOException carrying the unknownErrorCom text
	 * from context.
	 */
	public boolean checkResponse;
	/**
	 * When false, finish never opens the input stream, so no body is downloaded.
	 */
	public boolean processResponse = true;
	/**
	 * The body of the last answer, or "" when it was not read.
	 */
	public String response = "";
	Context context;

	public HttpClient(Context c, boolean checkResponse)
	{
		context = c;
		this.checkResponse = checkResponse;
	}

	public void send(String url) throws IOException
	{
		finish((HttpURLConnection) new URL(url).openConnection());
	}

	/**
	 * POSTs params as a form body.
	 */
	public void sendWithParams(String url, Map<?, ?> params) throws IOException
	{
		// Each key and value is URL-encoded and the pairs are joined with &, in the map's
		// iteration order. So {a=1, b=x y} gives a=1&b=x+y.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<?, ?> p : params.entrySet())
		{
			if (body.length() > 0)
			{
				body.append('&');
			}
			body.append(URLEncoder.encode(String.valueOf(p.getKey()), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(p.getValue()), StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		finish(connection);
	}

	private void finish(HttpURLConnection connection) throws IOException
	{
		try
		{
			// Reset first, so a failed request never leaves the previous body in place.
			response = "";
			int status = connection.getResponseCode();
			if (checkResponse && status != 200)
			{
				throw new IOException(context.getString(StringIds.unknownErrorCom));
			}
			if (processResponse)
			{
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				try (InputStream in = connection.getInputStream())
				{
					in.transferTo(data);
				}
				response = data.toString(StandardCharsets.UTF_8);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
