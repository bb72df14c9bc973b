package android.tour.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Place.TSEntertainment;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSShopping;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.tools.GPSUtil;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB
{
    public static  SQLiteDatabase db;
    
    private Context mContext;

    public int getShoppingDataCounts(String class_name,
            String searchKeyWord)
    {
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Shopping ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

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
                cursor1.close();

                Log.i("loading", "class_id: " +class_id);
            }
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

        int size = 0;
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

        List<TSShopping> list = new ArrayList<TSShopping>();
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Shopping ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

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
                cursor1.close();

            }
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

        TSShoppingDetail shoppingDetail = null;
        String selection = "Shopping_id = " + id;
        Cursor cursor = db.query("Shopping", null, selection, null, null, null,
                null);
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
        Log.d("wc", "updateEntertainmentDistance" + updateAll);
        String where = "";
        if (!updateAll)
        {
            where = "Entertainment_Distance=''";
        }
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

                if (!"".equals(coord) && coord != null)
                {
                    double dis = GPSUtil.gps2m(lat_source, lng_source, lat, lng);
                    ContentValues value = new ContentValues();
                    value.put("Entertainment_Distance", dis);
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

        String selection = "Enterainment_Id=" + info.m_iId;

        Cursor cursor = db.query("Enterainment", null, selection, null, null,
                null, null);

        if (cursor.moveToFirst())
        {
            if (info.m_strName.equals("null"))
            {
                db.delete("Enterainment", selection, null);
                Log.i("LocalDB", "delete Entertainment");
            }
            else
            {
                String localDataTime = cursor.getString(cursor
                        .getColumnIndex("Entertainment_Create_Time"));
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
            if (!info.m_strName.equals("null"))
            {
                insertEntertainmentData(info);
                Log.i("LocalDB", "insert EntertainmentData");
            }

        }

    }

    public void insertEntertainmentData(TSEntertainmentDetail detail)
    {
        ContentValues value = ContentValueClass.setEntertainment(detail);
        db.insert("Enterainment", null, value);
        insertListResourceData(detail.m_listImage, detail.m_listVideo,
                detail.m_listVoice, detail.m_listClass, db);
    }
    
    public int getEntertainmentDataCounts(String class_name,
            String searchKeyWord)
    {
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Enterainment ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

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
                cursor1.close();

                Log.i("loading", "class_id: " +class_id);
            }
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

        int size = 0;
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
        List<TSEntertainment> list = new ArrayList<TSEntertainment>();
        StringBuffer strSql = new StringBuffer();
        strSql.append("select * from Enterainment ");
        boolean isNameNOtNull = false;
        if (!"".equals(class_name) && class_name != null)
        {
            String class_id = "";
            String selection = "Class_Name in(" + class_name + ")";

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
                cursor1.close();

                Log.i("loading", "class_id: " +class_id);
            }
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
                        + searchKeyWord.replace("%", " ").replace("'", "''")
                        + "%'");
            }
        }
        else
        {
            if (!"".equals(searchKeyWord) && searchKeyWord != null)
            {
                strSql.append(" where Enterainment_Name like '%"
                        + searchKeyWord.replace("%", " ").replace("'", "''")
                        + "%'");
            }
        }

            // default sort
            if (orderBy != 1 && orderBy != 2 && orderBy != 3 && orderBy != 4)
            {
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

    
}
