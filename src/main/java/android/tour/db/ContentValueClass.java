/*
 * Converts the app's tour data objects (places, media files, routes, themes, festivals, regions,
 * classes, favorites and cities) into Android ContentValues keyed by database column names, with
 * one static method per kind of object. Each method fills a fresh ContentValues field by field and
 * returns it, and the class keeps no state, so calls may come in any order. The five place kinds
 * (view spot, hotel, restaurant, shopping, entertainment) each have a set and an update builder
 * that share three derived columns: a comma-wrapped class list, latitude and longitude split out
 * of one coordinate string, and a pinyin form of the name from ChineseToPinYin. The set builders
 * also write a Distance column that the update builders leave out. The one-day route, route detail
 * and theme detail builders take a parent id as a separate argument instead of reading it from the
 * object.
 */
package android.tour.db;

import android.content.ContentValues;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSCityDetail;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Info.TSFavorite;
import android.tour.struct.Info.TSRegion;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSFestival;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSPictorial;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSRouteDetatil;
import android.tour.struct.Push.TSTheme;
import android.tour.struct.Push.TSTourDetail;
import android.tour.tools.ChineseToPinYin;
import android.util.Log;

/**
 * Static helpers only: no instance state or cache. Each call returns a new ContentValues, so the
 * caller owns the result and may add or remove keys before writing it.
 */
public class ContentValueClass {

	/**
	 * Builds the full view-spot row. info, info.m_strClass and info.m_strCoord must be non-null,
	 * because indexOf and length are called on them with no null check. The result differs from
	 * updateViewSpotValue only in the extra ViewSpot_Distance key and the log call.
	 */
	public static ContentValues setViewSpotValue(TSViewSpotDetail info) {
		// Runs on every call under the tag "service". The label reads m_strPrority, but the value
		// printed is the integer m_iPriority.
		Log.i("service", "info.m_strPrority: "+info.m_iPriority);
		ContentValues values = new ContentValues();
		values.put("ViewSpot_Id", info.m_iId);
		values.put("ViewSpot_Name", info.m_strName);
		// The key is spelled Prority here and in every other place builder. Each key must match
		// its table column name exactly for the value to land in that column.
		values.put("ViewSpot_Prority", info.m_iPriority);
		values.put("ViewSpot_Grade", info.m_iGrade);
		values.put("ViewSpot_Address", info.m_strAddress);
		values.put("ViewSpot_Image", info.m_strImage);
		values.put("ViewSpot_Video", info.m_strVideo);
		values.put("ViewSpot_Voice", info.m_strVoice);
		values.put("ViewSpot_Keyword", info.m_strKeyWord);
		values.put("ViewSpot_Popularity", info.m_fPopularity);
		values.put("ViewSpot_Guide_info", info.m_strGuideInfo);
		values.put("ViewSpot_info", info.m_strInfo);
		values.put("ViewSpot_Contact_Number", info.m_strContactNumber);
		values.put("ViewSpot_Price", info.m_strPrice);
		values.put("ViewSpot_Begin_Time", info.m_strBeginTime);
		values.put("ViewSpot_End_Time", info.m_strEndTime);
		values.put("ViewSpot_Time_Remark", info.m_strTimeRemark);
		values.put("ViewSpot_Discount", info.m_discount);
		values.put("ViewSpot_can_order", info.m_canOrder);
		String tempClass = "";
		// A class string without a comma is wrapped on both sides, so "7" becomes ",7," and an
		// empty string becomes ",,". A string that already holds a comma, such as ",3,5," or
		// "3,5", is stored exactly as given.
		if(info.m_strClass.indexOf(",")!=-1){
			tempClass = info.m_strClass;
		}else{
			tempClass = ","+info.m_strClass+",";
		}
		values.put("ViewSpot_Class", tempClass);
		
		values.put("ViewSpot_Regin_ID", info.m_iRegionId);
		values.put("ViewSpot_Coordinate", info.m_strCoord);
		values.put("ViewSpot_Traffic_Info", info.m_strTraffinInfo);
		values.put("ViewSpot_Create_Time", info.m_strCreateTime);
		values.put("ViewSpot_Min_Image_Url", info.m_strImgUrl);
		values.put("ViewSpot_Home_Url", info.m_strHomtUrl);
		values.put("ViewSpot_Parking_Info", info.m_strParkingInfo);
		values.put("ViewSpot_Comment_Sum", info.m_strCommentSum);
		values.put("ViewSpot_Class_Name", info.m_strClassName);
		String longitude = "";
		String latitude = "";
			// The guard requires a non-empty coordinate of at least two characters that contains a
			// comma. Otherwise both ViewSpot_Longitude and ViewSpot_Latitude get empty strings
			// rather than being left out.
			if (!("").equals(info.m_strCoord) && info.m_strCoord.length() > 1&&info.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					// split drops trailing empty parts, so text must follow the first comma for
					// index 1 to exist. Any parts after the second are ignored, so "31.2,121.4,0"
					// behaves like "31.2,121.4".
					strCoords = info.m_strCoord.split(",");
					// Index 1 is the longitude and index 0 the latitude: "31.2, 121.4" gives
					// latitude "31.2" and longitude "121.4", with trim removing the space after
					// the comma. The other place builders assign the same halves, only in the
					// opposite order.
					longitude = strCoords[1].trim();
					latitude = strCoords[0].trim();
				}
		values.put("ViewSpot_Longitude", longitude);
		values.put("ViewSpot_Latitude", latitude);
		// Stores the pinyin of the name in its own column beside the original name. The conversion
		// itself is done by ChineseToPinYin.getPingYin.
		String tempPingYin = ChineseToPinYin.getPingYin(info.m_strName);
		values.put("ViewSpot_PinYin", tempPingYin);
		// Only the insert builder writes the distance. Its update counterpart omits this key.
		values.put("ViewSpot_Distance", info.m_distance);
		return values;
	}
	
