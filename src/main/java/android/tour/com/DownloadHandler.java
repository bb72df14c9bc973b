/*
 * Callback pair used by AsyncDownloadInfo: doInBackground runs on the worker thread, and
 * handlerResult receives its return value on the UI thread.
 */
package android.tour.com;

public interface DownloadHandler<T> {

	public T doInBackground(String... params);
	
	public void handlerResult(T resultObject);
	
}
