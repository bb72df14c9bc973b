package android.tour.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;
import java.util.List;

public class LocalDB {

	public static SQLiteDatabase db;
	private Context mContext;

	// 根据酒店ID读取酒店详情，表按系统语言选择
	public TSHotelDetail getHotelDetail(int id) {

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

		} else {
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

		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			Log.d("wc", "updateRestaurantDistance" + updateAll);
			String where = "";
			if (updateAll == false) {
				where = "Restaurant_Distance=''";
			}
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
				intent.putExtra("UpdateClass", 1004);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mContext.sendBroadcast(intent);
			}
		} else {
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

		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String selection = "Restaurant_id=" + info.m_iId;
			Cursor cursor = db.query("Restaurant_en", null, selection, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				if (info.m_strName.equals("null")) {
					db.delete("Restaurant_en", selection, null);
					Log.i("LocalDB", "delete Restaurant");
				} else {
					String localDataTime = cursor.getString(cursor
							.getColumnIndex("Restaurant_Create_Time"));
					if (!localDataTime.equals(info.m_strCreateTime)) {
						ContentValues value = ContentValueClass
								.updateRestaurant(info);
						db.update("Restaurant_en", value, selection, null);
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
		} else {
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

		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			ContentValues content = ContentValueClass.setRestaurant(detail);
			db.insert("Restaurant_en", null, content);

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
		int size = 0;
		StringBuffer strSql = new StringBuffer();
		// 搜索关键字作为参数绑定
		String[] selectionArgs = null;
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			strSql.append("select * from Restaurant_en ");
			boolean isNameNOtNull = false;
			if (!("".equals(class_name)) && class_name != null) {
				String selection = "Class_Name in(" + class_name + ")";
				Cursor cursor1 = db.query("Class_Type_en", null, selection,
						null, null, null, null);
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
					cursor1.close();
					Log.i("loading", "class_id: " + class_id);
				}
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
				if (!("".equals(searchKeyWord)) && searchKeyWord != null) {
					strSql.append(" where Restaurant_Name like ?");
					selectionArgs = new String[] { "%"
							+ searchKeyWord.replace(" ", "%") + "%" };
				}
			}
		} else {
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
					cursor1.close();
					Log.i("loading", "class_id: " + class_id);
				}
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

}
