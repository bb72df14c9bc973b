/*
 * Declares title setup and a background step whose returned object reaches onPostExecute.
 */
package android.tour.view;

public interface TravelInit {
    public void initTitleBar();
    public Object doInBackground();
    public void onPostExecute(Object object);
}
