/*
 * Sends a boolean through SettingsService.sendFlag in a background task, printing any failure and
 * reporting nothing back.
 */
package app.radio.tasks;

import app.base.BackgroundTask;
import app.radio.api.SettingsService;

public class BooleanSender {
	public BooleanSender(SettingsService client){
		this.client = client;
	}

	SettingsService client;
	boolean flag;

	public void send(boolean f){
		// The task reads flag when it runs, so a later send may overwrite it first.
		flag = f;
		new SendBooleanTask();
	}

	private class SendBooleanTask extends BackgroundTask {
		@Override
		protected void doInBackground() {
			try{
				client.sendFlag(flag);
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
