/*
 * Keeps app settings as text values in a SQLite table named parametres, keyed by integer codes,
 * with typed getters and setters over readParam and saveParam. readParam inserts an empty row for
 * any code it does not find, and saveParam relies on that to update a row that now exists. Empty
 * stored values read back as each getter's default. The object returned by getParams is parsed
 * from JSON once and then cached in params.
 */
package app.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public abstract class ParamStore
{
	private SQLiteDatabase database;

	/**
	 * Holds the last sync time read at construction, before the background thread overwrites the
	 * stored value with the current time.
	 */
	public String timestamp = "";

	ParamGestionApp params = null;

	public ParamStore(SQLiteDatabase database)
	{
		this.database = database;
		// Reading with now as the default makes a first run report the current time; the thread
		// then stores a new time without blocking the caller.
		timestamp = getLastSync(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		new Thread(this::syncTimestamp).start();
	}

	public static String createTableSql()
	{
		return "create table parametres ( " +
				"code integer primary key, " +
				"value text not null" +

				");";
	}

	private void syncTimestamp()
	{
		setLastSync(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
	}

	public abstract void clearData();

	public void setFirstFlag(boolean flag)
	{
		if (flag)
			saveParam(10016, "1");
		else
			saveParam(10016, "0");

	}

	public void setSecondFlag(boolean flag)
	{
		if (flag)
			saveParam(10019, "1");
		else
			saveParam(10019, "0");
	}

	public void markFirstRunDone()
	{
		saveParam(10003, "1");
	}

	protected void insertParam(int code, String value)
	{
		ContentValues values = new ContentValues();
		values.put("code", code);
		values.put("value", value);
		database.insert("parametres", null, values);
	}

	public String getDeviceId(Context c)
	{
		// The ANDROID_ID is read only while code 10006 is empty, then stored so later calls return
		// the saved value.
		String id = readParamOrDefault(10006, "");
		if (id.equals(""))
		{
			id = Settings.Secure.getString(c.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			saveParam(10006, id);
			Log.i("MY_DEBUG", "Creation identifiant = "+id);
		}
		return id;
	}

	public int getCount()
	{
		return Integer.parseInt(readParamOrDefault(10013, "0"));
	}

	public String getLastSync(String defaultValue)
	{
		return readParamOrDefault(10020, defaultValue);
	}

	protected String readParam(int code)
	{
		String ret = "";
		Cursor c = database.query(
				true,
				"parametres",
				new String[]{"value"},
				"code='"+code+"'",
				null, null, null,
				null, null
		);
		// A missing code gets an empty row and returns empty, so each later read or update finds
		// that row.
		if (c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			ret = c.getString(c.getColumnIndex("value"));
		}
		else
		{
			insertParam(code, ret);
		}
		if (c != null)
		{
			c.close();
		}
		return ret;
	}

	protected String readParamOrDefault(int code, String defaultVal)
	{
		String val = readParam(code);
		if (val.equals(""))
		{
			return defaultVal;
		}
		return val;
	}

	public ParamGestionApp getParams()
	{
		if (params == null)
		{
			String res = readParamOrDefault(10005,
					new Gson().toJson(new ParamGestionApp()));
			params = new Gson().fromJson(res,
					ParamGestionApp.class);
		}
		return params;
	}

	public long getExpiry()
	{
		return Long.parseLong(
				readParamOrDefault(10012, "0"));
	}

	public long getRemainingTime()
	{
		if (getExpiry() == 0)
		{
			return 0L;
		}
		// An expiry of 0 means none is set. Otherwise the result is the seconds left, clamped at
		// zero: expiry 1000 at time 400 gives 600, and at time 1200 gives 0.
		return Math.max(getExpiry() - DateUtils.currentTimeSeconds(), 0L);
	}

	public abstract int getVersion();

	public abstract int getMode();

	public abstract boolean isReady();

	public boolean isActivated()
	{
		return readParamOrDefault(10008, "0")
				.equals("1");
	}

	public boolean isFirstFlag()
	{
		return readParamOrDefault(10016, "0")
				.equals("1");
	}

	public boolean hasFirstFlag()
	{
		return readParamOrDefault(10016, "0")
				.equals("1");
	}

	public void resetCounter()
	{
		saveInt(10013, 0);
	}

	public void setActivated(boolean flag)
	{
		if (flag)
			saveParam(10008, "1");
		else
			saveParam(10008, "0");
	}

	public abstract void reload();

	public void setLastSync(String v)
	{
		saveParam(10020, v);
	}

	protected void saveInt(int code, int v)
	{
		saveParam(code, String.valueOf(v));
	}

	protected void saveParam(int code, String v)
	{
		// Ensures the row exists, since update changes no row for a missing code.
		readParam(code);
		ContentValues values = new ContentValues();
		values.put("value", v);
		database.update(
				"parametres",
				values,
				"code='"+code+"'",
				null
		);
	}

	public void setParams(ParamGestionApp params)
	{
		if (params == null)
		{
			// A null object stores an empty string and clears the cache, so the next getParams
			// falls back to a fresh default.
			saveParam(10005, "");
		}
		else
		{
			saveParam(10005, new Gson().toJson(params));
		}
		this.params = params;
	}
}
