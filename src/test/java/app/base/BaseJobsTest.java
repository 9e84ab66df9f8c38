/*
 * Checks base helpers under Robolectric: fonts applied through nested layouts, day counts and date
 * formatting, the branches of ApiClient.checkError, and the resource ids strings are looked up by.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resourceids.StringIds;
import app.resourceids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void boldFaceReachesNestedTextViews(){
		LinearLayout outer = new LinearLayout(context);
		LinearLayout inner = new LinearLayout(context);
		TextView text = new TextView(context);
		Button button = new Button(context);
		outer.addView(text);
		outer.addView(inner);
		inner.addView(button);
		FontManager fonts = new FontManager(context.getAssets());
		// applyBold must also reach the Button inside the inner layout, so it walks child views at
		// every depth.
		fonts.applyBold(outer);
		assertNotNull(fonts.getBold());
		assertSame(fonts.getBold(), text.getTypeface());
		assertSame(fonts.getBold(), button.getTypeface());
		fonts.applyRegular(text);
		assertSame(fonts.getRegular(), text.getTypeface());
	}

	@Test
	public void durationsAndDates(){
		// 90000 is just over 86400 and rounds up to 2 days, while exactly 86400 gives 1.
		assertEquals("2", new DurationParts(90000).getDaysCeil());
		assertEquals("1", new DurationParts(86400).getDaysCeil());
		// formatNow gives an empty string for the pattern qq rather than throwing.
		assertEquals("", DateUtils.formatNow("qq"));
		// The delta of 1 allows for a second boundary passing between the two reads.
		assertEquals(System.currentTimeMillis() / 1000, DateUtils.currentTimeSeconds(), 1);
	}

	@Test
	public void checkErrorBranches() throws Exception {
		ApiClient api = new ApiClient(context, "", "");
		String unknown = "An unknown error occurred";
		// An empty answer yields the unknown-error text in a plain exception, not a
		// ServerException.
		assertError(api, "", unknown, -1);
		assertError(api, "{\"ERROR\":true,\"ERROR_MESSAGE\":\"boom\"}", "boom", -1);
		// Code 0 with no message is still an error. It is reported with the unknown-error text and
		// not as a ServerException.
		assertError(api, "{\"ERROR\":true,\"ERROR_CODE\":0}", unknown, -1);
		assertError(api, "{\"ERROR\":true,\"ERROR_MESSAGE\":\"gone\",\"ERROR_CODE\":404}", "gone", 404);
		// An answer without ERROR must not throw.
		api.checkError("{\"categories\":[]}");
	}

	/**
	 * Code -1 marks an expected error that is not a ServerException. The subclass is caught first.
	 * fail throws an AssertionError, which the Exception catch does not take.
	 */
	static void assertError(ApiClient api, String answer, String message, int code){
		try{
			api.checkError(answer);
			fail("no error for " + answer);
		}
		catch (ServerException e){
			assertEquals(code, e.code);
			assertEquals(message, e.getMessage());
		}
		catch (Exception e){
			assertEquals(-1, code);
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void resourceIdsResolve(){
		assertEquals("An unknown error occurred", context.getString(StringIds.unknownError));
		assertEquals("Could not reach the server", context.getString(StringIds.unknownErrorCom));
		assertEquals("worker", context.getResources().getResourceEntryName(ViewIds.worker));
	}
}
