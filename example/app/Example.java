/*
 * Drives each loader and sender of the radio app once against a local RadioApiStub server and
 * prints the answers. Each listener callback prints a line and bumps a shared counter. The one-way
 * senders are checked through what the server recorded. A polling loop idles the main looper until
 * four callbacks have arrived and each of four endpoints has a recorded call, or ten seconds pass.
 * It then prints the stored values and stops the server.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.radios.radiolib.objet.Categories;
import com.radios.radiolib.objet.Emission;
import com.radios.radiolib.objet.TabVille;
import com.radios.radiolib.objet.Ville;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import app.radio.api.ApiService;
import app.radio.tasks.BooleanSender;
import app.radio.tasks.CategoryLoader;
import app.radio.tasks.CityLoader;
import app.radio.tasks.EmissionSaver;
import app.radio.tasks.HtmlLoader;
import app.radio.tasks.RemoteSender;
import app.radio.tasks.TabVilleLoader;
import app.radio.tasks.ValueSender;
import stub.RadioApiStub;

/**
 * Runs the app's loaders and senders against the stub server and prints what came back.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		// Port 0 lets the system pick a free port, which url() then reports.
		RadioApiStub stub = new RadioApiStub(0);
		Context context = RuntimeEnvironment.getApplication();
		ApiService api = new ApiService(context, "", stub.url(), "", "", "example");
		AtomicInteger answers = new AtomicInteger();

		CategoryLoader categories = new CategoryLoader(api);
		categories.setListener(new CategoryLoader.CategoryListener(){
			// With the server's data, only Pop and Rock contain o, so this prints [Pop, Rock].
			public void onCategories(Categories c){print(answers, "categories with 'o': " + c.categories);}
			public void onError(String error){print(answers, "categories failed: " + error);}
		});
		categories.load("o");
		CityLoader city = new CityLoader(api, "south");
		city.setListener(new CityLoader.CityListener(){
			public void onCity(Ville v){print(answers, "city D/06 of south: " + v.name);}
			public void onError(String error){print(answers, "city failed: " + error);}
		});
		// Region south, zone D and code 06 match one row of the server's data, Nice.
		city.load("D", "06");
		// The cities of south whose names start with m are Marseille and Montpellier.
		new TabVilleLoader(api, "south", null, new TabVilleLoader.TabVilleListener(){
			public void onResult(TabVille tabs, boolean success){
				StringBuilder names = new StringBuilder();
				for(Ville v : tabs.villes){
					names.append(' ').append(v.name);
				}
				print(answers, "cities of south starting with 'm':" + names);
			}
			public void onError(String error){print(answers, "cities failed: " + error);}
		}).request("m", 0);
		HtmlLoader html = new HtmlLoader(api);
		html.setListener(page -> print(answers, "page: " + page));
		html.load(stub.url() + "page?title=Welcome");

		new BooleanSender(api).send(true);
		new ValueSender(api).push("42");
		Emission emission = new Emission();
		emission.id = "7";
		emission.title = "Morning show";
		new EmissionSaver(api).startSave(emission);
		new RemoteSender(context, stub.url()).send(3, "iv-1", "key-1");

		// Posted background work only starts when the main looper is idled, so the loop idles it
		// each pass. The four counted answers are categories, city, cities and page.
		long end = System.currentTimeMillis() + 10000;
		while((answers.get() < 4 || stub.received("action").isEmpty() || stub.received("emission").isEmpty()
				|| stub.received("flag").isEmpty() || stub.received("value").isEmpty())
				&& System.currentTimeMillis() < end){
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Each pair names an endpoint and the value of its recorded calls to print, such as key
		// for action.
		String[][] stored = {{"flag", "value"}, {"value", "value"}, {"emission", "emission"}, {"action", "key"}};
		for(String[] item : stored){
			System.out.println("the server stored on " + item[0] + ": " + stub.received(item[0]).stream()
					.map(call -> call.get(item[1])).collect(Collectors.toList()));
		}
		stub.stop();
	}

	/**
	 * Prints one answer line and counts it toward the four the polling loop waits for.
	 */
	static void print(AtomicInteger answers, String line){
		System.out.println(line);
		answers.incrementAndGet();
	}
}
