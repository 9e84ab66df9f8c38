/*
 * Builds the radio API's query URLs, sends them through the client inherited from ApiClient, and
 * turns JSON answers into the radio objects with Gson. Checked calls go through call, which runs
 * checkError on the answer. fetchHtml, submit and sendAction send without that check.
 */
package app.radio.api;

import android.content.Context;

import com.google.gson.Gson;
import com.radios.radiolib.objet.Categories;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.TabVille;
import com.radios.radiolib.objet.Ville;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.base.ApiClient;

public class ApiService extends ApiClient implements SettingsService, RadioService
{
	/**
	 * Added to every request's parameters by buildParams.
	 */
	String appid;

	public ApiService(Context c, String apiUser, String url, String unused1, String unused2, String appid)
	{
		super(c, apiUser, url);
		this.appid = appid;
	}

	@Override
	protected HashMap buildParams()
	{
		// Runs after the base parameters are built, so appid replaces any appid entry they already
		// hold.
		HashMap params = super.buildParams();
		params.put("appid", appid);
		return params;
	}

	public Categories getCategories(String query) throws IOException
	{
		return new Gson().fromJson(call("categories?query=" + encode(query)), Categories.class);
	}

	public Ville getCity(String region, String zone, String code) throws IOException
	{
		return new Gson().fromJson(call("city?region=" + encode(region) + "&zone=" + encode(zone)
				+ "&code=" + encode(code)), Ville.class);
	}

	public TabVille getTabVille(String region, String city, String code) throws IOException
	{
		return new Gson().fromJson(call("cities?region=" + encode(region) + "&city=" + encode(city)
				+ "&code=" + encode(code)), TabVille.class);
	}

	/**
	 * The page's body is returned as it is, without checkError. Like every call here, it holds the
	 * service while it sends, since the one client keeps the answer and the raw-send switches.
	 */
	public synchronized String fetchHtml(String url) throws Exception
	{
		// Takes a full URL, not a path under baseUrl.
		sendRequest(url);
		return client.response;
	}

	public synchronized void submit(String code, String param) throws Exception
	{
		// checkError is not called here, so only failures raised by sendRequestRaw itself reach
		// the caller. The tests show an unreachable server throws.
		sendRequestRaw(baseUrl + "submit?code=" + encode(code) + "&param=" + encode(param));
	}

	public synchronized void sendAction(int code, String iv, String key) throws Exception
	{
		sendRequestRaw(baseUrl + "action?code=" + code + "&iv=" + encode(iv) + "&key=" + encode(key));
	}

	@Override
	public void sendFlag(boolean flag) throws IOException
	{
		call("flag?value=" + flag);
	}

	@Override
	public void uploadValue(String value) throws IOException
	{
		call("upload?value=" + encode(value));
	}

	@Override
	public void sendValue(String value) throws IOException
	{
		call("value?value=" + encode(value));
	}

	@Override
	public void saveEmission(Emission emission) throws IOException
	{
		// The emission goes as JSON in one query value. Id e1 and title Morning give
		// {"id":"e1","title":"Morning"} before encoding.
		call("emission?emission=" + encode(new Gson().toJson(emission)));
	}

	/**
	 * Sends an API call and returns the checked answer. A ServerException keeps its code; any
	 * other failure becomes an IOException with its message.
	 */
	private synchronized String call(String endpointAndQuery) throws IOException
	{
		try
		{
			sendRequest(baseUrl + endpointAndQuery);
			checkError(client.response);
			return client.response;
		}
		catch (IOException e)
		{
			// Rethrown as is, so a ServerException keeps its type and code.
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
	}

	private static String encode(String value)
	{
		// Encodes as a UTF-8 form value, where a space becomes +.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
