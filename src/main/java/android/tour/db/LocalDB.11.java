package android.tour.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads place lists and version info from a SQLite database. Every method uses the static handle
 * below, so that handle must be opened and assigned before any call.
 */
public class LocalDB {
	
	/**
	 * One handle is shared by all instances. No method checks it for null, so every query fails
	 * until it is set.
	 */
	public  static SQLiteDatabase db = null;
	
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
		else
		{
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

		ContentValues value = new ContentValues();

		if(TourApplication.getSystemLanguage().trim().equals("en"))
		{
			value.put("Version_Info",
					version_id);

			db.insert("Table_Version_en",
					null /* nullColumnHack */, value);
		}
		else
		{
			value.put("Version_Info",
					version_id);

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

		ContentValues value = new ContentValues();

		value.put("Version_Info", version_id);

		Cursor cursor = db.query("Table_Version", null, null,
				null, null, null, null);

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
		int iVerInfo = -1;
		
		Cursor cursor = db.query("Table_Version", null, null,
				null, null, null, null);
		
		if (cursor.moveToFirst()) 
		{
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
        try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
                // The name is bound as a parameter rather than concatenated, so quotes in it do
                // not change the statement.
                cursor = db.rawQuery(sql, new String[] { tabName.trim() });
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
                String sql = "select count(*) as c from sqlite_master";
                cursor = db.rawQuery(sql, null);
                if(cursor.moveToNext())
                {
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
    	
    	if (null != cursor) {
			cursor.close();
		}

		cursor = null;
    	
    	return result;
    }

}
