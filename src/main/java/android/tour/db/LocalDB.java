/*
 * Keeps a local SQLite copy of tourism data and serves it back to the app. create opens the
 * database file into the static db handle and builds the one shared instance, which getInstance
 * then returns, and most methods read and write through that handle. Sync methods take one server
 * record at a time and follow one rule: delete when the name is the text "null", rewrite when the
 * stored create time differs, insert when the id is new, then upsert the attached images, videos,
 * voices and classes. List, count, detail, distance and map queries read the data back, using an
 * _en table when the system language is "en".
 */
package android.tour.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;
import android.text.TextUtils;
import android.tour.struct.Place.TSViewSpot;
import java.util.ArrayList;
import android.tour.struct.Place.TSHotel;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSRestaurant;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSEntertainment;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSShopping;
import android.tour.struct.Info.TSCity;
import android.tour.struct.Info.TSCityDetail;
import android.tour.struct.Push.TSFestival;
import android.tour.struct.Push.TSPictorial;
import android.tour.struct.Push.TSTheme;
import android.tour.struct.Push.TSTourDetail;
import android.tour.struct.Info.TSFavorite;
import android.tour.struct.Info.TSRegion;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSRouteDetatil;
import android.tour.struct.Place.TSClassCoord;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import java.util.Collections;
import java.util.Comparator;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Every public method is an instance method, but the state lives in statics. db is shared by all
 * callers, so an instance adds only the context used for broadcasts and for DBConnection. Methods
 * that take an SQLiteDatabase parameter are given the static db by the callers in this class, so
 * both paths reach the same connection.
 */
public class LocalDB {

	/**
	 * Log tag used only by the view spot sync. The other sync methods log under the literal
	 * "LocalDB", which has the same text, so the two share one log filter.
	 */
	private static final String Tag = "LocalDB";
	/**
	 * Set once by create and never cleared. getInstance returns null until create has run at least
	 * once, so the order create, then getInstance, is required.
	 */
	private static LocalDB sInstance = null;
	/**
	 * Shared handle used by every method that takes no database argument; it has to be assigned
	 * before any of them runs.
	 */
	public static SQLiteDatabase db = null;
	/**
	 * Kept from the first create call only, because later calls reuse sInstance. It builds the
	 * DBConnection in initDatabase and sends the distance-updated broadcasts.
	 */
	private Context mContext;

	/**
	 * Assigned only in initDatabase. create leaves it null, and no other method shown reads it.
	 */
	private DBConnection mDBConnection;

	/**
	 * Built from DBConst paths when the class loads. create makes dir if it is missing, and f is
	 * the file that both create and getInstance open.
	 */
	private static File dir = new File(DBConst.PATH);
	private static File f = new File(DBConst.filePath);

	/**
	 * Private, so create is the only way to get an instance. It stores the context and opens
	 * nothing itself.
	 */
	private LocalDB(Context context) {
		mContext = context;
	}

	/**
	 * Builds a DBConnection over the stored context and asks it to set up its tables. create does
	 * not call this, so the caller decides when it runs, and it can only run once create has
	 * produced an instance.
	 */
	public void initDatabase() {
		mDBConnection = new DBConnection(mContext);
		mDBConnection.initTable();
	}

