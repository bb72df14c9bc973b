/*
 * Builds HTTP request URL strings for a travel and ordering backend by joining HOST_URL, an
 * endpoint path and query parameters. Each builder also writes a code into the static RequestType,
 * which callers read back through getRequestType to learn which kind of request was last built.
 * That field is shared by every instance, so it reflects only the most recent builder call
 * anywhere in the process. Many builders pick an English endpoint variant from the JVM default
 * locale at call time. Only some values pass through URLEncoder; the rest are appended as given.
 */
package android.tour.com;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class UrlSource {
	/**
	 * Request-kind codes stored in RequestType. The values run from 0 to 83 and are all distinct,
	 * with 62 and 63 declared out of order. Several builders write the same code, so a code names
	 * a kind of request rather than one endpoint.
	 */
	public static final int TYPE_HOST = 0;
	public static final int TYPE_PICTORIAL =1;
	public static final int TYPE_FESTIVAL =2;
	public static final int TYPE_THEME =3;
	public static final int TYPE_ROUTE =4;
	public static final int TYPE_VIEW_SPOT=5;
	public static final int TYPE_VIEW_SPOT_DETAIL=6;
	public static final int TYPE_RESTAURANT=7;
	public static final int TYPE_RESTAURANT_DETAIL=8;
	public static final int TYPE_HOTEL=9;
	public static final int TYPE_HOTEL_DETAIL=10;
	public static final int TYPE_SHOPPING=11;
	public static final int TYPE_SHOPPING_DETAIL=12; 
	public static final int TYPE_ENTERTAINMENT=13; 
	public static final int TYPE_ENTERTAINMENT_DETAIL=14; 
	public static final int TYPE_ADD_COMMENT=15;
	public static final int TYPE_SEARCH_COMMENT=16;
	public static final int TYPE_ADD_FAVORITE=17;
	public static final int TYPE_DEL_FAVORITE=18;
	public static final int TYPE_SEARCH_FAVORITE=19;
	public static final int TYPE_LOGIN=20;
	public static final int TYPE_SEARCH_IMAGE=21;
	public static final int TYPE_SEARCH_VOICE=22;
	public static final int TYPE_SEARCH_VIDEO=23;
	public static final int TYPE_WEATHER=24;
	public static final int TYPE_CLASS=25;
	public static final int TYPE_SEARCH_REGION_BY_ID=26;
	public static final int TYPE_SEARCH_REGION_BY_CITY=27;
	public static final int TYPE_SEARCH_CITY=28;
	public static final int TYPE_SEAR_CITY_BY_ID=29;
	public static final int TYPE_VIEW_SPOT_UPDATE = 30;
	public static final int TYPE_RESTAURANT_UPDATE = 31;
	public static final int TYPE_HOTEL_UPDATE = 32;
	public static final int TYPE_SHOPPING_UPDATE = 33;
	public static final int TYPE_ENTERTAINMENT_UPDATE = 34;
	public static final int TYPE_FESTIVAL_UPDATE = 35;
	public static final int TYPE_THEME_UPDATE = 36;
	public static final int TYPE_ROUTE_UPDATE = 37;
	public static final int TYPE_USER_LOGIN = 38;
	public static final int TYPE_Meeting = 39;
	public static final int TYPE_JoinMeeting = 40;
	public static final int TYPE_ExitMeeting = 41;
	public static final int TYPE_UserInfo = 42;
	public static final int TYPE_HEARTTICK = 43;
	public static final int TYPE_GETSUGGEST_LIST = 44;
	public static final int TYPE_GET_FOOD_LIST = 45;
	public static final int TYPE_GET_STORE_INFO = 46;
	public static final int TYPE_GET_ORDER_LIST = 47;
	public static final int TYPE_GET_BILL_LIST = 48;
	public static final int TYPE_CANCEL_ORDER = 49;
	public static final int TYPE_DO_ORDER = 50;
	public static final int TYPE_GET_FOOD = 51;
	public static final int TYPE_SERVICE_CENTER = 52;
	public static final int TYPE_GET_PRODUCT_LIST = 53;
	public static final int TYPE_GET_PSHOP = 54;
	public static final int TYPE_SCHEDULE = 55;
	public static final int TYPE_GET_FSHOP = 56;
	public static final int TYPE_GET_FUN_LIST = 57;
	public static final int TYPE_GET_ROOMS = 58;
	public static final int TYPE_PAY_REFUND = 59;
	public static final int TYPE_PAY = 60;
	public static final int TYPE_PRE_PAY = 61;
	public static final int TYPE_GET_FUN_DETAIL = 63;
	public static final int TYPE_GET_SHOPPING_DETAIL = 62;
	public static final int GET_TREASURE_MAPS = 64;
	public static final int GET_TREASURE_MAP_DETAIL = 65;
	public static final int GET_TREASURE_TEAMS = 66;
	public static final int GET_TREASURE_TEAM_DETAIL = 67;
	public static final int GET_TREASURE_RANKLIST = 68;
	public static final int POST_SCHEDULE_ADD = 69;
	public static final int POST_SCHEDULE_DELETE = 70;
	public static final int POST_DISMISS_TEAM = 71;
	public static final int POST_DELETE_MEMBER = 72;
	public static final int POST_JOIN_TEAM = 73;
	public static final int GET_FIND_MY_TEAM = 74;
	public static final int GET_IS_IN_TEAM = 75;
	public static final int POST_ADD_HUNT_RECORD = 76;
	public static final int POST_PLAY_AGAIN = 77;
	public static final int POST_CREATE_TEAM = 78;
	public static final int GET_FOUND_TREASURE = 79;
	public static final int GET_TAXI_INFO_LIST = 80;
	public static final int GET_SET_PAYPWD = 81;
	public static final int GET_ORDERINFO = 82;
	public static final int TYPE_USER_REG = 83;
	
	
	
	/**
	 * Read once, when the class initialises, from the tour.host system property, with the literal
	 * as the fallback. Every URL built here starts with this value, so setting the property after
	 * the class has loaded changes nothing.
	 */
	public static final String HOST_URL=System.getProperty("tour.host", "http://app.tourguide.example");
	/**
	 * Resolved the same way from the tour.weather system property. getWeatherUrl below builds on
	 * HOST_URL, not on this value.
	 */
	public static final String WEATHER_URL=System.getProperty("tour.weather", "http://m.weather.com.cn");
	
	/**
	 * Path fragments are appended straight after HOST_URL, so each one starts with a slash and has
	 * no trailing slash.
	 */
	private static final String RESTAURANT_UPDATE="/Place/UpdateRestaurant";
	
	private static final String INFO="/Info";
	private static final String FILE="/File";
	private static final String VIEW_SPOT="/Place/SearchViewSpot";
	private static final String VIEW_SPOT_UPDATE="/Place/UpdateViewSpot";
	private static final String VIEW_SPOT_UPDATE_EN="/Place/UpdateViewSpot_EN";
	private static final String RESTAURANT="/Place/SearchRestaurant";
	private static final String HOTEL="/Place/SearchHotel";
	private static final String HOTEL_UPDATE="/Place/UpdateHotel";
	private static final String HOTEL_UPDATE_EN="/Place/UpdateHotel_EN";
	private static final String SHOPPING="/Place/SearchShopping";
	private static final String SHOPPING_UPDATE="/Place/UpdateShopping";
	/**
	 * Both constants hold the same path, so the entertainment list, paging and update builders all
	 * reach one endpoint and differ only in query and request code.
	 */
	private static final String ENTERTAINMENT="/Place/UpdateEntertainment";
	private static final String ENTERTAINMENT_UPDATE="/Place/UpdateEntertainment";
	
	/**
	 * Holds 0 (TYPE_HOST) until the first builder runs. Each builder overwrites it before
	 * returning, so read it right after the builder whose code you need. Any builder called in
	 * between replaces the value.
	 */
	private static int RequestType = 0;
	public static int getRequestType()
	{
		return RequestType;
	}
	/**
	 * Turns null into "" so that concatenation yields "key=" instead of the literal text
	 * "key=null", which Java string concatenation would otherwise produce.
	 */
	private static String orEmpty(String s)
	{
		return s == null ? "" : s;
	}
	
	public String getHostUrl()
	{
		RequestType = TYPE_HOST ;
		return HOST_URL;
	}
	/**
	 * Only the password is encoded. The single-argument URLEncoder.encode uses the platform
	 * default charset, so "a b&c" becomes "a+b%26c". The username is appended exactly as passed.
	 */
	public String getUserLoginUrl(String username,String userpsd)
	{
		RequestType = TYPE_USER_LOGIN ;
		return HOST_URL +"/UserManagement/Login?username=" + username + "&password=" + URLEncoder.encode(userpsd);
	}
	/**
	 * Despite the login name, this overload builds the sign-up request and records TYPE_USER_REG.
	 * Only pwd is encoded; name, account, phone and email go in raw, so an '&' inside any of them
	 * would split the query.
	 */
	public String getUserLoginUrl(String name,String account,String pwd,String phone,String email)
	{
		RequestType = TYPE_USER_REG ;
		return HOST_URL +"/UserManagement/SignUpNormal?userID=" + account + "&userPwd=" + URLEncoder.encode(pwd) + "&userMail=" + email +"&userName="+name+"&userPhone="+phone;
	}
	public String getPictorialUrl()
	{
		RequestType = TYPE_PICTORIAL ;
		return HOST_URL + "/Push/GetPictorial";
	}
	
	/**
	 * Each of these three push builders returns a fixed path with no query and records its own
	 * code.
	 */
	public String GetFestivalUrl()
	{
		RequestType  = TYPE_FESTIVAL ;
		return HOST_URL + "/Push/GetFestival";
	}
	public String GetThemeUrl()
	{
		RequestType = TYPE_THEME;
		return HOST_URL + "/Push/GetTheme";
	}
	
	public String GetRouteUrl()
	{
		RequestType = TYPE_ROUTE;
		return HOST_URL + "/Push/GetRoute";
	}
	
	/**
	 * The schedule edit and delete builders carry no query string. Each _EN variant records the
	 * same code as its default-language twin, so getRequestType cannot tell the two languages
	 * apart.
	 */
	public String createOrUpdateSchedule()
	{
		RequestType = POST_SCHEDULE_ADD;
		return HOST_URL + "/Schedule/Edit";
	}
	public String createOrUpdateSchedule_EN()
	{
		RequestType = POST_SCHEDULE_ADD;
		return HOST_URL + "/Schedule/Edit_EN";
	}
	public String deleteSchedule()
	{
		RequestType = POST_SCHEDULE_DELETE;
		return HOST_URL + "/Schedule/Delete";
	}
	public String deleteSchedule_EN()
	{
		RequestType = POST_SCHEDULE_DELETE;
		return HOST_URL + "/Schedule/Delete_EN";
	}
	
	public String getScheduleUrl(String userId)
	{
		RequestType = TYPE_SCHEDULE;
		return HOST_URL + "/Schedule/GetSchedule?userID=" + userId;
	}
	
	/**
	 * The query lists meetingID before userID. The argument order is the reverse: the user first,
	 * then the meeting.
	 */
	public String getJoinMeetingUrl(String userId,String mid){
		RequestType = TYPE_JoinMeeting;
		return HOST_URL + "/Meeting/Participate?meetingID=" + mid +"&userID=" + userId;
	}
	public String getExitMeetingUrl(String userId,String mid)
	{
		RequestType = TYPE_ExitMeeting;
		return HOST_URL + "/Meeting/CancelParticipate?meetingID=" + mid +"&userID=" + userId;
	}
	

	public String getMeetingDetail(int meetingID)
	{
		RequestType = TYPE_Meeting;
		return HOST_URL + "/Meeting/GetMeetingDetail?meetingID=" + meetingID;
	}
	/**
	 * The timestamp is appended verbatim. A null argument yields "TIMESTAMP=null", and no encoding
	 * is applied to characters such as spaces or colons.
	 */
	public String GetFestivalUpdateUrl(String timeStamp)
	{
		RequestType  = TYPE_FESTIVAL_UPDATE ;
		return HOST_URL + "/Push/UpdateFestival" + "?TIMESTAMP=" + timeStamp;
	}
	public String GetThemeUpdateUrl(String timeStamp)
	{
		RequestType = TYPE_THEME_UPDATE;
		return HOST_URL + "/Push/UpdateTheme"+ "?TIMESTAMP=" + timeStamp;
	}
	public String GetRouteUpdateUrl(String timeStamp)
	{
		RequestType = TYPE_ROUTE_UPDATE;
		return HOST_URL + "/Push/UpdateRoute"+ "?TIMESTAMP=" + timeStamp;
	}
		public String GetRouteUpdateUrl_EN(String timeStamp)
		{
			RequestType = TYPE_ROUTE_UPDATE;
			return HOST_URL + "/Push/UpdateRoute_EN"+ "?TIMESTAMP=" + timeStamp;
		}
	
	/**
	 * These list builders return the bare search path with no paging. The ...ByPage variants below
	 * add the index range.
	 */
	public String getViewSpotUrl()
	{
		RequestType = TYPE_VIEW_SPOT ;
		return HOST_URL + VIEW_SPOT;
	}
	
	public String getHotelUrl()
	{
		RequestType = TYPE_HOTEL ;
		return HOST_URL + HOTEL;
	}
	
	public String getRestaurantUrl()
	{
		RequestType = TYPE_RESTAURANT;
		return HOST_URL + RESTAURANT;
	}
	
	public String getShoppingUrl()
	{
		RequestType = TYPE_SHOPPING;
		return HOST_URL + SHOPPING;
	}
	
	/**
	 * This builder uses the entertainment path constant but records TYPE_ENTERTAINMENT.
	 */
	public String getEntertainmentUrl()
	{
		RequestType = TYPE_ENTERTAINMENT;
		return HOST_URL + ENTERTAINMENT_UPDATE;
	}
	
	/**
	 * Worked example: getViewSpotUrlByPage(0, 19) returns HOST_URL +
	 * "/Place/SearchViewSpot?START_INDEX=0&end_INDEX=19". The indexes are passed through
	 * unchecked, so negative or reversed ranges go to the server unchanged.
	 */
	public String getViewSpotUrlByPage(int startIndex , int endIndex)
	{
		RequestType = TYPE_VIEW_SPOT ;
		return HOST_URL + VIEW_SPOT  + "?START_INDEX=" + startIndex + "&end_INDEX=" + endIndex;
	}
	
	/**
	 * The id is appended raw after "ID=". The four ...ById place builders follow this same
	 * pattern, and each records its own DETAIL code.
	 */
	public String getViewSpotUrlById(String strId) 
	{
		RequestType = TYPE_VIEW_SPOT_DETAIL  ;
		return HOST_URL + "/Place/SearchViewSpotByID?ID=" + strId;
	}
	
	public String getViewSpotUpdateUrl(String timeStamps) {
		RequestType = TYPE_VIEW_SPOT_UPDATE ;
		return HOST_URL + VIEW_SPOT_UPDATE + "?TIMESTAMP=" + timeStamps;
	}
	
		public String getViewSpotUpdateUrl_EN(String timeStamps) {
			RequestType = TYPE_VIEW_SPOT_UPDATE ;
			return HOST_URL + VIEW_SPOT_UPDATE_EN + "?TIMESTAMP=" + timeStamps;
		}

	
	public String getRestaurantUrlByPage(int startIndex , int endIndex)
	{
		RequestType = TYPE_RESTAURANT ;
		return HOST_URL + RESTAURANT  + "?START_INDEX=" + startIndex + "&end_INDEX=" + endIndex;
	}
	
	public String getRestaurantUrlById(String strId)
	{
		RequestType = TYPE_RESTAURANT_DETAIL  ;
		return HOST_URL + "/Place/SearchRestaurantByID?ID=" + strId;
	}
	
	public String getHotelUrlByPage(int startIndex,int endIndex)	
	{
		RequestType = TYPE_HOTEL;
		return HOST_URL + HOTEL  + "?START_INDEX=" + startIndex + "&end_INDEX=" + endIndex;
	}
	
	public String getHotelUrlById(String strId)
	{
		RequestType = TYPE_HOTEL_DETAIL  ;
		return HOST_URL + "/Place/SearchHotelByID?ID=" + strId;
	}
	
	public String getShoppingUrlByPage(int startIndex,int endIndex)
	{
		RequestType = TYPE_SHOPPING;
		return HOST_URL + SHOPPING  + "?START_INDEX=" + startIndex + "&end_INDEX=" + endIndex;		
	}
		
	public String getShoppingUrlById(String strId)
	{
		RequestType = TYPE_SHOPPING_DETAIL  ;
		return HOST_URL + "/Place/SearchShoppingByID?ID=" + strId;
	}
	
	public String getEntertainmentUrlByPage(int startIndex,int endIndex){
		RequestType = TYPE_ENTERTAINMENT;
		return HOST_URL + ENTERTAINMENT_UPDATE  + "?START_INDEX=" + startIndex + "&end_INDEX=" + endIndex;
	}
	
	/**
	 * This builds the same path as getShoppingUrlById; only the recorded request code differs.
	 */
	public String getEntertainmentUrlById(String strId)
	{
		RequestType = TYPE_ENTERTAINMENT_DETAIL;
		return HOST_URL + "/Place/SearchShoppingByID?ID=" + strId;
	}
	
	
	/**
	 * The float prints in Java form: 4.5f gives "POPULARITY=4.5" and 3f gives "POPULARITY=3.0".
	 * The content is encoded and must be non-null, since URLEncoder.encode dereferences it.
	 */
	public String getAddCommentUrl(int userId,float popularity,String strContentInfo,int aboutId , int classId)
	{
		RequestType = TYPE_ADD_COMMENT;
		return HOST_URL + INFO +"/AddComment"
			  +"?CREATE_USER_ID="+userId
			  +"&POPULARITY=" +popularity
			  +"&CONTENT_INFO="+URLEncoder.encode(strContentInfo)
			  +"&ABOUT_ID="+aboutId
			  +"&CLASS_ID="+classId;
	}
	
	/**
	 * Produces output identical to the int overload; the user id string is appended as given.
	 */
	public String getAddCommentUrl(String userId,float popularity,String strContentInfo,int aboutId , int classId)
	{
		RequestType = TYPE_ADD_COMMENT;
		return HOST_URL + INFO +"/AddComment"
			  +"?CREATE_USER_ID="+userId
			  +"&POPULARITY=" +popularity
			  +"&CONTENT_INFO="+URLEncoder.encode(strContentInfo)
			  +"&ABOUT_ID="+aboutId
			  +"&CLASS_ID="+classId;
	}
	
	/**
	 * Uses END_INDEX in uppercase, unlike the place paging builders. The three-argument overload
	 * below sends the same query without CLASS_ID.
	 */
	public String getSearchCommentUrl(int aboutId ,int classId ,int startIndex , int endIndex)
	{
		RequestType = TYPE_SEARCH_COMMENT ;
		return HOST_URL + INFO +"/SearchComment"
			    +"?ABOUT_ID=" + aboutId
			    +"&CLASS_ID="  + classId
			    +"&START_INDEX=" + startIndex
			    +"&END_INDEX="  + endIndex;			
	}
	
	public String getSearchCommentUrl(int aboutId ,int startIndex , int endIndex)
	{
		RequestType = TYPE_SEARCH_COMMENT ;
		return HOST_URL + INFO +"/SearchComment"
			    +"?ABOUT_ID=" + aboutId
			    +"&START_INDEX=" + startIndex
			    +"&END_INDEX="  + endIndex;			
	}
	
	/**
	 * NAME is appended without encoding, so a name containing spaces or '&' reaches the server as
	 * is. The delete builder below shares the same query layout.
	 */
	public String getAddFavoriteUrl(String strName,int userId ,int aboutId ,int classId)
	{
		RequestType  = TYPE_ADD_FAVORITE ;
		return HOST_URL + INFO +"/AddFavorite"
				+"?NAME=" + strName
				+"&CREATE_USER_ID="  + userId
			    +"&ABOUT_ID=" + aboutId
			    +"&CLASS_ID=" + classId;
	}
	
	public String getDelFavoriteUrl(String strName,int userId ,int aboutId ,int classId)
	{
		RequestType  = TYPE_DEL_FAVORITE ;
		return HOST_URL + INFO +"/DelFavorite"
				+"?NAME=" + strName
				+"&CREATE_USER_ID="  + userId
			    +"&ABOUT_ID=" + aboutId
			    +"&CLASS_ID=" + classId;
	}
	
	public String getSearchFavoriteUrl(int userId)
	{
		RequestType  = TYPE_SEARCH_FAVORITE ;
		return HOST_URL + INFO +"/SearchFavoriteByUser"
					+"?USER_ID=" + userId;
	}
	
	public String getImageUrl(String strId)
	{
		RequestType  = TYPE_SEARCH_IMAGE ;
		return HOST_URL +FILE+"/SearchImagesByID"
						+"?ID="+strId;
	}
	
	/**
	 * No separator is inserted between the parts, so straddress must start with '/' and end with
	 * whatever joins it to the file name. For example, "/img/" plus "a.jpg" gives HOST_URL +
	 * "/img/a.jpg". This builder records the same code as getImageUrl.
	 */
	public String getImageDownloadUrl(String straddress , String strFilename)
	{
		RequestType  = TYPE_SEARCH_IMAGE ;
		return HOST_URL +straddress+strFilename;
	}
	
	/**
	 * The voice and video lookups mirror getImageUrl: a File path plus a raw ID and a distinct
	 * code.
	 */
	public String getVoiceUrl(String strId)
	{
		RequestType  = TYPE_SEARCH_VOICE ;
		return HOST_URL +FILE+"/SearchVoiceByID"
			            +"?ID="+strId;
	}
	
	public String getVedioUrl(String strId)
	{	
		RequestType  = TYPE_SEARCH_VIDEO;
		return HOST_URL +FILE+"/SearchVideoByID"
			            +"?ID="+strId;
	}
	
	/**
	 * Builds on HOST_URL with the Info path, not on WEATHER_URL.
	 */
	public  String getWeatherUrl(String CityId)
	{	
		RequestType  = TYPE_WEATHER;
		return HOST_URL +INFO+"/SearchWeatherByCity"
			            +"?ID="+CityId;
	}
	
	public  String getClassUrl()
	{	
		RequestType  = TYPE_CLASS;
		return HOST_URL +INFO+"/SearchClass";			           
	}
	
	/**
	 * The path segment spells "Rgeion"; it is sent exactly as written, and the city variant below
	 * uses the same spelling.
	 */
	public String getSearchRegionByIdUrl(String strId)
	{
		RequestType  = TYPE_SEARCH_REGION_BY_ID;
		return  HOST_URL +INFO+"/SearchRgeionByID"+"?ID=" + strId;
	}
	public String getSearchRegionByCityUrl(int Id)
	{
		RequestType  = TYPE_SEARCH_REGION_BY_CITY;
		return  HOST_URL +INFO+"/SearchRgeionByCity"+"?CITY_ID=" + Id;
	}
	
	public String getSearchCityUrl()
	{
		RequestType  = TYPE_SEARCH_CITY;
		return  HOST_URL +INFO+"/SearchCity";
	}
	
	public String getSearchCityByIdUrl(String strId)
	{
		RequestType  = TYPE_SEAR_CITY_BY_ID;
		return  HOST_URL +INFO+"/SearchCityByID"+"?ID=" + strId;
	}
	
	/**
	 * The update builders append a raw TIMESTAMP, like the push updates above. Each _EN variant
	 * swaps only the path and keeps the same code.
	 */
	public String getRestaurantupdateUrl(String timeStamps) {
		RequestType = TYPE_RESTAURANT_UPDATE ;
		return HOST_URL + RESTAURANT_UPDATE + "?TIMESTAMP=" + timeStamps;
	}
	
	public String getHotelUpdateUrl(String timeStamps){
		RequestType = TYPE_HOTEL_UPDATE;
		return HOST_URL + HOTEL_UPDATE + "?TIMESTAMP=" + timeStamps;
	}
	public String getHotelUpdateUrl_EN(String timeStamps){
		RequestType = TYPE_HOTEL_UPDATE;
		return HOST_URL + HOTEL_UPDATE_EN + "?TIMESTAMP=" + timeStamps;
	}
	
	public String getShoppingUpdateUrl(String timeStamps){
		RequestType = TYPE_SHOPPING_UPDATE;
		return HOST_URL + SHOPPING_UPDATE+ "?TIMESTAMP=" + timeStamps;
	}

	public String getEntertainmentUpdateUrl(String timeStamps){
		RequestType = TYPE_ENTERTAINMENT_UPDATE;
		return HOST_URL + ENTERTAINMENT_UPDATE+ "?TIMESTAMP=" + timeStamps;
	}
	
	/**
	 * Both values go in unencoded; classid is a String here, unlike the int class ids used
	 * elsewhere.
	 */
	public String getLoginUrl(String name,String classid)
	{
		RequestType  = TYPE_LOGIN;
		return  HOST_URL +INFO+"/Login"+"?NAME=" + name+"&CLASS_ID=" +classid;
	}
	public String getUserInfoUrl(String userId){
		RequestType  = TYPE_UserInfo;
		return HOST_URL + "/UserManagement/GetUserInfoByUserID?userID=" + userId;
	}
	public String getSuggestListUrl(int start,int end){
		RequestType = TYPE_GETSUGGEST_LIST;
		return HOST_URL + "/Proposal/GetProposals?startIndex=" + start + "&endIndex=" + end;
	}
	/**
	 * The "_EN" suffix is chosen when the default locale's language is "en", for any region. For
	 * example, keyword "hot pot", orderby "price", filter "1", 0 and 9 under en_US give
	 * "/Food/GetFoods_EN?strWhere=hot+pot&orderby=price&foodType=1&startIndex=0&endIndex=9". Under
	 * any other language the path is just "/Food/GetFoods". Only the keyword is encoded.
	 */
	public String getFoodListUrl(String keyword,String orderby,String filter,int start,int end){
		RequestType = TYPE_GET_FOOD_LIST;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Food/GetFoods" + lan + "?strWhere=" + URLEncoder.encode(keyword) + "&orderby=" +orderby +"&foodType=" +filter + "&startIndex=" + start + "&endIndex=" + end;
	}
	/**
	 * The locale is re-read on every call, so a locale change between two calls changes which
	 * endpoint is built.
	 */
	public String getStoreInfoUrl(String storeId){
		RequestType = TYPE_GET_STORE_INFO;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Food/GetRestaurant" + lan +"?restaurantID=" + storeId;
	}
	
	/**
	 * This two-range overload uses the Food path with no locale suffix. The status overload below
	 * switches to the Order path and does apply the suffix.
	 */
	public String getOrderList(String userId,int start,int end){
		RequestType = TYPE_GET_ORDER_LIST;
		return HOST_URL + "/Food/GetOrdersByUserID?userID=" + userId + "&startIndex=" + start + "&endIndex=" + end;
	}
	public String getOrderList(String userId,String status,int start,int end){
		RequestType = TYPE_GET_ORDER_LIST;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Order/GetOrders"+ lan +"?userID=" + userId + "&status=" + status + "&startIndex=" + start + "&endIndex=" + end;
	}
	
	/**
	 * Builds the same URL as getOrderList(userId, status, start, end); only the recorded code,
	 * TYPE_GET_BILL_LIST, differs.
	 */
	public String getBillList(String userId,String status,int start,int end){
		RequestType = TYPE_GET_BILL_LIST;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Order/GetOrders" + lan +"?userID=" + userId + "&status=" + status + "&startIndex=" + start + "&endIndex=" + end;
	}
	public String getBillList(String userId,int start,int end){
		RequestType = TYPE_GET_BILL_LIST;
		return HOST_URL + "/Food/GetBillsByUserID?userID=" + userId + "&startIndex=" + start + "&endIndex=" + end;
	}
	
	/**
	 * Both values are appended raw, and a null yields "null" in the query.
	 */
	public String getCancelOrderUrl(String userId,String orderNo){
		RequestType = TYPE_CANCEL_ORDER;
		return HOST_URL + "/Order/CancelOrder" + "?userID=" + userId +"&orderNo=" + orderNo;
	}
	
		/**
		 * Language is sent as a number, 1 for English and 0 otherwise, instead of a path suffix. A
		 * null map throws at the first get. The orderDay value is read from the "days" key, not
		 * from "orderDay". For example, a map holding only userID=7 and days=2 yields
		 * "userID=7&itemType=&...&language=0&orderDay=2" under a non-English locale.
		 */
		public String DoOrder(HashMap<String,String> params){
			int language = 0;
			if("en".equals(Locale.getDefault().getLanguage())){
				language = 1;
			}
			RequestType = TYPE_DO_ORDER;
			// missing parameters are sent as empty values
			return (HOST_URL + "/Order/Order" +"?userID=" + orEmpty(params.get("userID")) 
					+ "&itemType=" + orEmpty(params.get("itemType"))
					+ "&itemID=" + orEmpty(params.get("itemID"))
					+ "&itemParentID=" + orEmpty(params.get("itemParentID"))
					+ "&startDate=" + orEmpty(params.get("startDate"))
					+ "&endDate=" + orEmpty(params.get("endDate"))
					+ "&count=" + orEmpty(params.get("count"))
					+ "&orderName=" + orEmpty(params.get("orderName"))
					+ "&ordererMail=" + orEmpty(params.get("ordererMail"))
					+ "&orderPhone=" + orEmpty(params.get("orderPhone"))
					+ "&language=" + language
					+ "&orderDay=" + orEmpty(params.get("days")));
		}
		
	public String getFoodUrl(String foodId){
		RequestType = TYPE_GET_FOOD;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Food/GetFood" + lan + "?foodID=" + foodId; 
	}
	
	/**
	 * Only the content is encoded; type is appended verbatim.
	 */
	public String getServiceCenterUrl(String content,String type){
		RequestType = TYPE_SERVICE_CENTER;
		return HOST_URL + "/Proposal/AddProposal" + "?content=" + URLEncoder.encode(content) + "&type=" +type;
	}
	
		/**
		 * The product and fun lists follow the food list pattern: a locale suffix, an encoded
		 * keyword, and raw orderby and range values.
		 */
		public String getProductList(String keyword,String orderby,int start,int end){
			RequestType = TYPE_GET_PRODUCT_LIST;
			String lan = "";
			if("en".equals(Locale.getDefault().getLanguage())){
				lan = "_EN";
			}
			return HOST_URL + "/Product/GetProducts" + lan + "?strWhere=" + URLEncoder.encode(keyword) + "&orderby=" +orderby + "&startIndex=" + start + "&endIndex=" + end;
		}
	
		/**
		 * The int id cannot be null, and the path gains "_EN" under an English default locale. The
		 * next two builders work the same way.
		 */
		public String getPShoptByID(int ID){
			RequestType = TYPE_GET_PSHOP;
			String lan = "";
			if("en".equals(Locale.getDefault().getLanguage())){
				lan = "_EN";
			}
			return HOST_URL + "/Product/GetShop" + lan + "?id=" + ID;
		}
		
		public String getFShopByID(int ID){
			RequestType = TYPE_GET_FSHOP;
			String lan = "";
			if("en".equals(Locale.getDefault().getLanguage())){
				lan = "_EN";
			}
			return HOST_URL + "/Entertainment/GetEntertainment" + lan + "?entertainmentID=" + ID;
		}
		
		public String getFunList(String keyword,String orderby,int start,int end){
			RequestType = TYPE_GET_FUN_LIST;
			String lan = "";
			if("en".equals(Locale.getDefault().getLanguage())){
				lan = "_EN";
			}
			return HOST_URL + "/Entertainment/GetFunItems" + lan + "?strWhere=" + URLEncoder.encode(keyword) + "&orderby=" +orderby + "&startIndex=" + start + "&endIndex=" + end;
		}
		
		public String getRoomsByID(int ID){
			RequestType = TYPE_GET_ROOMS;
			String lan = "";
			if("en".equals(Locale.getDefault().getLanguage())){
				lan = "_EN";
			}
			return HOST_URL + "/Place/GetRoomInfos" + lan + "?id=" + ID;
		}
		
		public String getRefundOrderUrl(String userId,String orderNO)
		{
			RequestType = TYPE_PAY_REFUND;
			return HOST_URL + "/Order/RefundOrder?userID=" + userId + "&orderNo=" + orderNO;
		}
		
		/**
		 * Null strings become empty through orEmpty. The doubles print in Java form, so 10 gives
		 * "electricPoints=10.0" and 0.5 gives "money=0.5".
		 */
		public  String getPayUrl(String userId,String orderNo,int payType,double digit,double rmb,String alipayOrderNo){
			RequestType = TYPE_PAY;
			return (HOST_URL + "/Order/PayOrder?userID=" + orEmpty(userId) + 
					"&orderNo=" + orEmpty(orderNo) +
					"&payType=" + payType +
					"&electricPoints=" + digit +
					"&money=" + rmb +
					"&alipayOrderNo=" + orEmpty(alipayOrderNo));
		}
		/**
		 * Unlike getPayUrl, the strings here are not passed through orEmpty, so a null orderNo
		 * appears as "orderNo=null". It also has no alipayOrderNo parameter.
		 */
		public  String getPrePayUrl(String userId,String orderNo,int payType,double digit,double rmb){
			RequestType = TYPE_PRE_PAY;
			return HOST_URL + "/Order/PrepayOrder?userID=" + userId + 
					"&orderNo=" + orderNo +
					"&payType=" + payType +
					"&electricPoints=" + digit +
					"&money=" + rmb;
		}
		
	
	/**
	 * The detail builders apply the same "_EN" locale suffix and append the id raw.
	 */
	public String getFunDetailUrl(String funID)
	{
		RequestType = TYPE_GET_FUN_DETAIL;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL+"/Entertainment/GetFunItem" + lan + "?id="+funID;
	}
	public String getShoppingDetailUrl(String pid)
	{
		RequestType = TYPE_GET_SHOPPING_DETAIL;
		String lan = "";
		if("en".equals(Locale.getDefault().getLanguage())){
			lan = "_EN";
		}
		return HOST_URL + "/Product/GetProduct" + lan + "?id="+pid;
	}
	
	
	
	/**
	 * The treasure builders with no arguments, here and further down, return bare paths with no
	 * query string.
	 */
	public String getTreasureMaps(){
		RequestType = GET_TREASURE_MAPS;
		return HOST_URL + "/Treasure/GetTreasureMaps";
	}
	public String getTreasureMapDetail(int mapId,String userId){
		RequestType = GET_TREASURE_MAP_DETAIL;
		return HOST_URL + "/Treasure/GetTreasures" + "?mapID=" + mapId + "&userID=" + userId;
	}
	/**
	 * Only the keywords are encoded; mapId and the index range are ints written in decimal.
	 */
	public String getTreasureTeams(int mapId,String keyWord,int startIndex,int endIndex){
		RequestType = GET_TREASURE_TEAMS;
		return HOST_URL + "/Treasure/GetTeams" + "?mapID=" + mapId + "&keywords=" + URLEncoder.encode(keyWord) + "&startIndex=" + startIndex + "&endIndex=" + endIndex; 
	}
	/**
	 * The "?" sits in the path literal, giving "/Treasure/GetTeam?teamID=5" for 5, the same shape
	 * as the other builders.
	 */
	public String getTreasureTeamDetail(int teamID){
		RequestType = GET_TREASURE_TEAM_DETAIL;
		return HOST_URL + "/Treasure/GetTeam?" + "teamID=" + teamID;
	}
	/**
	 * count is sent as given; the userID string is appended raw, so null gives "userID=null".
	 */
	public String getRankList(int mapId,int count,String userId){
		RequestType = GET_TREASURE_RANKLIST;
		return HOST_URL + "/Treasure/GetTalentRank" + "?mapID=" + mapId + "&count=" + count + "&userID=" + userId;
	}
	public String dismissTeam(){
		RequestType = POST_DISMISS_TEAM;
		return HOST_URL + "/Treasure/DismissTeam";
	}
	public String deleteMember(){
		RequestType = POST_DELETE_MEMBER;
		return HOST_URL + "/Treasure/DeleteMember";
	}
	public String joinTeam(){
		RequestType = POST_JOIN_TEAM;
		return HOST_URL + "/Treasure/JoinTeam";
	}
	/**
	 * The query is mapID first and then userID, matching the argument order.
	 */
	public String findMyTeam(int mapId,String userId){
		RequestType = GET_FIND_MY_TEAM;
		return HOST_URL + "/Treasure/FindTeam" + "?mapID=" + mapId + "&userID=" + userId;  
	}
	public String CreateTeam(){
		RequestType = POST_CREATE_TEAM;
		return HOST_URL + "/Treasure/CreateTeam";
	}
	public String isInTeam(String userId){
		RequestType = GET_IS_IN_TEAM;
		return HOST_URL + "/Treasure/IsInTeam?userID=" + userId;
	}
	public String addHuntRecord(){
		RequestType = POST_ADD_HUNT_RECORD;
		return HOST_URL + "/Treasure/AddHuntRecord";
	}
	public String playAgain(){
		RequestType = POST_PLAY_AGAIN;
		return HOST_URL + "/Treasure/PlayAgain";
	}
	/**
	 * Shares its query shape with findMyTeam and differs only in path and code.
	 */
	public String getFoundTreasure(int mapId,String userId){
		RequestType = GET_FOUND_TREASURE;
		return HOST_URL + "/Treasure/GetFoundTreasures" + "?mapID=" + mapId + "&userID=" + userId;
	}
	
	public String getTaxiInfoList(){
		RequestType = GET_TAXI_INFO_LIST;
		return HOST_URL + "/Traffic/GetTaxiInfos";
	}

	/**
	 * Only the password is encoded, with the platform default charset. The limit string and the
	 * user id are appended raw.
	 */
	public String setPayPwd(String userId, String pwd, String payLimit) {
		RequestType = GET_SET_PAYPWD;
		return HOST_URL + "/Order/SetPayPwd?userID=" + userId + "&userPayPwd=" + URLEncoder.encode(pwd) +"&UserPayLimit="+payLimit;
	}
	public String getOrderInfo(String orderNo) {
		RequestType = GET_ORDERINFO;
		return HOST_URL + "/Order/GetOrder?orderNo=" + orderNo;
	}

	
}
