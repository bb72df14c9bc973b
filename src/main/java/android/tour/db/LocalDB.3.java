package android.tour.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSHotel;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB {

	private Context mContext;

	public static SQLiteDatabase db;

	public void updateHotelDistance(double lat_source, double lng_source,boolean updateAll) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateHotelDistance" + updateAll);
			String where = "";
			if (!updateAll) {
				where = "Hotel_Distance=''";
			}
			Cursor cursor = db.query("Hotel_en", null, where, null, null, null,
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
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "Hotel_id=" + info.m_iId;
			ContentValues value;
			Cursor cursor = db.query("Hotel_en", null, selection, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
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
				if (!info.m_strName.equals("null")) {
					insertHotelData(info);
					Log.i("LocalDB", "insert HotelData");
				}
			}
		} else {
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
					cursor1.close();
					Log.i("loading", "class_id: " + class_id);
				}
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
		} else {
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
					cursor1.close();
					Log.i("loading", "class_id: " + class_id);
				}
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
		Cursor cursor = db.rawQuery(strSql.toString(), args);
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
					cursor1.close();
				}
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
		} else {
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
					cursor1.close();
				}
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

}
