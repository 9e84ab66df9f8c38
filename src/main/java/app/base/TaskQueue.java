/*
 * Runs queued items one at a time through the abstract execute method in a background task,
 * reporting each result or error to a ResultListener. enqueue adds an item and calls processQueue,
 * which starts the next item only when busy is false. The task's onPostExecute clears busy and
 * calls processQueue again, so items run in order. The QueueListener gets onStart when an item
 * arrives at an idle, empty queue and onFinish when processQueue finds the queue empty.
 */
package app.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class TaskQueue {

	public abstract static class QueueItem{
		public int code = 0;
		public String codeAsString(){return String.valueOf(code);}

		public abstract boolean isSame(QueueItem  newItem);
	}

	public interface ResultListener{
		void onResult(int code, Object result, boolean success);
		void onError(String msg, int code);
	}

	boolean busy = false;

	List<QueueItem> queue = new ArrayList<>();

	protected ResultListener listener;
	QueueItem current;

	public TaskQueue(QueueListener qListener, ResultListener rListener){
		listener = rListener;
		queueListener = qListener;
	}

	public interface QueueListener{
		void onStart();
		void onFinish();
	}

	protected QueueListener queueListener;



	private void processQueue(){
		if(queue.isEmpty()){
			if(queueListener != null){
				queueListener.onFinish();
			}

		}
		if(busy){
				return;
			}
			if(queue.isEmpty()){
				return;
			}
			busy = true;

			// Consecutive duplicates at the front collapse to the later item: for A, B, C with
			// A.isSame(B), A is dropped and B runs next.
			while(queue.size() > 1 && queue.get(0).isSame(queue.get(1))){
				queue.remove(0);
			}
		current = queue.get(0);
				queue.remove(0);
			new QueueTask();
	}

	protected void enqueue(QueueItem item){
		if((!busy) && queue.isEmpty()){
			if(queueListener != null){
				queueListener.onStart();
			}
		}
		queue.add(item);
		processQueue();
	}

	public abstract Object execute(QueueItem item) throws IOException;

	private class QueueTask extends BackgroundTask {
		Object result = new Object();
		boolean failed = false;
		int errorCode = 0;
		String errorMessage = "";

		@Override
		protected void doInBackground() {

			try{
				result = execute(current);
			}
			catch (ServerException se){
				errorCode = se.code;
				errorMessage = se.getMessage();
				failed = true;
				se.printStackTrace();
			}
			catch (Exception e){
				e.printStackTrace();
				errorMessage = e.getMessage();
				failed = true;
			}
		}


		@Override
		public void onPostExecute() {

			try{
				if(errorMessage == null){
					errorMessage = "";
				}
				if(failed){
					listener.onError(errorMessage, errorCode);
				}
				else{
					// success is true only when the item's code is 0 or 1.
					listener.onResult(current.code, result, current.code == 0 || current.code == 1);
				}

			}
			catch (Exception e){
				e.printStackTrace();
			}
			// Reset after the listener calls, whose exceptions are caught, so one failure does not
			// stall the queue.
			busy = false;
			processQueue();
		}
	}

}
