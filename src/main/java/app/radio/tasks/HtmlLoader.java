/*
 * Fetches a page through ApiService in a background task, optionally strips its outer html and
 * body tags, appends a link back to the URL and hands the text to the listener.
 */
package app.radio.tasks;

import app.base.BackgroundTask;
import app.radio.api.ApiService;

public class HtmlLoader{

	public interface HtmlListener{
		void onHtml(String html);
	}
	ApiService api;
	public boolean stripHtml = true;
	protected HtmlListener listener = null;



	public HtmlLoader(ApiService api){
		this.api = api;
	}

	public void load(String url){
			new FetchHtmlTask(url);
	}
	public void setListener(HtmlListener listener){
		this.listener = listener;
	}


	private class FetchHtmlTask extends BackgroundTask{
		String result = "";

		String url;
		public FetchHtmlTask(String url){
			this.url = url;

		}

		@Override
		protected void doInBackground() {

			try{
				result = api.fetchHtml(url);
				if(stripHtml){
					// The alternation lets the lazy match span line breaks, which dot alone skips:
					// <html><head>x</head><body>Hi</body></html> becomes Hi.
					String clean = result.replaceAll("<html>(?:.|\n|\r)+?<body>", "");
					clean = clean.replace("</html>", "");
					clean = clean.replace("</body>", "");
					result = clean;
				}
				result += "<br/><br/><a href='" + url + "'>" + url + "</a>";


			}
			catch (Exception e){
				e.printStackTrace();
				result = e.getMessage();
			}


		}
		@Override
		public void onPostExecute() {
			listener.onHtml(result);
		}
	}
}
