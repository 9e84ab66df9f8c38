/*
 * Runs the radio loaders and senders against a fresh RadioApiStub for each test. Each test checks
 * both what the listeners receive and what the server recorded. Results go into a
 * CopyOnWriteArrayList, since listeners may add to it from threads other than the test's. Where a
 * call must not be repeated, tests sleep briefly after await, so a late extra call would still be
 * counted.
 */
package app.radio.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.radios.radiolib.objet.Categories;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.TabVille;
import com.radios.radiolib.objet.Ville;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.base.TaskQueue;
import app.radio.api.ApiService;
import stub.RadioApiStub;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
	Context context = RuntimeEnvironment.getApplication();
	RadioApiStub stub;
	ApiService api;
	List<String> events = new CopyOnWriteArrayList<>();

	@Before
	public void start() throws IOException {
		stub = new RadioApiStub(0);
		api = new ApiService(context, "", stub.url(), "", "", "test-app");
	}

	@After
	public void stop(){
		stub.stop();
	}

	/**
	 * Polls for up to five seconds, idling the main looper each pass so posted tasks start and
	 * their completion callbacks run.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while(!done.getAsBoolean()){
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void categoriesLoadOnceAtATime() throws InterruptedException {
		CategoryLoader loader = new CategoryLoader(api);
		loader.setListener(new CategoryLoader.CategoryListener(){
			public void onCategories(Categories categories){events.add(categories.categories.toString());}
			public void onError(String error){events.add("error " + error);}
		});
		loader.load("a");
		loader.load("o");
		await(() -> !events.isEmpty());
		// Only the first load ran. The categories containing a are Jazz, Classical and Talk, and
		// the server got one call, so load o while busy was dropped.
		assertEquals(List.of("[Jazz, Classical, Talk]"), events);
		assertEquals(1, stub.received("categories").size());
	}

	@Test
	public void cityKnownAndUnknown() throws InterruptedException {
		CityLoader loader = new CityLoader(api, "north");
		loader.setListener(new CityLoader.CityListener(){
			public void onCity(Ville city){events.add(city.code + " " + city.name);}
			public void onError(String error){events.add("error " + error);}
		});
		loader.load("A", "62");
		await(() -> events.size() == 1);
		loader.load("A", "99");
		await(() -> events.size() == 2);
		// Zone A code 62 of north is Lens. Code 99 matches no row, so the server's Unknown city
		// message reaches onError.
		assertEquals(List.of("62 Lens", "error Unknown city"), events);
	}

	TabVilleLoader tabVilleLoader(String region){
		return new TabVilleLoader(api, region, new TaskQueue.QueueListener(){
			public void onStart(){events.add("start");}
			public void onFinish(){events.add("finish");}
		}, new TabVilleLoader.TabVilleListener(){
			public void onResult(TabVille tabs, boolean success){
				events.add(tabs.villes.stream().map(v -> v.name).collect(Collectors.toList()) + " " + success);
			}
			public void onError(String error){events.add("error " + error);}
		});
	}

	@Test
	public void cityListsRunTheLastOfARun() throws InterruptedException {
		TabVilleLoader loader = tabVilleLoader("north");
		loader.request("l", 1);
		loader.request("le", 0);
		loader.request("am", 0);
		loader.request("am", 5);
		await(() -> events.contains("finish"));
		// Four requests give three results between one start and one finish. l gives Lille and
		// Lens, le gives Lens, and the two am requests give one Amiens result reported with
		// success false.
		assertEquals(List.of("start", "[Lille, Lens] true", "[Lens] true", "[Amiens] false", "finish"), events);
		events.clear();
		tabVilleLoader("east").request("x", 0);
		await(() -> events.contains("finish"));
		// An unknown region reaches onError, and start and finish still bracket it.
		assertEquals(List.of("start", "error Unknown region", "finish"), events);
	}

	@Test
	public void htmlPageIsStrippedWithItsSource() throws InterruptedException {
		HtmlLoader loader = new HtmlLoader(api);
		loader.setListener(html -> events.add(html));
		String url = stub.url() + "page?title=Hello";
		loader.load(url);
		await(() -> !events.isEmpty());
		// Of the server's page only <h1>Hello</h1> is kept. Two <br/> follow, then a link whose
		// href and text are the page URL.
		assertEquals("<h1>Hello</h1><br/><br/><a href='" + url + "'>" + url + "</a>", events.get(0));
	}

	@Test
	public void submitIsSentOncePerLoader() throws Exception {
		RadioApiLoader loader = new RadioApiLoader(context, "test-app");
		assertTrue(loader.api.baseUrl.startsWith("https://api.tunehub-three.example/"));
		// The loader starts with its own base URL, so the test points it at this server.
		loader.api.baseUrl = stub.url();
		loader.load("c1", "p1");
		loader.load("c2", "p2");
		await(() -> stub.received("submit").size() == 1);
		Thread.sleep(100);
		// Still one call after the pause, so the second load on the same loader never sent.
		assertEquals(1, stub.received("submit").size());
		Map<String, String> submit = stub.received("submit").get(0);
		assertEquals("c1 p1", submit.get("code") + " " + submit.get("param"));
		RadioApiStub down = new RadioApiStub(0);
		down.stop();
		loader.api.baseUrl = down.url();
		// A stopped server refuses the connection, so submit throws even without checkError.
		assertThrows(Exception.class, () -> loader.api.submit("c3", "p3"));
		loader.api.baseUrl = stub.url();
		// An empty query matches all six categories.
		assertEquals(6, loader.api.getCategories("").categories.size());
	}

	@Test
	public void remoteActionSkipsRepeats() throws InterruptedException {
		RemoteSender sender = new RemoteSender(context, stub.url());
		sender.send(7, "iv", "k1");
		sender.send(7, "iv", "k2");
		new RemoteSender(context, stub.url()).send(7, "iv", "k1");
		new RemoteSender(context, stub.url()).send(8, "iv", "k3");
		await(() -> stub.received("action").size() == 2);
		Thread.sleep(100);
		// Of three sends with code 7 from two senders, only the one with key k1 arrives. The list
		// is sorted because arrival order is not fixed.
		assertEquals(List.of("7 k1", "8 k3"), stub.received("action").stream()
				.map(a -> a.get("code") + " " + a.get("key")).sorted().collect(Collectors.toList()));
	}

	@Test
	public void settingsSendsCarryTheCommonParams() throws InterruptedException {
		new BooleanSender(api).send(true);
		new ValueUploader(api).push("x");
		await(() -> stub.received("flag").size() == 1 && stub.received("upload").size() == 1);
		Map<String, String> flag = stub.received("flag").get(0);
		// package and os arrive alongside the appid that ApiService adds. The server merges query
		// and form values, so either may carry them.
		assertEquals("true app.radio ANDROID test-app",
				flag.get("value") + " " + flag.get("package") + " " + flag.get("os") + " " + flag.get("appid"));
		assertEquals("x", stub.received("upload").get(0).get("value"));
	}

	@Test
	public void radioSendsReachTheServer() throws InterruptedException {
		new ValueSender(api).push(null);
		new ValueSender(api).push("v");
		Emission emission = new Emission();
		emission.id = "e1";
		emission.title = "Morning";
		new EmissionSaver(api).startSave(emission);
		await(() -> stub.received("value").size() == 1 && stub.received("emission").size() == 1);
		Thread.sleep(100);
		// push(null) sends nothing, so only the call for v arrives.
		assertEquals(1, stub.received("value").size());
		assertEquals("v", stub.received("value").get(0).get("value"));
		// Gson writes the fields in declaration order, id then title.
		assertEquals("{\"id\":\"e1\",\"title\":\"Morning\"}", stub.received("emission").get(0).get("emission"));
	}
}