	/**
	 * Same keys and derivations as setViewSpotValue, without ViewSpot_Distance and without the log
	 * line. When the result goes to SQLiteDatabase.update, only the keys present are written, so a
	 * stored distance keeps its value.
	 */
	public static ContentValues updateViewSpotValue(TSViewSpotDetail info) {
		ContentValues values = new ContentValues();
		values.put("ViewSpot_Id", info.m_iId);
		values.put("ViewSpot_Name", info.m_strName);
		values.put("ViewSpot_Prority", info.m_iPriority);
		values.put("ViewSpot_Grade", info.m_iGrade);
		values.put("ViewSpot_Address", info.m_strAddress);
		values.put("ViewSpot_Image", info.m_strImage);
		values.put("ViewSpot_Video", info.m_strVideo);
		values.put("ViewSpot_Voice", info.m_strVoice);
		values.put("ViewSpot_Keyword", info.m_strKeyWord);
		values.put("ViewSpot_Popularity", info.m_fPopularity);
		values.put("ViewSpot_Guide_info", info.m_strGuideInfo);
		values.put("ViewSpot_info", info.m_strInfo);
		values.put("ViewSpot_Contact_Number", info.m_strContactNumber);
		values.put("ViewSpot_Price", info.m_strPrice);
		values.put("ViewSpot_Begin_Time", info.m_strBeginTime);
		values.put("ViewSpot_End_Time", info.m_strEndTime);
		values.put("ViewSpot_Time_Remark", info.m_strTimeRemark);
		values.put("ViewSpot_Discount", info.m_discount);
		values.put("ViewSpot_can_order", info.m_canOrder);
		String tempClass = "";
		// Same wrapping rule as the insert builder, so both methods store an identical class
		// string for the same input.
		if(info.m_strClass.indexOf(",")!=-1){
			tempClass = info.m_strClass;
		}else{
			tempClass = ","+info.m_strClass+",";
		}
		values.put("ViewSpot_Class", tempClass);//两端补上逗号，便于用 like '%,id,%' 查询
		
		values.put("ViewSpot_Regin_ID", info.m_iRegionId);
		values.put("ViewSpot_Coordinate", info.m_strCoord);
		values.put("ViewSpot_Traffic_Info", info.m_strTraffinInfo);
		values.put("ViewSpot_Create_Time", info.m_strCreateTime);
		values.put("ViewSpot_Min_Image_Url", info.m_strImgUrl);
		values.put("ViewSpot_Home_Url", info.m_strHomtUrl);
		values.put("ViewSpot_Parking_Info", info.m_strParkingInfo);
		values.put("ViewSpot_Comment_Sum", info.m_strCommentSum);
		values.put("ViewSpot_Class_Name", info.m_strClassName);
		
		String longitude = "";
		String latitude = "";
			// The coordinate is parsed the same way as in setViewSpotValue, so insert and update
			// always agree on which half is the latitude.
			if (!("").equals(info.m_strCoord) && info.m_strCoord.length() > 1&&info.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					strCoords = info.m_strCoord.split(",");
					longitude = strCoords[1].trim();
					latitude = strCoords[0].trim();
				}
		values.put("ViewSpot_Longitude", longitude);
		values.put("ViewSpot_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(info.m_strName);
		values.put("ViewSpot_PinYin", tempPingYin);
		return values;
	}
	
	/**
	 * Builds the hotel row. Compared with the view-spot row it adds fax, email, introduce text and
	 * a min/max price pair, and drops the keyword, guide, discount and can-order columns. The id
	 * key is Hotel_id with a lowercase "id".
	 */
	public static ContentValues setHotelValue(TSHotelDetail hotel) {
		ContentValues values = new ContentValues();
		values.put("Hotel_id", hotel.m_iId);
		values.put("Hotel_Name", hotel.m_strName);
		values.put("Hotel_Prority", hotel.m_iPriority);
		values.put("Hotel_Grade", hotel.m_iGrade);
		values.put("Hotel_Address", hotel.m_strAddress);
		values.put("Hotel_Image", hotel.m_strImage);
		values.put("Hotel_Video", hotel.m_strVideo);
		values.put("Hotel_Voice", hotel.m_strVoice);
		values.put("Hotel_Popularity", hotel.m_fPopularity);
		values.put("Hotel_Contact_Number", hotel.m_strContactNumber);
		values.put("Hotel_Introduce", hotel.m_strIntroduce);
		values.put("Hotel_Min_Price", hotel.m_strMinPrice);
		values.put("Hotel_Max_Price", hotel.m_strMaxPrice);
		values.put("Hotel_Price", hotel.m_strPrice);
		values.put("Hotel_Begin_Time", hotel.m_strBeginTime);

		values.put("Hotel_End_Time", hotel.m_strEndTime);
		values.put("Hotel_Time_Remark", hotel.m_strTimeRemark);
		String tempClass = "";
		// Same comma wrapping as the view-spot builders: "4" is stored as ",4,", while "2,4" is
		// kept unchanged. A null m_strClass throws before any coordinate work is done.
		if(hotel.m_strClass.indexOf(",")!=-1){
			tempClass = hotel.m_strClass;
		}else{
			tempClass = ","+hotel.m_strClass+",";
		}
		values.put("Hotel_Class", tempClass);
		values.put("Hotel_Regin_ID", hotel.m_iRegionId);
		values.put("Hotel_Fax", hotel.m_strFax);
		values.put("Hotel_Email", hotel.m_strEmail);
		values.put("Hotel_Home_Url", hotel.m_strHomtUrl);
		values.put("Hotel_Coordinate", hotel.m_strCoord);
		values.put("Hotel_Traffic_Info", hotel.m_strTraffinInfo);
		values.put("Hotel_Create_Time", hotel.m_strCreateTime);
		values.put("Hotel_Min_Image_Url", hotel.m_strImgUrl);
		values.put("Hotel_Parking_Info", hotel.m_strParkingInfo);
		values.put("Hotel_Comment_Sum", hotel.m_strCommentSum);
		values.put("Hotel_Class_Name", hotel.m_strClassName);
		
		String longitude = "";
		String latitude = "";
		// Index 0 goes to latitude and index 1 to longitude. For example, "22.5,114.1" yields
		// latitude "22.5" and longitude "114.1". Inputs that fail the guard leave both columns as
		// empty strings.
		if (!("").equals(hotel.m_strCoord) && hotel.m_strCoord.length() > 1&&hotel.m_strCoord.indexOf(",")!=-1) {
			String[] strCoords;
				strCoords = hotel.m_strCoord.split(",");
				latitude = strCoords[0].trim();
				longitude = strCoords[1].trim();
			}
		values.put("Hotel_Longitude", longitude);
		values.put("Hotel_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(hotel.m_strName);
		values.put("Hotel_PinYin", tempPingYin);
		
		// Hotel_Distance is put only here. updateHotelValue has no such key.
		values.put("Hotel_Distance", hotel.m_distance);
		return values;
	}
	
	/**
	 * Mirror of setHotelValue without Hotel_Distance. Any hotel column added to one of the two
	 * methods must also be added to the other, or inserts and updates will write different column
	 * sets.
	 */
	public static ContentValues updateHotelValue(TSHotelDetail hotel) {
		ContentValues values = new ContentValues();
		values.put("Hotel_id", hotel.m_iId);
		values.put("Hotel_Name", hotel.m_strName);
		values.put("Hotel_Prority", hotel.m_iPriority);
		values.put("Hotel_Grade", hotel.m_iGrade);
		values.put("Hotel_Address", hotel.m_strAddress);
		values.put("Hotel_Image", hotel.m_strImage);
		values.put("Hotel_Video", hotel.m_strVideo);
		values.put("Hotel_Voice", hotel.m_strVoice);
		values.put("Hotel_Popularity", hotel.m_fPopularity);
		values.put("Hotel_Contact_Number", hotel.m_strContactNumber);
		values.put("Hotel_Introduce", hotel.m_strIntroduce);
		values.put("Hotel_Min_Price", hotel.m_strMinPrice);
		values.put("Hotel_Max_Price", hotel.m_strMaxPrice);
		values.put("Hotel_Price", hotel.m_strPrice);
		values.put("Hotel_Begin_Time", hotel.m_strBeginTime);

		values.put("Hotel_End_Time", hotel.m_strEndTime);
		values.put("Hotel_Time_Remark", hotel.m_strTimeRemark);
		String tempClass = "";
		// The class string is wrapped exactly as in setHotelValue.
		if(hotel.m_strClass.indexOf(",")!=-1){
			tempClass = hotel.m_strClass;
		}else{
			tempClass = ","+hotel.m_strClass+",";
		}
		values.put("Hotel_Class", tempClass);
		values.put("Hotel_Regin_ID", hotel.m_iRegionId);
		values.put("Hotel_Fax", hotel.m_strFax);
		values.put("Hotel_Email", hotel.m_strEmail);
		values.put("Hotel_Home_Url", hotel.m_strHomtUrl);
		values.put("Hotel_Coordinate", hotel.m_strCoord);
		values.put("Hotel_Traffic_Info", hotel.m_strTraffinInfo);
		values.put("Hotel_Create_Time", hotel.m_strCreateTime);
		values.put("Hotel_Min_Image_Url", hotel.m_strImgUrl);
		values.put("Hotel_Parking_Info", hotel.m_strParkingInfo);
		values.put("Hotel_Comment_Sum", hotel.m_strCommentSum);
		values.put("Hotel_Class_Name", hotel.m_strClassName);
		
		String longitude = "";
		String latitude = "";
		// The coordinate is parsed as in setHotelValue, including the empty-string fallback when
		// there is no comma.
		if (!("").equals(hotel.m_strCoord) && hotel.m_strCoord.length() > 1&&hotel.m_strCoord.indexOf(",")!=-1) {
			String[] strCoords;
				strCoords = hotel.m_strCoord.split(",");
				latitude = strCoords[0].trim();
				longitude = strCoords[1].trim();
			}
		values.put("Hotel_Longitude", longitude);
		values.put("Hotel_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(hotel.m_strName);
		values.put("Hotel_PinYin", tempPingYin);
		return values;
	}

	/**
	 * Builds the restaurant row. Restaurant_Food_Class is copied unchanged and is not
	 * comma-wrapped, unlike Restaurant_Class below. Restaurant rows have no grade column.
	 */
	public static ContentValues setRestaurant(TSRestaurantDetail detail) {
		ContentValues content = new ContentValues();
		content.put("Restaurant_id", detail.m_iId);
		content.put("Restaurant_Name", detail.m_strName);
		content.put("Restaurant_Food_Class", detail.m_strFoodClass);
		content.put("Restaurant_Address", detail.m_strAddress);
		content.put("Restaurant_Image", detail.m_strImage);
		content.put("Restaurant_Video", detail.m_strVideo);
		content.put("Restaurant_Voice", detail.m_strVoice);
		content.put("Restaurant_Prority", detail.m_iPriority);
		content.put("Restaurant_Popularity", detail.m_fPopularity);
		content.put("Restaurant_Contact_Number",
				detail.m_strContactNumber);
		content.put("Restaurant_Introduce", detail.m_strIntroduce);
		content.put("Restaurant_Price", detail.m_strPrice);
		content.put("Restaurant_Begin_Time", detail.m_strBeginTime);
		content.put("Restaurant_End_Time", detail.m_strEndTime);
		content.put("Restaurant_Time_Remark", detail.m_strTimeRemark);
		String tempClass = "";
		// A single class id such as "9" is stored as ",9,". A value that already has a comma is
		// stored unchanged.
		if(detail.m_strClass.indexOf(",")!=-1){
			tempClass = detail.m_strClass;
		}else{
			tempClass = ","+detail.m_strClass+",";
		}
		content.put("Restaurant_Class", tempClass);
		content.put("Restaurant_Regin_ID", detail.m_iRegionId);
		content.put("Restaurant_Parking_Info", detail.m_strParkingInfo);
		content.put("Restaurant_Coordinate",
				detail.m_strCoord);
		content.put("Restaurant_Traffic_Info",
				detail.m_strTraffinInfo);
		content.put("Restaurant_Create_Time",
				detail.m_strCreateTime);
		content.put("Restaurant_Min_Image_Url", detail.m_strImgUrl);
		content.put("Restaurant_Home_Url", detail.m_strHomtUrl);
		content.put("Restaurant_Comment_Sum", detail.m_strCommentSum);
		content.put("Restaurant_Class_Name", detail.m_strClassName);
		
		String longitude = "";
		String latitude = "";
		// A coordinate of "1" fails the length check and one of "12" fails the comma check, so in
		// both cases the two columns get empty strings.
		if (!("").equals(detail.m_strCoord) && detail.m_strCoord.length() > 1&&detail.m_strCoord.indexOf(",")!=-1) {
			String[] strCoords;
			
				strCoords = detail.m_strCoord.split(",");
				latitude = strCoords[0].trim();
				longitude = strCoords[1].trim();
			
		}
		content.put("Restaurant_Longitude",longitude);
		content.put("Restaurant_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(detail.m_strName);
		content.put("Restaurant_PinYin", tempPingYin);
		
		// Distance is set only on insert.
		content.put("Restaurant_Distance", detail.m_distance);
		return content;
	}
	
	/**
	 * Restaurant update builder: the same keys as setRestaurant except Restaurant_Distance.
	 */
	public static ContentValues updateRestaurant(TSRestaurantDetail detail) {
		ContentValues content = new ContentValues();
		content.put("Restaurant_id", detail.m_iId);
		content.put("Restaurant_Name", detail.m_strName);
		content.put("Restaurant_Food_Class", detail.m_strFoodClass);
		content.put("Restaurant_Address", detail.m_strAddress);
		content.put("Restaurant_Image", detail.m_strImage);
		content.put("Restaurant_Video", detail.m_strVideo);
		content.put("Restaurant_Voice", detail.m_strVoice);
		content.put("Restaurant_Prority", detail.m_iPriority);
		content.put("Restaurant_Popularity", detail.m_fPopularity);
		content.put("Restaurant_Contact_Number",
				detail.m_strContactNumber);
		content.put("Restaurant_Introduce", detail.m_strIntroduce);
		content.put("Restaurant_Price", detail.m_strPrice);
		content.put("Restaurant_Begin_Time", detail.m_strBeginTime);
		content.put("Restaurant_End_Time", detail.m_strEndTime);
		content.put("Restaurant_Time_Remark", detail.m_strTimeRemark);
		String tempClass = "";
		// Same class wrapping as the insert builder.
		if(detail.m_strClass.indexOf(",")!=-1){
			tempClass = detail.m_strClass;
		}else{
			tempClass = ","+detail.m_strClass+",";
		}
		content.put("Restaurant_Class", tempClass);
		content.put("Restaurant_Regin_ID", detail.m_iRegionId);
		content.put("Restaurant_Parking_Info", detail.m_strParkingInfo);
		content.put("Restaurant_Coordinate",
				detail.m_strCoord);
		content.put("Restaurant_Traffic_Info",
				detail.m_strTraffinInfo);
		content.put("Restaurant_Create_Time",
				detail.m_strCreateTime);
		content.put("Restaurant_Min_Image_Url", detail.m_strImgUrl);
		content.put("Restaurant_Home_Url", detail.m_strHomtUrl);
		content.put("Restaurant_Comment_Sum", detail.m_strCommentSum);
		content.put("Restaurant_Class_Name", detail.m_strClassName);
		String longitude = "";
		String latitude = "";
		// Same latitude-first split as setRestaurant.
		if (!("").equals(detail.m_strCoord) && detail.m_strCoord.length() > 1&&detail.m_strCoord.indexOf(",")!=-1) {
			String[] strCoords;
			
				strCoords = detail.m_strCoord.split(",");
				latitude = strCoords[0].trim();
				longitude = strCoords[1].trim();
			
		}
		content.put("Restaurant_Longitude",longitude);
		content.put("Restaurant_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(detail.m_strName);
		content.put("Restaurant_PinYin", tempPingYin);
		
		return content;
	}
	
	/**
	 * Shopping update builder. It puts fields in a different order from the other place builders,
	 * but ContentValues is keyed by column name, so the order has no effect on the row written.
	 */
	public static ContentValues updateShopping(TSShoppingDetail shoppingDetail) {
		ContentValues values = new ContentValues();
		values.put("Shopping_id", shoppingDetail.m_iId);
		values.put("Shopping_Address", shoppingDetail.m_strAddress);
		String tempClass = "";
		// Class wrapping, as for the other places: "5" becomes ",5,".
		if(shoppingDetail.m_strClass.indexOf(",")!=-1){
			tempClass = shoppingDetail.m_strClass;
		}else{
			tempClass = ","+shoppingDetail.m_strClass+",";
		}
		values.put("Shopping_Class", tempClass);
		values.put("Shopping_Class_Name", shoppingDetail.m_strClassName);
		values.put("Shopping_Prority", shoppingDetail.m_iPriority);
		values.put("Shopping_Voice", shoppingDetail.m_strVoice);
		values.put("Shopping_Image", shoppingDetail.m_strImage);
		values.put("Shopping_Begin_Time", shoppingDetail.m_strBeginTime);
		values.put("Shopping_Comment_Sum", shoppingDetail.m_strCommentSum);
		values.put("Shopping_Contact_Number", shoppingDetail.m_strContactNumber);
		values.put("Shopping_Coordinate", shoppingDetail.m_strCoord);
		values.put("Shopping_Create_Time", shoppingDetail.m_strCreateTime);

		values.put("Shopping_End_Time", shoppingDetail.m_strEndTime);
		values.put("Shopping_Home_Url", shoppingDetail.m_strHomtUrl);
		values.put("Shopping_Introduce", shoppingDetail.m_strIntroduce);
		values.put("Shopping_Min_Image_Url", shoppingDetail.m_strImgUrl);
		values.put("Shopping_Name", shoppingDetail.m_strName);
		values.put("Shopping_Parking_Info", shoppingDetail.m_strParkingInfo);
		values.put("Shopping_Popularity", shoppingDetail.m_fPopularity);
		values.put("Shopping_Price", shoppingDetail.m_strPrice);
		values.put("Shopping_Regin_ID", shoppingDetail.m_iRegionId);
		values.put("Shopping_Time_Remark", shoppingDetail.m_strTimeRemark);
		values.put("Shopping_Video", shoppingDetail.m_strVideo);
		
		String longitude = "";
		String latitude = "";
			// The coordinate split follows the shared rule: index 0 is the latitude and index 1
			// the longitude, and both are empty strings when the guard fails.
			if (!("").equals(shoppingDetail.m_strCoord) && shoppingDetail.m_strCoord.length() > 1&&shoppingDetail.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					strCoords = shoppingDetail.m_strCoord.split(",");
					latitude = strCoords[0].trim();
					longitude = strCoords[1].trim();
				}
		values.put("Shopping_Longitude", longitude);
		values.put("Shopping_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(shoppingDetail.m_strName);
		values.put("Shopping_PinYin", tempPingYin);
		return values;
	}
	

	/**
	 * Shopping insert builder. It is identical to updateShopping apart from the trailing
	 * Shopping_Distance key.
	 */
	public static ContentValues setShopping(TSShoppingDetail shoppingDetail) {
		ContentValues values = new ContentValues();
		values.put("Shopping_id", shoppingDetail.m_iId);
		values.put("Shopping_Address", shoppingDetail.m_strAddress);
		String tempClass = "";
		// Same wrapping as updateShopping, so a record written through either method stores the
		// same class string.
		if(shoppingDetail.m_strClass.indexOf(",")!=-1){
			tempClass = shoppingDetail.m_strClass;
		}else{
			tempClass = ","+shoppingDetail.m_strClass+",";
		}
		values.put("Shopping_Class", tempClass);
		values.put("Shopping_Class_Name", shoppingDetail.m_strClassName);
		values.put("Shopping_Prority", shoppingDetail.m_iPriority);
		values.put("Shopping_Voice", shoppingDetail.m_strVoice);
		values.put("Shopping_Image", shoppingDetail.m_strImage);
		values.put("Shopping_Begin_Time", shoppingDetail.m_strBeginTime);
		values.put("Shopping_Comment_Sum", shoppingDetail.m_strCommentSum);
		values.put("Shopping_Contact_Number", shoppingDetail.m_strContactNumber);
		values.put("Shopping_Coordinate", shoppingDetail.m_strCoord);
		values.put("Shopping_Create_Time", shoppingDetail.m_strCreateTime);

		values.put("Shopping_End_Time", shoppingDetail.m_strEndTime);
		values.put("Shopping_Home_Url", shoppingDetail.m_strHomtUrl);
		values.put("Shopping_Introduce", shoppingDetail.m_strIntroduce);
		values.put("Shopping_Min_Image_Url", shoppingDetail.m_strImgUrl);
		values.put("Shopping_Name", shoppingDetail.m_strName);
		values.put("Shopping_Parking_Info", shoppingDetail.m_strParkingInfo);
		values.put("Shopping_Popularity", shoppingDetail.m_fPopularity);
		values.put("Shopping_Price", shoppingDetail.m_strPrice);
		values.put("Shopping_Regin_ID", shoppingDetail.m_iRegionId);
		values.put("Shopping_Time_Remark", shoppingDetail.m_strTimeRemark);
		values.put("Shopping_Video", shoppingDetail.m_strVideo);
		
		String longitude = "";
		String latitude = "";
			// Same parse as updateShopping. A null m_strCoord throws at length(), because the
			// equals test on the empty-string literal returns false for null.
			if (!("").equals(shoppingDetail.m_strCoord) && shoppingDetail.m_strCoord.length() > 1&&shoppingDetail.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					strCoords = shoppingDetail.m_strCoord.split(",");
					latitude = strCoords[0].trim();
					longitude = strCoords[1].trim();
				}
		values.put("Shopping_Longitude", longitude);
		values.put("Shopping_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(shoppingDetail.m_strName);
		values.put("Shopping_PinYin", tempPingYin);
		// The only key that updateShopping lacks.
		values.put("Shopping_Distance", shoppingDetail.m_distance);
		return values;
	}
	
	
	/**
	 * Builds the entertainment row. The first three keys use the Enterainment_ prefix and the rest
	 * use Entertainment_. Each key must match its column name exactly, so both spellings have to
	 * stay as they are.
	 */
	public static ContentValues setEntertainment(TSEntertainmentDetail detail) {
		ContentValues value = new ContentValues();
		value.put("Enterainment_Id", detail.m_iId);
		value.put("Enterainment_Name", detail.m_strName);
		value.put("Enterainment_Prority", detail.m_iPriority);
		value.put("Entertainment_Address", detail.m_strAddress);
		value.put("Entertainment_Image", detail.m_strImage);
		value.put("Entertainment_Video", detail.m_strVideo);
		value.put("Entertainment_Voice", detail.m_strVoice);
		value.put("Entertainment_Introduce", detail.m_strIntroduce);
		value.put("Entertainment_Popularity", detail.m_fPopularity);
		value.put("Entertainment_Contact_Number",
				detail.m_strContactNumber);
		value.put("Entertainment_Price", detail.m_strPrice);
		value.put("Entertainment_Begin_Time", detail.m_strBeginTime);
		value.put("Entertainment_End_Time", detail.m_strEndTime);
		value.put("Entertainment_Time_Remark", detail.m_strTimeRemark);
		String tempClass = "";
		// Comma wrapping as in every place builder: "6" becomes ",6,".
		if(detail.m_strClass.indexOf(",")!=-1){
			tempClass = detail.m_strClass;
		}else{
			tempClass = ","+detail.m_strClass+",";
		}
		value.put("Entertainment_Class", tempClass);
		value.put("Entertainment_Regin_ID", detail.m_iRegionId);
		value.put("Entertainment_Parking_Info", detail.m_strParkingInfo);
		value.put("Entertainment_Coordinate", detail.m_strCoord);
		value.put("Entertainment_Traffic_Info", detail.m_strTrafficInfo);
		value.put("Entertainment_Create_Time",
				detail.m_strCreateTime);
		value.put("Entertainment_Min_Image_Url",
				detail.m_strImgUrl);
		value.put("Entertainment_Home_Url",
				detail.m_strHomtUrl);
		value.put("Entertainment_Comment_Sum",
				detail.m_strCommentSum);
		value.put("Entertainment_Class_Name",
				detail.m_strClassName);
		
		String longitude = "";
		String latitude = "";
			// Latitude comes from the first part and longitude from the second, each trimmed.
			if (!("").equals(detail.m_strCoord) && detail.m_strCoord.length() > 1&&detail.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					strCoords = detail.m_strCoord.split(",");
					latitude = strCoords[0].trim();
					longitude = strCoords[1].trim();
				}
		value.put("Entertainment_Longitude", longitude);
		value.put("Entertainment_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(detail.m_strName);
		value.put("Entertainment_PinYin", tempPingYin);
		// Distance is written only on insert.
		value.put("Entertainment_Distance", detail.m_distance);
		
		return value;
	}
	
	/**
	 * Entertainment update builder: the same keys, including the Enterainment_ ones, without
	 * Entertainment_Distance.
	 */
	public static ContentValues updateEntertainment(TSEntertainmentDetail detail) {
		ContentValues value = new ContentValues();
		value.put("Enterainment_Id", detail.m_iId);
		value.put("Enterainment_Name", detail.m_strName);
		value.put("Enterainment_Prority", detail.m_iPriority);
		value.put("Entertainment_Address", detail.m_strAddress);
		value.put("Entertainment_Image", detail.m_strImage);
		value.put("Entertainment_Video", detail.m_strVideo);
		value.put("Entertainment_Voice", detail.m_strVoice);
		value.put("Entertainment_Introduce", detail.m_strIntroduce);
		value.put("Entertainment_Popularity", detail.m_fPopularity);
		value.put("Entertainment_Contact_Number",
				detail.m_strContactNumber);
		value.put("Entertainment_Price", detail.m_strPrice);
		value.put("Entertainment_Begin_Time", detail.m_strBeginTime);
		value.put("Entertainment_End_Time", detail.m_strEndTime);
		value.put("Entertainment_Time_Remark", detail.m_strTimeRemark);
		String tempClass = "";
		// Same class wrapping as setEntertainment.
		if(detail.m_strClass.indexOf(",")!=-1){
			tempClass = detail.m_strClass;
		}else{
			tempClass = ","+detail.m_strClass+",";
		}
		value.put("Entertainment_Class", tempClass);
		value.put("Entertainment_Regin_ID", detail.m_iRegionId);
		value.put("Entertainment_Parking_Info", detail.m_strParkingInfo);
		value.put("Entertainment_Coordinate", detail.m_strCoord);
		value.put("Entertainment_Traffic_Info", detail.m_strTrafficInfo);
		value.put("Entertainment_Create_Time",
				detail.m_strCreateTime);
		value.put("Entertainment_Min_Image_Url",
				detail.m_strImgUrl);
		value.put("Entertainment_Home_Url",
				detail.m_strHomtUrl);
		value.put("Entertainment_Comment_Sum",
				detail.m_strCommentSum);
		value.put("Entertainment_Class_Name",
				detail.m_strClassName);
		
		String longitude = "";
		String latitude = "";
			// Same coordinate split as setEntertainment.
			if (!("").equals(detail.m_strCoord) && detail.m_strCoord.length() > 1&&detail.m_strCoord.indexOf(",")!=-1) {
				String[] strCoords;
					strCoords = detail.m_strCoord.split(",");
					latitude = strCoords[0].trim();
					longitude = strCoords[1].trim();
				}
		value.put("Entertainment_Longitude", longitude);
		value.put("Entertainment_Latitude", latitude);
		String tempPingYin = ChineseToPinYin.getPingYin(detail.m_strName);
		value.put("Entertainment_PinYin", tempPingYin);
		return value;
	}

	/**
	 * Media rows have no derived columns (no comma wrapping, coordinate split or pinyin). Each key
	 * is a straight copy of one field of info.
	 */
	public static ContentValues setVoice(TSVoice info) {
		ContentValues value = new ContentValues();
		value.put("Voice_Id", info.m_iId);
		value.put("Voice_Name", info.m_strName);
		value.put("Voice_Address", info.m_strAddres);
		value.put("Voice_Class_Id", info.m_iClassId);
		value.put("Voice_Regin_Id", info.m_iRegionId);
		value.put("Voice_Class_Name", info.m_strClassName);
		value.put("Voice_Create_Time",
				info.m_strCreateTime);

		return value;
	}

	/**
	 * The video row adds size, play time and play URL to the fields it shares with voice and image
	 * rows. Its keys use the Video_ prefix although the method and type names say Vedio.
	 */
	public static ContentValues setVedio(TSVedio info) {
		ContentValues value = new ContentValues();
		value.put("Video_Id", info.m_iId);
		value.put("Video_Name", info.m_strName);
		value.put("Video_Address", info.m_strAddres);
		value.put("Video_Size", info.m_iSize);
		value.put("Video_Play_Time", info.m_iPlayTime);
		value.put("Video_Play_Url", info.m_strPlayUrl);
		value.put("Video_Class_Id", info.m_iClassId);
		value.put("Video_Regin_Id", info.m_iRegionId);
		value.put("Video_Create_Time",
				info.m_strCreateTime);
		value.put("Video_Class_Name",
				info.m_strClassName);

		return value;
	}

	/**
	 * The image row adds a description and a source (Image_From) to the common media fields, and
	 * has no size or play data.
	 */
	public static ContentValues setImage(TSImage info) {
		ContentValues value = new ContentValues();
		value.put("Image_Id", info.m_iId);
		value.put("Image_Name", info.m_strName);
		value.put("Image_Address", info.m_strAddres);

		value.put("Image_Class_Id", info.m_iClassId);
		value.put("Image_Class_Name", info.m_strClassName);
		value.put("Image_Regin_Id", info.m_iRegionId);
		value.put("Image_Create_Time",
				info.m_strCreateTime);
		value.put("Image_Description",
				info.m_strDescription);
		value.put("Image_From", info.m_strFrom);

		return value;
	}

	/**
	 * Writes only the route header: id, name, introduce text and creation time. Per-day rows and
	 * per-stop rows are built by setOneDayRoute and setRouteDetail.
	 */
	public static ContentValues setRoute(TSRoute info) {
		ContentValues value = new ContentValues();
		value.put("Route_Id", info.m_iId);
		value.put("Route_Name", info.m_strName);
		value.put("Route_Introduce", info.m_strIntroduce);
		value.put("Route_Create_Time", info.m_strCreteTime);

		return value;
	}
	
	/**
	 * pid is passed in by the caller rather than read from info, so the same TSOneDayRoute can be
	 * written under any pid. The row holds both that pid and the item's own m_iId.
	 */
	public static ContentValues setOneDayRoute(int pid,TSOneDayRoute info) {
		ContentValues value = new ContentValues();
		value.put("Oneday_route_Pid", pid);
		value.put("Oneday_route_Id", info.m_iId);
		value.put("Oneday_route_Time_Remark", info.m_strTimeRemark);
		
		return value;
	}
	/**
	 * pid again comes from the caller. The place is stored both by id and by name, so the name
	 * column is not looked up from the place's own row when this is built.
	 */
	public static ContentValues setRouteDetail(int pid,TSRouteDetatil info) {
		ContentValues value = new ContentValues();
		value.put("Route_detail_Pid", pid);
		value.put("Route_detail_Place_Id", info.m_iPlaceId);
		value.put("Route_detail_Place_Name", info.m_strPlaceName);
		value.put("Route_detail_begin_time", info.m_strBeginTime);
		
		return value;
	}
	/**
	 * No favorite id is put, only the name, class id, related (about) id and creator user id. Any
	 * row key therefore has to come from outside these values.
	 */
	public static ContentValues setFavorite(TSFavorite info) {
		ContentValues value = new ContentValues();
		value.put("Favorite_Name", info.m_strName);
		value.put("Favorite_Class_Id", info.m_iClassId);
		value.put("Favorite_About_Id", info.m_iAboutId);
		value.put("Favorite_Create_User_Id", info.m_iCreateUserId);

		return value;
	}

	/**
	 * A region row links to its city through Region_City_Id, copied directly from info.m_iCityId.
	 */
	public static ContentValues setRegion(TSRegion info) {
		ContentValues value = new ContentValues();
		value.put("Region_Id", info.m_iId);
		value.put("Region_Name", info.m_strName);
		value.put("Region_City_Id", info.m_iCityId);

		return value;
	}
	
	/**
	 * Copies id, name, value and parent id with no derivation. The parent id is stored exactly as
	 * given, whatever its value.
	 */
	public static ContentValues setClassData(TSClass tsClass) {
		ContentValues values = new ContentValues();
		values.put("Class_Id", tsClass.m_iId);
		values.put("Class_Name", tsClass.m_strName);
		values.put("Class_Value", tsClass.m_iValue);
		values.put("Class_Parent_Id", tsClass.m_iParentId);
		return values;
	}

	/**
	 * The pictorial keys are all lowercase with a pictorial_ prefix, unlike the capitalised
	 * prefixes elsewhere. They must still match the table's column names.
	 */
	public static ContentValues setPictorial(TSPictorial pic) {
		ContentValues values = new ContentValues();
		values.put("pictorial_id", pic.m_iId);
		values.put("pictorial_image", pic.m_strImage);
		values.put("pictorial_title", pic.m_strTitle);
		values.put("pictorial_createTime", pic.m_strCreateTime);
		return values;
	}

	/**
	 * Writes thirteen keys, none of them an id: twelve text fields about the city plus its
	 * creation time.
	 */
	public static ContentValues setCity(TSCityDetail info) {
		ContentValues value = new ContentValues();
		value.put("City_Name", info.m_strName);
		value.put("City_Address", info.m_strAddress);
		value.put("City_Image", info.m_strImage);
		value.put("City_Video", info.m_strVideo);
		value.put("City_Voice", info.m_strVoice);
		value.put("City_Introduce", info.m_strIntroduce);
		value.put("City_History", info.m_strHistory);
		value.put("City_Restaurant", info.m_strRestaurant);
		value.put("City_Shopping", info.m_strShopping);
		value.put("City_Entertainment", info.m_strEntertainment);
		value.put("City_Hotel", info.m_strHotel);
		value.put("City_Travel", info.m_strTravel);

		value.put("City_Create_Time", info.m_strCreateTime);
		return value;
	}

	/**
	 * The festival row keeps a place id and a class id as plain numbers next to the class name,
	 * with begin, end and remark times copied as stored strings.
	 */
	public static ContentValues setFestival(TSFestival info) {
		ContentValues value = new ContentValues();
		value.put("Festival_Id", info.m_iId);
		value.put("Festival_Name", info.m_strName);
		value.put("Festival_Introduce", info.m_strIntroduce);
		value.put("Festival_Image", info.m_strImage);
		value.put("Festival_Video", info.m_strVideo);
		value.put("Festival_Voice", info.m_strVoice);
		value.put("Festival_Place_Id", info.m_iPlaceId);
		value.put("Festival_Class_Id", info.m_iClassId);
		value.put("Festival_Begin_Time", info.m_strBeginTime);
		value.put("Festival_End_Time", info.m_strEndTime);
		value.put("Festival_Time_Remark", info.m_strTimeRemark);
		value.put("Festival_Create_Time", info.m_strCreateTime);
		value.put("Festival_Class_Name",
				info.m_strClassName);
		return value;
	}

	/**
	 * The theme header mirrors setRoute: id, name, introduce text and the creation time read from
	 * m_strCreteTime.
	 */
	public static ContentValues setTheme(TSTheme info) {
		ContentValues value = new ContentValues();
		value.put("Theme_Id", info.m_iId);
		value.put("Theme_Name", info.m_strName);
		value.put("Theme_Introduce", info.m_strIntroduce);
		value.put("Theme_Create_Time", info.m_strCreteTime);

		return value;
	}
	
	/**
	 * pId is supplied by the caller, as in the route child builders. Both the class and the place
	 * are stored by id and by name.
	 */
	public static ContentValues setThemeDetail(int pId,TSTourDetail info) {
		ContentValues values = new ContentValues();
		values.put("Theme_detail_PId", pId);
		values.put("Theme_detail_Class_Id", info.m_iClassId);
		values.put("Theme_detail_Class_Name", info.m_strClassName);
		values.put("Theme_detail_Place_Id", info.m_iPlaceId);
		values.put("Theme_detail_Place_Name", info.m_strPlaceName);
		
		return values;
	}

}
