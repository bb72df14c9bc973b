package android.tour.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.File.TSImage;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSRouteDetatil;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method chooses between a table and its "_en" twin, using the "_en" one only when the
 * trimmed system language is exactly "en". The check is repeated in every nested call rather than
 * passed down.
 */
public class LocalDB {
	/**
	 * Shared by all instances. getRouteData, getImageList(String) and insertImgData(TSImage) read
	 * it, so it must be opened before they are called. The other methods use the db they are
	 * given.
	 */
	public static SQLiteDatabase db;
////////////////////////////////////////////////////////////////////////////////////	
	 ////////////////////////////////////////////////////////////////////////////////////
	 public synchronized void updateOneDayRoute(int pid, TSOneDayRoute oneDayRoute,
	   SQLiteDatabase db) {
		  // Upsert keyed on the pair (Oneday_route_Pid, Oneday_route_Id). An existing row is
		  // updated in place and a missing one is inserted. The cursor is only used to test
		  // whether the row exists. synchronized locks this instance only.
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			  // Both parts of the filter are ints, so concatenating them cannot break the quoting.
			  // For example, pid 4 and id 9 give "Oneday_route_Pid=4 and Oneday_route_Id = 9".
			  String sWhere = "Oneday_route_Pid=" + pid
					   + " and Oneday_route_Id = "
					   + oneDayRoute.m_iId;
					   Cursor cursor = db.query("Oneday_route_en", null, sWhere,
					     null, null, null, null);
					   if (cursor.moveToFirst()) {
					    ContentValues values = ContentValueClass.setOneDayRoute(pid, oneDayRoute);
					    db.update("Oneday_route_en", values, sWhere, null);
					    Log.i("LocalDB", "update OneDayRouteData");
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					   } else {
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					    // The cursor is closed before the insert runs. insertOneDayRouteData picks
					    // its table again from the current language.
					    insertOneDayRouteData(pid, oneDayRoute, db);
					    Log.i("LocalDB", "insert OneDayRouteData");
					   }
		  }else {
			   String sWhere = "Oneday_route_Pid=" + pid
			     + " and Oneday_route_Id = "
			     + oneDayRoute.m_iId;
			   Cursor cursor = db.query("Oneday_route", null, sWhere,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    ContentValues values = ContentValueClass.setOneDayRoute(pid, oneDayRoute);
			    db.update("Oneday_route", values, sWhere, null);
			    Log.i("LocalDB", "update OneDayRouteData");
			    if (cursor != null) {
			     // Release the cursor memory when the operation ends
			     cursor.close();
			    }
			   } else {
			    if (cursor != null) {
			     // Release the cursor memory when the operation ends
			     cursor.close();
			    }
			    insertOneDayRouteData(pid, oneDayRoute, db);
			    Log.i("LocalDB", "insert OneDayRouteData");
			   }
		  }
	  
	 }

	 /**
	  * A plain insert with no existence check. Called twice with the same key, it adds a second
	  * row unless the table forbids it. updateOneDayRoute is the path that avoids duplicates.
	  */
	 public void insertOneDayRouteData(int pid, TSOneDayRoute oneDayRoute,
	   SQLiteDatabase db) {

	  ContentValues values = ContentValueClass.setOneDayRoute(pid, oneDayRoute);

	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  db.insert(
				    "Oneday_route_en",
				    null,
				    values);
	  }else {
		  db.insert(
				    "Oneday_route",
				    null,
				    values);
	  }
	 }

