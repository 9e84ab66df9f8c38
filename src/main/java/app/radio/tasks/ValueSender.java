/*
 * Pushes a string value through RadioService.sendValue in a background task, skipping null values
 * and only printing failures.
 */
package app.radio.tasks;

import app.base.BackgroundTask;
import app.radio.api.RadioService;

public class ValueSender {
	public ValueSender(RadioService client){
		this.client = client;
	}

	RadioService client;
	String value;

	public void push(String v){
		// The task reads value when it runs, not when it is created.
		value = v;
		new PushValueTask();
	}

	private class PushValueTask extends BackgroundTask {
		@Override
		protected void doInBackground() {
			try{
				if(value != null){
					client.sendValue(value);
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
