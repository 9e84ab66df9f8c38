/*
 * Builds an ApiService whose base URL is chosen by the app's package name prefix, then submits a
 * code and parameter through it in a background task, printing any failure.
 */
package app.radio.tasks;

import android.content.Context;

import app.base.BackgroundTask;
import app.radio.api.ApiService;

public class RadioApiLoader {
	public ApiService api;
	boolean loading = false;
	public RadioApiLoader(Context c, String appid){
		if(c.getPackageName().startsWith("com.radiocolors")){
			api = new ApiService(c, "", "https://api.tunehub-one.example/radio/api/", "", "", appid);
		}
		else if(c.getPackageName().startsWith("com.radiolight")){
			api = new ApiService(c, "", "https://api.tunehub-two.example/radio/api/", "", "", appid);
		}
		else if(c.getPackageName().startsWith("com.worldradios")){
			api = new ApiService(c, "", "https://api.tunehub-three.example/radio/api/", "", "", appid);
		}
		else if(c.getPackageName().startsWith("info.squaradio")){
			api = new ApiService(c, "", "https://api.tunehub-four.example/radio/api/", "", "", appid);
		}
		else {
			api = new ApiService(c, "", "https://api.tunehub-three.example/radio/api/", "", "", appid);
		}
	}
	public void load(String code, String param){
		// A submit starts only while loading is false, and starting one sets the flag.
		if(!loading){
			loading = true;
			new SubmitTask(code, param);
		}

	}

	private class SubmitTask extends BackgroundTask{
		String code;
		String param;

		public SubmitTask(String c, String paramValue){
			code = c;
			param = paramValue;
		}

		@Override
		protected void doInBackground() {

			try{
				api.submit(code, param);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void onPostExecute() {
		}
	}
}
