package android.tour.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSFavorite;
import android.tour.struct.Info.TSRegion;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSTheme;
import android.tour.struct.Push.TSTourDetail;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class LocalDB {
    /**
     * Every method uses this shared handle, so it must be opened before any call on any instance.
     * The db parameters passed to the helper methods are this same object.
     */
    public static SQLiteDatabase db ;

    /**
     * 得到主题大数据
     */
    public List<TSTheme> getThemeData(){
        List<TSTheme> result = new ArrayList<TSTheme>();
        String[] columns = new String[]{"Theme_Id", "Theme_Create_Time", "Theme_Introduce","Theme_Name"};
        Cursor cursor = db.query("Theme",columns,null,null,null,null,null);
        if(cursor.moveToFirst()){
            int size = cursor.getCount();
            // The loop runs getCount() times and advances once per row, so the first row must
            // already be current from moveToFirst.
            for(int i = 0; i < size ; i++){
                TSTheme theme = new TSTheme();
                theme.m_iId = cursor.getInt(cursor.getColumnIndex("Theme_Id"));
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
        List<TSRegion> result = new ArrayList<TSRegion>();
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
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
        ContentValues value = ContentValueClass.setFavorite(info);
        long temp;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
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
        int temp;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            String whereClause = "Favorite_Class_Id=" + class_id + " and " + "Favorite_Create_User_Id=" + user_id + " and " +
                    "Favorite_About_Id=" + about_id;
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
        boolean flag = false;
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            String selection = "Favorite_Class_Id=" + class_id + " and " + "Favorite_About_Id=" + about_id;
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
        List<TSFavorite> result = new ArrayList<TSFavorite>();
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            Cursor cursor = db.query("Favorite_en", null, null, null, null, null, null);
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
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_strGrade = info.m_iGrade ;
                        // The float becomes its Java string form, for example 4.5f gives "4.5".
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }
                    if( tsFavorite.m_iClassId == 5){
                        //酒店
                        TSHotelDetail info = getHotelDetail(tsFavorite.m_iAboutId);
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_strGrade = info.m_iGrade ;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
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
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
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
        }else {//中文和其他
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
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_strGrade = info.m_iGrade ;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
                    }

                    if( tsFavorite.m_iClassId == 5){
                        //酒店
                        TSHotelDetail info = getHotelDetail(tsFavorite.m_iAboutId);
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_strGrade = info.m_iGrade ;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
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
                        tsFavorite.m_strImgUrl = info.m_strImgUrl;
                        tsFavorite.m_strClassName = info.m_strClassName;
                        tsFavorite.m_fPopularity = "" + info.m_fPopularity;
                        tsFavorite.m_strCoord = info.m_strCoord;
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
            String selection = "Route_Id=" + info.m_iId;
            Cursor cursor = db.query("Route_en",null,selection,null,null,null,null);
            if(cursor.moveToFirst()){
                //路线存在本地,名字为"null"时删除路线
                if(info.m_strName.equals("null")){
                    db.delete("Route_en", selection, null);
                    Log.i("LocalDB", "delete RouteData");

                    //级联删除一天路线和详细内容表数据
                    List<TSOneDayRoute> result = getOneDayRouteData(info.m_iId,db);
                    String selection_del_oneDay = "Oneday_route_Pid=" + info.m_iId;
                    String selection_del_detail;
                    db.delete("Oneday_route_en", selection_del_oneDay, null);
                    //删除详细内容表
                    for(int i = 0; i < result.size(); i++){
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
        }else {//中文和其他
            String selection = "Route_Id=" + info.m_iId;
            Cursor cursor = db.query("Route",null,selection,null,null,null,null);
            if(cursor.moveToFirst()){
                //路线存在本地,名字为"null"时删除路线
                if(info.m_strName.equals("null")){
                    db.delete("Route", selection, null);
                    Log.i("LocalDB", "delete RouteData");

                    //级联删除一天路线和详细内容表数据
                    List<TSOneDayRoute> result = getOneDayRouteData(info.m_iId,db);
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
        ContentValues value = ContentValueClass.setRoute(info);
        if(TourApplication.getSystemLanguage().trim().equals("en")){//英文
            db.insert("Route_en",null,value);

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

        }else {//中文和其他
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
}
