package android.tour.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSViewSpot;
import android.tour.struct.Place.TSViewSpotDetail;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB {

	public static SQLiteDatabase db;

	//获得景点列表
	public List<TSViewSpot> selectViewSpot( String class_name, String searchKeyWord, int orderBy, String limit,String offset){
		List<TSViewSpot> list = new ArrayList<TSViewSpot>();
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			//排序方式 1：名称，2：等级，3：地区，4距离
			//搜索关键字
			StringBuffer strSql = new StringBuffer();
			strSql.append("select * from viewSpot_en ");
			String[] selectionArgs = null;
			boolean isNameNOtNull = false;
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
					cursor1.close();
				}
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
		}else{
			//排序方式 1：名称，2：等级，3：地区，4距离
			//搜索关键字
			StringBuffer strSql = new StringBuffer();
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
					cursor1.close();
				}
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
		TSViewSpotDetail view = null;
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String selection = "ViewSpot_Id = " + id ;
			Cursor cursor = db.query("viewSpot_en", null, selection, null, null, null, null);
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
		}else{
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
	public String getMaxTimeRecord(String TableName,String timeName){
		String timeStr = "2012-10-01 00:00:00";
		String sqlStr = "select Max("+timeName+") from "+TableName;
		Cursor cursor = db.rawQuery(sqlStr, null);
		if(cursor.moveToFirst()){
			timeStr = cursor.getString(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		if (TextUtils.isEmpty(timeStr)) {
			timeStr = "2012-10-01 00:00:00";
		}
		Log.i("service", "maxTime: " + timeStr);
		return timeStr;
	}
}
