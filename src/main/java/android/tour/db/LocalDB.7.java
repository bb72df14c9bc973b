package android.tour.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSCity;
import android.tour.struct.Info.TSCityDetail;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Push.TSFestival;
import android.tour.struct.Push.TSPictorial;
import android.tour.struct.Push.TSTheme;
import android.tour.struct.Push.TSTourDetail;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB {

	/**
	 * Shared handle used by every method that takes no database argument; it has to be assigned
	 * before any of them runs.
	 */
	public static SQLiteDatabase db;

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
		ContentValues values = ContentValueClass.setClassData(info);

		// An "en" system language selects the Class_Type_en table; every other language uses
		// Class_Type.
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String strWhere = "Class_Id" + "="+info.m_iId;			
			cursor = db.query("Class_Type_en", null, strWhere, null, null, null, null);		
			if (!cursor.moveToFirst()) {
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
		TSClass iClass = new TSClass();
		if(!"".equals(class_id) && class_id != null){
			Cursor cursor = null;
			String where = null;
			if(TourApplication.getSystemLanguage().trim().equals("en")){
				where = "Class_Id" +" = ?";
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
			String[] aClass_ids = class_id.split(",");		
			if(aClass_ids.length > 0){
				if(aClass_ids[0].equals("")){
					class_ids = class_id.substring(1,class_id.length()-1);
				}				
			}
			
		}else{
			class_ids = class_id;
		}		
		if(TourApplication.getSystemLanguage().trim().equals("en")){
			String[] idArgs = splitIds(class_ids);
			// One placeholder per id, e.g. ids 3 and 5 give "Class_Id in(?,?)" with args
			// {"3","5"}.
			String strWhere = "Class_Id" + " in("+inPlaceholders(idArgs.length)+")";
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
		ContentValues values = ContentValueClass.setPictorial(info);
		String strWhere = "pictorial_id" + "="+info.m_iId;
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
			  Log.i("LocalDB","update PictorialData");
		}else{
			if (cursor != null) {
				cursor.close();
			}
			db.insert("pictorial", null, values); 
			Log.i("LocalDB","insert PictorialData");
		}
	
	}
	
	//在这里我只去最新的一条数据
	public  List<TSPictorial> getAllPictorialData(){

		List<TSPictorial> list = new ArrayList<TSPictorial>();
		TSPictorial data = null;
		String sql = "select * from pictorial order by pictorial_createTime desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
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
		ContentValues value = ContentValueClass.setCity(info);		
		db.insert("City", null, value);		
	}
	
	//获取城市数据
	public  List<TSCity> getCityData(){
		List<TSCity> list = new ArrayList<TSCity>();
		TSCity data = null;
		String[] columns = {"City_Id","City_Name","City_Image","City_Create_Time"};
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
		TSCityDetail data = new TSCityDetail();
		Cursor cursor = null;
		String strWhere = "City_Id" + " = " + iId+"";
		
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
		Cursor cursor = null;
		String strWhere = "Festival_Id"+"="+info.m_iId;	
		cursor = db.query("Festival", null, strWhere, null, null, null, null);
		if(cursor.moveToFirst()){			
			if(info.m_strName.equals("null")){
				db.delete("Festival", strWhere, null);
				 Log.i("LocalDB","delete Festival");
			}else{
				String localDataTime = cursor.getString(cursor.getColumnIndex("Festival_Create_Time"));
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
			if(!info.m_strName.equals("null")){
				
				insertFestivalData(info);
				 Log.i("LocalDB","insert Festival");
			}
		}		
	}
		
	public  void insertFestivalData(TSFestival info){		
		ContentValues value = ContentValueClass.setFestival(info);   
		db.insert("Festival", null, value);

	}	
//获取节日信息
	public  List<TSFestival> getFestivalData(){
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

    	Cursor cursor = null;
		String strWhere = "Theme_Id"+"="+info.m_iId;	
		cursor = db.query("Theme", null, strWhere, null, null, null, null);	
		if(cursor.moveToFirst()){			
			if(info.m_strName.equals("null")){
				db.delete("Theme", strWhere, null);
				//清除detail里面所对应的ID
				String strWhere_del = "Theme_detail_PId" + "=" + info.m_iId;
				db.delete("Theme_detail", strWhere_del, null);
				 Log.i("LocalDB","delete Theme");
			}else{
				String localDataTime = cursor.getString(cursor.getColumnIndex("Theme_Create_Time"));
				// Detail rows are upserted only together with a changed theme; an unchanged create
				// time leaves both the theme and its details untouched.
				if(!localDataTime.equals(info.m_strCreteTime)){
					ContentValues value = ContentValueClass.setTheme(info);
					db.update("Theme", value, strWhere, null);
					Log.i("LocalDB","update ThemeData");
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

}
