/*
 * Exercises ParamStore on a fresh in-memory database per test, through a subclass whose abstract
 * members do nothing or return fixed values. Tests read values back both by getter and by raw
 * param id. This checks the typed accessors and what they actually store.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamStoreTest {
	static class Store extends ParamStore {
		Store(SQLiteDatabase database){
			super(database);
		}
		public void clearData(){}
		public int getVersion(){return 1;}
		public int getMode(){return 0;}
		public boolean isReady(){return true;}
		public void reload(){}
	}

	SQLiteDatabase database;
	Store store;

	@Before
	public void open() throws InterruptedException {
		// A null path gives an in-memory database, so each test starts with an empty table.
		database = SQLiteDatabase.create(null);
		database.execSQL(ParamStore.createTableSql());
		store = new Store(database);
		// The constructor stores the sync time on a thread of its own.
		for(int i = 0; i < 250 && store.getLastSync("").isEmpty(); i++){
			Thread.sleep(20);
		}
	}

	@Test
	public void flagsCounterActivationAndEmptyValues(){
		assertFalse(store.isFirstFlag());
		store.setFirstFlag(true);
		store.setSecondFlag(true);
		assertTrue(store.isFirstFlag() && store.hasFirstFlag());
		assertEquals("1", store.readParam(10019));
		store.setActivated(true);
		assertTrue(store.isActivated());
		store.saveInt(10013, 5);
		assertEquals(5, store.getCount());
		store.resetCounter();
		assertEquals(0, store.getCount());
		// An empty stored value reads back as a count of 0, not a parse failure.
		store.saveParam(10013, "");
		assertEquals(0, store.getCount());
	}

	@Test
	public void deviceIdIsKeptOnceStored(){
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		// The first read stores the id, so the later change of ANDROID_ID is not seen.
		assertEquals("abc", store.getDeviceId(context));
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "def");
		assertEquals("abc", store.getDeviceId(context));
	}

	@Test
	public void lastSyncIsReadByTheNextStore(){
		assertTrue(store.getLastSync("").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		store.setLastSync("2020-01-02 03:04:05");
		// A new Store on the same database picks up the stored sync time in its timestamp field.
		assertEquals("2020-01-02 03:04:05", new Store(database).timestamp);
	}

	@Test
	public void paramsRoundTrip(){
		// An empty ParamGestionApp is stored as {} and null as an empty string, yet getParams
		// still returns an object.
		store.setParams(new ParamGestionApp());
		assertEquals("{}", store.readParam(10005));
		store.setParams(null);
		assertEquals("", store.readParam(10005));
		assertNotNull(store.getParams());
	}

	@Test
	public void remainingTimeCountsDownToZero(){
		assertEquals(0, store.getRemainingTime());
		store.saveParam(10012, String.valueOf(DateUtils.currentTimeSeconds() - 100));
		// A deadline already past gives 0, not a negative count.
		assertEquals(0, store.getRemainingTime());
		store.saveParam(10012, String.valueOf(DateUtils.currentTimeSeconds() + 100));
		long remaining = store.getRemainingTime();
		// The bounds allow a few seconds to pass between storing now plus 100 and reading it back.
		assertTrue(remaining > 95 && remaining <= 100);
	}
}
