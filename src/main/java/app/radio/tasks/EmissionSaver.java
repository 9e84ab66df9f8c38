/*
 * Saves one Emission through RadioService.saveEmission in a background task. The emission is kept
 * in a field that the task reads when it runs, and failures are only printed.
 */
package app.radio.tasks;

import com.radios.radiolib.objet.Emission;

import app.base.BackgroundTask;
import app.radio.api.RadioService;

public class EmissionSaver {

	RadioService client;
	Emission emission;

	public EmissionSaver(RadioService client){
		this.client = client;
	}
	public void startSave(Emission e){
		emission = e;
		new SaveTask();
	}
	private class SaveTask extends BackgroundTask{

		@Override
		protected void doInBackground() {
			try {
				client.saveEmission(emission);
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
