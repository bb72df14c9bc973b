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

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LocalDB {

	private static final String Tag = "LocalDB";
	private static LocalDB sInstance = null;
	public static SQLiteDatabase db = null;
	private Context mContext;

	private DBConnection mDBConnection;

	private static File dir = new File(DBConst.PATH);
	private static File f = new File(DBConst.filePath);

	private LocalDB(Context context) {
		mContext = context;
	}

	public void initDatabase() {
		mDBConnection = new DBConnection(mContext);
		mDBConnection.initTable();
	}

	public static LocalDB create(Context context) {
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (!f.exists()) {
			f = new File(DBConst.filePath);
		}
		try {
			Runtime.getRuntime().exec("chmod 777"+" "+DBConst.filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		if (sInstance == null) {
			sInstance = new LocalDB(context);
		}
		return sInstance;
	}

	public static LocalDB getInstance() {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		return sInstance;
	}

	public synchronized void updateViewSpot(TSViewSpotDetail info) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "ViewSpot_Id=" + info.m_iId;
			Cursor cursor = db.query("viewSpot_en", null, selection, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				// A name of "null" marks the spot as deleted, so it is removed
				// from the local database
				if (info.m_strName.equals("null")) { // has been deleted
					db.delete("viewSpot_en", selection, null);
					Log.i(Tag, "delete ViewSpotData");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("ViewSpot_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateViewSpotValue(info);
						db.update("viewSpot_en", value, selection, null);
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
		} else {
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

	public void insertViewSpotData(TSViewSpotDetail info) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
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
				insertClassData(listClass.get(i), db);
			}
		}
	}

	public int selectViewSpotCounts(String class_name,String searchKeyWord){
		int size = 0;

		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			StringBuffer strSql = new StringBuffer();
			strSql.append("select * from viewSpot_en ");
			boolean isNameNOtNull = false;
			String[] args = null;
			//内有内容则增加比较项
			if(!"".equals(class_name) && class_name != null){
				//获取所有子分类
				String sqlstr = "select * from Class_Type_en where Class_Name in(" + class_name + ")";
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
					cursor.close();
				}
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
		else{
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
					cursor.close();
				}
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

	public void updateViewSpotDistance(double lat_source, double lng_source,
			boolean updateAll) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateViewSpotDistance" + updateAll);
			String where = "";
			if (updateAll == false)
				where = "ViewSpot_Distance=''";
			Cursor cursor = db.query("viewSpot_en", null, where, null, null,
					null, null);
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
		} else {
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
}
