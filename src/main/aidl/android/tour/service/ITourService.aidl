package android.tour.service;

/** The tour service's requests; every answer comes back by broadcast (TourService.REQUEST_DATA / POST_DATA). */
interface ITourService {
	void getRequestData(String strUrl);
	void postData(String strUrl);
	void postFile(String strUrl, String path);
	void DALNotification();
	void DALNotificationDis();
}
