package android.tour.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSClassCoord;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalDB {

	/**
	 * Syncs one video row with the server copy. The row lives in "Video_en" when the system
	 * language is "en" and in "Video" otherwise. A name equal to the text "null" marks a deletion:
	 * it removes an existing row and never creates one. Any other name updates the existing row,
	 * or inserts one if the id is absent.
	 */
	public synchronized void updateVedio(TSVedio info, SQLiteDatabase db) {
		if (TourApplication.getSystemLanguage().trim().equals("en")) {
			String where = "Video_Id=" + info.m_iId;
			Cursor cur = db.query("Video_en", null, where, null, null, null,
					null);
			if (cur.moveToFirst()) {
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
			String where = "Voice_Id=" + info.m_iId;
			Cursor cur = db.query("Voice_en", null, where, null, null, null,
					null);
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
		ContentValues values = ContentValueClass.setVoice(info);
		if (TourApplication.getSystemLanguage().trim().equals("en"))
			db.insert("Voice_en", null, values);
		else
			db.insert("Voice", null, values);
	}

	public List<TSVoice> getVoiceData(String ids, SQLiteDatabase db) {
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
    	
    	List<TSClass> classList = getAllClassData();
    	
    	//景点
    	List<TSViewSpotDetail> scenerys = getViewSpotInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
    	if(scenerys != null){
    		for (int i = 0; i < scenerys.size(); i++) {
    			TSClassCoord classCoordInfo = new TSClassCoord();
    			classCoordInfo.m_iId = scenerys.get(i).m_iId;
    			classCoordInfo.m_strName = scenerys.get(i).m_strName;
    			classCoordInfo.m_strClass = scenerys.get(i).m_strClass;
    			classCoordInfo.m_strCoord = scenerys.get(i).m_strCoord;
    			classCoordInfo.m_strLongitude = scenerys.get(i).m_strLongitude;
    			classCoordInfo.m_strLatitude = scenerys.get(i).m_strLatitude;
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
    	
    	//酒店
    	List<TSHotelDetail> hotels = getHotelInfoByCoord(minLongitude,maxLongitude,minLatitude,maxLatitude,nums,offset);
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
            String[] jw = coord.m_strCoord.split(",");
            // A coordinate string that does not split into exactly two parts gets distance 0, so
            // it sorts ahead of every real distance.
            if(jw == null || jw.length !=2){
                coord.distance = 0;
                continue;
            }
            GeoPoint gp = TourApplication.GetCurrentPosition();
            // GeoPoint stores degrees times one million, so 39915000 becomes 39.915. The stored
            // string is read as latitude then longitude, in the same order as the current
            // position. A non-numeric part makes parseDouble throw.
            double distance = GPSUtil.gps2m(gp.getLatitudeE6()/1E6,gp.getLongitudeE6()/1E6,Double.parseDouble(jw[0]),Double.parseDouble(jw[1]));
            coord.distance = distance;
        }
        // Ascending by distance. Collections.sort is stable, so places at equal distance keep the
        // category order they were added in: view spots, then hotels, restaurants, shopping and
        // entertainment.
        Collections.sort(classCoordList,new Comparator<TSClassCoord>(){
            @Override
            public int compare(TSClassCoord c1, TSClassCoord c2) {
                return c1.distance < c2.distance? -1 : c1.distance == c2.distance?0:1;
            }
        });
    	
    	return classCoordList;
    }
}
