/*
 * Runs a task's work off the main thread and its completion back on the main looper, with nothing
 * passed between the two steps.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Creating a task starts it. The start is posted to the main looper, so the subclass's
 * constructor and field initialisers have run before doInBackground, which runs on a new thread.
 * onPostExecute then runs on the main looper.
 */
public abstract class BackgroundTask {

	public BackgroundTask(){
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> new Thread(() -> {
			doInBackground();
			// Posted only after doInBackground returns, so an exception there ends the thread and
			// onPostExecute never runs.
			main.post(this::onPostExecute);
		}).start());
	}

	protected abstract void doInBackground();

	public abstract void onPostExecute();
}
