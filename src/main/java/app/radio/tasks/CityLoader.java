/*
 * Fetches one Ville from ApiService in a background task, using a zone and code within the region
 * fixed at construction. It passes the result, or the error message, to the listener. While
 * loading is true, further load calls are dropped; onPostExecute clears the flag after notifying.
 */
package app.radio.tasks;

import com.radios.radiolib.objet.Ville;

import app.base.BackgroundTask;
import app.radio.api.ApiService;

public class CityLoader {
	public interface CityListener{
		void onCity(Ville city);
		void onError(String error);
	}
	boolean loading = false;
	String region;
	public ApiService api;
	protected CityListener listener = null;



	public CityLoader(ApiService api, String region){
		this.region = region;
		this.api = api;
	}

	public void load(String zone, String code){
		if(!loading){
			loading = true;
			new LoadCityTask(zone, code);
		}
	}
	public void setListener(CityListener listener){
		this.listener = listener;
	}


	private class LoadCityTask extends BackgroundTask{
		Ville city = new Ville();
		boolean failed = false;
		String error = "";
		String zone;
		String code;
		public LoadCityTask(String z, String c){
			zone = z;
			code = c;

		}

		@Override
		protected void doInBackground() {

			try{
				city = api.getCity(region, zone, code);
			}
			catch (Exception e){
				e.printStackTrace();
				failed = true;
				error = e.getMessage();
			}
		}


		@Override
		public void onPostExecute() {

			try{
				// A null exception message becomes empty, so onError receives a non-null string.
				if(error == null){
					error = "";
				}
				if(failed){
					listener.onError(error);
				}
				else if(listener != null){
					listener.onCity(city);
				}

			}
			catch (Exception e){
				e.printStackTrace();
			}
			loading = false;
		}
	}
}
