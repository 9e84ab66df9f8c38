/*
 * Sends one action with an iv and key through an ApiService in a background task, skipping
 * repeats.
 */
package app.radio.tasks;

import android.content.Context;
import android.util.Log;

import app.base.BackgroundTask;
import app.radio.api.ApiService;

public class RemoteSender {

	boolean sent = false;
	SendTask task;
	public ApiService api;
	static String lastKey = "";

	public RemoteSender(Context context, String url){
		api = new ApiService(context, "", url, "", "", "");
	}

	public void send(int actionCode, String iv, String key){
		// sent limits each instance to one send, and the static lastKey spans instances: after any
		// sender sends key k, a new sender given k returns at once.
		if(sent || lastKey.equals(key)){
			return;
		}
		lastKey = key;
		sent = true;
		task = new SendTask(actionCode, iv, key);
	}

	private class SendTask extends BackgroundTask {
		int code;
		String iv;
		String key;

		public SendTask(int actionCode, String iv, String key) {
			code = actionCode;
			this.iv = iv;
			this.key = key;
		}

		@Override
		public void doInBackground() {
			try{
				api.sendAction(code, iv, key);
			}
			catch (Exception e){
				// The inner try catches a failure of the logging call itself.
				try {
					Log.i("DEBUG", e.getLocalizedMessage());
				}
				catch (Exception e2){
					e2.printStackTrace();
				}
			}
		}

		@Override
		public void onPostExecute() {

		}


	}
}
