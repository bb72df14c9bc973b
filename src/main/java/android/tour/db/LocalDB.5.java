package android.tour.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSRestaurant;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB{
	public static SQLiteDatabase db;
	private Context mContext;
	
	//获得餐厅列表数据
	public List<TSRestaurant> getRestaurantData(String class_name, String condition, int order, String limit, String offset) {
		List<TSRestaurant> listData = new ArrayList<TSRestaurant>();
		if(limit != null && !"".equals(limit)){ limit = String.valueOf(Long.parseLong(limit.trim())); }
		if(offset != null && !"".equals(offset)){ offset = String.valueOf(Long.parseLong(offset.trim())); }
		StringBuffer strSql = new StringBuffer();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			strSql.append("select * from Restaurant_en ");
			boolean isNameNOtNull = false;
			if( !"".equals(class_name) && class_name != null){
				String selection = "Class_Name in(" + class_name + ")"; 
				Cursor cursor = db.query("Class_Type_en", null, selection, null, null, null, null);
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
					cursor.close();
				}
				isNameNOtNull = true;
				if(!"".equals(tempID) && tempID != null){
					strSql.append(" where (" + tempID + ") ");
				}else{
					tempID = "Restaurant_Class like '%a%'";
					strSql.append(" where ("+tempID+") ");
				}
			}
			
			// quotes in the keyword are doubled so they stay inside the SQL literal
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
		}else{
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
					cursor.close();
				}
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
	
	public void insertShoppingData(TSShoppingDetail shoppingDetail) {		
		ContentValues values = ContentValueClass.setShopping(shoppingDetail);
		db.insert("Shopping", null, values);
		insertListResourceData(shoppingDetail.m_listImage,shoppingDetail.m_listVideo,shoppingDetail.m_listVoice, shoppingDetail.m_listClass, db);
	}
	
	public TSRestaurantDetail getRestaurantDetailData(int id){
		TSRestaurantDetail result = new TSRestaurantDetail();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String selection = "Restaurant_id = " + id;
			Cursor cursor = db.query("Restaurant_en", null, selection, null, null, null, null);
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
		}else{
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
		Log.d("wc", "updateShoppingDistance" + isall);
		String sql = "";
		if(!isall){
			sql = "Shopping_Distance=" + "''";
		}
		Cursor cursor = db.query("Shopping", null, sql, null, null, null, null);
		if(cursor.moveToFirst()){
			int count = cursor.getCount();
			for(int i=0;i<count;i++){
				int id = cursor.getInt(cursor.getColumnIndex("Shopping_id"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("Shopping_Latitude"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("Shopping_Longitude"));
				String astr = cursor.getString(cursor.getColumnIndex("Shopping_Coordinate"));
				if(!"".equals(astr) && astr != null){
					double distance = GPSUtil.gps2m(lat, lng, latitude, longitude);
					ContentValues values = new ContentValues();
					values.put("Shopping_Distance", distance);
					String where = "Shopping_id=" + id;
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
		String shop_Id = "Shopping_id=" + shoppingctx.m_iId;
		Cursor cursor = db.query("Shopping", null, shop_Id, null, null, null, null);
		if(cursor.moveToFirst()){
			if(shoppingctx.m_strName.equals("null")){
				db.delete("Shopping", shop_Id, null);
				Log.i("LocalDB","delete Shopping");
			}else{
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
			if(!shoppingctx.m_strName.equals("null")){
				insertShoppingData(shoppingctx);
				Log.i("LocalDB","insert shopping");
			}
		}
	}

}