	/**
	 * Prepares the folder, changes the file mode, opens the static handle if needed and returns
	 * the shared instance. Repeat calls are cheap: an open db and an existing instance are reused,
	 * and the context argument is then ignored.
	 */
	public static LocalDB create(Context context) {
		// mkdir creates only the last folder of the path, and its boolean result is not checked.
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (!f.exists()) {
			f = new File(DBConst.filePath);
		}
		try {
			// Runs a shell chmod on the file path so that only the owning user can read and write
			// it (mode 600). The process is started but not waited on. An IOException from
			// starting it is only printed, and the open below goes ahead either way.
			Runtime.getRuntime().exec("chmod 600"+" "+DBConst.filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opens only when there is no handle or it was closed, so all callers share one
		// connection. openOrCreateDatabase creates the file when it does not exist yet.
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		// The instance is built on the first call only, and it binds the context given at that
		// time.
		if (sInstance == null) {
			sInstance = new LocalDB(context);
		}
		return sInstance;
	}

	/**
	 * Reopens the static handle from f if it was closed, then returns the instance. Before create
	 * has run, this still opens the file but returns null, so callers rely on create having been
	 * called earlier.
	 */
	public static LocalDB getInstance() {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		return sInstance;
	}

	/**
	 * Applies one view spot record from the server. A stored row is deleted when the name is the
	 * text "null", rewritten when its create time differs, and left alone when the times match. A
	 * new id is inserted unless it is a deletion. For example, stored time T1 with incoming T2
	 * updates the row and upserts its media and classes, while T1 against T1 writes nothing.
	 * synchronized locks the shared instance, so two syncs cannot interleave through it.
	 */
	public synchronized void updateViewSpot(TSViewSpotDetail info) {
		// The two branches differ only in the table, viewSpot_en for "en" and viewSpot otherwise.
		// A change to one needs the same change in the other.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "ViewSpot_Id=" + info.m_iId;
			Cursor cursor = db.query("viewSpot_en", null, selection, null, null,
					null, null);
			// moveToFirst is true only when a row with this id is stored, and that picks the
			// update path or the insert path.
			if (cursor.moveToFirst()) {
				// A name of "null" marks the spot as deleted, so it is removed
				// from the local database
				if (info.m_strName.equals("null")) { // has been deleted
					// Only the view spot row is removed. Its images, videos, voices and classes
					// stay in their tables, because this path does not touch them.
					db.delete("viewSpot_en", selection, null);
					Log.i(Tag, "delete ViewSpotData");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("ViewSpot_Create_Time"));
					// The stored create time is compared by plain string equality. Any difference
					// counts as a change and triggers the rewrite, including a change back to an
					// earlier time.
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateViewSpotValue(info);
						db.update("viewSpot_en", value, selection, null);
						// Attached media and classes are upserted only when the row itself
						// changed. An unchanged create time leaves their rows as they are, even if
						// the incoming lists differ.
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i(Tag, "update ViewSpotData");
					}
				}
				// Closed here on the found-row path. The else branch closes before inserting, so
				// insertViewSpotData runs with no cursor of this method open.
				if (cursor != null)
					cursor.close();
			} else {
				if (cursor != null)
					cursor.close();

				// if not exists in local and not marked as deleted
				if (!info.m_strName.equals("null")) {
					// insertViewSpotData writes the row and its media and classes, and picks the
					// table again from the language.
					insertViewSpotData(info);
					Log.i(Tag, "insert ViewSpotData");
				}
			}
		} else {
			// Same flow as the "en" branch, on the viewSpot table.
			String selection = "ViewSpot_Id=" + info.m_iId;
			Cursor cursor = db.query("viewSpot", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				// A name of "null" marks the spot as deleted, so it is removed
				// from the local database
				if (info.m_strName.equals("null")) { // has been deleted
					db.delete("viewSpot", selection, null);
					Log.i(Tag, "delete ViewSpotData");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("ViewSpot_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateViewSpotValue(info);
						db.update("viewSpot", value, selection, null);
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i(Tag, "update ViewSpotData");
					}
				}
				if (cursor != null)
					cursor.close();
			} else {
				if (cursor != null)
					cursor.close();

				// if not exists in local and not marked as deleted
				if (!info.m_strName.equals("null")) {
					insertViewSpotData(info);
					Log.i(Tag, "insert ViewSpotData");
				}
			}
		}
	}

	/**
	 * Inserts without checking for an existing id, so it relies on updateViewSpot having found
	 * none. Called directly for a stored id, it adds a second row unless the schema forbids it.
	 * After the row, each attached image, video, voice and class is upserted through
	 * insertListResourceData.
	 */
	public void insertViewSpotData(TSViewSpotDetail info) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			// setViewSpotValue builds the full column set for a new row. It is the insert
			// counterpart of updateViewSpotValue, which the update path uses.
			ContentValues values = ContentValueClass.setViewSpotValue(info);
			db.insert("viewSpot_en", null, values);
			insertListResourceData(info.m_listImage, info.m_listVideo,
					info.m_listVoice, info.m_listClass, db);
		} else {
			ContentValues values = ContentValueClass.setViewSpotValue(info);
			db.insert("viewSpot", null, values);
			insertListResourceData(info.m_listImage, info.m_listVideo,
					info.m_listVoice, info.m_listClass, db);
		}
	}

	/**
	 * Sends each attached item through its own upsert. Images, videos and voices go to
	 * updateImage, updateVedio and updateVoice, which also delete on a "null" name. Classes go to
	 * insertClassData, which only adds missing ids. All four lists must be non-null because size()
	 * is called on each; empty lists are skipped.
	 */
	public void insertListResourceData(List<TSImage> listImg,
			List<TSVedio> listVedio, List<TSVoice> listVoice,
			List<TSClass> listClass, SQLiteDatabase db) {
		if (listImg.size() > 0) {
			for (int i = 0; i < listImg.size(); i++) {
				updateImage(listImg.get(i), db);
			}
		}
		if (listVedio.size() > 0) {
			for (int i = 0; i < listVedio.size(); i++) {
				updateVedio(listVedio.get(i), db);
			}
		}
		if (listVoice.size() > 0) {
			for (int i = 0; i < listVoice.size(); i++) {
				updateVoice(listVoice.get(i), db);
			}
		}
		if (listClass.size() > 0) {
			for (int i = 0; i < listClass.size(); i++) {
				// Classes are insert-only, so a class whose name changed on the server keeps its
				// old stored name here.
				insertClassData(listClass.get(i), db);
			}
		}
	}

	/**
	 * Counts view spots under the same filters that selectViewSpot uses, so a list screen can size
	 * its pages. The count is the number of rows the full select * returns, read through getCount.
	 */
	public int selectViewSpotCounts(String class_name,String searchKeyWord){
		int size = 0;

		// Branches on language. The only differences are viewSpot_en with Class_Type_en against
		// viewSpot with Class_Type.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			StringBuffer strSql = new StringBuffer();
			strSql.append("select * from viewSpot_en ");
			boolean isNameNOtNull = false;
			String[] args = null;
			//内有内容则增加比较项
			if(!"".equals(class_name) && class_name != null){
				//获取所有子分类
				String sqlstr = "select * from Class_Type_en where Class_Name in(" + class_name + ")";
				// class_name is pasted into IN() as written, so it must already be SQL values with
				// their quotes, for example 'Park','Museum'. Every matching class row comes back,
				// and column 0 of each row is taken as the class id below.
				Cursor cursor = db.rawQuery(sqlstr, null);
				String class_id = "";
				// Builds one LIKE per matched class, joined with "or" and with no trailing "or".
				// Ids 3 and 5 give "ViewSpot_Class like '%,3,%' or ViewSpot_Class like '%,5,%'".
				// The commas around each id need the stored class list to be wrapped in commas,
				// such as ",3,5,", so that id 3 does not also match 13.
				if(cursor.moveToFirst()){
					int size1 = cursor.getCount();
					for (int i = 0; i < size1; i ++){
						if(i == size1 - 1){
							// The last row gets no trailing "or", so the clause closes cleanly
							// inside the parentheses added below.
							class_id += "ViewSpot_Class like '%,"+cursor.getString(0)+",%'";
						}
						else
							class_id += "ViewSpot_Class like '%,"+cursor.getString(0)+",%' or ";
						cursor.moveToNext();
					}
				}
				cursor.close();
				// Set even when no class matched, because a where clause is opened on both paths
				// below. The keyword filter then joins with "and".
				isNameNOtNull = true;
				//判断是否为空
				if(!"".equals(class_id) && class_id != null ){
					// The query so far ends in a space, so the result reads "select * from
					// viewSpot_en where (...) ".
					strSql.append("where ("+class_id +") ");
				}
				else{
					// No class row matched the names, so the filter becomes a LIKE on the letter
					// a. A class list made only of digits and commas, such as ",3,5,", does not
					// match it.
					class_id = "ViewSpot_Class like '%a%'";
					strSql.append(" where ("+class_id +") ");
				}
			}
			//内有内容则增加比较项
			if(isNameNOtNull){
				//判断景点名称是否为空
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					strSql.append(" and ViewSpot_Name like ?");
					// Spaces become wildcards, and the pattern is bound as an argument. "west
					// lake" gives "%west%lake%", which matches any name containing "west" followed
					// later by "lake".
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}else{
				//判断景点名称是否为空
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					// Without a class filter, the keyword opens the where clause itself. With
					// neither filter, the query counts the whole table.
					strSql.append(" where ViewSpot_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}
			// Logs the final statement. The keyword is not in it because it travels as a bound
			// argument.
			Log.i("service","strSql.toString(): " +strSql.toString());
			// args is null when no keyword was given, which rawQuery accepts because the statement
			// then has no placeholders.
			Cursor cursor = db.rawQuery(strSql.toString(),args);
			if(cursor.moveToFirst()){
				// getCount gives the full row count. size stays 0 when moveToFirst fails on an
				// empty result.
				size = cursor.getCount();
				Log.i("loading", "size: " + size);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		else{
			// Same construction as the "en" branch, over viewSpot and Class_Type.
			StringBuffer strSql = new StringBuffer();
			strSql.append("select * from viewSpot ");
			boolean isNameNOtNull = false;
			String[] args = null;
			//内有内容则增加比较项
			if(!"".equals(class_name) && class_name != null){
				//获取所有子分类
				String sqlstr = "select * from Class_Type where Class_Name in(" + class_name + ")";
				Cursor cursor = db.rawQuery(sqlstr, null);
				String class_id = "";
				if(cursor.moveToFirst()){
					int size1 = cursor.getCount();
					for (int i = 0; i < size1; i ++){
						if(i == size1 - 1){
							class_id += "ViewSpot_Class like '%,"+cursor.getString(0)+",%'";
						}
						else
							class_id += "ViewSpot_Class like '%,"+cursor.getString(0)+",%' or ";
						cursor.moveToNext();
					}
				}
				cursor.close();
				isNameNOtNull = true;
				//判断是否为空
				if(!"".equals(class_id) && class_id != null ){
					strSql.append("where ("+class_id +") ");
				}
				else{
					class_id = "ViewSpot_Class like '%a%'";
					strSql.append(" where ("+class_id +") ");
				}
			}
			//内有内容则增加比较项
			if(isNameNOtNull){
				//判断景点名称是否为空
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					strSql.append(" and ViewSpot_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}else{
				//判断景点名称是否为空
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					strSql.append(" where ViewSpot_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}
			Log.i("service","strSql.toString(): " +strSql.toString());
			Cursor cursor = db.rawQuery(strSql.toString(),args);
			if(cursor.moveToFirst()){
				size = cursor.getCount();
				Log.i("loading", "size: " + size);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return size;
	}

	/**
	 * Recomputes each view spot's distance from the given point with GPSUtil.gps2m and stores it
	 * in ViewSpot_Distance. With updateAll false, only rows whose distance is still the empty
	 * string are filled. With updateAll true, every row is rewritten and receivers are told
	 * afterwards.
	 */
	public void updateViewSpotDistance(double lat_source, double lng_source,
			boolean updateAll) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateViewSpotDistance" + updateAll);
			String where = "";
			// The empty-string filter matches only rows holding '', not rows where the column is
			// NULL, because NULL = '' is not true in SQL.
			if (updateAll == false)
				where = "ViewSpot_Distance=''";
			// An empty where string passed to query selects every row, which is the updateAll
			// case.
			Cursor cursor = db.query("viewSpot_en", null, where, null, null,
					null, null);
			// moveToFirst puts the cursor on the first row, and the loop then reads getCount rows,
			// advancing once per pass.
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					// The row's id is kept so the update below targets exactly this row.
					int index = cursor.getInt(cursor
							.getColumnIndex("ViewSpot_Id"));
					double lat = cursor.getDouble(cursor
							.getColumnIndex("ViewSpot_Latitude"));
					double lng = cursor.getDouble(cursor
							.getColumnIndex("ViewSpot_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("ViewSpot_Coordinate"));
					// The coordinate text only decides whether the row is updated. The distance
					// itself comes from the separate latitude and longitude columns. A row with no
					// coordinate text keeps its previous distance.
					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat,
								lng);
						ContentValues value = new ContentValues();
						// The value is put as a double. selectViewSpot and selectViewSpotDetail
						// later read it back with getString.
						value.put("ViewSpot_Distance", dis);

						String whereClause = "ViewSpot_Id=" + index;
						// Checked for every row because the shared handle can be closed by another
						// caller during the loop. A closed handle skips the write. An
						// IllegalStateException from update is logged, not thrown, so the loop
						// goes on to the next row.
						if (db != null && db.isOpen()) {
							try {
								db.update("viewSpot_en", value, whereClause,
										null);
							} catch (IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null)
				cursor.close();

			// The broadcast goes out only after a full recompute. The UpdateClass extra tells
			// receivers which kind changed: 1001 here, and in this class 1002 for hotels, 1003 for
			// entertainment, 1004 for restaurants and 1005 for shopping.
			if (updateAll) {
				// Notify receivers that the distances have been updated
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				intent.putExtra("UpdateClass", 1001);
				try {
					// Sleeps one second on the calling thread before broadcasting, so with
					// updateAll true this method blocks for at least that long. An interrupt only
					// prints its trace and the broadcast still goes out.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mContext.sendBroadcast(intent);
			}
		} else {
			// Same as the "en" branch, on the viewSpot table.
			Log.d("wc", "updateViewSpotDistance" + updateAll);
			String where = "";
			if (updateAll == false)
				where = "ViewSpot_Distance=''";
			Cursor cursor = db.query("viewSpot", null, where, null, null, null,
					null);
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int index = cursor.getInt(cursor
							.getColumnIndex("ViewSpot_Id"));
					double lat = cursor.getDouble(cursor
							.getColumnIndex("ViewSpot_Latitude"));
					double lng = cursor.getDouble(cursor
							.getColumnIndex("ViewSpot_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("ViewSpot_Coordinate"));
					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat,
								lng);
						ContentValues value = new ContentValues();
						value.put("ViewSpot_Distance", dis);

						String whereClause = "ViewSpot_Id=" + index;
						if (db != null && db.isOpen()) {
							try {
								db.update("viewSpot", value, whereClause, null);
							} catch (IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null)
				cursor.close();

			if (updateAll) {
				// Notify receivers that the distances have been updated
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				intent.putExtra("UpdateClass", 1001);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mContext.sendBroadcast(intent);
			}
		}
	}

	//获得景点列表
	public List<TSViewSpot> selectViewSpot( String class_name, String searchKeyWord, int orderBy, String limit,String offset){
		// Lists view spots for one page: optional class-name and keyword filters, one of four sort
		// orders or a default, and optional paging. Each row becomes a TSViewSpot whose
		// m_strClassName is built by looking up its class ids, which costs one extra query per
		// row.
		List<TSViewSpot> list = new ArrayList<TSViewSpot>();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			//排序方式 1：名称，2：等级，3：地区，4距离
			//搜索关键字
			StringBuffer strSql = new StringBuffer();
			strSql.append("select * from viewSpot_en ");
			String[] selectionArgs = null;
			boolean isNameNOtNull = false;
			// Same class filter as selectViewSpotCounts, built here with db.query on Class_Type_en
			// instead of a raw select. class_name must still be SQL values with their quotes.
			if(!"".equals(class_name) && class_name != null){
				String selection = "Class_Name in("+class_name+")";
				Cursor cursor1 = db.query("Class_Type_en", null, selection, null, null, null, null);
				String class_id = "";
				if(cursor1.moveToFirst()){
					int size = cursor1.getCount();
					for(int i = 0 ; i < size ;i ++){
						if( i == size -1 ){
							class_id += "ViewSpot_Class like '%," + cursor1.getString(0) + ",%'";
						}else{
							class_id += "ViewSpot_Class like '%," + cursor1.getString(0) + ",%' or ";
						}
						cursor1.moveToNext();
					}
				}
				cursor1.close();
				isNameNOtNull = true;
				if(!"".equals(class_id) && class_id != null){
					strSql.append(" where (" + class_id + ") ");
				}else {
					class_id = "ViewSpot_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if(isNameNOtNull){
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					strSql.append(" and ViewSpot_Name like ?");
					selectionArgs = new String[]{"%"+searchKeyWord.replace(" ", "%")+"%"};
				}
			}else if(!"".equals(searchKeyWord) && searchKeyWord != null){
				strSql.append(" where ViewSpot_Name like ?");
				selectionArgs = new String[]{"%"+searchKeyWord.replace(" ", "%")+"%"};
			}
			// Name and distance sort ascending; grade and region id sort descending. The distance
			// order uses whatever value updateViewSpotDistance last wrote, so rows never computed
			// carry ''.
			if(orderBy == 1){
				strSql.append("order by ViewSpot_PinYin asc");
			}
			if(orderBy == 2){
				strSql.append("order by ViewSpot_Grade desc");
			}
			if(orderBy == 3){
				strSql.append("order by ViewSpot_Regin_ID desc");
			}
			if(orderBy == 4){
				strSql.append("order by ViewSpot_Distance asc");
			}
			// Any other orderBy, for example 0, falls back to bookable spots first
			// (ViewSpot_can_order descending), then newest create time.
			if(orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4)
				strSql.append(" order by ViewSpot_can_order desc, ViewSpot_Create_Time desc");
			// Paging applies only when both strings are non-empty. They are pasted as text, so
			// limit "20" with offset "40" returns rows 41 to 60 of the chosen order.
			if(!("".equals(limit)) && !("".equals(offset)))
				strSql.append(" limit "+ limit +" offset " + offset);
			Cursor cursor = db.rawQuery( strSql.toString() , selectionArgs);

			// An empty result skips the loop and returns the empty list, never null.
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				Log.i("loading", "size: " + size);
				for (int i = 0; i < size; i++) {
					TSViewSpot view = new TSViewSpot();
					view.m_iId =  cursor.getInt(cursor.getColumnIndex("ViewSpot_Id"));
					view.m_strName = cursor.getString(cursor.getColumnIndex("ViewSpot_Name"));
					view.m_strPrority = cursor.getString(cursor.getColumnIndex("ViewSpot_Prority"));
					view.m_strImgUrl = cursor.getString(cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
					view.m_iGrade = cursor.getInt(cursor.getColumnIndex("ViewSpot_Grade"));
					// Popularity is read as text and parsed. A non-numeric value makes parseFloat
					// throw, and a NULL makes it throw NullPointerException, so the exception ends
					// the whole listing.
					view.m_fPopularity = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ViewSpot_Popularity")));
					view.m_strClass = cursor.getString(cursor.getColumnIndex("ViewSpot_Class"));
					// can_order is also read as text and parsed to an int. parseInt("1") gives 1,
					// which the default sort places first.
					view.m_canOrder = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_can_order")));
					view.m_discount = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Discount"));
					view.m_strPrice = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Price"));
					String tempName = "";
					// getAllClassData turns the row's comma-wrapped class ids into TSClass rows.
					// The loop joins their names with commas and no trailing comma, so two classes
					// give "Park,Lake".
					List<TSClass> ts = getAllClassData(view.m_strClass,db);
					for(int j = 0 ; j < ts.size();j++){
						if(j == ts.size() - 1){
							tempName += ts.get(j).m_strName;
						}else{
							tempName += ts.get(j).m_strName+",";
						}
					}
					view.m_strClassName = tempName;
					// Region id is kept as a number, the same value that sort code 3 orders by.
					view.m_iRegionId = cursor.getInt(cursor.getColumnIndex("ViewSpot_Regin_ID"));
					view.m_strCoord = cursor.getString(cursor.getColumnIndex("ViewSpot_Coordinate"));
					view.m_strCreateTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Create_Time"));
					// Distance comes back as text: the stored double rendered by getString, or ''
					// when it was never computed.
					view.m_Distance = cursor.getString(cursor.getColumnIndex("ViewSpot_Distance"));
					list.add(view);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}	
		}else{
			//排序方式 1：名称，2：等级，3：地区，4距离
			//搜索关键字
			StringBuffer strSql = new StringBuffer();
			// Same query construction and row mapping as the "en" branch, over viewSpot and
			// Class_Type.
			strSql.append("select * from viewSpot ");
			String[] selectionArgs = null;
			boolean isNameNOtNull = false;
			if(!"".equals(class_name) && class_name != null){
				String selection = "Class_Name in("+class_name+")";
				Cursor cursor1 = db.query("Class_Type", null, selection, null, null, null, null);
				String class_id = "";
				if(cursor1.moveToFirst()){
					int size = cursor1.getCount();
					for(int i = 0 ; i < size ;i ++){
						if( i == size -1 ){
							class_id += "ViewSpot_Class like '%," + cursor1.getString(0) + ",%'";
						}else{
							class_id += "ViewSpot_Class like '%," + cursor1.getString(0) + ",%' or ";
						}
						cursor1.moveToNext();
					}
				}
				cursor1.close();
				isNameNOtNull = true;
				if(!"".equals(class_id) && class_id != null){
					strSql.append(" where (" + class_id + ") ");
				}else {
					class_id = "ViewSpot_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if(isNameNOtNull){
				if(!"".equals(searchKeyWord) && searchKeyWord != null){
					strSql.append(" and ViewSpot_Name like ?");
					selectionArgs = new String[]{"%"+searchKeyWord.replace(" ", "%")+"%"};
				}
			}else if(!"".equals(searchKeyWord) && searchKeyWord != null){
				strSql.append(" where ViewSpot_Name like ?");
				selectionArgs = new String[]{"%"+searchKeyWord.replace(" ", "%")+"%"};
			}
			if(orderBy == 1){
				strSql.append("order by ViewSpot_PinYin asc");
			}
			if(orderBy == 2){
				strSql.append("order by ViewSpot_Grade desc");
			}
			if(orderBy == 3){
				strSql.append("order by ViewSpot_Regin_ID desc");
			}
			if(orderBy == 4){
				strSql.append("order by ViewSpot_Distance asc");
			}
			if(orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4)
				strSql.append(" order by ViewSpot_can_order desc, ViewSpot_Create_Time desc");
			if(!("".equals(limit)) && !("".equals(offset)))
				strSql.append(" limit "+ limit +" offset " + offset);
			Cursor cursor = db.rawQuery( strSql.toString() , selectionArgs);

			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				Log.i("loading", "size: " + size);
				for (int i = 0; i < size; i++) {
					TSViewSpot view = new TSViewSpot();
					view.m_iId =  cursor.getInt(cursor.getColumnIndex("ViewSpot_Id"));
					view.m_strName = cursor.getString(cursor.getColumnIndex("ViewSpot_Name"));
					view.m_strPrority = cursor.getString(cursor.getColumnIndex("ViewSpot_Prority"));
					view.m_strImgUrl = cursor.getString(cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
					view.m_iGrade = cursor.getInt(cursor.getColumnIndex("ViewSpot_Grade"));
					view.m_fPopularity = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ViewSpot_Popularity")));
					view.m_strClass = cursor.getString(cursor.getColumnIndex("ViewSpot_Class"));
					view.m_canOrder = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_can_order")));
					view.m_discount = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Discount"));
					view.m_strPrice = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Price"));
					String tempName = "";
					List<TSClass> ts = getAllClassData(view.m_strClass,db);
					for(int j = 0 ; j < ts.size();j++){
						if(j == ts.size() - 1){
							tempName += ts.get(j).m_strName;
						}else{
							tempName += ts.get(j).m_strName+",";
						}
					}
					view.m_strClassName = tempName;
					view.m_iRegionId = cursor.getInt(cursor.getColumnIndex("ViewSpot_Regin_ID"));
					view.m_strCoord = cursor.getString(cursor.getColumnIndex("ViewSpot_Coordinate"));
					view.m_strCreateTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Create_Time"));
					view.m_Distance = cursor.getString(cursor.getColumnIndex("ViewSpot_Distance"));
					list.add(view);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}	
		}
		return list;
	}

	//获得景点详细信息
	public TSViewSpotDetail selectViewSpotDetail(int id){
		// Loads the full record for one view spot, or returns null when the id is not stored.
		// Media come from the id lists held in the Image, Video and Voice columns, each turned
		// into objects by its own query.
		TSViewSpotDetail view = null;
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String selection = "ViewSpot_Id = " + id ;
			Cursor cursor = db.query("viewSpot_en", null, selection, null, null, null, null);
			if (cursor.moveToFirst()) {
				view = new TSViewSpotDetail();
				// Read as text and parsed, while other int columns use getInt. For a numeric
				// column the result is the same id.
				view.m_iId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_Id")));
				view.m_strName = cursor.getString(cursor.getColumnIndex("ViewSpot_Name"));
				view.m_iGrade = cursor.getInt(cursor.getColumnIndex("ViewSpot_Grade"));
				view.m_strAddress = cursor.getString(cursor.getColumnIndex("ViewSpot_Address"));
				view.m_strImage = cursor.getString(cursor.getColumnIndex("ViewSpot_Image"));
				// getImageList binds each listed id as an argument, while getVedioData and
				// getVoiceData paste their id lists straight into the IN clause.
				view.m_listImage = getImageList(view.m_strImage,db);
				view.m_strImgUrl =	cursor.getString(cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
				view.m_strVideo = cursor.getString(cursor.getColumnIndex("ViewSpot_Video"));
				// The video id list must be digits and commas, because getVedioData inserts it
				// into the SQL unchanged.
				view.m_listVideo = getVedioData(view.m_strVideo,db);
				view.m_strVoice = cursor.getString(cursor.getColumnIndex("ViewSpot_Voice"));
				view.m_listVoice = getVoiceData(view.m_strVoice,db);
				view.m_strKeyWord = cursor.getString(cursor.getColumnIndex("ViewSpot_Keyword"));
				// As in the list query, popularity text is parsed as a float, so 4.5 stays 4.5.
				// getHotelDetail instead reads its popularity with getInt.
				view.m_fPopularity = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ViewSpot_Popularity")));
				view.m_strGuideInfo = cursor.getString(cursor.getColumnIndex("ViewSpot_Guide_info"));
				view.m_strInfo = cursor.getString(cursor.getColumnIndex("ViewSpot_info"));
				view.m_strContactNumber = cursor.getString(cursor.getColumnIndex("ViewSpot_Contact_Number"));
				// Price is read as a string here, while selectViewSpot reads the same column with
				// getDouble into a field of the same name.
				view.m_strPrice = cursor.getString(cursor.getColumnIndex("ViewSpot_Price"));
				view.m_strBeginTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Begin_Time"));
				view.m_strEndTime = cursor.getString(cursor.getColumnIndex("ViewSpot_End_Time"));
				view.m_strTimeRemark = cursor.getString(cursor.getColumnIndex("ViewSpot_Time_Remark"));
				view.m_strClass = cursor.getString(cursor.getColumnIndex("ViewSpot_Class"));
				view.m_canOrder = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_can_order")));
				view.m_discount = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Discount"));
					String tempName = "";
					// The same class lookup as the list query runs here too, and the joined names
					// are logged before they are stored.
					List<TSClass> ts = getAllClassData(view.m_strClass,db);
					for(int j = 0 ; j < ts.size();j++){
						if(j == ts.size() - 1){
							tempName += ts.get(j).m_strName;
						}else{
							tempName += ts.get(j).m_strName+",";
						}
					}
					Log.i("loading", "class_name: " + tempName);
				view.m_strClassName = tempName;
				view.m_iRegionId =	cursor.getInt(cursor.getColumnIndex("ViewSpot_Regin_ID"));
				view.m_strHomtUrl =	cursor.getString(cursor.getColumnIndex("ViewSpot_Home_Url"));
				view.m_strParkingInfo =	cursor.getString(cursor.getColumnIndex("ViewSpot_Parking_Info"));
				view.m_strCoord = cursor.getString(cursor.getColumnIndex("ViewSpot_Coordinate"));
				view.m_strTraffinInfo =	cursor.getString(cursor.getColumnIndex("ViewSpot_Traffic_Info"));
				view.m_strCreateTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Create_Time"));
				view.m_strCommentSum = cursor.getString(cursor.getColumnIndex("ViewSpot_Comment_Sum"));
				// The stored distance from the last updateViewSpotDistance pass, or '' if none ran
				// for this row.
				view.m_distance = cursor.getString(cursor.getColumnIndex("ViewSpot_Distance"));
			}
			if (cursor != null) {
				cursor.close();
			}	
		}else{
			// Same mapping as the "en" branch, over the viewSpot table.
			String selection = "ViewSpot_Id = " + id ;
			Cursor cursor = db.query("viewSpot", null, selection, null, null, null, null);
			if (cursor.moveToFirst()) {
				view = new TSViewSpotDetail();
				view.m_iId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_Id")));
				view.m_strName = cursor.getString(cursor.getColumnIndex("ViewSpot_Name"));
				view.m_iGrade = cursor.getInt(cursor.getColumnIndex("ViewSpot_Grade"));
				view.m_strAddress = cursor.getString(cursor.getColumnIndex("ViewSpot_Address"));
				view.m_strImage = cursor.getString(cursor.getColumnIndex("ViewSpot_Image"));
				view.m_listImage = getImageList(view.m_strImage,db);
				view.m_strImgUrl =	cursor.getString(cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
				view.m_strVideo = cursor.getString(cursor.getColumnIndex("ViewSpot_Video"));
				view.m_listVideo = getVedioData(view.m_strVideo,db);
				view.m_strVoice = cursor.getString(cursor.getColumnIndex("ViewSpot_Voice"));
				view.m_listVoice = getVoiceData(view.m_strVoice,db);
				view.m_strKeyWord = cursor.getString(cursor.getColumnIndex("ViewSpot_Keyword"));
				view.m_fPopularity = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ViewSpot_Popularity")));
				view.m_strGuideInfo = cursor.getString(cursor.getColumnIndex("ViewSpot_Guide_info"));
				view.m_strInfo = cursor.getString(cursor.getColumnIndex("ViewSpot_info"));
				view.m_strContactNumber = cursor.getString(cursor.getColumnIndex("ViewSpot_Contact_Number"));
				view.m_strPrice = cursor.getString(cursor.getColumnIndex("ViewSpot_Price"));
				view.m_strBeginTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Begin_Time"));
				view.m_strEndTime = cursor.getString(cursor.getColumnIndex("ViewSpot_End_Time"));
				view.m_strTimeRemark = cursor.getString(cursor.getColumnIndex("ViewSpot_Time_Remark"));
				view.m_strClass = cursor.getString(cursor.getColumnIndex("ViewSpot_Class"));
				view.m_canOrder = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ViewSpot_can_order")));
				view.m_discount = cursor.getDouble(cursor.getColumnIndex("ViewSpot_Discount"));
					String tempName = "";
					List<TSClass> ts = getAllClassData(view.m_strClass,db);
					for(int j = 0 ; j < ts.size();j++){
						if(j == ts.size() - 1){
							tempName += ts.get(j).m_strName;
						}else{
							tempName += ts.get(j).m_strName+",";
						}
					}
					Log.i("loading", "class_name: " + tempName);
				view.m_strClassName = tempName;
				view.m_iRegionId =	cursor.getInt(cursor.getColumnIndex("ViewSpot_Regin_ID"));
				view.m_strHomtUrl =	cursor.getString(cursor.getColumnIndex("ViewSpot_Home_Url"));
				view.m_strParkingInfo =	cursor.getString(cursor.getColumnIndex("ViewSpot_Parking_Info"));
				view.m_strCoord = cursor.getString(cursor.getColumnIndex("ViewSpot_Coordinate"));
				view.m_strTraffinInfo =	cursor.getString(cursor.getColumnIndex("ViewSpot_Traffic_Info"));
				view.m_strCreateTime = cursor.getString(cursor.getColumnIndex("ViewSpot_Create_Time"));
				view.m_strCommentSum = cursor.getString(cursor.getColumnIndex("ViewSpot_Comment_Sum"));
				view.m_distance = cursor.getString(cursor.getColumnIndex("ViewSpot_Distance"));
			}
			if (cursor != null) {
				cursor.close();
			}	
		}
		return view;
	}
	/**
	 * Returns the largest value of timeName in TableName as text, or a fixed fallback timestamp
	 * when the table is empty or the maximum is NULL or ''. Both names are pasted into the SQL, so
	 * they must be real identifiers. MAX compares text, which gives the latest time only when all
	 * values share one fixed-width layout such as yyyy-MM-dd HH:mm:ss, the fallback's own form.
	 */
	public String getMaxTimeRecord(String TableName,String timeName){
		String timeStr = "2012-10-01 00:00:00";
		String sqlStr = "select Max("+timeName+") from "+TableName;
		// An aggregate with no GROUP BY always returns one row, so moveToFirst succeeds even on an
		// empty table. The value is then NULL, which the isEmpty check below replaces.
		Cursor cursor = db.rawQuery(sqlStr, null);
		if(cursor.moveToFirst()){
			timeStr = cursor.getString(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		// TextUtils.isEmpty treats null and "" alike, so both an empty table and blank stored
		// times give the fallback.
		if (TextUtils.isEmpty(timeStr)) {
			timeStr = "2012-10-01 00:00:00";
		}
		// Logs the value actually returned, after the fallback has been applied.
		Log.i("service", "maxTime: " + timeStr);
		return timeStr;
	}

	/**
	 * Hotel version of updateViewSpotDistance, over Hotel_en or Hotel, keyed by Hotel_id, and
	 * broadcasting UpdateClass 1002.
	 */
	public void updateHotelDistance(double lat_source, double lng_source,boolean updateAll) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateHotelDistance" + updateAll);
			String where = "";
			if (!updateAll) {
				where = "Hotel_Distance=''";
			}
			// With updateAll false the filter is Hotel_Distance='', so only rows never computed
			// are read. Otherwise the empty filter reads every hotel.
			Cursor cursor = db.query("Hotel_en", null, where, null, null, null,
					null);
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					// The id column is spelled Hotel_id with a lowercase id. Every hotel query in
					// this class uses that spelling.
					int index = cursor.getInt(cursor.getColumnIndex("Hotel_id"));
					// The cast does nothing, since getDouble already returns a double.
					double lat = (double) cursor.getDouble(cursor
							.getColumnIndex("Hotel_Latitude"));
					double lng = (double) cursor.getDouble(cursor
							.getColumnIndex("Hotel_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("Hotel_Coordinate"));
					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat, lng);
						ContentValues value = new ContentValues();
						value.put("Hotel_Distance", dis);
						// The update targets one hotel by its id, written as digits, for example
						// "Hotel_id=17".
						String whereClause = "Hotel_id=" + index;
						if (db != null && db.isOpen()) {
							try {
								db.update("Hotel_en", value, whereClause, null);
							} catch (IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Same one-second wait and broadcast as the view spot version, with code 1002 so
			// receivers refresh hotel lists.
			if (updateAll) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				intent.putExtra("UpdateClass", 1002);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.mContext.sendBroadcast(intent);
			}
		} else {
			// Same as the "en" branch, on the Hotel table.
			Log.d("wc", "updateHotelDistance" + updateAll);
			String where = "";
			if (!updateAll) {
				where = "Hotel_Distance=''";
			}
			Cursor cursor = db.query("Hotel", null, where, null, null, null,
					null);
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int index = cursor.getInt(cursor.getColumnIndex("Hotel_id"));
					double lat = (double) cursor.getDouble(cursor
							.getColumnIndex("Hotel_Latitude"));
					double lng = (double) cursor.getDouble(cursor
							.getColumnIndex("Hotel_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("Hotel_Coordinate"));
					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat, lng);
						ContentValues value = new ContentValues();
						value.put("Hotel_Distance", dis);
						String whereClause = "Hotel_id=" + index;
						if (db != null && db.isOpen()) {
							try {
								db.update("Hotel", value, whereClause, null);
							} catch (IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// 发送广播，刷新界面
			if (updateAll) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				intent.putExtra("UpdateClass", 1002);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.mContext.sendBroadcast(intent);
			}
		}
	}

	/************************************* HOTEL ***********************************************/
	public synchronized void updateHotel(TSHotelDetail info) {
		// Same sync rule as updateViewSpot, for hotels. A "null" name deletes a stored row, a
		// changed Hotel_Create_Time rewrites it and upserts its media and classes, and an unknown
		// id is inserted through insertHotelData.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "Hotel_id=" + info.m_iId;
			ContentValues value;
			// Looks up the one row for this id. Its create time is all that is read from it.
			Cursor cursor = db.query("Hotel_en", null, selection, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					// Only the hotel row is deleted. Its media and class rows remain.
					db.delete("Hotel_en", selection, null);
					Log.i("LocalDB", "delete HotelData");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("Hotel_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						value = ContentValueClass.updateHotelValue(info);
						db.update("Hotel_en", value, selection, null);
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i("LocalDB", "update HotelData");
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				// An unknown id with the name "null" asks to delete something never stored, so
				// nothing happens.
				if (!info.m_strName.equals("null")) {
					insertHotelData(info);
					Log.i("LocalDB", "insert HotelData");
				}
			}
		} else {
			// Same flow on the Hotel table.
			String selection = "Hotel_id=" + info.m_iId;
			ContentValues value;
			Cursor cursor = db.query("Hotel", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Hotel", selection, null);
					Log.i("LocalDB", "delete HotelData");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("Hotel_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						value = ContentValueClass.updateHotelValue(info);
						db.update("Hotel", value, selection, null);
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i("LocalDB", "update HotelData");
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				if (!info.m_strName.equals("null")) {
					insertHotelData(info);
					Log.i("LocalDB", "insert HotelData");
				}
			}
		}
	}

	/**
	 * Plain insert of the hotel row, followed by the media and class upserts. There is no
	 * existence check, so updateHotel is the entry point that avoids duplicate ids.
	 */
	public void insertHotelData(TSHotelDetail hotel) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			ContentValues values = ContentValueClass.setHotelValue(hotel);
			db.insert("Hotel_en", null, values);
			insertListResourceData(hotel.m_listImage, hotel.m_listVideo,
					hotel.m_listVoice, hotel.m_listClass, db);
		} else {
			ContentValues values = ContentValueClass.setHotelValue(hotel);
			db.insert("Hotel", null, values);
			insertListResourceData(hotel.m_listImage, hotel.m_listVideo,
					hotel.m_listVoice, hotel.m_listClass, db);
		}
	}

	/**
	 * Counts hotels under the same filters as getHotelData by running the full select and reading
	 * getCount. The keyword is bound through args, while class_name is pasted into IN() and must
	 * be SQL values with their quotes.
	 */
	public int getHotelCounts(String class_name, String searchKeyWord) {
		StringBuffer strSql = new StringBuffer();
		// bound value for the name search, if any
		String[] args = null;
		int size = 0;
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			strSql.append("select * from Hotel_en ");
			boolean isNameNOtNull = false;
			if (!"".equals(class_name) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type_en", null, selection,
						null, null, null, null);
				String class_id = "";
				if (cursor1.moveToFirst()) {
					// size briefly holds the number of matched class rows while the OR clause is
					// built. It is reset to 0 before the final count.
					size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%'";
						} else {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%' or ";
						}
						cursor1.moveToNext();
					}
					// Logs the built filter, for example "Hotel_Class like '%,3,%' or Hotel_Class
					// like '%,5,%'" for ids 3 and 5.
					Log.i("loading", "class_id: " + class_id);
				}
				cursor1.close();
				isNameNOtNull = true;
				if (!"".equals(class_id) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					// No class row matched the names, so the filter falls back to a LIKE on the
					// letter a.
					class_id = "Hotel_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if (isNameNOtNull) {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" and Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" where Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}
		} else {
			// Same construction over Hotel and Class_Type.
			strSql.append("select * from Hotel ");
			boolean isNameNOtNull = false;
			if (!"".equals(class_name) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type", null, selection, null,
						null, null, null);
				String class_id = "";
				if (cursor1.moveToFirst()) {
					size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%'";
						} else {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%' or ";
						}
						cursor1.moveToNext();
					}
					Log.i("loading", "class_id: " + class_id);
				}
				cursor1.close();
				isNameNOtNull = true;
				if (!"".equals(class_id) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					class_id = "Hotel_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if (isNameNOtNull) {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" and Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" where Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}
		}
		// One rawQuery serves both languages, since each branch only filled strSql and args.
		Cursor cursor = db.rawQuery(strSql.toString(), args);
		// Reset here so a class-row count left in size cannot become the result when the final
		// query returns no rows.
		size = 0;
		if (cursor.moveToFirst()) {
			size = cursor.getCount();
			Log.i("loading", "size: " + size);
		}
		if (cursor != null) {
			cursor.close();
		}
		return size;
	}

	/**
	 * Lists hotels with the same filters as getHotelCounts, one of four sorts or newest first by
	 * default, and optional paging. Each row's class ids are turned into a comma-joined name
	 * string.
	 */
	public List<TSHotel> getHotelData(String class_name,
			String searchKeyWord, int orderBy, String limit, String offset) {
		List<TSHotel> result = new ArrayList<TSHotel>();
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			StringBuffer strSql = new StringBuffer();
			// bound value for the name search, if any
			String[] args = null;
			strSql.append("select * from Hotel_en ");
			boolean isNameNOtNull = false;
			if (!"".equals(class_name) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type_en", null, selection,
						null, null, null, null);
				String class_id = "";
				// The class filter is built the same way as in getHotelCounts, one comma-wrapped
				// LIKE per matching class row.
				if (cursor1.moveToFirst()) {
					int size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%'";
						} else {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%' or ";
						}
						cursor1.moveToNext();
					}
				}
				cursor1.close();
				isNameNOtNull = true;
				if (!"".equals(class_id) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					class_id = "Hotel_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if (isNameNOtNull) {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" and Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" where Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}
			// Any orderBy outside 1 to 4 sorts by newest Hotel_Create_Time. Exactly one order
			// clause is appended, because the five conditions exclude each other.
			if (orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4) {
				strSql.append("order by Hotel_Create_Time desc");
			}
			// Code 1 sorts by pinyin ascending, 2 by grade descending, 3 by region id descending
			// and 4 by stored distance ascending, the same codes as the view spot list.
			if (orderBy == 1) {
				strSql.append(" order by Hotel_PinYin asc");
			}
			if (orderBy == 2) {
				strSql.append(" order by Hotel_Grade desc");
			}
			if (orderBy == 3) {
				strSql.append(" order by Hotel_Regin_ID desc");
			}
			if (orderBy == 4) {
				strSql.append(" order by Hotel_Distance asc");
			}
			// Paging needs both limit and offset to be non-empty. They are pasted as given, so
			// numeric text is expected.
			if (!"".equals(limit) && !"".equals(offset)) {
				strSql.append(" limit " + limit + " offset " + offset);
			}
			// Logs the statement. The keyword appears only as "?" because it is bound.
			Log.i("service", "strSql: " + strSql.toString());
			Cursor cursor = db.rawQuery(strSql.toString(), args);
			// Declared once outside the loop, so it is cleared at the top of each row. Without
			// that reset, every hotel would carry the class names of all the hotels before it.
			String tempName = "";
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					TSHotel tshotel = new TSHotel();
					tshotel.m_iId = cursor
							.getInt(cursor.getColumnIndex("Hotel_id"));
					tshotel.m_strName = cursor.getString(cursor
							.getColumnIndex("Hotel_Name"));
					tshotel.m_strImgUrl = cursor.getString(cursor
							.getColumnIndex("Hotel_Min_Image_Url"));
					// Grade stays text on TSHotel, while getHotelDetail reads the same column with
					// getInt.
					tshotel.m_strGrade = cursor.getString(cursor
							.getColumnIndex("Hotel_Grade"));
					// Popularity is read as text and parsed as a float here, while getHotelDetail
					// reads the same column with getInt.
					tshotel.m_fPopularity = Float.parseFloat(cursor
							.getString(cursor
									.getColumnIndex("Hotel_Popularity")));
					tshotel.m_strClass = cursor.getString(cursor
							.getColumnIndex("Hotel_Class"));
					tempName = "";
					// One class query per hotel, using the row's stored id list.
					List<TSClass> ts = getAllClassData(tshotel.m_strClass, db);
					for (int j = 0; j < ts.size(); j++) {
						if (j == ts.size() - 1) {
							tempName += ts.get(j).m_strName;
						} else {
							tempName += ts.get(j).m_strName + ",";
						}
					}
					tshotel.m_strClassName = tempName;
					tshotel.m_iRegionId = cursor.getInt(cursor
							.getColumnIndex("Hotel_Regin_ID"));
					tshotel.m_strCoord = cursor.getString(cursor
							.getColumnIndex("Hotel_Coordinate"));
					tshotel.m_strCreateTime = cursor.getString(cursor
							.getColumnIndex("Hotel_Create_Time"));
					tshotel.m_Distance = cursor.getString(cursor
							.getColumnIndex("Hotel_Distance"));
					result.add(tshotel);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			// Same query and mapping over Hotel and Class_Type.
			StringBuffer strSql = new StringBuffer();
			// bound value for the name search, if any
			String[] args = null;
			strSql.append("select * from Hotel ");
			boolean isNameNOtNull = false;
			if (!"".equals(class_name) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type", null, selection, null,
						null, null, null);
				String class_id = "";
				if (cursor1.moveToFirst()) {
					int size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%'";
						} else {
							class_id = class_id
									+ "Hotel_Class like '%,"
									+ cursor1.getString(0)
									+ ",%' or ";
						}
						cursor1.moveToNext();
					}
				}
				cursor1.close();
				isNameNOtNull = true;
				if (!"".equals(class_id) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					class_id = "Hotel_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}
			}
			if (isNameNOtNull) {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" and Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if (!"".equals(searchKeyWord) && searchKeyWord != null) {
					strSql.append(" where Hotel_Name like ?");
					args = new String[] { "%" + searchKeyWord.replace(" ", "%") + "%" };
				}
			}

			if (orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4) {
				strSql.append("order by Hotel_Create_Time desc");
			}
			if (orderBy == 1) {
				strSql.append(" order by Hotel_PinYin asc");
			}
			if (orderBy == 2) {
				strSql.append(" order by Hotel_Grade desc");
			}
			if (orderBy == 3) {
				strSql.append(" order by Hotel_Regin_ID desc");
			}
			if (orderBy == 4) {
				strSql.append(" order by Hotel_Distance asc");
			}
			if (!"".equals(limit) && !"".equals(offset)) {
				strSql.append(" limit " + limit + " offset " + offset);
			}
			Log.i("service", "strSql: " + strSql.toString());
			Cursor cursor = db.rawQuery(strSql.toString(), args);
			String tempName = "";
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					TSHotel tshotel = new TSHotel();
					tshotel.m_iId = cursor
							.getInt(cursor.getColumnIndex("Hotel_id"));
					tshotel.m_strName = cursor.getString(cursor
							.getColumnIndex("Hotel_Name"));
					tshotel.m_strImgUrl = cursor.getString(cursor
							.getColumnIndex("Hotel_Min_Image_Url"));
					tshotel.m_strGrade = cursor.getString(cursor
							.getColumnIndex("Hotel_Grade"));
					tshotel.m_fPopularity = Float.parseFloat(cursor
							.getString(cursor
									.getColumnIndex("Hotel_Popularity")));
					tshotel.m_strClass = cursor.getString(cursor
							.getColumnIndex("Hotel_Class"));
					tempName = "";
					List<TSClass> ts = getAllClassData(tshotel.m_strClass, db);
					for (int j = 0; j < ts.size(); j++) {
						if (j == ts.size() - 1) {
							tempName += ts.get(j).m_strName;
						} else {
							tempName += ts.get(j).m_strName + ",";
						}
					}
					tshotel.m_strClassName = tempName;
					tshotel.m_iRegionId = cursor.getInt(cursor
							.getColumnIndex("Hotel_Regin_ID"));
					tshotel.m_strCoord = cursor.getString(cursor
							.getColumnIndex("Hotel_Coordinate"));
					tshotel.m_strCreateTime = cursor.getString(cursor
							.getColumnIndex("Hotel_Create_Time"));
					tshotel.m_Distance = cursor.getString(cursor
							.getColumnIndex("Hotel_Distance"));
					result.add(tshotel);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}


	// 根据酒店ID读取酒店详情，表按系统语言选择
	public TSHotelDetail getHotelDetail(int id) {

		// Returns null when no hotel has this id, which is why callers such as getTSFavorites
		// check for null. Otherwise the media lists are built from the id lists in the Image,
		// Video and Voice columns.
		TSHotelDetail detail = null;
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "Hotel_id = " + id;
			Cursor cursor = db.query("Hotel_en", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {

				detail = new TSHotelDetail();
				detail.m_iId = cursor.getInt(cursor.getColumnIndex("Hotel_id"));
				detail.m_strName = cursor.getString(cursor
						.getColumnIndex("Hotel_Name"));
				detail.m_strPrority = cursor.getString(cursor
						.getColumnIndex("Hotel_Prority"));
				detail.m_iGrade = cursor.getInt(cursor
						.getColumnIndex("Hotel_Grade"));
				detail.m_strAddress = cursor.getString(cursor
						.getColumnIndex("Hotel_Address"));

				detail.m_strImage = cursor.getString(cursor
						.getColumnIndex("Hotel_Image"));
				// getImageList here is given the static handle, so the image table follows the
				// same language choice as this query.
				detail.m_listImage = getImageList(detail.m_strImage, db);
				detail.m_strImgUrl = cursor.getString(cursor
						.getColumnIndex("Hotel_Min_Image_Url"));

				detail.m_strVideo = cursor.getString(cursor
						.getColumnIndex("Hotel_Video"));
				detail.m_listVideo = getVedioData(detail.m_strVideo, db);

				detail.m_strVoice = cursor.getString(cursor
						.getColumnIndex("Hotel_Voice"));
				detail.m_listVoice = getVoiceData(detail.m_strVoice, db);

				detail.m_strIntroduce = cursor.getString(cursor
						.getColumnIndex("Hotel_Introduce"));
				// getInt on the popularity column drops any fraction, so a stored 4.5 arrives as 4
				// here, while the hotel list parses the same column as 4.5.
				detail.m_fPopularity = cursor.getInt(cursor
						.getColumnIndex("Hotel_Popularity"));
				detail.m_strContactNumber = cursor.getString(cursor
						.getColumnIndex("Hotel_Contact_Number"));
				detail.m_strPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Price"));
				// Minimum and maximum price are kept next to Hotel_Price as separate strings, and
				// nothing here derives one from another.
				detail.m_strMinPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Min_Price"));
				detail.m_strMaxPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Max_Price"));
				detail.m_strBeginTime = cursor.getString(cursor
						.getColumnIndex("Hotel_Begin_Time"));
				detail.m_strEndTime = cursor.getString(cursor
						.getColumnIndex("Hotel_End_Time"));
				detail.m_strTimeRemark = cursor.getString(cursor
						.getColumnIndex("Hotel_Time_Remark"));

				detail.m_strClass = cursor.getString(cursor
						.getColumnIndex("Hotel_Class"));
				String tempName = "";
				// Builds the same comma-joined class names as the list query, so the detail and
				// list views show the same text.
				List<TSClass> ts = getAllClassData(detail.m_strClass, db);
				for (int j = 0; j < ts.size(); j++) {
					if (j == ts.size() - 1) {
						tempName += ts.get(j).m_strName;
					} else {
						tempName += ts.get(j).m_strName + ",";
					}
				}
				Log.i("loading", "class_name: " + tempName);
				detail.m_strClassName = tempName;

				detail.m_iRegionId = cursor.getInt(cursor
						.getColumnIndex("Hotel_Regin_ID"));
				detail.m_strFax = cursor.getString(cursor
						.getColumnIndex("Hotel_Fax"));
				detail.m_strEmail = cursor.getString(cursor
						.getColumnIndex("Hotel_Email"));
				detail.m_strHomtUrl = cursor.getString(cursor
						.getColumnIndex("Hotel_Home_Url"));
				detail.m_strParkingInfo = cursor.getString(cursor
						.getColumnIndex("Hotel_Parking_Info"));
				detail.m_strCoord = cursor.getString(cursor
						.getColumnIndex("Hotel_Coordinate"));
				detail.m_strTraffinInfo = cursor.getString(cursor
						.getColumnIndex("Hotel_Traffic_Info"));
				detail.m_strCreateTime = cursor.getString(cursor
						.getColumnIndex("Hotel_Create_Time"));
				detail.m_strCommentSum = cursor.getString(cursor
						.getColumnIndex("Hotel_Comment_Sum"));
				detail.m_distance = cursor.getString(cursor
						.getColumnIndex("Hotel_Distance"));
			}
			if (cursor != null) {
				cursor.close();
			}

		} else {
			// Same mapping over the Hotel table.
			String selection = "Hotel_id = " + id;
			Cursor cursor = db.query("Hotel", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {

				detail = new TSHotelDetail();
				detail.m_iId = cursor.getInt(cursor.getColumnIndex("Hotel_id"));
				detail.m_strName = cursor.getString(cursor
						.getColumnIndex("Hotel_Name"));
				detail.m_strPrority = cursor.getString(cursor
						.getColumnIndex("Hotel_Prority"));
				detail.m_iGrade = cursor.getInt(cursor
						.getColumnIndex("Hotel_Grade"));
				detail.m_strAddress = cursor.getString(cursor
						.getColumnIndex("Hotel_Address"));

				detail.m_strImage = cursor.getString(cursor
						.getColumnIndex("Hotel_Image"));
				detail.m_listImage = getImageList(detail.m_strImage, db);
				detail.m_strImgUrl = cursor.getString(cursor
						.getColumnIndex("Hotel_Min_Image_Url"));

				detail.m_strVideo = cursor.getString(cursor
						.getColumnIndex("Hotel_Video"));
				detail.m_listVideo = getVedioData(detail.m_strVideo, db);

				detail.m_strVoice = cursor.getString(cursor
						.getColumnIndex("Hotel_Voice"));
				detail.m_listVoice = getVoiceData(detail.m_strVoice, db);

				detail.m_strIntroduce = cursor.getString(cursor
						.getColumnIndex("Hotel_Introduce"));
				detail.m_fPopularity = cursor.getInt(cursor
						.getColumnIndex("Hotel_Popularity"));
				detail.m_strContactNumber = cursor.getString(cursor
						.getColumnIndex("Hotel_Contact_Number"));
				detail.m_strPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Price"));
				detail.m_strMinPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Min_Price"));
				detail.m_strMaxPrice = cursor.getString(cursor
						.getColumnIndex("Hotel_Max_Price"));
				detail.m_strBeginTime = cursor.getString(cursor
						.getColumnIndex("Hotel_Begin_Time"));
				detail.m_strEndTime = cursor.getString(cursor
						.getColumnIndex("Hotel_End_Time"));
				detail.m_strTimeRemark = cursor.getString(cursor
						.getColumnIndex("Hotel_Time_Remark"));

				detail.m_strClass = cursor.getString(cursor
						.getColumnIndex("Hotel_Class"));
				String tempName = "";
				List<TSClass> ts = getAllClassData(detail.m_strClass, db);
				for (int j = 0; j < ts.size(); j++) {
					if (j == ts.size() - 1) {
						tempName += ts.get(j).m_strName;
					} else {
						tempName += ts.get(j).m_strName + ",";
					}
				}
				Log.i("loading", "class_name: " + tempName);
				detail.m_strClassName = tempName;

				detail.m_iRegionId = cursor.getInt(cursor
						.getColumnIndex("Hotel_Regin_ID"));
				detail.m_strFax = cursor.getString(cursor
						.getColumnIndex("Hotel_Fax"));
				detail.m_strEmail = cursor.getString(cursor
						.getColumnIndex("Hotel_Email"));
				detail.m_strHomtUrl = cursor.getString(cursor
						.getColumnIndex("Hotel_Home_Url"));
				detail.m_strParkingInfo = cursor.getString(cursor
						.getColumnIndex("Hotel_Parking_Info"));
				detail.m_strCoord = cursor.getString(cursor
						.getColumnIndex("Hotel_Coordinate"));
				detail.m_strTraffinInfo = cursor.getString(cursor
						.getColumnIndex("Hotel_Traffic_Info"));
				detail.m_strCreateTime = cursor.getString(cursor
						.getColumnIndex("Hotel_Create_Time"));
				detail.m_strCommentSum = cursor.getString(cursor
						.getColumnIndex("Hotel_Comment_Sum"));
				detail.m_distance = cursor.getString(cursor
						.getColumnIndex("Hotel_Distance"));
			}
			if (cursor != null) {
				cursor.close();
			}

		}
		return detail;
	}

	// 计算餐厅与给定坐标的距离并写入数据库
	public void updateRestaurantDistance(double lat_source, double lng_source, boolean updateAll) {

		// Restaurant version of the distance pass, over Restaurant_en or Restaurant keyed by
		// Restaurant_id, broadcasting UpdateClass 1004 after a full pass.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateRestaurantDistance" + updateAll);
			String where = "";
			if (updateAll == false) {
				where = "Restaurant_Distance=''";
			}
			// An empty where string reads every restaurant. Restaurant_Distance='' reads only
			// those never computed.
			Cursor cursor = db.query("Restaurant_en", null, where, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int index = cursor.getInt(cursor
							.getColumnIndex("Restaurant_id"));
					double lat = cursor.getDouble(cursor
							.getColumnIndex("Restaurant_Latitude"));
					double lng = cursor.getDouble(cursor
							.getColumnIndex("Restaurant_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("Restaurant_Coordinate"));

					// Rows without coordinate text keep their old distance. The computed value
					// comes from the latitude and longitude columns.
					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat,
								lng);
						ContentValues value = new ContentValues();
						value.put("Restaurant_Distance", dis);
						String whereClause = "Restaurant_id=" + index;
						if (db != null && db.isOpen()) {
							try {
								db.update("Restaurant_en", value, whereClause,
										null);
							} catch (final IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// 转换完成发送广播消息通知在UI线程更新餐厅列表信息
			if (updateAll) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				// Code 1004 lets a receiver refresh only the restaurant list after the wait below.
				intent.putExtra("UpdateClass", 1004);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mContext.sendBroadcast(intent);
			}
		} else {
			// Same as the "en" branch, on the Restaurant table.
			Log.d("wc", "updateRestaurantDistance" + updateAll);
			String where = "";
			if (updateAll == false) {
				where = "Restaurant_Distance=''";
			}
			Cursor cursor = db.query("Restaurant", null, where, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				int size = cursor.getCount();
				for (int i = 0; i < size; i++) {
					int index = cursor.getInt(cursor
							.getColumnIndex("Restaurant_id"));
					double lat = cursor.getDouble(cursor
							.getColumnIndex("Restaurant_Latitude"));
					double lng = cursor.getDouble(cursor
							.getColumnIndex("Restaurant_Longitude"));
					String coord = cursor.getString(cursor
							.getColumnIndex("Restaurant_Coordinate"));

					if (!"".equals(coord) && coord != null) {
						double dis = GPSUtil.gps2m(lat_source, lng_source, lat,
								lng);
						ContentValues value = new ContentValues();
						value.put("Restaurant_Distance", dis);
						String whereClause = "Restaurant_id=" + index;
						if (db != null && db.isOpen()) {
							try {
								db.update("Restaurant", value, whereClause,
										null);
							} catch (final IllegalStateException e) {
								Log.e("Android.tour", e.getMessage());
							}
						}
					}
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// 转换完成发送广播消息通知在UI线程更新餐厅列表信息
			if (updateAll) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.tour.update.distance");
				intent.putExtra("UpdateClass", 1004);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mContext.sendBroadcast(intent);
			}
		}
		return;
	}

	/*
	 * 更新餐厅信息
	 */
	public synchronized void updateRestaurant(TSRestaurantDetail info) {

		// Same sync rule as the other places: delete on a "null" name, rewrite and upsert media
		// and classes on a changed Restaurant_Create_Time, and insert when the id is new. Food
		// classes are not part of the update path; only insertRestaurantData writes them.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "Restaurant_id=" + info.m_iId;
			Cursor cursor = db.query("Restaurant_en", null, selection, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					// Only the restaurant row goes. Its media, classes and food categories stay in
					// their tables.
					db.delete("Restaurant_en", selection, null);
					Log.i("LocalDB", "delete Restaurant");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("Restaurant_Create_Time"));
					// An exact string match on the create time skips the write, so a record resent
					// unchanged costs only this lookup.
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateRestaurant(info);
						db.update("Restaurant_en", value, selection, null);
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i("LocalDB", "update RestaurantData");
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				// A new id is inserted together with its media, classes and food categories.
				if (!info.m_strName.equals("null")) {
					insertRestaurantData(info);
					Log.i("LocalDB", "insert RestaurantData");
				}
			}
		} else {
			// Same flow on the Restaurant table.
			String selection = "Restaurant_id=" + info.m_iId;
			Cursor cursor = db.query("Restaurant", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Restaurant", selection, null);
					Log.i("LocalDB", "delete Restaurant");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("Restaurant_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateRestaurant(info);
						db.update("Restaurant", value, selection, null);
						insertListResourceData(info.m_listImage,
								info.m_listVideo, info.m_listVoice,
								info.m_listClass, db);
						Log.i("LocalDB", "update RestaurantData");
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
				if (!info.m_strName.equals("null")) {
					insertRestaurantData(info);
					Log.i("LocalDB", "insert RestaurantData");
				}
			}
		}
	}

	// 插入餐厅数据
	public void insertRestaurantData(TSRestaurantDetail detail) {

		// Writes the row, then upserts media and inserts classes as insertListResourceData does.
		// One more pass sends each food category through insertClassData, so food categories land
		// in the same class table and getAllClassData can resolve them.
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			ContentValues content = ContentValueClass.setRestaurant(detail);
			db.insert("Restaurant_en", null, content);

			// The four media and class loops repeat insertListResourceData inline, so the lists
			// must be non-null here too.
			if (detail.m_listImage.size() > 0) {
				for (int i = 0; i < detail.m_listImage.size(); i++) {
					updateImage(detail.m_listImage.get(i), db);
				}
			}

			if (detail.m_listVideo.size() > 0) {
				for (int i = 0; i < detail.m_listVideo.size(); i++) {
					updateVedio(detail.m_listVideo.get(i), db);
				}
			}

			if (detail.m_listVoice.size() > 0) {
				for (int i = 0; i < detail.m_listVoice.size(); i++) {
					updateVoice(detail.m_listVoice.get(i), db);
				}
			}

			if (detail.m_listClass.size() > 0) {
				for (int i = 0; i < detail.m_listClass.size(); i++) {
					insertClassData(detail.m_listClass.get(i), db);
				}
			}

			// m_listFood must be non-null, since size() is called on it. Its entries are TSClass
			// items stored as classes.
			if (detail.m_listFood.size() > 0) {
				for (int i = 0; i < detail.m_listFood.size(); i++) {
					insertClassData(detail.m_listFood.get(i), db);
				}
			}
		} else {
			ContentValues content = ContentValueClass.setRestaurant(detail);
			db.insert("Restaurant", null, content);

			if (detail.m_listImage.size() > 0) {
				for (int i = 0; i < detail.m_listImage.size(); i++) {
					updateImage(detail.m_listImage.get(i), db);
				}
			}

			if (detail.m_listVideo.size() > 0) {
				for (int i = 0; i < detail.m_listVideo.size(); i++) {
					updateVedio(detail.m_listVideo.get(i), db);
				}
			}

			if (detail.m_listVoice.size() > 0) {
				for (int i = 0; i < detail.m_listVoice.size(); i++) {
					updateVoice(detail.m_listVoice.get(i), db);
				}
			}

			if (detail.m_listClass.size() > 0) {
				for (int i = 0; i < detail.m_listClass.size(); i++) {
					insertClassData(detail.m_listClass.get(i), db);
				}
			}

			if (detail.m_listFood.size() > 0) {
				for (int i = 0; i < detail.m_listFood.size(); i++) {
					insertClassData(detail.m_listFood.get(i), db);
				}
			}
		}
	}

	// 餐厅数据条数
	public int getRestaurantDataCounts(String class_name, String searchKeyWord) {
		// Counts restaurants under the same filters as getRestaurantData and returns getCount of
		// the full select. Unlike getRestaurantData, the keyword is bound as a parameter here.
		int size = 0;
		StringBuffer strSql = new StringBuffer();
		// 搜索关键字作为参数绑定
		String[] selectionArgs = null;
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			strSql.append("select * from Restaurant_en ");
			boolean isNameNOtNull = false;
			if (!("".equals(class_name)) && class_name != null) {
				// class_name is placed inside IN() unchanged, so it must be quoted SQL values.
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type_en", null, selection,
						null, null, null, null);
				String class_id = "";
				if (cursor1.moveToFirst()) {
					// size counts the matched class rows only while the OR clause is built.
					size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id += "Restaurant_Class like '%,"
									+ cursor1.getString(0) + ",%'"; // 获取第一列的值,第一列的索引从0开始
						} else {
							class_id += "Restaurant_Class like '%,"
									+ cursor1.getString(0) + ",%' or ";// 获取第一列的值,第一列的索引从0开始
						}
						cursor1.moveToNext();
					}
					Log.i("loading", "class_id: " + class_id);
				}
				cursor1.close();
				// Cleared right away so the class count does not become the result when the final
				// query is empty.
				size = 0;
				isNameNOtNull = true;
				if (!("".equals(class_id)) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					// No class row matched, so the filter falls back to a LIKE on the letter a.
					class_id = "Restaurant_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}

			}

			if (isNameNOtNull) {
				if (!("".equals(searchKeyWord)) && searchKeyWord != null) {
					strSql.append(" and Restaurant_Name like ?");
					// The pattern turns spaces into wildcards, for example "hot pot" gives
					// "%hot%pot%", bound in place of the "?".
					selectionArgs = new String[] { "%"
							+ searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if (!("".equals(searchKeyWord)) && searchKeyWord != null) {
					strSql.append(" where Restaurant_Name like ?");
					selectionArgs = new String[] { "%"
							+ searchKeyWord.replace(" ", "%") + "%" };
				}
			}
		} else {
			// Same construction over Restaurant and Class_Type.
			strSql.append("select * from Restaurant ");
			boolean isNameNOtNull = false;
			if (!("".equals(class_name)) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type", null, selection, null,
						null, null, null);
				String class_id = "";
				if (cursor1.moveToFirst()) {
					size = cursor1.getCount();
					for (int i = 0; i < size; i++) {
						if (i == size - 1) {
							class_id += "Restaurant_Class like '%,"
									+ cursor1.getString(0) + ",%'"; // 获取第一列的值,第一列的索引从0开始
						} else {
							class_id += "Restaurant_Class like '%,"
									+ cursor1.getString(0) + ",%' or ";// 获取第一列的值,第一列的索引从0开始
						}
						cursor1.moveToNext();
					}
					Log.i("loading", "class_id: " + class_id);
				}
				cursor1.close();
				size = 0;
				isNameNOtNull = true;
				if (!("".equals(class_id)) && class_id != null) {
					strSql.append(" where (" + class_id + ") ");
				} else {
					class_id = "Restaurant_Class like '%a%'";
					strSql.append(" where (" + class_id + ") ");
				}

			}

			if (isNameNOtNull) {
				if (!("".equals(searchKeyWord)) && searchKeyWord != null) {
					strSql.append(" and Restaurant_Name like ?");
					selectionArgs = new String[] { "%"
							+ searchKeyWord.replace(" ", "%") + "%" };
				}
			} else {
				if(!("".equals(searchKeyWord)) && searchKeyWord != null){
					strSql.append(" where Restaurant_Name like ?");
					selectionArgs = new String[] { "%"
							+ searchKeyWord.replace(" ", "%") + "%" };
				}
			}
		}

		// One query for both languages. selectionArgs stays null when no keyword was given.
		Cursor cursor = db.rawQuery(strSql.toString(), selectionArgs);
		if (cursor.moveToFirst()) {
			size = cursor.getCount();
			Log.i("loading", "size: " + size);
		}
		if (cursor != null) {
			cursor.close();
		}
		return size;
	}


	//获得餐厅列表数据
	public List<TSRestaurant> getRestaurantData(String class_name, String condition, int order, String limit, String offset) {
		// Lists restaurants for one page. The paging strings are normalised first, the keyword is
		// inlined as a quoted literal, and each row's class ids become a comma-joined name string.
		// Sort codes match the other lists, except that 2 orders by popularity rather than grade
		// and the default is Restaurant_Prority ascending.
		List<TSRestaurant> listData = new ArrayList<TSRestaurant>();
		// Trimmed and parsed as a long, so only a plain number reaches the SQL: " 20 " becomes
		// "20", and non-numeric text throws NumberFormatException before any query runs. null and
		// "" pass through unchanged.
		if(limit != null && !"".equals(limit)){ limit = String.valueOf(Long.parseLong(limit.trim())); }
		if(offset != null && !"".equals(offset)){ offset = String.valueOf(Long.parseLong(offset.trim())); }
		StringBuffer strSql = new StringBuffer();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			strSql.append("select * from Restaurant_en ");
			boolean isNameNOtNull = false;
			if( !"".equals(class_name) && class_name != null){
				String selection = "Class_Name in(" + class_name + ")"; 
				// The class lookup runs on Class_Type_en, and its rows give the ids for the LIKE
				// list below.
				Cursor cursor = db.query("Class_Type_en", null, selection, null, null, null, null);
				String tempID = "";
				if(cursor.moveToFirst()){
					int count = cursor.getCount();
					for(int i = 0; i < count; i++){
						if(i==(count-1)){
							// Same comma-wrapped LIKE per class id as in the counting method, for
							// example "Restaurant_Class like '%,8,%'".
							tempID += "Restaurant_Class like '%,"+cursor.getString(0) + ",%'";
						}else{
							tempID += "Restaurant_Class like '%,"+cursor.getString(0) + ",%' or ";
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
				isNameNOtNull = true;
				if(!"".equals(tempID) && tempID != null){
					strSql.append(" where (" + tempID + ") ");
				}else{
					// No class matched the names, so the filter falls back to a LIKE on the letter
					// a.
					tempID = "Restaurant_Class like '%a%'";
					strSql.append(" where ("+tempID+") ");
				}
			}
			
			// quotes in the keyword are doubled so they stay inside the SQL literal
			if( isNameNOtNull){
				if( !"".equals(condition) && condition != null){
					// Quotes are doubled before spaces become wildcards, so "Joe's bar" gives like
					// '%Joe''s%bar%'.
					strSql.append(" and Restaurant_Name like '%" + condition.replace("'", "''").replace(" ", "%") + "%'");
				}				
			}else{
				if( !"".equals(condition) && condition != null){
					strSql.append(" where Restaurant_Name like '%" + condition.replace("'", "''").replace(" ", "%") + "%'");
				}				
			}			
			
			// Exactly one order clause is added: default priority ascending, 1 pinyin, 2
			// popularity descending, 3 region id descending, 4 stored distance ascending.
			if(order != 1 && order !=2 && order != 3 && order !=4){ strSql.append(" order by Restaurant_Prority asc");}
			if(order == 1){ strSql.append(" order by Restaurant_PinYin asc");}
			if(order == 2){ strSql.append(" order by Restaurant_Popularity desc");}	
			if(order == 3){ strSql.append(" order by Restaurant_Regin_ID desc");}
			if(order == 4){ strSql.append(" order by Restaurant_Distance asc");}
			
			// Both values went through parseLong above, so only digits reach this clause.
			if( !"".equals(limit) && !"".equals(offset)){strSql.append(" limit " + limit + " offset " + offset);}
			// No bound arguments, because every value was written into the SQL text above.
			Cursor cursor = db.rawQuery(strSql.toString(),null);
			if(cursor.moveToFirst()){
			    int count = cursor.getCount();

				for(int i = 0; i < count; i++){		        										
					TSRestaurant entry = new TSRestaurant();
					entry.m_iId = cursor.getInt(cursor.getColumnIndex("Restaurant_id"));					
					entry.m_strName = cursor.getString(cursor.getColumnIndex("Restaurant_Name"));
				
					entry.m_strImgUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Min_Image_Url"));				
					// Popularity is read with getInt here, so any fraction is dropped, unlike the
					// view spot and hotel lists, which parse it as a float.
					entry.m_fPopularity = cursor.getInt(cursor.getColumnIndex("Restaurant_Popularity"));
				
					// The food class id list is kept as raw text on the list item. Only the detail
					// query turns it into names.
					entry.m_strFoodClass = cursor.getString(cursor.getColumnIndex("Restaurant_Food_Class"));
					entry.m_strClass = cursor.getString(cursor.getColumnIndex("Restaurant_Class"));
				
					String tempStr = "";
					// One class query per restaurant row, resolving its comma-wrapped ids.
					List<TSClass> listCls = getAllClassData(entry.m_strClass, db);
					for(int n=0;n<listCls.size();n++){
						if(n== (listCls.size()-1)){
							tempStr+=listCls.get(n).m_strName;
						}else{
							tempStr+=listCls.get(n).m_strName + ",";
						}
					}
					entry.m_strClassName =tempStr;				
					entry.m_iRegionId = cursor.getInt(cursor.getColumnIndex("Restaurant_Regin_ID"));
					entry.m_strCoord = cursor.getString(cursor.getColumnIndex("Restaurant_Coordinate"));
					entry.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Restaurant_Create_Time"));
					// The distance comes back as text: the double written by
					// updateRestaurantDistance, or '' when never computed.
					entry.m_Distance = cursor.getString(cursor.getColumnIndex("Restaurant_Distance"));
															
					listData.add(entry);
					cursor.moveToNext();
				}
			}
			if(cursor!=null) cursor.close();
		}else{
			// Same construction and mapping over Restaurant and Class_Type.
			strSql.append("select * from Restaurant ");
			boolean isNameNOtNull = false;
			if( !"".equals(class_name) && class_name != null){
				String selection = "Class_Name in(" + class_name + ")"; 
				Cursor cursor = db.query("Class_Type", null, selection, null, null, null, null);
				String tempID = "";
				if(cursor.moveToFirst()){
					int count = cursor.getCount();
					for(int i = 0; i < count; i++){
						if(i==(count-1)){
							tempID += "Restaurant_Class like '%,"+cursor.getString(0) + ",%'";
						}else{
							tempID += "Restaurant_Class like '%,"+cursor.getString(0) + ",%' or ";
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
				isNameNOtNull = true;
				if(!"".equals(tempID) && tempID != null){
					strSql.append(" where (" + tempID + ") ");
				}else{
					tempID = "Restaurant_Class like '%a%'";
					strSql.append(" where ("+tempID+") ");
				}
			}			

			if( isNameNOtNull){
				if( !"".equals(condition) && condition != null){
					strSql.append(" and Restaurant_Name like '%" + condition.replace("'", "''").replace(" ", "%") + "%'");
				}				
			}else{
				if( !"".equals(condition) && condition != null){
					strSql.append(" where Restaurant_Name like '%" + condition.replace("'", "''").replace(" ", "%") + "%'");
				}				
			}			
			
			if(order != 1 && order !=2 && order != 3 && order !=4){ strSql.append(" order by Restaurant_Prority asc");}
			if(order == 1){ strSql.append(" order by Restaurant_PinYin asc");}
			if(order == 2){ strSql.append(" order by Restaurant_Popularity desc");}	
			if(order == 3){ strSql.append(" order by Restaurant_Regin_ID desc");}
			if(order == 4){ strSql.append(" order by Restaurant_Distance asc");}
			
			if( !"".equals(limit) && !"".equals(offset)){strSql.append(" limit " + limit + " offset " + offset);}
			Cursor cursor = db.rawQuery(strSql.toString(),null);
			if(cursor.moveToFirst()){
			    int count = cursor.getCount();

				for(int i = 0; i < count; i++){		        										
					TSRestaurant entry = new TSRestaurant();
					entry.m_iId = cursor.getInt(cursor.getColumnIndex("Restaurant_id"));					
					entry.m_strName = cursor.getString(cursor.getColumnIndex("Restaurant_Name"));
				
					entry.m_strImgUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Min_Image_Url"));				
					entry.m_fPopularity = cursor.getInt(cursor.getColumnIndex("Restaurant_Popularity"));
				
					entry.m_strFoodClass = cursor.getString(cursor.getColumnIndex("Restaurant_Food_Class"));
					entry.m_strClass = cursor.getString(cursor.getColumnIndex("Restaurant_Class"));
				
					String tempStr = "";
					List<TSClass> listCls = getAllClassData(entry.m_strClass, db);
					for(int n=0;n<listCls.size();n++){
						if(n== (listCls.size()-1)){
							tempStr+=listCls.get(n).m_strName;
						}else{
							tempStr+=listCls.get(n).m_strName + ",";
						}
					}
					entry.m_strClassName =tempStr;				
					entry.m_iRegionId = cursor.getInt(cursor.getColumnIndex("Restaurant_Regin_ID"));
					entry.m_strCoord = cursor.getString(cursor.getColumnIndex("Restaurant_Coordinate"));
					entry.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Restaurant_Create_Time"));
					entry.m_Distance = cursor.getString(cursor.getColumnIndex("Restaurant_Distance"));
															
					listData.add(entry);
					cursor.moveToNext();
				}
			}
			if(cursor!=null) cursor.close();	
		}

		return listData;		
	}
	
	/**
	 * Shopping has no _en table here, so the row always goes into Shopping. The media helpers it
	 * calls still switch to _en tables under "en".
	 */
	public void insertShoppingData(TSShoppingDetail shoppingDetail) {		
		ContentValues values = ContentValueClass.setShopping(shoppingDetail);
		db.insert("Shopping", null, values);
		insertListResourceData(shoppingDetail.m_listImage,shoppingDetail.m_listVideo,shoppingDetail.m_listVoice, shoppingDetail.m_listClass, db);
	}
	
	/**
	 * Returns an object in every case. When no row has this id, the fields keep their defaults and
	 * nothing is read, which is why getTSFavorites uses the result without a null check.
	 */
	public TSRestaurantDetail getRestaurantDetailData(int id){
		TSRestaurantDetail result = new TSRestaurantDetail();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String selection = "Restaurant_id = " + id;
			// The id is an int written as digits, for example "Restaurant_id = 12".
			Cursor cursor = db.query("Restaurant_en", null, selection, null, null, null, null);
		    if (cursor.moveToFirst()) {		             
		    	result.m_iId = cursor.getInt(cursor.getColumnIndex("Restaurant_id"));
				result.m_strName = cursor.getString(cursor.getColumnIndex("Restaurant_Name"));
				result.m_strPrority = cursor.getString(cursor.getColumnIndex("Restaurant_Prority"));	        	 			
				result.m_strFoodClass = cursor.getString(cursor.getColumnIndex("Restaurant_Food_Class"));
				// Restaurant_Food_Class holds class ids just as Restaurant_Class does, so the same
				// resolver turns it into the TSClass items stored in m_listFood.
				result.m_listFood = getAllClassData(result.m_strFoodClass, db);		

				result.m_strAddress = cursor.getString(cursor.getColumnIndex("Restaurant_Address"));
				result.m_strImage = cursor.getString(cursor.getColumnIndex("Restaurant_Image"));
				// The image list resolves through bound ids, while the video and voice lists below
				// paste their id text into the query.
				result.m_listImage = getImageList(result.m_strImage, db);					
				result.m_strImgUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Min_Image_Url"));	
				
				result.m_strVideo = cursor.getString(cursor.getColumnIndex("Restaurant_Video"));
				result.m_listVideo = getVedioData(result.m_strVideo, db);				
				result.m_strVoice = cursor.getString(cursor.getColumnIndex("Restaurant_Voice"));	
				result.m_listVoice = getVoiceData(result.m_strVoice, db);
				result.m_strIntroduce = cursor.getString(cursor.getColumnIndex("Restaurant_Introduce"));				
				result.m_fPopularity = cursor.getInt(cursor.getColumnIndex("Restaurant_Popularity"));
								
				result.m_strContactNumber = cursor.getString(cursor.getColumnIndex("Restaurant_Contact_Number"));
				result.m_strPrice = cursor.getString(cursor.getColumnIndex("Restaurant_Price"));	
				result.m_strBeginTime = cursor.getString(cursor.getColumnIndex("Restaurant_Begin_Time"));
				result.m_strEndTime = cursor.getString(cursor.getColumnIndex("Restaurant_End_Time"));
				result.m_strTimeRemark = cursor.getString(cursor.getColumnIndex("Restaurant_Time_Remark"));
				result.m_strClass = cursor.getString(cursor.getColumnIndex("Restaurant_Class"));

				String tempStr = "";
				// The class names are joined with commas and no trailing comma, matching the list
				// view.
				List<TSClass> listCls = getAllClassData(result.m_strClass, db);
				for(int n=0;n<listCls.size();n++){
					if(n== (listCls.size()-1)){
						tempStr+=listCls.get(n).m_strName;
					}else{
						tempStr+=listCls.get(n).m_strName + ",";
					}
				}
				result.m_strClassName =tempStr;	
				
				result.m_iRegionId = cursor.getInt(cursor.getColumnIndex("Restaurant_Regin_ID"));
				result.m_strHomtUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Home_Url"));
				result.m_strParkingInfo = cursor.getString(cursor.getColumnIndex("Restaurant_Parking_Info"));
				result.m_strCoord = cursor.getString(cursor.getColumnIndex("Restaurant_Coordinate"));
				result.m_strTraffinInfo = cursor.getString(cursor.getColumnIndex("Restaurant_Traffic_Info"));
				result.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Restaurant_Create_Time"));
				result.m_strCommentSum = cursor.getString(cursor.getColumnIndex("Restaurant_Comment_Sum"));		
				result.m_distance = cursor.getString(cursor.getColumnIndex("Restaurant_Distance"));
		    }
			if(cursor!=null) cursor.close();		
		}else{
			// Same mapping over the Restaurant table.
			String selection = "Restaurant_id = " + id;
			Cursor cursor = db.query("Restaurant", null, selection, null, null, null, null);
		    if (cursor.moveToFirst()) {		             
		    	result.m_iId = cursor.getInt(cursor.getColumnIndex("Restaurant_id"));
				result.m_strName = cursor.getString(cursor.getColumnIndex("Restaurant_Name"));
				result.m_strPrority = cursor.getString(cursor.getColumnIndex("Restaurant_Prority"));	        	 			
				result.m_strFoodClass = cursor.getString(cursor.getColumnIndex("Restaurant_Food_Class"));
				result.m_listFood = getAllClassData(result.m_strFoodClass, db);		

				result.m_strAddress = cursor.getString(cursor.getColumnIndex("Restaurant_Address"));
				result.m_strImage = cursor.getString(cursor.getColumnIndex("Restaurant_Image"));
				result.m_listImage = getImageList(result.m_strImage, db);					
				result.m_strImgUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Min_Image_Url"));	
				
				result.m_strVideo = cursor.getString(cursor.getColumnIndex("Restaurant_Video"));
				result.m_listVideo = getVedioData(result.m_strVideo, db);				
				result.m_strVoice = cursor.getString(cursor.getColumnIndex("Restaurant_Voice"));	
				result.m_listVoice = getVoiceData(result.m_strVoice, db);
				result.m_strIntroduce = cursor.getString(cursor.getColumnIndex("Restaurant_Introduce"));				
				result.m_fPopularity = cursor.getInt(cursor.getColumnIndex("Restaurant_Popularity"));
								
				result.m_strContactNumber = cursor.getString(cursor.getColumnIndex("Restaurant_Contact_Number"));
				result.m_strPrice = cursor.getString(cursor.getColumnIndex("Restaurant_Price"));	
				result.m_strBeginTime = cursor.getString(cursor.getColumnIndex("Restaurant_Begin_Time"));
				result.m_strEndTime = cursor.getString(cursor.getColumnIndex("Restaurant_End_Time"));
				result.m_strTimeRemark = cursor.getString(cursor.getColumnIndex("Restaurant_Time_Remark"));
				result.m_strClass = cursor.getString(cursor.getColumnIndex("Restaurant_Class"));

				String tempStr = "";
				List<TSClass> listCls = getAllClassData(result.m_strClass, db);
				for(int n=0;n<listCls.size();n++){
					if(n== (listCls.size()-1)){
						tempStr+=listCls.get(n).m_strName;
					}else{
						tempStr+=listCls.get(n).m_strName + ",";
					}
				}
				result.m_strClassName =tempStr;	
				
				result.m_iRegionId = cursor.getInt(cursor.getColumnIndex("Restaurant_Regin_ID"));
				result.m_strHomtUrl = cursor.getString(cursor.getColumnIndex("Restaurant_Home_Url"));
				result.m_strParkingInfo = cursor.getString(cursor.getColumnIndex("Restaurant_Parking_Info"));
				result.m_strCoord = cursor.getString(cursor.getColumnIndex("Restaurant_Coordinate"));
				result.m_strTraffinInfo = cursor.getString(cursor.getColumnIndex("Restaurant_Traffic_Info"));
				result.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Restaurant_Create_Time"));
				result.m_strCommentSum = cursor.getString(cursor.getColumnIndex("Restaurant_Comment_Sum"));				
				result.m_distance = cursor.getString(cursor.getColumnIndex("Restaurant_Distance"));
		    }
			if(cursor!=null) cursor.close();		
		}
		return result;		
	}
	
	//更新shopping distance
	public void updateShoppingDistance(double lat,double lng,boolean isall){
		// Shopping version of the distance pass. It works on the Shopping table for every language
		// and broadcasts UpdateClass 1005.
		Log.d("wc", "updateShoppingDistance" + isall);
		String sql = "";
		if(!isall){
			// Builds the same empty-string filter the other passes use, Shopping_Distance=''. When
			// isall is true the filter stays "", and query reads every row.
			sql = "Shopping_Distance=" + "''";
		}
		// The query takes the filter as its selection with no bound arguments.
		Cursor cursor = db.query("Shopping", null, sql, null, null, null, null);
		if(cursor.moveToFirst()){
			int count = cursor.getCount();
			for(int i=0;i<count;i++){
				int id = cursor.getInt(cursor.getColumnIndex("Shopping_id"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("Shopping_Latitude"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("Shopping_Longitude"));
				String astr = cursor.getString(cursor.getColumnIndex("Shopping_Coordinate"));
				if(!"".equals(astr) && astr != null){
					// The source point comes first, then the shop's stored latitude and longitude
					// columns.
					double distance = GPSUtil.gps2m(lat, lng, latitude, longitude);
					ContentValues values = new ContentValues();
					values.put("Shopping_Distance", distance);
					String where = "Shopping_id=" + id;
					// The handle is checked again for every row. A closed handle skips the write
					// and the loop goes on.
					if(db != null && db.isOpen()){
						try{
							db.update("Shopping", values, where, null);
						}catch(IllegalStateException e){
							String error = e.getMessage();
							Log.e("Android.tour", error);
						}
					}

				}				
				cursor.moveToNext();
			}
		}
		if(cursor!=null) cursor.close();	
		
		// Only a full pass broadcasts. It waits one second and sends code 1005.
		if(isall){				
			Intent intent = new Intent();
			intent.setAction("android.intent.action.tour.update.distance");
			intent.putExtra("UpdateClass", 1005);	
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mContext.sendBroadcast(intent);
		}
	}
	
	public synchronized void updateShop(TSShoppingDetail shoppingctx){
		// Shopping sync on the single Shopping table. Deletion and the create-time check match the
		// other places, but the update path rewrites only the row: media and classes are written
		// only when the shop is first inserted.
		String shop_Id = "Shopping_id=" + shoppingctx.m_iId;
		Cursor cursor = db.query("Shopping", null, shop_Id, null, null, null, null);
		if(cursor.moveToFirst()){
			// The text "null", not a Java null, marks a deleted shop.
			if(shoppingctx.m_strName.equals("null")){
				db.delete("Shopping", shop_Id, null);
				Log.i("LocalDB","delete Shopping");
			}else{
				// A changed Shopping_Create_Time rewrites the row through updateShopping. Equal
				// text leaves it alone.
				String localDataTime = cursor.getString(cursor.getColumnIndex("Shopping_Create_Time"));
				if(!localDataTime.equals(shoppingctx.m_strCreateTime))
				{
					ContentValues values = ContentValueClass.updateShopping(shoppingctx);
					db.update("Shopping", values, shop_Id, null);
					Log.i("LocalDB","update shopping");
				}
			}
			if(cursor!=null) cursor.close();
		}else{
			if(cursor!=null) cursor.close();
			// An unknown id with the name "null" is ignored. Any other name inserts the shop with
			// its media and classes.
			if(!shoppingctx.m_strName.equals("null")){
				insertShoppingData(shoppingctx);
				Log.i("LocalDB","insert shopping");
			}
		}
	}


    public int getShoppingDataCounts(String class_name,
            String searchKeyWord)
    {
        // Counts shops under the same filters as getShoppingData. Both filters are written into
        // the SQL text: class_name as IN() values with quotes, and the keyword with spaces turned
        // into % and quotes doubled.
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Shopping ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

            // Looks up the class rows whose names appear in class_name. Column 0 of each row
            // supplies the id.
            Cursor cursor1 = db.query("Class_Type", null, selection, null,
                    null, null, null);
            if (cursor1.moveToFirst())
            {
                int size = cursor1.getCount();
                for (int i = 0; i < size; i++)
                {
                    if (i == size - 1)
                    {
                        // For id 7 this appends "Shopping_Class like '%,7,%'", which matches only
                        // a comma-wrapped 7 in the stored list.
                        class_id += "Shopping_Class like '%," + cursor1.getString(0)
                                + ",%'";
                    }
                    else
                    {
                        class_id += "Shopping_Class like '%," + cursor1.getString(0)
                                + ",%' or ";
                    }
                    cursor1.moveToNext();
                }

                Log.i("loading", "class_id: " +class_id);
            }
            cursor1.close();
            isNameNOtNull = true;

            // Every shop query opens a where clause here, so the keyword filter below joins with
            // "and".
            if (!"".equals(class_id) && class_id != null)
            {
                strSql.append(" where (" + class_id + ") ");
            }
            else
            {
                // No class row matched the names, so the filter falls back to a LIKE on the letter
                // a.
                class_id = "Shopping_Class like '%a%'";
                strSql.append(" where (" + class_id + ") ");
            }
        }

        if (isNameNOtNull)
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                // Spaces become % first, then quotes are doubled. The two replacements touch
                // different characters, so their order does not change the result: "a'b c" gives
                // '%a''b%c%'.
                strSql.append(" and Shopping_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }
        else
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" where Shopping_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }

        int size = 0;
        // No args, because the statement already carries every value as text.
        Cursor cursor = db.rawQuery(strSql.toString(), null);
        if (cursor.moveToFirst())
        {
            size = cursor.getCount();
            Log.i("loading", "size: " +size);
        }
        if (cursor != null)
        {
            cursor.close();
        }

        return size;

    }

    public List<TSShopping> getShoppingData(String class_name,
            String searchKeyWord, int orderBy, String limit, String offset)
    {

        // Lists shops for one page on the Shopping table in every language. Sort codes: default
        // priority ascending, 1 pinyin, 2 popularity descending, 3 region id descending, 4 stored
        // distance ascending. Paging needs both limit and offset to be non-empty.
        List<TSShopping> list = new ArrayList<TSShopping>();
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Shopping ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

            // Same class lookup as the count query, so a page and its total agree on which rows
            // match.
            Cursor cursor1 = db.query("Class_Type", null, selection, null,
                    null, null, null);
            if (cursor1.moveToFirst())
            {
                int size = cursor1.getCount();
                for (int i = 0; i < size; i++)
                {
                    if (i == size - 1)
                    {
                        class_id += "Shopping_Class like '%," + cursor1.getString(0)
                                + ",%'";
                    }
                    else
                    {
                        class_id += "Shopping_Class like '%," + cursor1.getString(0)
                                + ",%' or ";
                    }
                    cursor1.moveToNext();
                }

            }
            cursor1.close();
            isNameNOtNull = true;

            if (!"".equals(class_id) && class_id != null)
            {
                strSql.append(" where (" + class_id + ") ");
            }
            else
            {
                class_id = "Shopping_Class like '%a%'";
                strSql.append(" where (" + class_id + ") ");
            }
        }

        if (isNameNOtNull)
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" and Shopping_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }
        else
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" where Shopping_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }

        Log.i("service", "class_name: " +class_name);
            // default sort
            if (orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4)
            {
                // Exactly one of these five clauses is added, because the conditions exclude each
                // other.
                strSql.append(" order by Shopping_Prority asc");
            }
            // sort by Name
            if (orderBy == 1)
            {
                strSql.append(" order by Shopping_PinYin asc");
            }
            // sort by populartity degree
            if (orderBy == 2)
            {
                strSql.append(" order by Shopping_Popularity desc");
            }
            // sort by region
            if (orderBy == 3)
            {
                strSql.append(" order by Shopping_Regin_ID desc");
            }
            // sort by distance
            if (orderBy == 4)
            {
                strSql.append(" order by Shopping_Distance asc");
            }
        if (!"".equals(limit) && !"".equals(offset))
        {
            strSql.append(" limit " + limit + " offset "
                    + offset);
        }

        // The statement is complete text, so it runs with no bound arguments.
        Cursor cursor = db.rawQuery(strSql.toString(), null);
        if (cursor.moveToFirst())
        {
            int size = cursor.getCount();
            for (int i = 0; i < size; i++)
            {

                TSShopping shoppingDetail = new TSShopping();
                shoppingDetail.m_iId = cursor.getInt(cursor
                        .getColumnIndex("Shopping_id"));

                shoppingDetail.m_strName = cursor.getString(cursor
                        .getColumnIndex("Shopping_Name"));
                shoppingDetail.m_strImgUrl = cursor
                        .getString(cursor
                                .getColumnIndex("Shopping_Min_Image_Url"));
                String popularity = cursor.getString(cursor
                        .getColumnIndex("Shopping_Popularity"));

                // Popularity text is parsed as a float. A NULL value throws NullPointerException
                // and a non-numeric one throws NumberFormatException.
                shoppingDetail.m_fPopularity = Float.parseFloat(popularity);
                shoppingDetail.m_strClass = cursor.getString(cursor
                        .getColumnIndex("Shopping_Class"));
                // Names are joined with commas and no trailing comma, for example "Mall,Market".
                String tempName = "";
                List<TSClass> ts = getAllClassData(
                        shoppingDetail.m_strClass, db);
                for (int j = 0; j < ts.size(); j++)
                {
                    if (j == ts.size() - 1)
                    {
                        tempName += ts.get(j).m_strName;
                    }
                    else
                    {
                        tempName += ts.get(j).m_strName + ",";
                    }
                }
                shoppingDetail.m_strClassName = tempName;
                shoppingDetail.m_iRegionId = cursor.getInt(cursor
                        .getColumnIndex("Shopping_Regin_ID"));
                shoppingDetail.m_strCoord = cursor.getString(cursor
                        .getColumnIndex("Shopping_Coordinate"));
                shoppingDetail.m_strCreateTime = cursor.getString(cursor
                        .getColumnIndex("Shopping_Create_Time"));
                shoppingDetail.m_Distance = cursor.getString(cursor
                        .getColumnIndex("Shopping_Distance"));
                list.add(shoppingDetail);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return list;

    }

    public TSShoppingDetail getShoppingDetail(int id)
    {

        // Returns null when no shop has this id. Otherwise it fills the record and resolves its
        // media and classes from the id lists stored in the row.
        TSShoppingDetail shoppingDetail = null;
        String selection = "Shopping_id = " + id;
        Cursor cursor = db.query("Shopping", null, selection, null, null, null,
                null);
        // Exactly one shop is expected for the id, and only the first row is read.
        if (cursor.moveToFirst())
        {
            shoppingDetail = new TSShoppingDetail();
            shoppingDetail.m_iId = cursor.getInt(cursor
                    .getColumnIndex("Shopping_id"));
            shoppingDetail.m_strName = cursor.getString(cursor
                    .getColumnIndex("Shopping_Name"));
            shoppingDetail.m_strPrority = cursor.getString(cursor
                    .getColumnIndex("Shopping_Prority"));
            shoppingDetail.m_strImage = cursor.getString(cursor
                    .getColumnIndex("Shopping_Image"));
            // Images resolve through bound ids. Video and voice below paste their id text into the
            // query.
            shoppingDetail.m_listImage = getImageList(
                    shoppingDetail.m_strImage, db);
            shoppingDetail.m_strImgUrl = cursor.getString(cursor
                    .getColumnIndex("Shopping_Min_Image_Url"));
            String popularity = cursor.getString(cursor
                    .getColumnIndex("Shopping_Popularity"));
            shoppingDetail.m_fPopularity = Float.parseFloat(popularity);
            shoppingDetail.m_strClass = cursor.getString(cursor
                    .getColumnIndex("Shopping_Class"));

            String tempName = "";
            List<TSClass> ts = getAllClassData(
                    shoppingDetail.m_strClass, db);
            for (int j = 0; j < ts.size(); j++)
            {
                if (j == ts.size() - 1)
                {
                    tempName += ts.get(j).m_strName;
                }
                else
                {
                    tempName += ts.get(j).m_strName + ",";
                }
            }
            shoppingDetail.m_strClassName = tempName;

            // The class ids are resolved a second time to fill m_listClass. The first pass above
            // only produced the joined names.
            shoppingDetail.m_listClass = getAllClassData(
                    shoppingDetail.m_strClass, db);
            shoppingDetail.m_iRegionId = cursor.getInt(cursor
                    .getColumnIndex("Shopping_Regin_ID"));
            shoppingDetail.m_strCoord = cursor.getString(cursor
                    .getColumnIndex("Shopping_Coordinate"));
            shoppingDetail.m_strCreateTime = cursor.getString(cursor
                    .getColumnIndex("Shopping_Create_Time"));
            shoppingDetail.m_strAddress = cursor.getString(cursor
                    .getColumnIndex("Shopping_Address"));
            shoppingDetail.m_strVideo = cursor.getString(cursor
                    .getColumnIndex("Shopping_Video"));
            shoppingDetail.m_listVideo = getVedioData(
                    shoppingDetail.m_strVideo, db);
            shoppingDetail.m_strVoice = cursor.getString(cursor
                    .getColumnIndex("Shopping_Voice"));
            shoppingDetail.m_listVoice = getVoiceData(
                    shoppingDetail.m_strVoice, db);
            shoppingDetail.m_strIntroduce = cursor.getString(cursor
                    .getColumnIndex("Shopping_Introduce"));
            shoppingDetail.m_strContactNumber = cursor.getString(cursor
                    .getColumnIndex("Shopping_Contact_Number"));
            shoppingDetail.m_strPrice = cursor.getString(cursor
                    .getColumnIndex("Shopping_Price"));
            shoppingDetail.m_strBeginTime = cursor.getString(cursor
                    .getColumnIndex("Shopping_Begin_Time"));
            shoppingDetail.m_strEndTime = cursor.getString(cursor
                    .getColumnIndex("Shopping_End_Time"));

            shoppingDetail.m_strTimeRemark = cursor.getString(cursor
                    .getColumnIndex("Shopping_Time_Remark"));
            shoppingDetail.m_strHomtUrl = cursor.getString(cursor
                    .getColumnIndex("Shopping_Home_Url"));
            shoppingDetail.m_strParkingInfo = cursor.getString(cursor
                    .getColumnIndex("Shopping_Parking_Info"));
            shoppingDetail.m_strCommentSum = cursor.getString(cursor
                    .getColumnIndex("Shopping_Comment_Sum"));

            shoppingDetail.m_distance = cursor.getString(cursor
                    .getColumnIndex("Shopping_Distance"));
        }

        if (cursor != null)
        {
            cursor.close();
        }
        return shoppingDetail;

    }

    public void updateEntertainmentDistance(double lat_source,
            double lng_source, boolean updateAll)
    {
        // Entertainment version of the distance pass, on the Enterainment table for every
        // language. The id column is Enterainment_Id while the other columns use Entertainment_,
        // and UpdateClass 1003 is broadcast after a full pass.
        Log.d("wc", "updateEntertainmentDistance" + updateAll);
        String where = "";
        if (!updateAll)
        {
            where = "Entertainment_Distance=''";
        }
        // The table name is spelled "Enterainment", as in every entertainment query in this class.
        Cursor cursor = db.query("Enterainment", null, where,
                null, null, null, null);

        if (cursor.moveToFirst())
        {
            int size = cursor.getCount();
            for (int i = 0; i < size; i++)
            {
                int index = cursor.getInt(cursor
                        .getColumnIndex("Enterainment_Id"));

                double lat = cursor.getDouble(cursor
                        .getColumnIndex("Entertainment_Latitude"));
                double lng = cursor.getDouble(cursor
                        .getColumnIndex("Entertainment_Longitude"));
                String coord = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Coordinate"));

                // Rows without coordinate text are skipped and keep their old distance.
                if (!"".equals(coord) && coord != null)
                {
                    double dis = GPSUtil.gps2m(lat_source, lng_source, lat, lng);
                    ContentValues value = new ContentValues();
                    value.put("Entertainment_Distance", dis);
                    // The key uses the Enterainment_Id spelling, for example "Enterainment_Id=5".
                    String whereClause = "Enterainment_Id=" + index;
                    if (db != null && db.isOpen()) {
                        try {
                            db.update("Enterainment", value,
                                    whereClause, null);
                        } catch (IllegalStateException ex) {
                            Log.e("Android.tour", ex.getMessage());
                        }
                    }
                }
                cursor.moveToNext();
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }
        // After a full pass it waits one second, then broadcasts code 1003.
        if (updateAll)
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.tour.update.distance");
            intent.putExtra("UpdateClass", 1003);

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            mContext.sendBroadcast(intent);
        }
    }

    public synchronized void updateEntertainment(TSEntertainmentDetail info)
    {

        // Entertainment sync on the Enterainment table for every language. The log line below runs
        // whenever the id was found, whether the row was deleted, rewritten or left alone. Media
        // and classes are written only on first insert.
        String selection = "Enterainment_Id=" + info.m_iId;

        // The lookup key uses Enterainment_Id, while the create time is read from
        // Entertainment_Create_Time.
        Cursor cursor = db.query("Enterainment", null, selection, null, null,
                null, null);

        if (cursor.moveToFirst())
        {
            // The text "null" deletes the stored row and leaves its media and class rows in place.
            if (info.m_strName.equals("null"))
            {
                db.delete("Enterainment", selection, null);
                Log.i("LocalDB", "delete Entertainment");
            }
            else
            {
                String localDataTime = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Create_Time"));
                // A changed Entertainment_Create_Time rewrites the row only. Attached media and
                // classes stay as stored.
                if (!localDataTime.equals(info.m_strCreateTime))
                {
                    ContentValues value = ContentValueClass
                            .updateEntertainment(info);
                    db.update("Enterainment", value, selection, null);
                }

            }

            if (cursor != null)
            {
                cursor.close();
            }
            Log.i("LocalDB", "update EntertainmentData");
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            // A new id is inserted with its media and classes, unless its name marks it as
            // deleted.
            if (!info.m_strName.equals("null"))
            {
                insertEntertainmentData(info);
                Log.i("LocalDB", "insert EntertainmentData");
            }

        }

    }

    public void insertEntertainmentData(TSEntertainmentDetail detail)
    {
        // Inserts the row, then upserts media and inserts classes. The media tables still follow
        // the language, even though this table does not.
        ContentValues value = ContentValueClass.setEntertainment(detail);
        db.insert("Enterainment", null, value);
        insertListResourceData(detail.m_listImage, detail.m_listVideo,
                detail.m_listVoice, detail.m_listClass, db);
    }
    
    public int getEntertainmentDataCounts(String class_name,
            String searchKeyWord)
    {
        // Counts entertainment rows under the same filters as getEntertainmentData. The keyword
        // filters Enterainment_Name, which is how the table's name column is spelled, while the
        // class filter uses Entertainment_Class.
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Enterainment ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

            // Classes are looked up in Class_Type for every language, since this table has no _en
            // variant.
            Cursor cursor1 = db.query("Class_Type", null, selection, null,
                    null, null, null);
            if (cursor1.moveToFirst())
            {
                int size = cursor1.getCount();
                for (int i = 0; i < size; i++)
                {
                    if (i == size - 1)
                    {
                        // For id 9 this appends "Entertainment_Class like '%,9,%'".
                        class_id += "Entertainment_Class like '%," + cursor1.getString(0)
                                + ",%'";
                    }
                    else
                    {
                        class_id += "Entertainment_Class like '%," + cursor1.getString(0)
                                + ",%' or ";
                    }
                    cursor1.moveToNext();
                }

                Log.i("loading", "class_id: " +class_id);
            }
            cursor1.close();
            isNameNOtNull = true;

            if (!"".equals(class_id) && class_id != null)
            {
                strSql.append(" where (" + class_id + ") ");
            }
            else
            {
                class_id = "Entertainment_Class like '%a%'";
                strSql.append(" where (" + class_id + ") ");
            }
        }

        if (isNameNOtNull)
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                // The keyword is inlined with spaces as % and quotes doubled, for example "ktv
                // bar" gives '%ktv%bar%'.
                strSql.append(" and Enterainment_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }
        else
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" where Enterainment_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }

        int size = 0;
        // The statement carries all its values as text, so no arguments are bound.
        Cursor cursor = db.rawQuery(strSql.toString(), null);
        if (cursor.moveToFirst())
        {
            size = cursor.getCount();
            Log.i("loading", "size: " +size);
        }
        if (cursor != null)
        {
            cursor.close();
        }

        return size;

    }

    public List<TSEntertainment> getEntertainmentData(String class_name,
            String searchKeyWord, int orderBy, String limit, String offset)
    {
        // Lists entertainment rows for one page. The default sort uses Enterainment_Prority, and
        // codes 1 to 4 use Entertainment_ columns for pinyin, popularity, region and distance,
        // matching the spellings in the schema.
        List<TSEntertainment> list = new ArrayList<TSEntertainment>();
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Enterainment ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

            // Same class lookup as the count query over Class_Type.
            Cursor cursor1 = db.query("Class_Type", null, selection, null,
                    null, null, null);
            if (cursor1.moveToFirst())
            {
                int size = cursor1.getCount();
                for (int i = 0; i < size; i++)
                {
                    if (i == size - 1)
                    {
                        class_id += "Entertainment_Class like '%," + cursor1.getString(0)
                                + ",%'";
                    }
                    else
                    {
                        class_id += "Entertainment_Class like '%," + cursor1.getString(0)
                                + ",%' or ";
                    }
                    cursor1.moveToNext();
                }

                Log.i("loading", "class_id: " +class_id);
            }
            cursor1.close();
            isNameNOtNull = true;

            if (!"".equals(class_id) && class_id != null)
            {
                strSql.append(" where (" + class_id + ") ");
            }
            else
            {
                class_id = "Entertainment_Class like '%a%'";
                strSql.append(" where (" + class_id + ") ");
            }
        }

        if (isNameNOtNull)
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" and Enterainment_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }
        else
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" where Enterainment_Name like '%"
                        + searchKeyWord.replace(" ", "%").replace("'", "''")
                        + "%'");
            }
        }

            // default sort
            if (orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4)
            {
                // Any orderBy outside 1 to 4 lands here, so exactly one order clause is added.
                strSql.append(" order by Enterainment_Prority asc");
            }
            // sort by Name
            if (orderBy == 1)
            {
                strSql.append(" order by Entertainment_PinYin asc");
            }
            // sort by populartity degree
            if (orderBy == 2)
            {
                strSql.append(" order by Entertainment_Popularity desc");
            }
            // sort by region
            if (orderBy == 3)
            {
                strSql.append(" order by Entertainment_Regin_ID desc");
            }
            // sort by distance
            if (orderBy == 4)
            {
                strSql.append(" order by Entertainment_Distance asc");
            }

        if (!"".equals(limit) && !"".equals(offset))
        {
            strSql.append(" limit " + limit + " offset "
                    + offset);
        }
        // Logs the full SQL. The keyword appears in it because it is not bound.
        Log.i("loading", "sql: " +strSql);
        Cursor cursor = db.rawQuery(strSql.toString(), null);

        if (cursor.moveToFirst())
        {
            int size = cursor.getCount();
            for (int i = 0; i < size; i++)
            {

                TSEntertainment entertainment = new TSEntertainment();

                entertainment.m_iId = cursor.getInt(cursor
                        .getColumnIndex("Enterainment_Id"));
                entertainment.m_strName = cursor.getString(cursor
                        .getColumnIndex("Enterainment_Name"));
                entertainment.m_strImgUrl = cursor
                        .getString(cursor
                                .getColumnIndex("Entertainment_Min_Image_Url"));
                // Popularity is read with getInt, so any fraction is dropped.
                entertainment.m_fPopularity = cursor.getInt(cursor
                        .getColumnIndex("Entertainment_Popularity"));
                entertainment.m_iRegionId = cursor.getInt(cursor
                        .getColumnIndex("Entertainment_Regin_ID"));
                entertainment.m_strCoord = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Coordinate"));
                entertainment.m_strCreateTime = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Create_Time"));
                entertainment.m_strClass = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Class"));
                String tempName = "";
                // One class query per row, then the names are joined with commas and no trailing
                // comma.
                List<TSClass> ts = getAllClassData(
                        entertainment.m_strClass, db);
                for (int j = 0; j < ts.size(); j++)
                {
                    if (j == ts.size() - 1)
                    {
                        tempName += ts.get(j).m_strName;
                    }
                    else
                    {
                        tempName += ts.get(j).m_strName + ",";
                    }
                }
                entertainment.m_strClassName = tempName;
                // Distance comes back as text, or '' when the distance pass never reached this
                // row.
                entertainment.m_distance = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Distance"));
                list.add(entertainment);
                cursor.moveToNext();
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }
        return list;
    }

    

	/**
	 * Returns an empty TSEntertainmentDetail with default fields when no row has this id; only the
	 * first matching row is read.
	 */
	public TSEntertainmentDetail getEntertainmentDetailData(int id){
		TSEntertainmentDetail data = new TSEntertainmentDetail(); 
		Cursor cursor = null;
		String strWhere = "Enterainment_Id = " + id;
		// The table name and the column names below must match the schema exactly as spelled,
		// including the Enterainment_ prefix on the first three columns.
		cursor = db.query("Enterainment", null, strWhere, null, null, null, null);
		
		if (cursor.moveToFirst()) {			
	        data.m_iId = cursor.getInt(cursor.getColumnIndex("Enterainment_Id"));
	        data.m_strName = cursor.getString(cursor.getColumnIndex("Enterainment_Name"));          
	        data.m_strPrority = cursor.getString(cursor.getColumnIndex("Enterainment_Prority"));   
            data.m_strAddress = cursor.getString(cursor.getColumnIndex("Entertainment_Address"));
            data.m_strImage = cursor.getString(cursor.getColumnIndex("Entertainment_Image"));
            // Each media list is built from the id list stored in the row, with one query per
            // kind.
            data.m_listImage = getImageList(data.m_strImage, db);
            data.m_strImgUrl = cursor.getString(cursor.getColumnIndex("Entertainment_Min_Image_Url"));
            data.m_strVideo = cursor.getString(cursor.getColumnIndex("Entertainment_Video"));   
            data.m_listVideo = getVedioData(data.m_strVideo, db);
            data.m_strVoice = cursor.getString(cursor.getColumnIndex("Entertainment_Voice"));             
            data.m_listVoice = getVoiceData(data.m_strVoice, db);              
        	data.m_strIntroduce = cursor.getString(cursor.getColumnIndex("Entertainment_Introduce"));        
	        data.m_fPopularity = cursor.getInt(cursor.getColumnIndex("Entertainment_Popularity"));    
	        data.m_strContactNumber = cursor.getString(cursor.getColumnIndex("Entertainment_Contact_Number"));  
	        data.m_strPrice =  cursor.getString(cursor.getColumnIndex("Entertainment_Price"));
	        data.m_strBeginTime =cursor.getString(cursor.getColumnIndex("Entertainment_Begin_Time"));
	        data.m_strEndTime =cursor.getString(cursor.getColumnIndex("Entertainment_End_Time"));
	        data.m_strTimeRemark =cursor.getString(cursor.getColumnIndex("Entertainment_Time_Remark"));
	        data.m_strClass = cursor.getString(cursor.getColumnIndex("Entertainment_Class"));         	
	        // Joins the class names with commas and no trailing comma, e.g. classes A and B give
	        // "A,B"; no classes give "".
	        String className = "";
	        List<TSClass> tls = getAllClassData(data.m_strClass, db);
	        for(int j = 0; j < tls.size(); j++){
	        	if(j==(tls.size()-1)){
	        		className = className + tls.get(j).m_strName;
	        	}else{
	        		className = className + tls.get(j).m_strName + ",";
	        	}
	        }
	        data.m_strClassName = className;
	        // The class ids are resolved again for m_listClass. The loop above only built the
	        // names.
	        data.m_listClass = getAllClassData(data.m_strClass, db);
	        data.m_iRegionId =  cursor.getInt(cursor.getColumnIndex("Entertainment_Regin_ID"));   
	        data.m_strHomtUrl = cursor.getString(cursor.getColumnIndex("Entertainment_Home_Url")); 
	        data.m_strParkingInfo= cursor.getString(cursor.getColumnIndex("Entertainment_Parking_Info"));
	        data.m_strTrafficInfo= cursor.getString(cursor.getColumnIndex("Entertainment_Traffic_Info")); 
	        data.m_strCoord = cursor.getString(cursor.getColumnIndex("Entertainment_Coordinate"));         data.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Entertainment_Create_Time")); 
	        data.m_strCommentSum = cursor.getString(cursor.getColumnIndex("Entertainment_Comment_Sum")); 
	        data.m_distance = cursor.getString(cursor.getColumnIndex("Entertainment_Distance"));
		} 
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}
	
	/**
	 * Insert-only: a row whose Class_Id already exists is left unchanged, even if info differs.
	 * Writes through the db argument, not the static field.
	 */
	public  void insertClassData(TSClass info, SQLiteDatabase db){

		Cursor cursor = null;
		// The values are built before the lookup and are used only when the id is missing.
		ContentValues values = ContentValueClass.setClassData(info);

		// An "en" system language selects the Class_Type_en table; every other language uses
		// Class_Type.
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String strWhere = "Class_Id" + "="+info.m_iId;			
			// Looks up by Class_Id alone, with the id written into the SQL as a number.
			cursor = db.query("Class_Type_en", null, strWhere, null, null, null, null);		
			if (!cursor.moveToFirst()) {
				// An id with no row is inserted. A stored id is left unchanged.
				db.insert("Class_Type_en", null, values);				
			} 			
			if (cursor != null) {
				cursor.close();
			}				
		}else{
			String strWhere = "Class_Id" + "="+info.m_iId;			
			cursor = db.query("Class_Type", null, strWhere, null, null, null, null);			
			if (!cursor.moveToFirst()) {
				db.insert("Class_Type", null, values);				
			} 			
			if (cursor != null) {
				cursor.close();
			}				
		}
	}
	
    //获取指定类别
	public  TSClass getClassData(String class_id){
		// Returns a TSClass in every case. When class_id is null, empty or unknown, the fields
		// keep their defaults. The id is bound as an argument, so text such as "3" is compared
		// against the stored Class_Id.
		TSClass iClass = new TSClass();
		// Putting the literal first is what makes this safe: "".equals(null) is false rather than
		// throwing, so a null class_id reaches the null check.
		if(!"".equals(class_id) && class_id != null){
			Cursor cursor = null;
			String where = null;
			if(TourApplication.getSystemLanguage().trim().equals("en")){
				where = "Class_Id" +" = ?";
				// One bound argument fills the single "?", and the first matching row is read.
				cursor = db.query("Class_Type_en", null, where, new String[]{class_id}, null,null, null);
				if(cursor.moveToFirst()){
					iClass.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					iClass.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					iClass.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					iClass.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
				}
				if(cursor != null){
					cursor.close();
				}
			}else{
				where = "Class_Id" +" = ?";
				cursor = db.query("Class_Type", null, where, new String[]{class_id}, null,null, null);
				if(cursor.moveToFirst()){
					iClass.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					iClass.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					iClass.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					iClass.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
				}
				if(cursor != null){
					cursor.close();
				}				
			}
			
		}
	
		return iClass;
	}	
	
	/**
	 * Reads every class row of the current language table; returns an empty list when the table
	 * has none.
	 */
	public  List<TSClass> getAllClassData(){
		Cursor cursor = null;
		TSClass data = null;
		List<TSClass> list = new ArrayList<TSClass>();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			// Used by getClassCoordData to look up names in memory instead of running one query
			// per place.
			cursor = db.query("Class_Type_en", null, null, null, null,
					null, null);
			if(cursor.moveToFirst()){
				int size =cursor.getCount();
				for(int i=0;i<size;i++){
					data = new TSClass();
					data.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					data.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					data.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					data.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
					list.add(data);
					
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}		
		}else{
			cursor = db.query("Class_Type", null, null, null, null,
					null, null);			
			if(cursor.moveToFirst()){
				int size =cursor.getCount();
				for(int i=0;i<size;i++){
					data = new TSClass();
					data.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					data.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					data.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					data.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
					list.add(data);
					
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}	
		}	
		return list;		
	}	
	
	/**
	 * class_id must not be null, since indexOf is called on it before any check. Returns only
	 * classes whose ids are listed; the language picks the table as in the other class queries.
	 */
	public  List<TSClass> getAllClassData(String class_id, SQLiteDatabase db){
		Cursor cursor = null;
		TSClass data = null;
		List<TSClass> list = new ArrayList<TSClass>();
		String class_ids = null;
		// A list with a leading comma has its first and last character dropped, e.g. ",3,5,"
		// becomes "3,5", so such a list is expected to end with a comma as well. A single id
		// without a comma is used as is.
		if(class_id.indexOf(",")!=-1){
			// split drops trailing empty pieces but keeps a leading one, so ",3,5," gives {"",
			// "3", "5"}. The empty first piece is what marks the comma-wrapped form.
			String[] aClass_ids = class_id.split(",");		
			if(aClass_ids.length > 0){
				if(aClass_ids[0].equals("")){
					// Cuts the first and last character, so ",3,5," becomes "3,5". A list that has
					// commas but does not start with one, such as "3,5", leaves class_ids null.
					// splitIds then returns no ids and the IN list is empty, which SQLite accepts
					// and which matches no rows.
					class_ids = class_id.substring(1,class_id.length()-1);
				}				
			}
			
		}else{
			// A single id such as "7" is used as it is. An empty string also lands here and gives
			// an empty IN list.
			class_ids = class_id;
		}		
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String[] idArgs = splitIds(class_ids);
			// One placeholder per id, e.g. ids 3 and 5 give "Class_Id in(?,?)" with args
			// {"3","5"}.
			String strWhere = "Class_Id" + " in("+inPlaceholders(idArgs.length)+")";
			// Each split id binds one "?", so ids 3 and 5 run "Class_Id in(?,?)" with {"3","5"}.
			cursor = db.query("Class_Type_en", null, strWhere, idArgs, null,
					null, null);
			
			if(cursor.moveToFirst()){
				int size =cursor.getCount();
				for(int i=0;i<size;i++){
					data = new TSClass();
					data.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					data.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					data.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					data.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
					list.add(data);
					
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}		
		}else{
			String[] idArgs = splitIds(class_ids);
			String strWhere = "Class_Id" + " in("+inPlaceholders(idArgs.length)+")";
			cursor = db.query("Class_Type", null, strWhere, idArgs, null,
					null, null);
			
			if(cursor.moveToFirst()){
				int size =cursor.getCount();
				for(int i=0;i<size;i++){
					data = new TSClass();
					data.m_iId = cursor.getInt(cursor.getColumnIndex("Class_Id"));
					data.m_strName = cursor.getString(cursor.getColumnIndex("Class_Name"));	
					data.m_iValue = cursor.getInt(cursor.getColumnIndex("Class_Value"));
					data.m_iParentId = cursor.getInt(cursor.getColumnIndex("Class_Parent_Id"));
					
					list.add(data);
					
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}	
		}	
		return list;		
	}		
	
     //插入图片
	public  void insertPictorial(TSPictorial info){
		// Upserts one pictorial by id. Unlike the place syncs, a name does not trigger deletion. A
		// stored row is rewritten only when pictorial_createTime differs, and a new id is
		// inserted.
		ContentValues values = ContentValueClass.setPictorial(info);
		String strWhere = "pictorial_id" + "="+info.m_iId;
		// The id is written as digits, for example "pictorial_id=4".
		Cursor cursor = db.query("pictorial", null, strWhere, null, null, null, null);
		if (cursor.moveToFirst()) {
			String localDataTime = cursor.getString(cursor.getColumnIndex("pictorial_createTime"));
			if(!localDataTime.equals(info.m_strCreateTime)){
				ContentValues value = ContentValueClass.setPictorial(info);
				db.update("pictorial", value, strWhere, null);
			}
			if (cursor != null) {
				cursor.close();
			}
			  // Logged whenever the id existed, even when the times matched and nothing was
			  // written.
			  Log.i("LocalDB","update PictorialData");
		}else{
			if (cursor != null) {
				cursor.close();
			}
			// Inserts the values built at the top.
			db.insert("pictorial", null, values); 
			Log.i("LocalDB","insert PictorialData");
		}
	
	}
	
	//在这里我只去最新的一条数据
	public  List<TSPictorial> getAllPictorialData(){

		// Returns at most one pictorial, the one with the greatest pictorial_createTime compared
		// as text. An empty table gives an empty list.
		List<TSPictorial> list = new ArrayList<TSPictorial>();
		TSPictorial data = null;
		String sql = "select * from pictorial order by pictorial_createTime desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		// With limit 1 the loop runs at most once.
		if(cursor.moveToFirst()){
			int size = cursor.getCount();
			for(int i=0; i<size;i++){
				data = new TSPictorial();
				data.m_iId = cursor.getInt(cursor.getColumnIndex("pictorial_id"));
				data.m_strCreateTime = cursor.getString(cursor.getColumnIndex("pictorial_createTime"));
				data.m_strImage = cursor.getString(cursor.getColumnIndex("pictorial_image"));
				data.m_strTitle = cursor.getString(cursor.getColumnIndex("pictorial_title"));				
				list.add(data);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}		
		return list;		
		
		
	}
	
	//插入城市详细信息
	public  void insertCityData(TSCityDetail info){
		// Plain insert into City for every language, with no existence check. Calling it twice for
		// one city adds two rows unless the schema forbids it.
		ContentValues value = ContentValueClass.setCity(info);		
		db.insert("City", null, value);		
	}
	
	//获取城市数据
	public  List<TSCity> getCityData(){
		// Reads only the four listed columns of every city, which is enough for a list.
		// getCityDetail reads the rest.
		List<TSCity> list = new ArrayList<TSCity>();
		TSCity data = null;
		String[] columns = {"City_Id","City_Name","City_Image","City_Create_Time"};
		// Passing the column array narrows the cursor, so only these four names can be looked up
		// below.
		Cursor cursor = db.query("City", columns, null, null, null, null, null);
		if(cursor.moveToFirst()){
			int size = cursor.getCount();
			for(int i=0; i<size;i++){
				data = new TSCity();
				data.m_iId = cursor.getInt(cursor.getColumnIndex("City_Id"));
				data.m_strName = cursor.getString(cursor.getColumnIndex("City_Name"));
				data.m_strImage = cursor.getString(cursor.getColumnIndex("City_Image"));
				data.m_strCreateTime = cursor.getString(cursor.getColumnIndex("City_Create_Time"));
				
				list.add(data);
				
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}		
		return list;		
	}	
	
	//获取城市详细数据
	public  TSCityDetail getCityDetail(int iId){
		// Returns a TSCityDetail in every case. When no row has iId, the fields keep their
		// defaults. The id is an int, so it goes into the selection as bare digits, for example
		// City_Id = 3.
		TSCityDetail data = new TSCityDetail();
		Cursor cursor = null;
		String strWhere = "City_Id" + " = " + iId+"";
		
		// All columns are read, and only the first matching row is used.
		cursor = db.query("City", null, strWhere, null, null, null, null);
		if (cursor.moveToFirst()) {				
			data.m_strName = cursor.getString(cursor.getColumnIndex("City_Name"));
			data.m_strAddress = cursor.getString(cursor.getColumnIndex("City_Address"));	
			data.m_strImage = cursor.getString(cursor.getColumnIndex("City_Image"));
			data.m_strVideo = cursor.getString(cursor.getColumnIndex("City_Video"));
			data.m_strVoice = cursor.getString(cursor.getColumnIndex("City_Voice"));
			data.m_strIntroduce = cursor.getString(cursor.getColumnIndex("City_Introduce"));
			data.m_strHistory = cursor.getString(cursor.getColumnIndex("City_History"));
			data.m_strRestaurant = cursor.getString(cursor.getColumnIndex("City_Restaurant"));
			data.m_strShopping = cursor.getString(cursor.getColumnIndex("City_Shopping"));
			data.m_strEntertainment = cursor.getString(cursor.getColumnIndex("City_Entertainment"));
			data.m_strHotel = cursor.getString(cursor.getColumnIndex("City_Hotel"));
			data.m_strTravel = cursor.getString(cursor.getColumnIndex("City_Travel")); 
			data.m_strCreateTime = cursor.getString(cursor.getColumnIndex("City_Create_Time")); 							
		} 
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}	
	
	//更新节日信息
	public  synchronized void updateFestival(TSFestival info){
		// Festival sync on the Festival table for every language: delete on a "null" name, rewrite
		// when Festival_Create_Time differs, insert a new id. The same setFestival values serve
		// both insert and update.
		Cursor cursor = null;
		String strWhere = "Festival_Id"+"="+info.m_iId;	
		cursor = db.query("Festival", null, strWhere, null, null, null, null);
		if(cursor.moveToFirst()){			
			// The text "null" in the name marks a festival removed on the server.
			if(info.m_strName.equals("null")){
				db.delete("Festival", strWhere, null);
				 Log.i("LocalDB","delete Festival");
			}else{
				String localDataTime = cursor.getString(cursor.getColumnIndex("Festival_Create_Time"));
				// Exact string comparison. Any difference in the create time rewrites the whole
				// row.
				if(!localDataTime.equals(info.m_strCreateTime)){
					ContentValues value = ContentValueClass.setFestival(info);
					db.update("Festival", value, strWhere, null);
					 Log.i("LocalDB","update Festival");
				}
				
			}
			// The cursor is closed in both branches so it is released whichever path runs.
			if (cursor != null) {
				cursor.close();
			}	
		}else{
			if (cursor != null) {
				cursor.close();
			}	
			// Nothing is stored for an unknown id whose name is "null".
			if(!info.m_strName.equals("null")){
				
				insertFestivalData(info);
				 Log.i("LocalDB","insert Festival");
			}
		}		
	}
		
	public  void insertFestivalData(TSFestival info){		
		// Plain insert. updateFestival is the path that checks the id first.
		ContentValues value = ContentValueClass.setFestival(info);   
		db.insert("Festival", null, value);

	}	
//获取节日信息
	public  List<TSFestival> getFestivalData(){
		// Reads every festival row in table order. The class name is taken as stored, not resolved
		// through the class table.
		List<TSFestival> list = new ArrayList<TSFestival>();
		TSFestival data = null;
		Cursor cursor = db.query("Festival", null, null, null, null, null, null);
		if(cursor.moveToFirst()){
			int size =cursor.getCount();
			for(int i=0;i<size;i++){
				data = new TSFestival();
				data.m_strName = cursor.getString(cursor.getColumnIndex("Festival_Name"));
				data.m_strIntroduce = cursor.getString(cursor.getColumnIndex("Festival_Introduce"));
				data.m_strImage = cursor.getString(cursor.getColumnIndex("Festival_Image"));
				data.m_strVideo = cursor.getString(cursor.getColumnIndex("Festival_Video"));
				data.m_strVoice = cursor.getString(cursor.getColumnIndex("Festival_Voice"));
				data.m_iPlaceId = cursor.getInt(cursor.getColumnIndex("Festival_Place_Id"));
				data.m_iClassId = cursor.getInt(cursor.getColumnIndex("Festival_Class_Id"));
				data.m_strClassName = cursor.getString(cursor.getColumnIndex("Festival_Class_Name"));
				data.m_strBeginTime = cursor.getString(cursor.getColumnIndex("Festival_Begin_Time"));
				data.m_strEndTime = cursor.getString(cursor.getColumnIndex("Festival_End_Time"));
				data.m_strTimeRemark = cursor.getString(cursor.getColumnIndex("Festival_Time_Remark"));
				data.m_strCreateTime = cursor.getString(cursor.getColumnIndex("Festival_Create_Time"));
				list.add(data);	
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}		
		return list;		
	}

	//更新主题信息
    public synchronized void updateThemeData(TSTheme info){

    	// Theme sync on the Theme table. A "null" name deletes the theme and every Theme_detail
    	// row whose parent id is this theme. A changed create time rewrites the theme and upserts
    	// each incoming detail. A new id is inserted together with its details.
    	Cursor cursor = null;
		String strWhere = "Theme_Id"+"="+info.m_iId;	
		// The id is an int written as digits, for example "Theme_Id=6".
		cursor = db.query("Theme", null, strWhere, null, null, null, null);	
		if(cursor.moveToFirst()){			
			if(info.m_strName.equals("null")){
				db.delete("Theme", strWhere, null);
				//清除detail里面所对应的ID
				String strWhere_del = "Theme_detail_PId" + "=" + info.m_iId;
				// Detail rows are removed by parent id, so a deleted theme leaves none behind.
				// Details under other themes are untouched.
				db.delete("Theme_detail", strWhere_del, null);
				 Log.i("LocalDB","delete Theme");
			}else{
				String localDataTime = cursor.getString(cursor.getColumnIndex("Theme_Create_Time"));
				// Detail rows are upserted only together with a changed theme; an unchanged create
				// time leaves both the theme and its details untouched.
				if(!localDataTime.equals(info.m_strCreteTime)){
					// setTheme builds the theme columns only. The details follow through
					// updateThemeDetail.
					ContentValues value = ContentValueClass.setTheme(info);
					db.update("Theme", value, strWhere, null);
					Log.i("LocalDB","update ThemeData");
					// Upsert only: stored detail rows missing from the incoming list stay in
					// Theme_detail.
					if(info.m_lisTourDetail.size() > 0){
						for(int i1=0; i1< info.m_lisTourDetail.size();i1++){
							updateThemeDetail(db, info.m_iId, info.m_lisTourDetail.get(i1));
						}
					}
					
				}
				
			}	
			if (cursor != null) {
				cursor.close();
			}
		}else{
			if (cursor != null) {
				cursor.close();
			}
			// A new theme with a real name is inserted along with all its details.
			if(!info.m_strName.equals("null")){
				
				insertThemeData(info);
				Log.i("LocalDB","insert ThemeData");
			}
		}		
	}
        
    /**
     * Inserts the theme row first, then upserts each detail under the theme's id as parent.
     */
    public void insertThemeData(TSTheme info){		
	   ContentValues values = ContentValueClass.setTheme(info);
	   db.insert("Theme", null, values);
	    
	    // A theme with no details writes only the theme row.
	    if(info.m_lisTourDetail.size() > 0){
	    	for(int i1=0; i1< info.m_lisTourDetail.size();i1++){
				updateThemeDetail(db, info.m_iId, info.m_lisTourDetail.get(i1));
			}
	    }
	}	
    
    /**
     * Upsert keyed on the pair (Theme_detail_PId, Theme_detail_Place_Id): the same place under
     * another theme is a separate row. Writes through the db argument.
     */
    public synchronized void updateThemeDetail(SQLiteDatabase db,int pId,TSTourDetail info){
    	
    		Cursor cursor = null;
    		// The key pairs the parent and place ids as bare ints, so pId 2 with place 15 gives
    		// "Theme_detail_PId=2 and Theme_detail_Place_Id=15".
    		String strWhere = "Theme_detail_PId" +"="+ pId+ " and " + "Theme_detail_Place_Id" + "="+info.m_iPlaceId;
    		cursor = db.query("Theme_detail", null, strWhere, null, null, null, null);
    		if(cursor.moveToFirst()){
    			ContentValues value = ContentValueClass.setThemeDetail(pId, info);
    			db.update("Theme_detail", value, strWhere, null);
    			 Log.i("LocalDB","update ThemeDetail");
    			if (cursor != null) {
    				cursor.close();
    			}
    		}else{
    			if (cursor != null) {
    				cursor.close();
    			}
    			
    			insertThemeDetailData(db,pId, info);
    			 Log.i("LocalDB","insert ThemeDetail");
    		}
    	
    }	 	    
    
    public void insertThemeDetailData(SQLiteDatabase db,int pId, TSTourDetail info){
    	   // Plain insert with no lookup. updateThemeDetail calls it only after finding no
    	   // matching pair.
    	   ContentValues values = ContentValueClass.setThemeDetail(pId, info);
    	   db.insert("Theme_detail", null, values);
    }

	/**
	 * Splits on commas, trims each piece and drops empty ones, e.g. " 3, ,5" gives {"3","5"}; null
	 * gives an empty array.
	 */
	private static String[] splitIds(String ids){
		List<String> parts = new ArrayList<String>();
		if(ids != null){
			for(String part : ids.split(",")){
				String p = part.trim();
				if(p.length() > 0){
					parts.add(p);
				}
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * Builds count comma-separated "?" marks, e.g. 3 gives "?,?,?"; 0 or less gives "".
	 */
	private static String inPlaceholders(int count){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < count; i++){
			if(i > 0){
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}


    /**
     * 得到主题大数据
     */
    public List<TSTheme> getThemeData(){
        // Lists every theme with its detail rows. Only four columns are read, and each theme costs
        // one more query on Theme_detail.
        List<TSTheme> result = new ArrayList<TSTheme>();
        String[] columns = new String[]{"Theme_Id", "Theme_Create_Time", "Theme_Introduce","Theme_Name"};
        // The column array limits the cursor to these four names. Any other column lookup would
        // return -1.
        Cursor cursor = db.query("Theme",columns,null,null,null,null,null);
        if(cursor.moveToFirst()){
            int size = cursor.getCount();
            // The loop runs getCount() times and advances once per row, so the first row must
            // already be current from moveToFirst.
            for(int i = 0; i < size ; i++){
                TSTheme theme = new TSTheme();
                theme.m_iId = cursor.getInt(cursor.getColumnIndex("Theme_Id"));
                // The details are read through the handle passed in, here the static one, while
                // the outer cursor is still open.
                theme.m_lisTourDetail = getTourDetailData(theme.m_iId,db);
                theme.m_strName = cursor.getString(cursor.getColumnIndex("Theme_Name"));
                theme.m_strIntroduce = cursor.getString(cursor.getColumnIndex("Theme_Introduce"));
                theme.m_strCreteTime = cursor.getString(cursor.getColumnIndex("Theme_Create_Time"));

                result.add(theme);
                cursor.moveToNext();
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return result;
    }

    /**
     * 得到详情的小列表
     */
    public List<TSTourDetail> getTourDetailData(int pId,SQLiteDatabase db){
        List<TSTourDetail> result = new ArrayList<TSTourDetail>();
        // An int renders as bare digits, so no quoting is needed, for example pId 12 gives
        // "Theme_detail_PId=12".
        String selection_detail = "Theme_detail_PId=" + pId;
        Cursor cursor  = db.query("Theme_detail", null, selection_detail, null, null, null, null);
        if(cursor.moveToFirst()){
            int size = cursor.getCount();
            for(int i = 0; i < size;  i++){
                TSTourDetail detail = new TSTourDetail();
                detail.m_iClassId = cursor.getInt(cursor.getColumnIndex("Theme_detail_Class_Id"));
                detail.m_iPlaceId = cursor.getInt(cursor.getColumnIndex("Theme_detail_Place_Id"));
                detail.m_strClassName = cursor.getString(cursor.getColumnIndex("Theme_detail_Class_Name"));
                detail.m_strPlaceName = cursor.getString(cursor.getColumnIndex("Theme_detail_Place_Name"));

                result.add(detail);
                cursor.moveToNext();
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return result;
    }


    /**
     * 插入区域表
     */
    public void instertRegionData(TSRegion info) {
        ContentValues value = ContentValueClass.setRegion(info);
        // Any language other than "en" uses the Chinese tables. Each _en table is a separate copy,
        // so data written under one language is not visible after the language changes.
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            db.insert("Region_en",null,value);
        }else{//中文和其他
            db.insert("Region",null,value);
        }
    }

    /**
     * 得到区域表
     */
    public List<TSRegion> getTSRegion(){
        // Reads every region of the current language's table in table order. An empty table gives
        // an empty list.
        List<TSRegion> result = new ArrayList<TSRegion>();
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            // No filter, so every stored region comes back.
            Cursor cursor = db.query("Region_en", null, null, null, null, null, null);
            if(cursor.moveToFirst()){
                int size = cursor.getCount();
                for(int i = 0; i < size; i++){
                    TSRegion tsRegion = new TSRegion();
                    tsRegion.m_iId = cursor.getInt(cursor.getColumnIndex("Region_Id"));
                    tsRegion.m_strName = cursor.getString(cursor.getColumnIndex("Region_Name"));
                    tsRegion.m_iCityId = cursor.getInt(cursor.getColumnIndex("Region_City_Id"));
                    result.add(tsRegion);
                    cursor.moveToNext();
                }
            }
            if(cursor != null){
                cursor.close();
            }
        }else {//中文和其他
            Cursor cursor = db.query("Region", null, null, null, null, null, null);
            if(cursor.moveToFirst()){
                int size = cursor.getCount();
                for(int i = 0; i < size; i++){
                    TSRegion tsRegion = new TSRegion();
                    tsRegion.m_iId = cursor.getInt(cursor.getColumnIndex("Region_Id"));
                    tsRegion.m_strName = cursor.getString(cursor.getColumnIndex("Region_Name"));
                    tsRegion.m_iCityId = cursor.getInt(cursor.getColumnIndex("Region_City_Id"));
                    result.add(tsRegion);
                    cursor.moveToNext();
                }
            }
            if(cursor != null){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 插入收藏表
     */
    public long insertFavoriteData(TSFavorite info){
        // Returns the value of db.insert: the new row id, or -1 when the insert fails.
        ContentValues value = ContentValueClass.setFavorite(info);
        long temp;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            // setFavorite's values go into Favorite_en under "en". Favorites saved in one language
            // are not listed in the other.
            temp = db.insert("Favorite_en",null,value);
        }else {//中文和其他
            temp = db.insert("Favorite",null,value);
        }
        return  temp;
    }

    /**
     * 删除收藏表某条信息
     */
    public int deleteFavoriteData(int class_id,int about_id,int user_id){
        // Deletes the favorite identified by class, target and user, and returns how many rows
        // were removed; 0 means nothing matched. All three are ints written as digits, for example
        // "Favorite_Class_Id=5 and Favorite_Create_User_Id=1 and Favorite_About_Id=9".
        int temp;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            String whereClause = "Favorite_Class_Id=" + class_id + " and " + "Favorite_Create_User_Id=" + user_id + " and " +
                    "Favorite_About_Id=" + about_id;
            // SQLiteDatabase.delete returns the number of rows it removed.
            temp = db.delete("Favorite_en",whereClause,null);
        }else {//中文和其他
            String whereClause = "Favorite_Class_Id=" + class_id + " and " + "Favorite_Create_User_Id=" + user_id + " and " +
                     "Favorite_About_Id=" + about_id;
            temp = db.delete("Favorite",whereClause,null);
        }
        return temp;
    }

    /**
     * 得到收藏表某条记录
     */
    public boolean getFavoriteRecord(int class_id,int about_id){
        // True when any favorite matches the class and target ids. The user is not part of this
        // lookup, so a favorite saved under any user counts.
        boolean flag = false;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            String selection = "Favorite_Class_Id=" + class_id + " and " + "Favorite_About_Id=" + about_id;
            // Only existence matters, so the first row is enough and nothing is read from it.
            Cursor cursor = db.query("Favorite_en", null, selection, null, null, null, null);
            if(cursor.moveToFirst()){
                flag = true;
            }
            if(cursor != null){
                cursor.close();
            }
        }else {//中文和其他
            String selection = "Favorite_Class_Id=" + class_id + " and " + "Favorite_About_Id=" + about_id;
            Cursor cursor = db.query("Favorite", null, selection, null, null, null, null);
            if(cursor.moveToFirst()){
                flag = true;
            }
            if(cursor != null){
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 得到收藏表
     */
    public List<TSFavorite> getTSFavorites(){
        // Lists every favorite of the current language and adds image, class names, popularity and
        // coordinate from its target's detail record. The class id picks the kind: 4 view spot, 5
        // hotel, 6 restaurant, 7 shopping, 8 entertainment. Any other value leaves those fields
        // unset. Each favorite costs at least one detail query plus its media and class lookups.
        List<TSFavorite> result = new ArrayList<TSFavorite>();
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            Cursor cursor = db.query("Favorite_en", null, null, null, null, null, null);
            if(cursor.moveToFirst()){
                int size = cursor.getCount();
                for(int i = 0; i < size; i++){
                    TSFavorite tsFavorite = new TSFavorite();
                    // The stored name is taken as saved, so it does not follow later renames of
                    // the target.
                    tsFavorite.m_iId = cursor.getInt(cursor.getColumnIndex("Favorite_Id"));
                    tsFavorite.m_strName = cursor.getString(cursor.getColumnIndex("Favorite_Name"));
                    tsFavorite.m_iClassId = cursor.getInt(cursor.getColumnIndex("Favorite_Class_Id"));
                    tsFavorite.m_iAboutId = cursor.getInt(cursor.getColumnIndex("Favorite_About_Id"));
                    tsFavorite.m_iCreateUserId = cursor.getInt(cursor.getColumnIndex("Favorite_Create_User_Id"));

                    //增加数据
                    if( tsFavorite.m_iClassId == 4){
                        //景点
                        TSViewSpotDetail info = selectViewSpotDetail(tsFavorite.m_iAboutId);
                        // selectViewSpotDetail returns null for an unknown id, so the extra fields
                        // are filled only for targets still stored.
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_strGrade = info.m_iGrade ;
                            // The float becomes its Java string form, for example 4.5f gives "4.5".
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }
                    if( tsFavorite.m_iClassId == 5){
                        //酒店
                        TSHotelDetail info = getHotelDetail(tsFavorite.m_iAboutId);
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_strGrade = info.m_iGrade ;
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }
                    if( tsFavorite.m_iClassId == 6){
                        //餐厅
                        TSRestaurantDetail info = getRestaurantDetailData(tsFavorite.m_iAboutId);
                        // No null check is needed here: getRestaurantDetailData returns an object
                        // even when the id is unknown, and then the copied fields are defaults.
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }
                    if( tsFavorite.m_iClassId == 7){
                        //商店
                        TSShoppingDetail info = getShoppingDetail(tsFavorite.m_iAboutId);
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }

                    if( tsFavorite.m_iClassId == 8){
                        //娱乐
                        TSEntertainmentDetail info = getEntertainmentDetailData(tsFavorite.m_iAboutId);
                        // getEntertainmentDetailData also returns an object for an unknown id, so
                        // the fields copied here may be defaults.
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }
                    result.add(tsFavorite);
                    cursor.moveToNext();
                }
            }
            if(cursor != null){
                cursor.close();
            }
        }else {//中文和其他
            // Same enrichment over the Favorite table.
            Cursor cursor = db.query("Favorite", null, null, null, null, null, null);
            if(cursor.moveToFirst()){
                int size = cursor.getCount();
                for(int i = 0; i < size; i++){
                    TSFavorite tsFavorite = new TSFavorite();
                    tsFavorite.m_iId = cursor.getInt(cursor.getColumnIndex("Favorite_Id"));
                    tsFavorite.m_strName = cursor.getString(cursor.getColumnIndex("Favorite_Name"));
                    tsFavorite.m_iClassId = cursor.getInt(cursor.getColumnIndex("Favorite_Class_Id"));
                    tsFavorite.m_iAboutId = cursor.getInt(cursor.getColumnIndex("Favorite_About_Id"));
                    tsFavorite.m_iCreateUserId = cursor.getInt(cursor.getColumnIndex("Favorite_Create_User_Id"));

                    //增加数据
                    if( tsFavorite.m_iClassId == 4){
                        //景点
                        TSViewSpotDetail info = selectViewSpotDetail(tsFavorite.m_iAboutId);
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_strGrade = info.m_iGrade ;
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }

                    if( tsFavorite.m_iClassId == 5){
                        //酒店
                        TSHotelDetail info = getHotelDetail(tsFavorite.m_iAboutId);
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_strGrade = info.m_iGrade ;
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }
                    if( tsFavorite.m_iClassId == 6){
                        //餐厅
                        TSRestaurantDetail info = getRestaurantDetailData(tsFavorite.m_iAboutId);
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }
                    if( tsFavorite.m_iClassId == 7){
                        //商店
                        TSShoppingDetail info = getShoppingDetail(tsFavorite.m_iAboutId);
                        if(info != null){
                            tsFavorite.m_strImgUrl = info.m_strImgUrl;
                            tsFavorite.m_strClassName = info.m_strClassName;
                            tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                            tsFavorite.m_strCoord = info.m_strCoord;
                        }
                    }

                    if( tsFavorite.m_iClassId == 8){
                        //娱乐
                        TSEntertainmentDetail info = getEntertainmentDetailData(tsFavorite.m_iAboutId);
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }
                    result.add(tsFavorite);
                    cursor.moveToNext();
                }
            }
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 插入或更新路线表
     */
    public synchronized void updateRoute(TSRoute info){
        //先判断存不存在，如果存在这对比时间判断要不要更新
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            // Route sync. A "null" name deletes the route and cascades to its days and their
            // detail rows. A changed Route_Create_Time rewrites the route and upserts every
            // incoming day and detail. A new id is inserted with its whole tree. The language
            // picks Route_en, Oneday_route_en and Route_detail_en, or the tables without the
            // suffix.
            String selection = "Route_Id=" + info.m_iId;
            Cursor cursor = db.query("Route_en",null,selection,null,null,null,null);
            // A stored row with this id means delete or update. No row means insert.
            if(cursor.moveToFirst()){
                //路线存在本地,名字为"null"时删除路线
                if(info.m_strName.equals("null")){
                    // The route row goes first. Its days and their details are removed just below.
                    db.delete("Route_en", selection, null);
                    Log.i("LocalDB", "delete RouteData");

                    //级联删除一天路线和详细内容表数据
                    List<TSOneDayRoute> result = getOneDayRouteData(info.m_iId,db);
                    // The day rows are read before they are deleted, because their ids are what
                    // locate the detail rows. Reading afterwards would return none and the details
                    // would stay. getOneDayRouteData also loads each day's details, which are not
                    // needed here.
                    String selection_del_oneDay = "Oneday_route_Pid=" + info.m_iId;
                    String selection_del_detail;
                    // Removes every day of this route in one statement, keyed by Oneday_route_Pid.
                    db.delete("Oneday_route_en", selection_del_oneDay, null);
                    //删除详细内容表
                    for(int i = 0; i < result.size(); i++){
                        // Each detail row hangs off a day id, so detail rows are deleted day by
                        // day, for example "Route_detail_Pid=31".
                        selection_del_detail = "Route_detail_Pid=" + result.get(i).m_iId;
                        db.delete("Route_detail_en", selection_del_detail, null);
                    }
                }else {
                    //得到本地数据的 时间
                    String localDataTime = cursor.getString(cursor.getColumnIndex("Route_Create_Time"));
                    //判断时间是否一样
                    if(!(localDataTime.equals(info.m_strCreteTime))){
                        //如果不一样就用新的数据更新
                        ContentValues value = ContentValueClass.setRoute(info);
                        db.update("Route_en", value, selection, null);
                        Log.i("LocalDB", "update RouteData");

                        //里面的oneday数据更新
                        if(info.m_lisRoutes.size()>0){
                            // Upsert only: stored days and details that are no longer in the
                            // incoming lists stay in their tables.
                            for (int i = 0; i < info.m_lisRoutes.size(); i++) {
                                //先更新一天路线
                                updateOneDayRoute(info.m_iId,info.m_lisRoutes.get(i),db);
                                //如果路线里面的"详细内容"有大于0的，继续更新
                                if(info.m_lisRoutes.get(i).m_listRouteDetatil.size()>0){
                                    // Details are keyed by the day's own id, not the route's,
                                    // matching Route_detail_Pid in the read path.
                                    int size = info.m_lisRoutes.get(i).m_listRouteDetatil.size();
                                    for (int j = 0; j < size; j++) {
                                        //更新“详细内容”表
                                        updateRouteDetail(info.m_lisRoutes.get(i).m_iId,
                                                info.m_lisRoutes.get(i).m_listRouteDetatil.get(j),db);
                                    }
                                }
                            }
                        }
                    }
                }
                if(cursor != null){
                    cursor.close();
                }
            }else {
                if(cursor != null){
                    cursor.close();
                }
                //不存在,判断名字如果是null就不存，不是null就存
                if(!(info.m_strName.equals("null"))){
                    // insertRouteData writes the route row and then upserts every day and detail.
                    insertRouteData(info);
                    Log.i("LocalDB", "insert RouteData");
                }
            }
        }else {//中文和其他
            // Same flow over Route, Oneday_route and Route_detail.
            String selection = "Route_Id=" + info.m_iId;
            Cursor cursor = db.query("Route",null,selection,null,null,null,null);
            if(cursor.moveToFirst()){
                //路线存在本地,名字为"null"时删除路线
                if(info.m_strName.equals("null")){
                    db.delete("Route", selection, null);
                    Log.i("LocalDB", "delete RouteData");

                    //级联删除一天路线和详细内容表数据
                    List<TSOneDayRoute> result = getOneDayRouteData(info.m_iId,db);
                    // Same order as the "en" branch: the days are read, then deleted, then their
                    // details are deleted by day id.
                    String selection_del_oneDay = "Oneday_route_Pid=" + info.m_iId;
                    String selection_del_detail;
                    db.delete("Oneday_route", selection_del_oneDay, null);
                    //删除详细内容表
                    for(int i = 0; i < result.size(); i++){
                        selection_del_detail = "Route_detail_Pid=" + result.get(i).m_iId;
                        db.delete("Route_detail", selection_del_detail, null);
                    }
                }else {
                    //得到本地数据的 时间
                    String localDataTime = cursor.getString(cursor.getColumnIndex("Route_Create_Time"));
                    //判断时间是否一样
                    if(!(localDataTime.equals(info.m_strCreteTime))){
                        //如果不一样就用新的数据更新
                        ContentValues value = ContentValueClass.setRoute(info);
                        db.update("Route", value, selection, null);
                        Log.i("LocalDB", "update RouteData");

                        //里面的oneday数据更新
                        if(info.m_lisRoutes.size()>0){
                            for (int i = 0; i < info.m_lisRoutes.size(); i++) {
                                //先更新一天路线
                                updateOneDayRoute(info.m_iId,info.m_lisRoutes.get(i),db);
                                //如果路线里面的"详细内容"有大于0的，继续更新
                                if(info.m_lisRoutes.get(i).m_listRouteDetatil.size()>0){
                                    int size = info.m_lisRoutes.get(i).m_listRouteDetatil.size();
                                    for (int j = 0; j < size; j++) {
                                        //更新“详细内容”表
                                        updateRouteDetail(info.m_lisRoutes.get(i).m_iId,
                                                info.m_lisRoutes.get(i).m_listRouteDetatil.get(j),db);
                                    }
                                }
                            }
                        }
                    }
                }
                if(cursor != null){
                    cursor.close();
                }
            }else {
                if(cursor != null){
                    cursor.close();
                }
                //不存在,判断名字如果是null就不存，不是null就存
                if(!(info.m_strName.equals("null"))){
                    insertRouteData(info);
                    Log.i("LocalDB", "insert RouteData");
                }
            }
        }



    }

    /**
     * 插入路线表
     */
    public void insertRouteData(TSRoute info){
        // Inserts the route row, then upserts its days and each day's details. The days go through
        // updateOneDayRoute, so a day id already stored under this route is rewritten rather than
        // duplicated.
        ContentValues value = ContentValueClass.setRoute(info);
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            db.insert("Route_en",null,value);

            //里面的oneday数据
            if(info.m_lisRoutes.size()>0){
                // Days are written before their details, and each detail is keyed by its day's id.
                for (int i = 0; i < info.m_lisRoutes.size(); i++) {
                    //先插入一天路线
                    updateOneDayRoute(info.m_iId,info.m_lisRoutes.get(i),db);
                    //如果路线里面的"详细内容"有大于0的，继续插入
                    if(info.m_lisRoutes.get(i).m_listRouteDetatil.size()>0){
                        int size = info.m_lisRoutes.get(i).m_listRouteDetatil.size();
                        for (int j = 0; j < size; j++) {
                            //插入“详细内容”表
                            updateRouteDetail(info.m_lisRoutes.get(i).m_iId,info.m_lisRoutes.get(i).m_listRouteDetatil.get(j),db);
                        }
                    }
                }
            }

        }else {//中文和其他
            // Same tree write over the tables without the _en suffix.
            db.insert("Route",null,value);

            //里面的oneday数据
            if(info.m_lisRoutes.size()>0){
                for (int i = 0; i < info.m_lisRoutes.size(); i++) {
                    //先插入一天路线
                    updateOneDayRoute(info.m_iId,info.m_lisRoutes.get(i),db);
                    //如果路线里面的"详细内容"有大于0的，继续插入
                    if(info.m_lisRoutes.get(i).m_listRouteDetatil.size()>0){
                        int size = info.m_lisRoutes.get(i).m_listRouteDetatil.size();
                        for (int j = 0; j < size; j++) {
                            //插入“详细内容”表
                            updateRouteDetail(info.m_lisRoutes.get(i).m_iId,info.m_lisRoutes.get(i).m_listRouteDetatil.get(j),db);
                        }
                    }
                }
            }
        }

    }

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
			   // Same upsert on Oneday_route.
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

	  // The values carry the parent id pid together with the day's own fields.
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
			   // For example, pid 9 with place 31 gives "Route_detail_Pid=9 and
			   // Route_detail_Place_Id = 31".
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
			   // Same upsert on Route_detail.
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

	  // The values carry the day id pid with the place, name and begin time of this stop.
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
			    // The route id is read first because the nested query needs it before the other
			    // columns are read.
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
		  // Same tree build over Route, Oneday_route and Route_detail.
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
			     // Each day's stops are fetched by the day's own id, which is their
			     // Route_detail_Pid.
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
			   // Same read over Oneday_route.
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
			   // Same read over Route_detail.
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
	  // Unlike insertImgData(TSImage), a stored image is rewritten on every call, with no
	  // create-time check.
	  if (TourApplication.getSystemLanguage().trim().equals("en")) {
		  String sWhere = "Image_Id=" + tsImage.m_iId;
		  // The id is written as digits, for example "Image_Id=21".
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
		  // Same flow on the Image table.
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
		  // The lookup only decides whether an insert is needed. Nothing is read from the row.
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
		  // Same check and insert on the Image table.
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
			  // Same time-checked upsert on the Image table.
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
		  // Same bound IN list on the Image table.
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
			   // An empty or null strIds gives no ids and "Image_Id IN ()", which matches no rows,
			   // so the list comes back empty.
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
			   // Same query on the Image table, through the handle passed in.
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



	/**
	 * Syncs one video row with the server copy. The row lives in "Video_en" when the system
	 * language is "en" and in "Video" otherwise. A name equal to the text "null" marks a deletion:
	 * it removes an existing row and never creates one. Any other name updates the existing row,
	 * or inserts one if the id is absent.
	 */
	public synchronized void updateVedio(TSVedio info, SQLiteDatabase db) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String where = "Video_Id=" + info.m_iId;
			// The id is an int written as digits, for example "Video_Id=12".
			Cursor cur = db.query("Video_en", null, where, null, null, null,
					null);
			if (cur.moveToFirst()) {
				// The text "null" deletes a stored video. Any other name rewrites it with no
				// create-time check.
				if (info.m_strName.equals("null")) {
					db.delete("Video_en", where, null);
					Log.i("LocalDB", "delete VedioData");
				} else {
					ContentValues values = ContentValueClass.setVedio(info);
					db.update("Video_en", values, where, null);
					Log.i("LocalDB", "update VedioData");
				}
				if (cur != null)
					cur.close();
			} else {
				if (cur != null)
					cur.close();
				if (!info.m_strName.equals("null")) {
					insertVedioData(info, db);
					Log.i("LocalDB", "insert VedioData");
				}
			}
		} else {
			// Same flow on Video. This branch logs deletes and inserts but not updates.
			String where = "Video_Id=" + info.m_iId;
			Cursor cur = db.query("Video", null, where, null, null, null, null);
			if (cur.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Video", where, null);
					Log.i("LocalDB", "delete VedioData");
				} else {
					ContentValues values = ContentValueClass.setVedio(info);
					db.update("Video", values, where, null);
				}
				if (cur != null)
					cur.close();
			} else {
				if (cur != null)
					cur.close();
				if (!info.m_strName.equals("null")) {
					insertVedioData(info, db);
					Log.i("LocalDB", "insert VedioData");
				}
			}
		}
	}

	public void insertVedioData(TSVedio info, SQLiteDatabase db) {
		// Plain insert. updateVedio calls it only after finding no row for the id.
		ContentValues values = ContentValueClass.setVedio(info);
		if (TourApplication.getSystemLanguage().trim().equals("en"))
			db.insert("Video_en", null, values);
		else
			db.insert("Video", null, values);
	}

	/**
	 * Ids is pasted straight into the IN list, so it must already be a comma-separated list of
	 * numeric ids, e.g. "3,7,12". Rows come back in whatever order the query yields, not in the
	 * order of ids. No match gives an empty list, never null.
	 */
	public List<TSVedio> getVedioData(String ids, SQLiteDatabase db) {
		List<TSVedio> infoList = new ArrayList<TSVedio>();
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String where = "Video_Id in(" + ids + ")";
			Cursor cur = db.query("Video_en", null, where, null, null, null,
					null);
			// An empty match skips the loop and returns the empty list.
			if (cur.moveToFirst()) {
				int n = cur.getCount();
				// Reads exactly getCount() rows, advancing once per pass after moveToFirst has
				// placed the cursor on the first row.
				for (int i = 0; i < n; i++) {
					TSVedio info = new TSVedio();
					info.m_iId = cur.getInt(cur.getColumnIndex("Video_Id"));
					info.m_strName = cur.getString(cur
							.getColumnIndex("Video_Name"));
					info.m_strAddres = cur.getString(cur
							.getColumnIndex("Video_Address"));
					info.m_iSize = cur
							.getInt(cur.getColumnIndex("Video_Size"));
					info.m_iPlayTime = cur.getInt(cur
							.getColumnIndex("Video_Play_Time"));
					info.m_strPlayUrl = cur.getString(cur
							.getColumnIndex("Video_Play_Url"));
					info.m_iClassId = cur.getInt(cur
							.getColumnIndex("Video_Class_Id"));
					info.m_strClassName = cur.getString(cur
							.getColumnIndex("Video_Class_Name"));
					// The column name is spelled "Regin" in the table, so it must stay as written.
					info.m_iRegionId = cur.getInt(cur
							.getColumnIndex("Video_Regin_Id"));
					info.m_strCreateTime = cur.getString(cur
							.getColumnIndex("Video_Create_Time"));
					infoList.add(info);
					cur.moveToNext();
				}
			}
			if (cur != null)
				cur.close();
		} else {
			// Same query on the Video table.
			String where = "Video_Id in(" + ids + ")";
			Cursor cur = db
					.query("Video", null, where, null, null, null, null);
			if (cur.moveToFirst()) {
				int n = cur.getCount();
				for (int i = 0; i < n; i++) {
					TSVedio info = new TSVedio();
					info.m_iId = cur.getInt(cur.getColumnIndex("Video_Id"));
					info.m_strName = cur.getString(cur
							.getColumnIndex("Video_Name"));
					info.m_strAddres = cur.getString(cur
							.getColumnIndex("Video_Address"));
					info.m_iSize = cur
							.getInt(cur.getColumnIndex("Video_Size"));
					info.m_iPlayTime = cur.getInt(cur
							.getColumnIndex("Video_Play_Time"));
					info.m_strPlayUrl = cur.getString(cur
							.getColumnIndex("Video_Play_Url"));
					info.m_iClassId = cur.getInt(cur
							.getColumnIndex("Video_Class_Id"));
					info.m_strClassName = cur.getString(cur
							.getColumnIndex("Video_Class_Name"));
					info.m_iRegionId = cur.getInt(cur
							.getColumnIndex("Video_Regin_Id"));
					info.m_strCreateTime = cur.getString(cur
							.getColumnIndex("Video_Create_Time"));
					infoList.add(info);
					cur.moveToNext();
				}
			}
			if (cur != null)
				cur.close();
		}
		return infoList;
	}

	/**
	 * Same flow as updateVedio, except an existing row is rewritten only when its stored
	 * Voice_Create_Time differs from the incoming one. An unchanged timestamp leaves the row
	 * untouched. A "null" name still deletes regardless of the timestamp.
	 */
	public synchronized void updateVoice(TSVoice info, SQLiteDatabase db) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			// The id is written as digits, for example "Voice_Id=3".
			String where = "Voice_Id=" + info.m_iId;
			Cursor cur = db.query("Voice_en", null, where, null, null, null,
					null);
			// A stored row leads to deletion or to a time-checked update. No row leads to
			// insertion.
			if (cur.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Voice_en", where, null);
					Log.i("LocalDB", "delete VoiceData");
				} else {
					String localDataTime = cur.getString(cur
							.getColumnIndex("Voice_Create_Time"));
					// The stored value is the receiver, so a row whose Voice_Create_Time is NULL
					// makes this throw instead of updating.
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues values = ContentValueClass.setVoice(info);
						db.update("Voice_en", values, where, null);
						Log.i("LocalDB", "update VoiceData");
					}
				}
				if (cur != null)
					cur.close();
			} else {
				if (cur != null)
					cur.close();
				if (!info.m_strName.equals("null")) {
					insertVoiceData(info, db);
					Log.i("LocalDB", "insert VoiceData");
				}
			}
		} else {
			// Same flow on the Voice table.
			String where = "Voice_Id=" + info.m_iId;
			Cursor cur = db
					.query("Voice", null, where, null, null, null, null);
			if (cur.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Voice", where, null);
					Log.i("LocalDB", "delete VoiceData");
				} else {
					String localDataTime = cur.getString(cur
							.getColumnIndex("Voice_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues values = ContentValueClass.setVoice(info);
						db.update("Voice", values, where, null);
						Log.i("LocalDB", "update VoiceData");
					}
				}
				if (cur != null)
					cur.close();
			} else {
				if (cur != null)
					cur.close();
				if (!info.m_strName.equals("null")) {
					insertVoiceData(info, db);
					Log.i("LocalDB", "insert VoiceData");
				}
			}
		}
	}

	public void insertVoiceData(TSVoice info, SQLiteDatabase db) {
		// Plain insert. updateVoice calls it only after finding no row for the id.
		ContentValues values = ContentValueClass.setVoice(info);
		if (TourApplication.getSystemLanguage().trim().equals("en"))
			db.insert("Voice_en", null, values);
		else
			db.insert("Voice", null, values);
	}

	public List<TSVoice> getVoiceData(String ids, SQLiteDatabase db) {
		// Like getVedioData, ids is pasted into IN() and must be digits and commas such as "4,9".
		// An empty string produces "Voice_Id in()", which matches nothing. The result order
		// follows the query, not ids.
		List<TSVoice> infoList = new ArrayList<TSVoice>();
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String where = "Voice_Id in(" + ids + ")";
			Cursor cur = db.query("Voice_en", null, where, null, null, null,
					null);
			if (cur.moveToFirst()) {
				int n = cur.getCount();
				for (int i = 0; i < n; i++) {
					TSVoice info = new TSVoice();
					info.m_iId = cur.getInt(cur.getColumnIndex("Voice_Id"));
					info.m_strName = cur.getString(cur
							.getColumnIndex("Voice_Name"));
					info.m_strAddres = cur.getString(cur
							.getColumnIndex("Voice_Address"));
					info.m_iClassId = cur.getInt(cur
							.getColumnIndex("Voice_Class_Id"));
					info.m_strClassName = cur.getString(cur
							.getColumnIndex("Voice_Class_Name"));
					info.m_iRegionId = cur.getInt(cur
							.getColumnIndex("Voice_Regin_Id"));
					info.m_strCreateTime = cur.getString(cur
							.getColumnIndex("Voice_Create_Time"));
					infoList.add(info);
					cur.moveToNext();
				}
			}
			if (cur != null)
				cur.close();
		} else {
			// Same query on the Voice table.
			String where = "Voice_Id in(" + ids + ")";
			Cursor cur = db
					.query("Voice", null, where, null, null, null, null);
			if (cur.moveToFirst()) {
				int n = cur.getCount();
				for (int i = 0; i < n; i++) {
					TSVoice info = new TSVoice();
					info.m_iId = cur.getInt(cur.getColumnIndex("Voice_Id"));
					info.m_strName = cur.getString(cur
							.getColumnIndex("Voice_Name"));
					info.m_strAddres = cur.getString(cur
							.getColumnIndex("Voice_Address"));
					info.m_iClassId = cur.getInt(cur
							.getColumnIndex("Voice_Class_Id"));
					info.m_strClassName = cur.getString(cur
							.getColumnIndex("Voice_Class_Name"));
					info.m_iRegionId = cur.getInt(cur
							.getColumnIndex("Voice_Regin_Id"));
					info.m_strCreateTime = cur.getString(cur
							.getColumnIndex("Voice_Create_Time"));
					infoList.add(info);
					cur.moveToNext();
				}
			}
			if (cur != null)
				cur.close();
		}
		return infoList;
	}
	
    /**
     * Gathers places of five kinds inside the given bounding box and tags each with a type code.
     * View spot is "4", hotel "5", restaurant "6", shopping "7" and entertainment "8". Each kind
     * is queried separately with the same nums and offset. The merged list is then sorted by
     * distance from the current position, nearest first.
     */
    public List<TSClassCoord> getClassCoordData(double minLongitude,double maxLongitude,double minLatitude,double maxLatitude,int nums,int offset){

    	List<TSClassCoord> classCoordList = new ArrayList<TSClassCoord>();
    	
    	// All classes are read once here and matched in memory below, instead of one lookup per
    	// place.
    	List<TSClass> classList = getAllClassData();
    	
    	//景点
    	List<TSViewSpotDetail> scenerys = getViewSpotInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	// The ByCoord readers return null, not an empty list, when nothing is found, so each loop
    	// is guarded.
    	if(scenerys != null){
    		for (int i = 0; i < scenerys.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = scenerys.get(i).m_iId;
    			classCoordInfo.m_strName = scenerys.get(i).m_strName;
    			classCoordInfo.m_strClass = scenerys.get(i).m_strClass;
    			classCoordInfo.m_strCoord = scenerys.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = scenerys.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = scenerys.get(i).m_strLatitude;
    			// The type code travels as a string. The same codes 4 to 8 identify kinds in
    			// getTSFavorites.
    			classCoordInfo.m_strClassType = "4";
    			classCoordInfo.m_strImageUrl = scenerys.get(i).m_strImgUrl;
    			classCoordInfo.m_iGrade = scenerys.get(i).m_iGrade;
    			classCoordInfo.m_fPopularity = scenerys.get(i).m_fPopularity;
    			
    			String tempName = "";
    			// Turns the comma-separated class ids into names from classList. Blank entries are
    			// skipped. A non-numeric entry makes parseInt throw. A comma follows every match
    			// except one from the final array slot. So "3,5" with both ids known gives
    			// "NameOf3,NameOf5".
    			String[] classArray = classCoordInfo.m_strClass.split(",");
    			for(int ci = 0;ci < classArray.length;ci++){
    				if(classArray[ci].trim().length() > 0){
	    				// Each id is matched against every class in turn, so the cost grows with
	    				// the number of ids times the number of classes.
	    				int iclass = Integer.parseInt(classArray[ci].trim());
	    				for(int j = 0;j < classList.size();j++){
	    					if(iclass == classList.get(j).m_iId){
	    						if(ci == classArray.length-1){
	    							tempName = tempName + classList.get(j).m_strName;
	    						}else{
	    							tempName = tempName + classList.get(j).m_strName + ",";
	    						}
	    					}
	    				}
    				}    				
    			}
    			// For ",3,5,", split gives {"", "3", "5"}. The empty slot is skipped and 5 sits in
    			// the last slot, so the result is "NameOf3,NameOf5" with no trailing comma.
    			classCoordInfo.m_strPOISubClass = tempName;
    	        classCoordList.add(classCoordInfo);
    		}
    	}
    	
    	//酒店
    	List<TSHotelDetail> hotels = getHotelInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	// Hotels are added after view spots with code "5", using the same name lookup.
    	if(hotels != null){
    		for (int i = 0; i < hotels.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = hotels.get(i).m_iId;
    			classCoordInfo.m_strName = hotels.get(i).m_strName;
    			classCoordInfo.m_strClass = hotels.get(i).m_strClass;
    			classCoordInfo.m_strCoord = hotels.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = hotels.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = hotels.get(i).m_strLatitude;
    			classCoordInfo.m_strClassType = "5";
    			classCoordInfo.m_strImageUrl = hotels.get(i).m_strImgUrl;
    			classCoordInfo.m_iGrade = hotels.get(i).m_iGrade;
    			classCoordInfo.m_fPopularity = hotels.get(i).m_fPopularity;
    			
    			String tempName = "";
    			String[] classArray = classCoordInfo.m_strClass.split(",");
    			for(int ci = 0;ci < classArray.length;ci++){
    				if(classArray[ci].trim().length() > 0){
	    				int iclass = Integer.parseInt(classArray[ci].trim());
	    				for(int j = 0;j < classList.size();j++){
	    					if(iclass == classList.get(j).m_iId){
	    						if(ci == classArray.length-1){
	    							tempName = tempName + classList.get(j).m_strName;
	    						}else{
	    							tempName = tempName + classList.get(j).m_strName + ",";
	    						}
	    					}
	    				}
    				}    				
    			}
    			classCoordInfo.m_strPOISubClass = tempName;
    	        classCoordList.add(classCoordInfo);
    		}
    	}
    	
    	//美食
    	List<TSRestaurantDetail> foods = getRestaurantInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	// Restaurants, shopping and entertainment carry no image, grade, popularity or sub-class
    	// names. Only view spots and hotels fill those fields.
    	if(foods != null){
    		// Restaurants are added with code "6" and only identity and position fields.
    		for (int i = 0; i < foods.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = foods.get(i).m_iId;
    			classCoordInfo.m_strName = foods.get(i).m_strName;
    			classCoordInfo.m_strClass = foods.get(i).m_strClass;
    			classCoordInfo.m_strCoord = foods.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = foods.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = foods.get(i).m_strLatitude;
    			classCoordInfo.m_strClassType = "6";
    	        classCoordList.add(classCoordInfo);
    		}
    	}
    	
    	//购物
    	List<TSShoppingDetail> shoppings = getShoppingInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	// Shops are added with code "7". Their reader uses the Shopping table whatever the
    	// language.
    	if(shoppings != null){
    		for (int i = 0; i < shoppings.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = shoppings.get(i).m_iId;
    			classCoordInfo.m_strName = shoppings.get(i).m_strName;
    			classCoordInfo.m_strClass = shoppings.get(i).m_strClass;
    			classCoordInfo.m_strCoord = shoppings.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = shoppings.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = shoppings.get(i).m_strLatitude;
    			classCoordInfo.m_strClassType = "7";
    	        classCoordList.add(classCoordInfo);
    		}
    	}
    	
    	//娱乐
    	List<TSEntertainmentDetail> entertainments = getEntertainmentInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	// Entertainment rows are added last with code "8".
    	if(entertainments != null){
    		for (int i = 0; i < entertainments.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = entertainments.get(i).m_iId;
    			classCoordInfo.m_strName = entertainments.get(i).m_strName;
    			classCoordInfo.m_strClass = entertainments.get(i).m_strClass;
    			classCoordInfo.m_strCoord = entertainments.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = entertainments.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = entertainments.get(i).m_strLatitude;
    			classCoordInfo.m_strClassType = "8";
    	        classCoordList.add(classCoordInfo);
    		}
    	}

        //按照与当前位置的距离排序
        for(TSClassCoord coord :classCoordList){
            if(coord.m_strCoord == null || "".equals(coord.m_strCoord)){
                coord.distance = 10000000;  // no coordinates: sorted to the end
                continue;
            }
            // The stored coordinate is split on its comma. A string such as "30.25,120.16" gives
            // the two numbers compared below.
            String[] jw = coord.m_strCoord.split(",");
            // A coordinate string that does not split into exactly two parts gets distance 0, so
            // it sorts ahead of every real distance.
            if(jw == null || jw.length !=2){
                coord.distance = 0;
                continue;
            }
            // Read once per place. GetCurrentPosition must return a non-null GeoPoint, since its
            // getters are called directly.
            GeoPoint gp = TourApplication.GetCurrentPosition();
            // GeoPoint stores degrees times one million, so 39915000 becomes 39.915. The stored
            // string is read as latitude then longitude, in the same order as the current
            // position. A non-numeric part makes parseDouble throw.
            double distance = GPSUtil.gps2m(gp.getLatitudeE6()/1E6,gp.getLongitudeE6()/1E6,Double.parseDouble(jw[0]),Double.parseDouble(jw[1]));
            // The computed value replaces any earlier one, so every place carries a fresh distance
            // before sorting.
            coord.distance = distance;
        }
        // Ascending by distance. Collections.sort is stable, so places at equal distance keep the
        // category order they were added in: view spots, then hotels, restaurants, shopping and
        // entertainment.
        Collections.sort(classCoordList,new Comparator<TSClassCoord>(){
            @Override
            public int compare(TSClassCoord c1, TSClassCoord c2) {
                // Returns -1, 0 or 1 from direct comparisons. Two places both at 0 compare equal
                // and keep their insertion order.
                return c1.distance < c2.distance? -1 : c1.distance == c2.distance?0:1;
            }
        });
    	
    	return classCoordList;
    }

	
	/**
	 * Returns view spots whose coordinates fall strictly inside the given box, ordered by
	 * ViewSpot_Prority. limit 20 with offset 40 would yield rows 41 to 60 of that order. Returns
	 * null, not an empty list, when no row matches.
	 */
	public List<TSViewSpotDetail> getViewSpotInfoByCoord(double left_longitude, 
    		double right_longitude,
    		double left_low_latitude,
    		double left_high_latitude,
    		int limit,
    		int offset)
	{
		List<TSViewSpotDetail> TSViewSpotDetailList = null;
		
		// Only the exact value "en", ignoring surrounding spaces, selects the _en tables. Every
		// other language reads the base tables. getSystemLanguage() must not return null, because
		// trim() is called on it.
		if(TourApplication.getSystemLanguage().trim().equals("en"))
		{
			// The bounds are exclusive. With left_longitude 116.3, a row whose longitude is
			// exactly 116.3 is left out. The doubles are written into the SQL as text, so the
			// column values must compare as numbers for the box to work.
			String SqlStr = "select * from " + 
					"viewSpot_en" + 
					" where " +
			        "ViewSpot_Longitude" +
			        " > " +
			        left_longitude +
			        " and " +
			        "ViewSpot_Longitude" +
			        " < " +
			        right_longitude +
			        " and " + 
			        "ViewSpot_Latitude" +
			        ">" +
			        left_low_latitude +
			        " and " +
			        "ViewSpot_Latitude" +
			        " < " +
			        left_high_latitude +
			        " order by " +
			        "ViewSpot_Prority" +
			        " limit " +
			        limit +
			        " offset " +
			        offset;
			
			// The whole table is loaded; the coordinate filter above is not applied.
			SqlStr = "select * from viewSpot_en";
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			// An empty cursor skips the list allocation, so the method returns null.
			if (cursor.moveToFirst())
			{
				// The list exists only once at least one row was found, which is what makes the
				// null return possible.
				TSViewSpotDetailList = new ArrayList<TSViewSpotDetail>();
				
				nCount = cursor.getCount();
				
				// The count is read once. Each pass reads the current row and then advances, so
				// after nCount passes every row has been read exactly once.
				for(int i = 0; i < nCount; i++)
				{
					TSViewSpotDetail TSViewSpotInfo = new TSViewSpotDetail();
					
					// Each name passed to getColumnIndex must match a column of the table. The
					// spellings differ by table (ViewSpot_Id, Hotel_id, Enterainment_Id) and must
					// be kept as they are.
					TSViewSpotInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("ViewSpot_Id"));
					
					TSViewSpotInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Name"));
					
					
					TSViewSpotInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Class"));
					
					TSViewSpotInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Coordinate"));
					
					// Longitude and latitude are stored on the detail object as strings, not
					// numbers.
					TSViewSpotInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Longitude"));
					
					TSViewSpotInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Latitude"));
					
					// Only view spots and hotels fill grade, popularity and image URL. The
					// restaurant, shopping and entertainment readers leave those fields unset.
					TSViewSpotInfo.m_iGrade = 
							cursor.getInt(
									cursor.getColumnIndex("ViewSpot_Grade"));
					
					TSViewSpotInfo.m_fPopularity = 
							cursor.getFloat(
									cursor.getColumnIndex("ViewSpot_Popularity"));
					
					TSViewSpotInfo.m_strImgUrl = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
					
					
					TSViewSpotDetailList.add(TSViewSpotInfo);
					
					cursor.moveToNext();
				}
			}
			
			// The cursor is closed before returning, and the list does not depend on it
			// afterwards.
			if (null != cursor) {
				cursor.close();
			}

			cursor = null;
		}
		else
		{
			// Same reading over the viewSpot table.
			String SqlStr = "select * from " + 
				"viewSpot" + 
				" where " +
		        "ViewSpot_Longitude" +
		        " > " +
		        left_longitude +
		        " and " +
		        "ViewSpot_Longitude" +
		        " < " +
		        right_longitude +
		        " and " + 
		        "ViewSpot_Latitude" +
		        ">" +
		        left_low_latitude +
		        " and " +
		        "ViewSpot_Latitude" +
		        " < " +
		        left_high_latitude +
		        " order by " +
		        "ViewSpot_Prority" +
		        " limit " +
		        limit +
		        " offset " +
		        offset;
			
			// The whole table is loaded; the coordinate filter above is not applied.
			SqlStr = "select * from viewSpot";
			// Reads every view spot in table order, with no paging.
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			if (cursor.moveToFirst())
			{
				TSViewSpotDetailList = new ArrayList<TSViewSpotDetail>();
				
				nCount = cursor.getCount();
				
				for(int i = 0; i < nCount; i++)
				{
					TSViewSpotDetail TSViewSpotInfo = new TSViewSpotDetail();
					
					TSViewSpotInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("ViewSpot_Id"));
					
					TSViewSpotInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Name"));
					
					
					TSViewSpotInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Class"));
					
					TSViewSpotInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Coordinate"));
					
					TSViewSpotInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Longitude"));
					
					TSViewSpotInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Latitude"));
					
					TSViewSpotInfo.m_iGrade = 
							cursor.getInt(
									cursor.getColumnIndex("ViewSpot_Grade"));
					
					TSViewSpotInfo.m_fPopularity = 
							cursor.getFloat(
									cursor.getColumnIndex("ViewSpot_Popularity"));
					
					TSViewSpotInfo.m_strImgUrl = 
							cursor.getString(
									cursor.getColumnIndex("ViewSpot_Min_Image_Url"));
					
					
					TSViewSpotDetailList.add(TSViewSpotInfo);
					
					cursor.moveToNext();
				}
			}
			
			if (null != cursor) {
				cursor.close();
			}

			cursor = null;
		}
		
		
		return TSViewSpotDetailList;
	}
	
	
	/**
	 * Same contract as getViewSpotInfoByCoord, using the Hotel tables and Hotel_Prority. Returns
	 * null when the table yields no rows.
	 */
	public List<TSHotelDetail> getHotelInfoByCoord(double left_longitude, 
    		double right_longitude,
    		double left_low_latitude,
    		double left_high_latitude,
    		int limit,
    		int offset)
	{
		List<TSHotelDetail> TSHotelDetailList = null;
		
		
		if(TourApplication.getSystemLanguage().trim().equals("en"))
		{
			// Built the same way as the view spot box query, on Hotel_en with Hotel_Prority
			// ordering.
			String SqlStr = "select * from " + 
					"Hotel_en" + 
					" where " +
			        "Hotel_Longitude" +
			        " > " +
			        left_longitude +
			        " and " +
			        "Hotel_Longitude" +
			        " < " +
			        right_longitude +
			        " and " + 
			        "Hotel_Latitude" +
			        ">" +
			        left_low_latitude +
			        " and " +
			        "Hotel_Latitude" +
			        " < " +
			        left_high_latitude +
			        " order by " +
			        "Hotel_Prority" +
			        " limit " +
			        limit +
			        " offset " +
			        offset;
			
			// The whole table is loaded; the coordinate filter above is not applied.
			SqlStr = "select * from Hotel_en";
			// Logs the exact statement that is run, under the tag "loading".
			Log.i("loading", "hotel sqlStr: "+SqlStr);
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			if (cursor.moveToFirst())
			{
				// The list is created only when a row exists, so an empty table yields null.
				TSHotelDetailList = new ArrayList<TSHotelDetail>();
				
				nCount = cursor.getCount();
				
				for(int i = 0; i < nCount; i++)
				{
					TSHotelDetail TSHotelInfo = new TSHotelDetail();
					
					TSHotelInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("Hotel_id"));
					
					TSHotelInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Name"));
					
					TSHotelInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Class"));
					
					TSHotelInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Coordinate"));
					
					TSHotelInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Longitude"));
					
					TSHotelInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Latitude"));
					
					TSHotelInfo.m_iGrade = 
							cursor.getInt(
									cursor.getColumnIndex("Hotel_Grade"));
					
					TSHotelInfo.m_fPopularity = 
							cursor.getFloat(
									cursor.getColumnIndex("Hotel_Popularity"));
					
					TSHotelInfo.m_strImgUrl = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Min_Image_Url"));
					
					
					TSHotelDetailList.add(TSHotelInfo);
					
					cursor.moveToNext();
				}
			}
			
			if (null != cursor) {
				cursor.close();
			}

			cursor = null;
		}
		else
		{
			// Same over the Hotel table.
			String SqlStr = "select * from " + 
				"Hotel" + 
				" where " +
		        "Hotel_Longitude" +
		        " > " +
		        left_longitude +
		        " and " +
		        "Hotel_Longitude" +
		        " < " +
		        right_longitude +
		        " and " + 
		        "Hotel_Latitude" +
		        ">" +
		        left_low_latitude +
		        " and " +
		        "Hotel_Latitude" +
		        " < " +
		        left_high_latitude +
		        " order by " +
		        "Hotel_Prority" +
		        " limit " +
		        limit +
		        " offset " +
		        offset;
			
			// The whole table is loaded; the coordinate filter above is not applied.
			SqlStr = "select * from Hotel";
			Log.i("loading", "hotel sqlStr: "+SqlStr);
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			if (cursor.moveToFirst())
			{
				TSHotelDetailList = new ArrayList<TSHotelDetail>();
				
				nCount = cursor.getCount();
				
				for(int i = 0; i < nCount; i++)
				{
					TSHotelDetail TSHotelInfo = new TSHotelDetail();
					
					TSHotelInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("Hotel_id"));
					
					TSHotelInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Name"));
					
					TSHotelInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Class"));
					
					TSHotelInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Coordinate"));
					
					TSHotelInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Longitude"));
					
					TSHotelInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Latitude"));
					
					TSHotelInfo.m_iGrade = 
							cursor.getInt(
									cursor.getColumnIndex("Hotel_Grade"));
					
					TSHotelInfo.m_fPopularity = 
							cursor.getFloat(
									cursor.getColumnIndex("Hotel_Popularity"));
					
					TSHotelInfo.m_strImgUrl = 
							cursor.getString(
									cursor.getColumnIndex("Hotel_Min_Image_Url"));
					
					
					TSHotelDetailList.add(TSHotelInfo);
					
					cursor.moveToNext();
				}
			}
			
			if (null != cursor) {
				cursor.close();
			}

			cursor = null;
		}
		
		return TSHotelDetailList;
	}
	
	
	/**
	 * Here the coordinate box, ordering, limit and offset are applied. Only id, name, class,
	 * coordinate, longitude and latitude are filled. Returns null when nothing matches.
	 */
	public List<TSRestaurantDetail> getRestaurantInfoByCoord(double left_longitude, 
    		double right_longitude,
    		double left_low_latitude,
    		double left_high_latitude,
    		int limit,
    		int offset)
	{
		List<TSRestaurantDetail> TSRestaurantDetailList = null;
		
		if(TourApplication.getSystemLanguage().trim().equals("en"))
		{
			// The doubles are appended in their Java string form, for example 116.3 stays "116.3",
			// and limit and offset are ints, so the whole statement is plain numeric text.
			String SqlStr = "select * from " + 
					"Restaurant_en" + 
					" where " +
			        "Restaurant_Longitude" +
			        " > " +
			        left_longitude +
			        " and " +
			        "Restaurant_Longitude" +
			        " < " +
			        right_longitude +
			        " and " + 
			        "Restaurant_Latitude" +
			        ">" +
			        left_low_latitude +
			        " and " +
			        "Restaurant_Latitude" +
			        " < " +
			        left_high_latitude +
			        " order by " +
			        "Restaurant_Prority" +
			        " limit " +
			        limit +
			        " offset " +
			        offset;
			
			
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			// moveToFirst fails on an empty box, and the method then returns null.
			if (cursor.moveToFirst())
			{
				TSRestaurantDetailList = new ArrayList<TSRestaurantDetail>();
				
				nCount = cursor.getCount();
				
				for(int i = 0; i < nCount; i++)
				{
					TSRestaurantDetail TSRestaurantInfo = new TSRestaurantDetail();
					
					TSRestaurantInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("Restaurant_id"));
					
					TSRestaurantInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Name"));
					
					TSRestaurantInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Class"));
					
					TSRestaurantInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Coordinate"));
					
					TSRestaurantInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Longitude"));
					
					TSRestaurantInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Latitude"));
					
					// Only identity and position fields are filled, which is all getClassCoordData
					// copies for restaurants.
					TSRestaurantDetailList.add(TSRestaurantInfo);
					
					cursor.moveToNext();
				}
			}
			
			if (null != cursor) {
				cursor.close();
			}
			
			cursor = null;
		}
		else
		{
			// Same query over the Restaurant table.
			String SqlStr = "select * from " + 
				"Restaurant" + 
				" where " +
		        "Restaurant_Longitude" +
		        " > " +
		        left_longitude +
		        " and " +
		        "Restaurant_Longitude" +
		        " < " +
		        right_longitude +
		        " and " + 
		        "Restaurant_Latitude" +
		        ">" +
		        left_low_latitude +
		        " and " +
		        "Restaurant_Latitude" +
		        " < " +
		        left_high_latitude +
		        " order by " +
		        "Restaurant_Prority" +
		        " limit " +
		        limit +
		        " offset " +
		        offset;
			
			
			Cursor cursor = db.rawQuery(SqlStr, null);
			
			int nCount;
			if (cursor.moveToFirst())
			{
				TSRestaurantDetailList = new ArrayList<TSRestaurantDetail>();
				
				nCount = cursor.getCount();
				
				for(int i = 0; i < nCount; i++)
				{
					TSRestaurantDetail TSRestaurantInfo = new TSRestaurantDetail();
					
					TSRestaurantInfo.m_iId = 
							cursor.getInt(
									cursor.getColumnIndex("Restaurant_id"));
					
					TSRestaurantInfo.m_strName = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Name"));
					
					TSRestaurantInfo.m_strClass = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Class"));
					
					TSRestaurantInfo.m_strCoord = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Coordinate"));
					
					TSRestaurantInfo.m_strLongitude = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Longitude"));
					
					TSRestaurantInfo.m_strLatitude = 
							cursor.getString(
									cursor.getColumnIndex("Restaurant_Latitude"));
					
					TSRestaurantDetailList.add(TSRestaurantInfo);
					
					cursor.moveToNext();
				}
			}
			
			if (null != cursor) {
				cursor.close();
			}
			
			cursor = null;
		}
		
		return TSRestaurantDetailList;
	}
	
	/**
	 * There is no language branch, so the Shopping table is used for every system language.
	 * Returns null when nothing matches.
	 */
	public List<TSShoppingDetail> getShoppingInfoByCoord(double left_longitude, 
    		double right_longitude,
    		double left_low_latitude,
    		double left_high_latitude,
    		int limit,
    		int offset)
	{
		List<TSShoppingDetail> TSShoppingDetailList = null;
		
		// The upper latitude bound is passed as left_high_latitude. A row must lie strictly
		// between left_low_latitude and it, and strictly between the two longitudes.
		String SqlStr = "select * from " + 
				"Shopping" + 
				" where " +
		        "Shopping_Longitude" +
		        " > " +
		        left_longitude +
		        " and " +
		        "Shopping_Longitude" +
		        " < " +
		        right_longitude +
		        " and " + 
		        "Shopping_Latitude" +
		        ">" +
		        left_low_latitude +
		        " and " +
		        "Shopping_Latitude" +
		        " < " +
		        left_high_latitude +
		        " order by " +
		        "Shopping_Prority" +
		        " limit " +
		        limit +
		        " offset " +
		        offset;
		
		Cursor cursor = db.rawQuery(SqlStr, null);
		
		int nCount;
		// An empty box yields null, which getClassCoordData checks before looping.
		if (cursor.moveToFirst())
		{
			TSShoppingDetailList = new ArrayList<TSShoppingDetail>();
			
			nCount = cursor.getCount();
			
			for(int i = 0; i < nCount; i++)
			{
				TSShoppingDetail TSShoppingInfo = new TSShoppingDetail();
				
				TSShoppingInfo.m_iId = 
						cursor.getInt(
								cursor.getColumnIndex("Shopping_id"));
				
				TSShoppingInfo.m_strName = 
						cursor.getString(
								cursor.getColumnIndex("Shopping_Name"));
				
				TSShoppingInfo.m_strClass = 
						cursor.getString(
								cursor.getColumnIndex("Shopping_Class"));
				
				TSShoppingInfo.m_strCoord = 
						cursor.getString(
								cursor.getColumnIndex("Shopping_Coordinate"));
				
				TSShoppingInfo.m_strLongitude = 
						cursor.getString(
								cursor.getColumnIndex("Shopping_Longitude"));
				
				TSShoppingInfo.m_strLatitude = 
						cursor.getString(
								cursor.getColumnIndex("Shopping_Latitude"));
				
				TSShoppingDetailList.add(TSShoppingInfo);
				
				cursor.moveToNext();
			}
		}
		
		if (null != cursor) {
			cursor.close();
		}
		
		cursor = null;
		
		return TSShoppingDetailList;
	}
	
	
	/**
	 * There is no language branch. The table and priority column are spelled "Enterainment", while
	 * the coordinate and class columns use "Entertainment". Both spellings must stay as written.
	 */
	public List<TSEntertainmentDetail> getEntertainmentInfoByCoord(double left_longitude, 
    		double right_longitude,
    		double left_low_latitude,
    		double left_high_latitude,
    		int limit,
    		int offset)
	{
		List<TSEntertainmentDetail> TSEntertainmentDetailList = null;
		
		// The bounds are exclusive on both axes, as in the other readers. The ordering uses the
		// Enterainment_Prority spelling.
		String SqlStr = "select * from " + 
				"Enterainment" + 
				" where " +
		        "Entertainment_Longitude" +
		        " > " +
		        left_longitude +
		        " and " +
		        "Entertainment_Longitude" +
		        " < " +
		        right_longitude +
		        " and " + 
		        "Entertainment_Latitude" +
		        ">" +
		        left_low_latitude +
		        " and " +
		        "Entertainment_Latitude" +
		        " < " +
		        left_high_latitude +
		        " order by " +
		        "Enterainment_Prority" +
		        " limit " +
		        limit +
		        " offset " +
		        offset;
		
		Cursor cursor = db.rawQuery(SqlStr, null);
		
		int nCount;
		// An empty result leaves the list null.
		if (cursor.moveToFirst())
		{
			TSEntertainmentDetailList = new ArrayList<TSEntertainmentDetail>();
			
			nCount = cursor.getCount();
			
			for(int i = 0; i < nCount; i++)
			{
				TSEntertainmentDetail TSEntertainmentInfo = new TSEntertainmentDetail();
				
				TSEntertainmentInfo.m_iId = 
						cursor.getInt(
								cursor.getColumnIndex("Enterainment_Id"));
				
				TSEntertainmentInfo.m_strName = 
						cursor.getString(
								cursor.getColumnIndex("Enterainment_Name"));
				
				TSEntertainmentInfo.m_strClass = 
						cursor.getString(
								cursor.getColumnIndex("Entertainment_Class"));
				
				TSEntertainmentInfo.m_strCoord = 
						cursor.getString(
								cursor.getColumnIndex("Entertainment_Coordinate"));
				
				TSEntertainmentInfo.m_strLongitude = 
						cursor.getString(
								cursor.getColumnIndex("Entertainment_Longitude"));
				
				TSEntertainmentInfo.m_strLatitude = 
						cursor.getString(
								cursor.getColumnIndex("Entertainment_Latitude"));
				
				TSEntertainmentDetailList.add(TSEntertainmentInfo);
				
				cursor.moveToNext();
			}
		}
		
		if (null != cursor) {
			cursor.close();
		}
		
		cursor = null;
		
		return TSEntertainmentDetailList;
		
	}
	
	/**
	 * Each call adds a new row to the version table for the current language. Earlier rows are
	 * never replaced.
	 */
	public void insertVerInfoToDatabaseTable(int version_id)
    {

		// Only Version_Info is put, so every other column takes whatever the schema assigns.
		ContentValues value = new ContentValues();

		if(TourApplication.getSystemLanguage().trim().equals("en"))
		{
			value.put("Version_Info",
					version_id);

			// A new row every call, on Table_Version_en under "en".
			db.insert("Table_Version_en",
					null /* nullColumnHack */, value);
		}
		else
		{
			value.put("Version_Info",
					version_id);

			// Same append on Table_Version for every other language.
			db.insert("Table_Version",
					null /* nullColumnHack */, value);
		}
    }
	
	/**
	 * Sets Version_Info on the first row of Table_Version, matched by its Version_Id, whatever the
	 * system language is. When the table has no rows, a single row is inserted instead.
	 */
	public void updateVerInfoToDatabaseTable(int version_id)
    {

		// Reads and writes of the version go to Table_Version even under "en", while
		// insertVerInfoToDatabaseTable writes Table_Version_en in that case.
		ContentValues value = new ContentValues();

		value.put("Version_Info", version_id);

		Cursor cursor = db.query("Table_Version", null, null,
				null, null, null, null);

		// Only the first row returned is considered. Its id decides which row is updated.
		if (cursor.moveToFirst()) {
			
			// The first row's Version_Id serves as the key for the update below, so any other rows
			// keep their values.
			int nVer = cursor.getInt(cursor
					.getColumnIndex("Version_Id"));

			String whereClause = "Version_Id" + "="
					+ nVer;

			db.update("Table_Version", value, whereClause,
					null);

		} else {
			// An empty table gets a single row holding this version.
			db.insert("Table_Version",
					null /* nullColumnHack */, value);
		}

		if (null != cursor) {
			cursor.close();
		}

		cursor = null;

    }
	
	/**
	 * Returns Version_Info from the first row of Table_Version, or -1 when the table is empty.
	 */
	public int getVerInfoFromDatabase()
	{
		// Starts at -1, which is returned unchanged when the table has no rows.
		int iVerInfo = -1;
		
		Cursor cursor = db.query("Table_Version", null, null,
				null, null, null, null);
		
		if (cursor.moveToFirst()) 
		{
			// The first row's Version_Info is returned. Rows after it are ignored.
			iVerInfo = 
					cursor.getInt(
							cursor.getColumnIndex("Version_Info"));
		}
		
		if (null != cursor) {
			cursor.close();
		}

		cursor = null;
		
		
		return iVerInfo;
	}
	
    /**
     * True only when sqlite_master lists a table with exactly the trimmed name. A null name
     * returns false without touching the database.
     */
    public boolean tabIsExist(String tabName){
        boolean result = false;
        if(tabName == null){
            return false;
        }
        Cursor cursor = null;
        // Any exception inside the try, such as one from a closed handle, is caught silently and
        // leaves result false.
        try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
                // The name is bound as a parameter rather than concatenated, so quotes in it do
                // not change the statement.
                cursor = db.rawQuery(sql, new String[] { tabName.trim() });
                // count(*) always yields one row, so moveToNext lands on it. A table name appears
                // at most once in sqlite_master, so the count is 0 or 1.
                if(cursor.moveToNext()){
                        int count = cursor.getInt(0);
                        if(count>0){
                                result = true;
                        }
                }

        } catch (Exception e) {
        }
        if (null != cursor) { 
                        cursor.close();
        }
        return result;
    }
    
    /**
     * Counts every schema entry (tables, indexes, views, triggers) and needs more than one. A
     * database holding a single entry, such as one metadata table, yields false.
     */
    public boolean IsDBExistTable()
    {
    	boolean result = false;
    	
    	Cursor cursor = null;
    	try 
    	{
                // sqlite_master lists every schema object, including the indexes SQLite creates
                // for UNIQUE or PRIMARY KEY constraints, so one table with such a constraint
                // already gives 2.
                String sql = "select count(*) as c from sqlite_master";
                cursor = db.rawQuery(sql, null);
                if(cursor.moveToNext())
                {
                        // The count is logged before the test, so the log shows how many schema
                        // entries were found.
                        int count = cursor.getInt(0);
                        Log.i("service", "count: "+count);
                        // A count of 0 or 1 leaves the result false. So does any exception,
                        // because it is caught below.
                        if(count>1)
                        {
                                result = true;
                        }
                }
    
        } catch (Exception e) {
        }
    	
    	// The cursor is closed whether or not the query succeeded. A cursor never assigned stays
    	// null and is skipped.
    	if (null != cursor) {
			cursor.close();
		}

		cursor = null;
    	
    	return result;
    }

}