////////////////////////////////////////////////////////////////////////////////////
	 public synchronized void updateRouteDetail(int pid, TSRouteDetatil routeDetatil,
	   SQLiteDatabase db) {
		  // Upsert keyed on (Route_detail_Pid, Route_detail_Place_Id). The same place sent twice
		  // for one day route ends up as a single row holding the later values.
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			   String sWhere = "Route_detail_Pid=" + pid
					     + " and Route_detail_Place_Id = "
					     + routeDetatil.m_iPlaceId;
					   Cursor cursor = db.query("Route_detail_en", null, sWhere,
					     null, null, null, null);
					   if (cursor.moveToFirst()) {
					    ContentValues values = ContentValueClass.setRouteDetail(pid, routeDetatil);
					    db.update("Route_detail_en", values, sWhere, null);
					    Log.i("LocalDB", "update Route_detail_Data");
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					   } else {
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					    insertRouteDetailData(pid, routeDetatil, db);
					    Log.i("LocalDB", "insert Route_detail_Data");
					   }
		  }else {
			   String sWhere = "Route_detail_Pid=" + pid
					     + " and Route_detail_Place_Id = "
					     + routeDetatil.m_iPlaceId;
					   Cursor cursor = db.query("Route_detail", null, sWhere,
					     null, null, null, null);
					   if (cursor.moveToFirst()) {
					    ContentValues values = ContentValueClass.setRouteDetail(pid, routeDetatil);
					    db.update("Route_detail", values, sWhere, null);
					    Log.i("LocalDB", "update Route_detail_Data"); 
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					   } else {
					    if (cursor != null) {
					     // Release the cursor memory when the operation ends
					     cursor.close();
					    }
					    insertRouteDetailData(pid, routeDetatil, db);
					    Log.i("LocalDB", "insert Route_detail_Data");
					   }
		  }
	  
	 }

	 /**
	  * A plain insert with no existence check, like insertOneDayRouteData.
	  */
	 public void insertRouteDetailData(int pid, TSRouteDetatil routeDetatil,
	   SQLiteDatabase db) {

	  ContentValues values = ContentValueClass.setRouteDetail(pid, routeDetatil);
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  db.insert(
				    "Route_detail_en",
				    null,
				    values);
	  }else {
		  db.insert(
				    "Route_detail",
				    null,
				    values);
	  }
	 }

	 ////////////////////////////////////////////////////////////////////////////////////
	 public List<TSRoute> getRouteData() {
	  List<TSRoute> mapPoiClassList = new ArrayList<TSRoute>();
	  // Builds the whole tree with one query per level. Route rows come first. Each route's
	  // Route_Id is the Oneday_route_Pid of its days, and each day's Oneday_route_Id is the
	  // Route_detail_Pid of its stops. An empty Route table gives an empty list.
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  Cursor cursor = db.query("Route_en", null, null, null,
			        null, null, null);
			  if (cursor.moveToFirst()) {
			   // moveToFirst succeeded, so the count is at least 1. The loop advances exactly
			   // count times and reads every row once.
			   int intmap_count = cursor.getCount();
			   for (int i = 0; i < intmap_count; i++) {
			    TSRoute tsRoute = new TSRoute();
			    int id = cursor.getInt(cursor.getColumnIndex("Route_Id"));
			    tsRoute.m_iId = id;
			    // This runs a nested query while the outer cursor is still open. Three routes with
			    // two days each cost 1 + 3 + 6 queries in total.
			    tsRoute.m_lisRoutes = getOneDayRouteData(id, db);
			    tsRoute.m_strName = cursor.getString(cursor
			      .getColumnIndex("Route_Name"));
			    tsRoute.m_strIntroduce = cursor.getString(cursor
			      .getColumnIndex("Route_Introduce"));
			    tsRoute.m_strCreteTime = cursor.getString(cursor
			      .getColumnIndex("Route_Create_Time"));
			    mapPoiClassList.add(tsRoute);
			    cursor.moveToNext();
			   }

			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();

	  }
	  }else {
		  Cursor cursor = db.query("Route", null, null, null,
			        null, null, null);
			  if (cursor.moveToFirst()) {
			   int intmap_count = cursor.getCount();
			   for (int i = 0; i < intmap_count; i++) {
			    TSRoute tsRoute = new TSRoute();
			    int id = cursor.getInt(cursor.getColumnIndex("Route_Id"));
			    tsRoute.m_iId = id;
			    tsRoute.m_lisRoutes = getOneDayRouteData(id, db);
			    tsRoute.m_strName = cursor.getString(cursor
			      .getColumnIndex("Route_Name"));
			    tsRoute.m_strIntroduce = cursor.getString(cursor
			      .getColumnIndex("Route_Introduce"));
			    tsRoute.m_strCreteTime = cursor.getString(cursor
			      .getColumnIndex("Route_Create_Time"));
			    mapPoiClassList.add(tsRoute);
			    cursor.moveToNext();
			   }

			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();

	  }
	  }
	
	  return mapPoiClassList;
	 }

	 public List<TSOneDayRoute> getOneDayRouteData(int Pid, SQLiteDatabase db) {
		  List<TSOneDayRoute> mapPoiClassList = new ArrayList<TSOneDayRoute>();
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			   // Returns every day row under one route, in the table's own order, since there is
			   // no ORDER BY. A route with no days gives an empty list, never null.
			   String sWhere = "Oneday_route_Pid=" + Pid;
			   Cursor cursor = db.query("Oneday_route_en", null, sWhere,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    int intmap_count = cursor.getCount();
			    for (int i = 0; i < intmap_count; i++) {
			     TSOneDayRoute tsRoute = new TSOneDayRoute();
			     int id = cursor.getInt(cursor
			       .getColumnIndex("Oneday_route_Id"));
			     tsRoute.m_iId = id;
			     tsRoute.m_listRouteDetatil = getTSRouteDetatilData(id,
			       db);
			     tsRoute.m_strTimeRemark = cursor.getString(cursor
			       .getColumnIndex("Oneday_route_Time_Remark"));
			     mapPoiClassList.add(tsRoute);
			     cursor.moveToNext();
			    }
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
		  }else {
			   String sWhere = "Oneday_route_Pid=" + Pid;
			   Cursor cursor = db.query("Oneday_route", null, sWhere,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    int intmap_count = cursor.getCount();
			    for (int i = 0; i < intmap_count; i++) {
			     TSOneDayRoute tsRoute = new TSOneDayRoute();
			     int id = cursor.getInt(cursor
			       .getColumnIndex("Oneday_route_Id"));
			     tsRoute.m_iId = id;
			     tsRoute.m_listRouteDetatil = getTSRouteDetatilData(id,
			       db);
			     tsRoute.m_strTimeRemark = cursor.getString(cursor
			       .getColumnIndex("Oneday_route_Time_Remark"));
			     mapPoiClassList.add(tsRoute);
			     cursor.moveToNext();
			    }
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
		  }
	 
	  return mapPoiClassList;
	 }

	 public List<TSRouteDetatil> getTSRouteDetatilData(int Pid, SQLiteDatabase db) {
		  List<TSRouteDetatil> mapPoiClassList = new ArrayList<TSRouteDetatil>();
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			   // Reads only the place id, place name and begin time. Other columns in the row are
			   // not carried into the result.
			   String sWhere = "Route_detail_Pid=" + Pid;
			   Cursor cursor = db.query("Route_detail_en", null, sWhere,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    int intmap_count = cursor.getCount();
			    for (int i = 0; i < intmap_count; i++) {
			     TSRouteDetatil tsRoute = new TSRouteDetatil();
			     tsRoute.m_iPlaceId = cursor.getInt(cursor
			       .getColumnIndex("Route_detail_Place_Id"));
			     tsRoute.m_strPlaceName = cursor.getString(cursor
			       .getColumnIndex("Route_detail_Place_Name"));
			     tsRoute.m_strBeginTime = cursor.getString(cursor
			       .getColumnIndex("Route_detail_begin_time"));
			     mapPoiClassList.add(tsRoute);
			     cursor.moveToNext();
			    }
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   } 
		  }else {
			   String sWhere = "Route_detail_Pid=" + Pid;
			   Cursor cursor = db.query("Route_detail", null, sWhere,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    int intmap_count = cursor.getCount();
			    for (int i = 0; i < intmap_count; i++) {
			     TSRouteDetatil tsRoute = new TSRouteDetatil();
			     tsRoute.m_iPlaceId = cursor.getInt(cursor
			       .getColumnIndex("Route_detail_Place_Id"));
			     tsRoute.m_strPlaceName = cursor.getString(cursor
			       .getColumnIndex("Route_detail_Place_Name"));
			     tsRoute.m_strBeginTime = cursor.getString(cursor
			       .getColumnIndex("Route_detail_begin_time"));
			     mapPoiClassList.add(tsRoute);
			     cursor.moveToNext();
			    }
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
		  }
	 
	  return mapPoiClassList;
	 }
////////////////////////////////////////////////////////////////////////////////////
	 public synchronized void updateImage(TSImage tsImage, SQLiteDatabase db) {
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  String sWhere = "Image_Id=" + tsImage.m_iId;
		  Cursor cursor = db.query("Image_en", null, sWhere, null, null,
			        null, null);
			  if (cursor.moveToFirst()) {
			   // The literal text "null" in m_strName, not a Java null, marks an image for
			   // removal. An existing row is deleted, and any other name overwrites it. A Java
			   // null name would throw here.
			   if (tsImage.m_strName.equals("null")) {
			    db.delete("Image_en", sWhere, null);
			    Log.i("LocalDB", "delete ImageData");
			   } else {
			    ContentValues values = ContentValueClass.setImage(tsImage);
			    db.update("Image_en", values, sWhere, null);
			    Log.i("LocalDB", "update ImageData");
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
			  } else {
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
			   // With no stored row, a "null" name does nothing, so removing an id that was never
			   // stored leaves the table unchanged.
			   if (!tsImage.m_strName.equals("null")) {
			    insertImgData(tsImage, db);
			    Log.i("LocalDB", "insert ImageData");
			   }
	  }
	  }else {
		  String sWhere = "Image_Id=" + tsImage.m_iId;
		  Cursor cursor = db.query("Image", null, sWhere, null, null,
			        null, null);
			  if (cursor.moveToFirst()) {
			   if (tsImage.m_strName.equals("null")) {
			    db.delete("Image", sWhere, null);
			    Log.i("LocalDB", "delete ImageData");
			   } else {
			    ContentValues values = ContentValueClass.setImage(tsImage);
			    db.update("Image", values, sWhere, null);
			    Log.i("LocalDB", "update ImageData");
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
			  } else {
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
			   if (!tsImage.m_strName.equals("null")) {
			    insertImgData(tsImage, db);
			    Log.i("LocalDB", "insert ImageData");
			   }
	  }
	  }
	  
	 }

	 /**
	  * Inserts only when no row has this Image_Id. To change a stored image, go through
	  * updateImage.
	  */
	 public void insertImgData(TSImage tsImage, SQLiteDatabase db) {

	  ContentValues values = ContentValueClass.setImage(tsImage);
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  String sWhere = "Image_Id=" + tsImage.m_iId;
		  Cursor cursor = db.query("Image_en", null, sWhere, null, null,
			        null, null);
			  // Left empty on purpose: an image already stored under this id is kept as it is, so
			  // this overload never updates.
			  if (cursor.moveToFirst()) {
			  }else {
				  db.insert(
						  "Image_en",
						    null,
						    values);
			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();
			  }
	  }else {
		  String sWhere = "Image_Id=" + tsImage.m_iId;
		  Cursor cursor = db.query("Image", null, sWhere, null, null,
			        null, null);
			  if (cursor.moveToFirst()) {
			  }else {
				  db.insert(
						  "Image",
						    null,
						    values);
			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();
			  }
	  }
	  
	 }
	 
	 /**
	  * Uses the static db. Unlike the two-argument overload, an existing row is rewritten only
	  * when its stored Image_Create_Time differs from m_strCreateTime. An equal time skips the
	  * write, and a missing row is inserted.
	  */
	 public void insertImgData(TSImage tsImage) {

		  // The values are built once, before the lookup, and serve both the update and the
		  // insert.
		  ContentValues values = ContentValueClass.setImage(tsImage);
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			  String sWhere = "Image_Id=" + tsImage.m_iId;
			  Cursor cursor = db.query("Image_en", null, sWhere, null, null,
				        null, null);
				  if (cursor.moveToFirst()) {
				   
				   String strTimeStemp = cursor.getString(cursor
				     .getColumnIndex("Image_Create_Time"));
				   // The comparison is exact string equality, so two renderings of the same moment
				   // count as different and trigger an update.
				   if (!strTimeStemp.equals(tsImage.m_strCreateTime)) {
				    db.update("Image_en", values, sWhere,
				      null);
				    Log.i("LocalDB", "update ImageData");
				   }
				   if (cursor != null) {
				    // Release the cursor memory when the operation ends
				    cursor.close();
				   }
				  } else {
					  if (cursor != null) {
					   // Release the cursor memory when the operation ends
					   cursor.close();
					  }
					  db.insert(
							  "Image_en",
							    null,
							    values);
					  Log.i("LocalDB", "insert ImageData");
				  }

		  }else {
			  String sWhere = "Image_Id=" + tsImage.m_iId;
			  Cursor cursor = db.query("Image", null, sWhere, null, null,
				        null, null);
				  if (cursor.moveToFirst()) {
				   
				   String strTimeStemp = cursor.getString(cursor
				     .getColumnIndex("Image_Create_Time"));
				   if (!strTimeStemp.equals(tsImage.m_strCreateTime)) {
				    db.update("Image", values, sWhere,
				      null);
				    Log.i("LocalDB", "update ImageData");
				   }
				   if (cursor != null) {
				    // Release the cursor memory when the operation ends
				    cursor.close();
				   }
				  } else {
					  if (cursor != null) {
					   // Release the cursor memory when the operation ends
					   cursor.close();
					  }
					  db.insert(
							  "Image",
							    null,
							    values);
					  Log.i("LocalDB", "insert ImageData");
				   
				  }
			  }
		  }

	 /**
	  * Uses the static db. strIds is a comma-separated list whose items are passed as bound
	  * arguments, never spliced into the SQL. For example, "3, 7,12" becomes "Image_Id IN (?,?,?)"
	  * with {"3","7","12"}.
	  */
	 public List<TSImage> getImageList(String strIds) {
	  List<TSImage> mapPoiClassList = new ArrayList<TSImage>();
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  String[] ids = splitIds(strIds);
		  // The placeholder count is taken from the same array that is bound next, so the two
		  // cannot differ.
		  String sWhere = "Image_Id IN (" + placeholders(ids.length) + ")";
		  Cursor cursor = db.query("Image_en", null, sWhere, ids, null,
			        null, null);
			  // Rows come back in the table's order, not the order of strIds. An id listed twice
			  // still yields one image, and ids with no row are simply absent.
			  if (cursor.moveToFirst()) {
			   int intmap_count = cursor.getCount();
			   for (int i = 0; i < intmap_count; i++) {
			    TSImage tsImage = new TSImage();
			    tsImage.m_iId = cursor.getInt(cursor
			      .getColumnIndex("Image_Id"));
			    tsImage.m_strName = cursor.getString(cursor
			      .getColumnIndex("Image_Name"));
			    tsImage.m_strAddres = cursor.getString(cursor
			      .getColumnIndex("Image_Address"));
			    tsImage.m_iClassId = cursor.getInt(cursor
			      .getColumnIndex("Image_Class_Id"));
			    tsImage.m_strClassName = cursor.getString(cursor
			      .getColumnIndex("Image_Class_Name"));
			    tsImage.m_iRegionId = cursor.getInt(cursor
			      .getColumnIndex("Image_Regin_Id"));
			    tsImage.m_strCreateTime = cursor.getString(cursor
			      .getColumnIndex("Image_Create_Time"));
			    tsImage.m_strDescription = cursor.getString(cursor
			      .getColumnIndex("Image_Description"));
			    tsImage.m_strFrom = cursor.getString(cursor
			      .getColumnIndex("Image_From"));
			    mapPoiClassList.add(tsImage);
			    cursor.moveToNext();
			   }
			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();
			  }
	  }else {
		  String[] ids = splitIds(strIds);
		  String sWhere = "Image_Id IN (" + placeholders(ids.length) + ")";
		  Cursor cursor = db.query("Image", null, sWhere, ids, null,
			        null, null);
			  if (cursor.moveToFirst()) {
			   int intmap_count = cursor.getCount();
			   for (int i = 0; i < intmap_count; i++) {
			    TSImage tsImage = new TSImage();
			    tsImage.m_iId = cursor.getInt(cursor
			      .getColumnIndex("Image_Id"));
			    tsImage.m_strName = cursor.getString(cursor
			      .getColumnIndex("Image_Name"));
			    tsImage.m_strAddres = cursor.getString(cursor
			      .getColumnIndex("Image_Address"));
			    tsImage.m_iClassId = cursor.getInt(cursor
			      .getColumnIndex("Image_Class_Id"));
			    tsImage.m_strClassName = cursor.getString(cursor
			      .getColumnIndex("Image_Class_Name"));
			    tsImage.m_iRegionId = cursor.getInt(cursor
			      .getColumnIndex("Image_Regin_Id"));
			    tsImage.m_strCreateTime = cursor.getString(cursor
			      .getColumnIndex("Image_Create_Time"));
			    tsImage.m_strDescription = cursor.getString(cursor
			      .getColumnIndex("Image_Description"));
			    tsImage.m_strFrom = cursor.getString(cursor
			      .getColumnIndex("Image_From"));
			    mapPoiClassList.add(tsImage);
			    cursor.moveToNext();
			   }
			  }
			  if (cursor != null) {
			   // Release the cursor memory when the operation ends
			   cursor.close();
			  }
	  }
	 
	  return mapPoiClassList;
	 }

	 /**
	  * Same as the single-argument overload, but it queries the db passed in instead of the static
	  * one.
	  */
	 public List<TSImage> getImageList(String strIds, SQLiteDatabase db) {
		  List<TSImage> mapPoiClassList = new ArrayList<TSImage>();
		  if (TourApplication.getSystemLanguage().trim().equals("en")) {
			   String[] ids = splitIds(strIds);
			   String sWhere = "Image_Id IN (" + placeholders(ids.length) + ")";
			   Cursor cursor = db.query("Image_en", null, sWhere, ids, null,
				     null, null);
				   if (cursor.moveToFirst()) {
				    int intmap_count = cursor.getCount();
				    for (int i = 0; i < intmap_count; i++) {
				     TSImage tsImage = new TSImage();
				     tsImage.m_iId = cursor.getInt(cursor
				       .getColumnIndex("Image_Id"));
				     tsImage.m_strName = cursor.getString(cursor
				       .getColumnIndex("Image_Name"));
				     tsImage.m_strAddres = cursor.getString(cursor
				       .getColumnIndex("Image_Address"));
				     tsImage.m_iClassId = cursor.getInt(cursor
				       .getColumnIndex("Image_Class_Id"));
				     tsImage.m_strClassName = cursor.getString(cursor
				       .getColumnIndex("Image_Class_Name"));
				     tsImage.m_iRegionId = cursor.getInt(cursor
				       .getColumnIndex("Image_Regin_Id"));
				     tsImage.m_strCreateTime = cursor.getString(cursor
				       .getColumnIndex("Image_Create_Time"));
				     tsImage.m_strDescription = cursor.getString(cursor
				       .getColumnIndex("Image_Description"));
				     tsImage.m_strFrom = cursor.getString(cursor
				       .getColumnIndex("Image_From"));
				     mapPoiClassList.add(tsImage);
				     cursor.moveToNext();
				    }
				   }
				   if (cursor != null) {
				    // Release the cursor memory when the operation ends
				    cursor.close();
				   }
		  }else {
			   String[] ids = splitIds(strIds);
			   String sWhere = "Image_Id IN (" + placeholders(ids.length) + ")";
			   Cursor cursor = db.query("Image", null, sWhere, ids, null,
			     null, null);
			   if (cursor.moveToFirst()) {
			    int intmap_count = cursor.getCount();
			    for (int i = 0; i < intmap_count; i++) {
			     TSImage tsImage = new TSImage();
			     tsImage.m_iId = cursor.getInt(cursor
			       .getColumnIndex("Image_Id"));
			     tsImage.m_strName = cursor.getString(cursor
			       .getColumnIndex("Image_Name"));
			     tsImage.m_strAddres = cursor.getString(cursor
			       .getColumnIndex("Image_Address"));
			     tsImage.m_iClassId = cursor.getInt(cursor
			       .getColumnIndex("Image_Class_Id"));
			     tsImage.m_strClassName = cursor.getString(cursor
			       .getColumnIndex("Image_Class_Name"));
			     tsImage.m_iRegionId = cursor.getInt(cursor
			       .getColumnIndex("Image_Regin_Id"));
			     tsImage.m_strCreateTime = cursor.getString(cursor
			       .getColumnIndex("Image_Create_Time"));
			     tsImage.m_strDescription = cursor.getString(cursor
			       .getColumnIndex("Image_Description"));
			     tsImage.m_strFrom = cursor.getString(cursor
			       .getColumnIndex("Image_From"));
			     mapPoiClassList.add(tsImage);
			     cursor.moveToNext();
			    }
			   }
			   if (cursor != null) {
			    // Release the cursor memory when the operation ends
			    cursor.close();
			   }
		  }
	 
	  return mapPoiClassList;
	 }

	 /**
	  * A null input gives an empty array, and with it zero placeholders. Each item is trimmed, so
	  * " 7" binds as "7". String.split drops trailing empty items, so "3,7," gives {"3","7"}, but
	  * inner ones stay: "3,,7" gives {"3","","7"}.
	  */
	 private static String[] splitIds(String strIds) {
	  if (strIds == null) {
	   return new String[0];
	  }
	  String[] ids = strIds.split(",");
	  for (int i = 0; i < ids.length; i++) {
	   ids[i] = ids[i].trim();
	  }
	  return ids;
	 }

	 /**
	  * The count must equal the number of bound ids, because each "?" takes one argument in order.
	  * A count of 3 gives "?,?,?", and 0 gives an empty string.
	  */
	 private static String placeholders(int count) {
	  StringBuilder sb = new StringBuilder();
	  for (int i = 0; i < count; i++) {
	   if (i > 0) {
	    sb.append(',');
	   }
	   sb.append('?');
	  }
	  return sb.toString();
	 }

}
