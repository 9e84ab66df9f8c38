/*
 * Wraps an HttpClient with a base URL and user name. sendRequest posts a request along with the
 * device and app parameters from buildParams. sendRequestRaw sends one request with response
 * processing and checking turned off. checkError turns a JSON server reply into exceptions. Both
 * send methods log the cause and rethrow an Exception with an empty message.
 */
package app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.gestionapp.objet.Error;

import java.util.HashMap;
import java.util.Locale;

import app.resourceids.StringIds;

public class ApiClient
{
	public HttpClient client;
	public Context context;
	public String baseUrl = "";
	public String username = "";

	public ApiClient(Context c, String apiUser, String url)
	{
		client = new HttpClient(c, true);
		context = c;
		username = apiUser;
		baseUrl = url;
		if (baseUrl.startsWith("http://dev"))
		{
			Toast.makeText(context, "MODE DEV", Toast.LENGTH_SHORT).show();

		}
	}

	public void sendRequest(String param) throws Exception
	{
		try
		{
			client.sendWithParams(param, buildParams());
		}
		catch (Exception e)
		{
			Log.e("DEBUG", e.getMessage());
			throw new Exception("");
		}
	}

	public void sendRequestRaw(String param) throws Exception
	{
		// Response processing and checking are switched off for this single send and then set
		// back to their previous values, also when the send fails.
		boolean oldProcessResponse = client.processResponse;
		boolean oldCheckResponse = client.checkResponse;
		try
		{
			client.processResponse = false;
			client.checkResponse = false;
			client.send(param);
		}
		catch (Exception e)
		{
			Log.e("DEBUG", e.getMessage());
			throw new Exception("");
		}
		finally
		{
			client.processResponse = oldProcessResponse;
			client.checkResponse = oldCheckResponse;
		}
	}

	protected HashMap buildParams()
	{
		HashMap params = new HashMap();
		params.put("version_api", "4");
		params.put("username", username);
		params.put("os", "ANDROID");
		params.put("locale", Locale.getDefault().toString());
		params.put("package", context.getPackageName());
		params.put("android_version_code", String.valueOf(Build.VERSION.SDK_INT));
		params.put("version_consent", "2");
		try
		{
			// The version comes from the installed package's versionCode; if the lookup throws,
			// version is sent as 0.0.0 instead.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("version", String.valueOf(pInfo.versionCode));
		}
		catch (Exception e)
		{
			params.put("version", "0.0.0");
			e.printStackTrace();
		}
		return params;
	}

	protected void checkError(String serverResponse) throws Exception
	{
		Error e = new Gson().fromJson(serverResponse, Error.class);
		// The empty reply is checked before the parsed object is used, because Gson yields null
		// for empty input and this order keeps e from being dereferenced.
		if (serverResponse.equals(""))
		{
			throw new Exception(context.getString(StringIds.unknownError));
		}
		else if (e.isERROR() || !e.getERROR_MESSAGE().equals(""))
		{
			String msg = e.getERROR_MESSAGE();
			if (msg.equals(""))
			{
				msg = context.getString(StringIds.unknownError);
			}
			// A nonzero ERROR_CODE raises ServerException, whose code TaskQueue passes on to
			// onError. Otherwise a plain Exception carries the message, which falls back to the
			// unknownError string when it is empty.
			if (e.getERROR_CODE() != 0)
			{
				throw new ServerException(e.getERROR_MESSAGE(), e.getERROR_CODE());
			}
			throw new Exception(msg);
		}
	}
}
