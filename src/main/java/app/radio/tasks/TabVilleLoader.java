/*
 * Queues TabVille requests by city on a TaskQueue and fetches each from ApiService with the fixed
 * region, the city and the code as a string. Its ResultListener casts each result to TabVille and
 * forwards it with the success flag, or forwards only the error message.
 */
package app.radio.tasks;

import com.radios.radiolib.objet.TabVille;

import app.base.TaskQueue;
import app.radio.api.ApiService;

import java.io.IOException;

public class TabVilleLoader extends TaskQueue {
	public interface TabVilleListener{
		void onResult(TabVille tabs, boolean success);
		void onError(String error);
	}
	private String region;
	private ApiService api;

	public class TabVilleRequest extends TaskQueue.QueueItem{

		public String city = "";
		@Override
		public boolean isSame(TaskQueue.QueueItem item){
			// Back-to-back requests for the same city collapse to the latest one in the queue; the
			// cast assumes every item is a TabVilleRequest.
			return city.equals(((TabVilleRequest)item).city);
		}
	}

	public TabVilleLoader(ApiService client, String region, TaskQueue.QueueListener qListener, final TabVilleListener listener) {

		super(qListener, new ResultListener(){
			@Override
			public void onResult(int code, Object result, boolean success){
				listener.onResult((TabVille)result, success);

			}
			@Override
			public void onError(String msg, int code){
				listener.onError(msg);
			}
		});
		this.region = region;
		api = client;
	}

	public void request(String city, int code){
		TabVilleRequest req = new TabVilleRequest();
		req.city = city;
		req.code = code;
		enqueue(req);
	}

	@Override
	public Object execute(TaskQueue.QueueItem request) throws IOException {
		return api.getTabVille(region, ((TabVilleRequest)request).city, request.codeAsString());
	}

}
