/*
 * Uploads a string value through SettingsService.uploadValue in a background task. A null value is
 * skipped, the field is read when the task runs, and failures are only printed.
 */
package app.radio.tasks;

import app.base.BackgroundTask;
import app.radio.api.SettingsService;

public class ValueUploader{
	SettingsService client;
	String value;

	public ValueUploader(SettingsService client){
		this.client = client;
	}

	public void push(String v){
		value = v;
		new UploadValueTask();
	}

	private class UploadValueTask extends BackgroundTask {
		@Override
		protected void doInBackground() {
			try{
				if(value != null){
					client.uploadValue(value);
				}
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
