/*
 * Fetches categories for a query from ApiService in a background task and hands them, or the error
 * message, to the set listener. The loading flag ignores calls to load while a fetch is running
 * and is cleared once the result is delivered.
 */
package app.radio.tasks;

import com.radios.radiolib.objet.Categories;

import app.base.BackgroundTask;
import app.radio.api.ApiService;

public class CategoryLoader {
	public interface CategoryListener{
		void onCategories(Categories categories);
		void onError(String error);
	}
	boolean loading = false;
	public ApiService api;
	protected CategoryListener listener = null;



	public CategoryLoader(ApiService api){
		this.api = api;
	}

	public void load(String query){
		if(!loading){
			loading = true;
			new LoadCategoriesTask(query);
		}
	}
	public void setListener(CategoryListener listener){
		this.listener = listener;
	}


	private class LoadCategoriesTask extends BackgroundTask{
		Categories categories = new Categories();
		boolean failed = false;
		String error = "";
		String query;
		public LoadCategoriesTask(String q){
			query = q;


		}

		@Override
		protected void doInBackground() {

			try{
				categories = api.getCategories(query);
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
			if(error == null){
				error = "";
			}
			if(failed){
				listener.onError(error);
			}
			else if(listener != null){
				listener.onCategories(categories);
			}

		}
		catch (Exception e){
			e.printStackTrace();
		}
			// Cleared after the guarded listener calls, so an exception from a listener does not
			// block later loads.
			loading = false;
		}
	}
}
