/*
 * Gathers the tour database's storage location, file name, schema version and every table and
 * column name string in one place, so query-building code elsewhere shares one spelling of each
 * identifier. Every table name has an _EN twin equal to the base name plus the suffix _en. Every
 * column constant except ViewSpot_CANORDER and ViewSpot_DISCOUNT has an _EN twin holding the very
 * same string, so one column list fits both tables of a pair. Only PATH and filePath are computed
 * at run time, during class initialization; all other members are compile-time constants that the
 * compiler copies into each class that reads them.
 */
package android.tour.db;

import android.os.Environment;

/**
 * 数据库相关信息的常量定义类
 */
public class DBConst {

	// Start数据库定义--------------------------------------------------
	// 数据库文件路径和名称
	public static String PATH=Environment.getExternalStorageDirectory() + "/MelvoVoTour";
	/**
	 * PATH and filePath are public, static and not final. Their values come from
	 * Environment.getExternalStorageDirectory() when DBConst is first initialized, and any class
	 * may reassign them afterwards. Reading only the final String or int constants does not start
	 * that initialization, because the compiler inlines those values into the reading class.
	 * filePath writes out the folder text again instead of using PATH, so reassigning PATH leaves
	 * filePath unchanged. Example: if the storage root's path is /x, PATH becomes /x/MelvoVoTour
	 * and filePath becomes /x/MelvoVoTour/Tour.db.
	 */
	public static String filePath=Environment.getExternalStorageDirectory() + "/MelvoVoTour/Tour.db";
	/**
	 * A separate literal from the file name at the end of filePath. The two are not derived from
	 * each other and differ in letter case, so editing one leaves the other as it is. Code that
	 * opens the file through filePath and code that uses DatabaseName do not read a shared value.
	 */
	public static final String DatabaseName = "tour.db";
	/**
	 * Schema version as an int compile-time constant. Its value 1 is copied into every class that
	 * reads it, so after changing it those classes must be recompiled as well; otherwise they keep
	 * the old number.
	 */
	public static final int DatabaseVersion = 1;

	// Start 画报相关表和字段的常量定义------------------//
		public static final String Pictorial_Table_Name = "pictorial";
		/**
		 * The table name is the base name with _en appended, while each column constant below
		 * holds the same string as its _EN partner. The table constant is therefore the only thing
		 * that decides which of the two tables a query touches. A column may be named with either
		 * its _Col or _Col_EN constant and the resulting SQL text is identical.
		 */
		public static final String Pictorial_Table_Name_EN = "pictorial_en";
		/**
		 * This table defines two identifier columns, pictorial_num_id and pictorial_id, as
		 * distinct strings. Swapping the constants silently changes which column a query reads or
		 * writes, since both are plain text and nothing here checks them.
		 */
		public static final String Pictorial_Num_Id_Col = "pictorial_num_id";
		public static final String Pictorial_Num_Id_Col_EN = "pictorial_num_id";
		public static final String Pictorial_ID_Col = "pictorial_id";
		public static final String Pictorial_ID_Col_EN = "pictorial_id";
		/**
		 * Pictorial column strings all start with a lower-case pictorial_ prefix, unlike the
		 * capitalized prefixes of most other groups. Take them from these constants rather than
		 * rebuilding them from a pattern.
		 */
		public static final String Pictorial_TITLE_Col = "pictorial_title";
		public static final String Pictorial_TITLE_Col_EN = "pictorial_title";
		public static final String Pictorial_IMG_Col = "pictorial_image";
		public static final String Pictorial_IMG_Col_EN = "pictorial_image";
		/**
		 * Every other group that has a creation column names it with a _Create_Time ending, but
		 * this one is pictorial_createTime in camel case. Deriving the name from a
		 * prefix-plus-_Create_Time pattern would therefore not match this table; read it from the
		 * constant.
		 */
		public static final String Pictorial_CreateTime_Col = "pictorial_createTime";
		public static final String Pictorial_CreateTime_Col_EN = "pictorial_createTime";
	// End 画报相关表和字段的常量定义--------------------//

	// Start 景点相关表和字段的常量定义------------------//
	public static final String ViewSpot_Table_Name = "viewSpot";
	/**
	 * The table names are the mixed-case strings viewSpot and viewSpot_en, while the column
	 * strings begin with a capitalized ViewSpot_. Because the two prefixes differ in case, neither
	 * can be built from the other; use each constant as written.
	 */
	public static final String ViewSpot_Table_Name_EN = "viewSpot_en";
	/**
	 * Two id-like columns coexist in this table: ViewSpot_Primary_id here, with a lower-case id at
	 * the end, and ViewSpot_Id on the next constant. They are different strings and name different
	 * columns.
	 */
	public static final String ViewSpot_Primary_Key_Col = "ViewSpot_Primary_id";
	public static final String ViewSpot_Primary_Key_Col_EN = "ViewSpot_Primary_id";
	public static final String ViewSpot_Id_Col = "ViewSpot_Id";
	public static final String ViewSpot_Id_Col_EN = "ViewSpot_Id";
	public static final String ViewSpot_Name_Col = "ViewSpot_Name";
	public static final String ViewSpot_Name_Col_EN = "ViewSpot_Name";
	/**
	 * Pinyin column. The restaurant, hotel, shopping and entertainment groups each define a column
	 * with the same _PinYin ending, so the five place groups share this field shape.
	 */
	public static final String ViewSpot_PinYin_Col = "ViewSpot_PinYin";
	public static final String ViewSpot_PinYin_Col_EN = "ViewSpot_PinYin";
	public static final String ViewSpot_Time_Remark_Col = "ViewSpot_Time_Remark";
	public static final String ViewSpot_Time_Remark_Col_EN = "ViewSpot_Time_Remark";
	/**
	 * Class and Class_Name are two separate columns. Every place group (view spot, restaurant,
	 * hotel, shopping, entertainment) defines both, each with its own prefix.
	 */
	public static final String ViewSpot_Class_Col = "ViewSpot_Class";
	public static final String ViewSpot_Class_Col_EN = "ViewSpot_Class";
	public static final String ViewSpot_Class_Name_Col = "ViewSpot_Class_Name";
	public static final String ViewSpot_Class_Name_Col_EN = "ViewSpot_Class_Name";
	public static final String ViewSpot_Grade_Col = "ViewSpot_Grade";
	public static final String ViewSpot_Grade_Col_EN = "ViewSpot_Grade";
	/**
	 * The stored spelling is ViewSpot_Regin_ID, and every place group uses the same Regin spelling
	 * with an upper-case ID. The image, voice and video groups end in Regin_Id instead, so the
	 * exact strings differ in letter case between those groups. Matching must use the constants,
	 * not a shared suffix.
	 */
	public static final String ViewSpot_Regin_ID_Col = "ViewSpot_Regin_ID";
	public static final String ViewSpot_Regin_ID_Col_EN = "ViewSpot_Regin_ID";
	public static final String ViewSpot_Address_Col = "ViewSpot_Address";
	public static final String ViewSpot_Address_Col_EN = "ViewSpot_Address";
	/**
	 * A combined coordinate column sits beside separate longitude and latitude columns. The three
	 * are independent strings, and nothing in this class ties their stored values together. The
	 * restaurant, hotel, shopping and entertainment groups repeat the same trio.
	 */
	public static final String ViewSpot_Coordinate_Col = "ViewSpot_Coordinate";
	public static final String ViewSpot_Coordinate_Col_EN = "ViewSpot_Coordinate";
	public static final String ViewSpot_Longitude_Col = "ViewSpot_Longitude";
	public static final String ViewSpot_Longitude_Col_EN = "ViewSpot_Longitude";
	public static final String ViewSpot_Latitude_Col = "ViewSpot_Latitude";
	public static final String ViewSpot_Latitude_Col_EN = "ViewSpot_Latitude";
	/**
	 * Info and Guide_info are two distinct text columns of the view-spot table, not an alias pair.
	 */
	public static final String ViewSpot_info_Col = "ViewSpot_info";
	public static final String ViewSpot_info_Col_EN = "ViewSpot_info";
	public static final String ViewSpot_Guide_info_Col = "ViewSpot_Guide_info";
	public static final String ViewSpot_Guide_info_Col_EN = "ViewSpot_Guide_info";
	public static final String ViewSpot_Parking_Info_Col = "ViewSpot_Parking_Info";
	public static final String ViewSpot_Parking_Info_Col_EN = "ViewSpot_Parking_Info";
	/**
	 * Parking and traffic columns. The restaurant, hotel and entertainment groups also define both
	 * of them, while the shopping group defines parking only.
	 */
	public static final String ViewSpot_Traffic_Info_Col = "ViewSpot_Traffic_Info";
	public static final String ViewSpot_Traffic_Info_Col_EN = "ViewSpot_Traffic_Info";
	/**
	 * Voice, Video and Image are column names inside the view-spot table. They are distinct from
	 * the Voice, Video and Image table constants defined further down, and this class declares no
	 * link between them.
	 */
	public static final String ViewSpot_Voice_Col = "ViewSpot_Voice";
	public static final String ViewSpot_Voice_Col_EN = "ViewSpot_Voice";
	public static final String ViewSpot_Video_Col = "ViewSpot_Video";
	public static final String ViewSpot_Video_Col_EN = "ViewSpot_Video";
	public static final String ViewSpot_Image_Col = "ViewSpot_Image";
	public static final String ViewSpot_Image_Col_EN = "ViewSpot_Image";
	/**
	 * Contact-number column. Every place group defines one with the same _Contact_Number ending.
	 */
	public static final String ViewSpot_Contact_Number_Col = "ViewSpot_Contact_Number";
	public static final String ViewSpot_Contact_Number_Col_EN = "ViewSpot_Contact_Number";
	/**
	 * Price column. The hotel group alone adds separate minimum and maximum price columns next to
	 * its plain price column.
	 */
	public static final String ViewSpot_Price_Col = "ViewSpot_Price";
	public static final String ViewSpot_Price_Col_EN = "ViewSpot_Price";
	/**
	 * Unlike every other column constant here, this one and ViewSpot_DISCOUNT have no _EN partner
	 * and no _Col suffix. Code that takes column names for the _en table from _EN constants has no
	 * twin to take for these two.
	 */
	public static final String ViewSpot_CANORDER="ViewSpot_can_order";
	public static final String ViewSpot_DISCOUNT="ViewSpot_Discount";

	/**
	 * Popularity column. Every place group defines a column with the same _Popularity ending.
	 */
	public static final String ViewSpot_Popularity_Col = "ViewSpot_Popularity";
	public static final String ViewSpot_Popularity_Col_EN = "ViewSpot_Popularity";


	/**
	 * Time is split into Begin_Time, End_Time and the Time_Remark column defined earlier in this
	 * group. The restaurant, hotel, shopping, entertainment and festival groups define the same
	 * trio.
	 */
	public static final String ViewSpot_Begin_Time_Col = "ViewSpot_Begin_Time";
	public static final String ViewSpot_Begin_Time_Col_EN = "ViewSpot_Begin_Time";
	public static final String ViewSpot_End_Time_Col = "ViewSpot_End_Time";
	public static final String ViewSpot_End_Time_Col_EN = "ViewSpot_End_Time";
	/**
	 * Prority is the spelling stored in the schema and must be written exactly so. Every place
	 * group uses it, though the entertainment group's string starts with Enterainment_ rather than
	 * Entertainment_.
	 */
	public static final String ViewSpot_Prority_Col = "ViewSpot_Prority";
	public static final String ViewSpot_Prority_Col_EN = "ViewSpot_Prority";

	/**
	 * Keyword column; only the view-spot group defines one.
	 */
	public static final String ViewSpot_Keyword_Col = "ViewSpot_Keyword";
	public static final String ViewSpot_Keyword_Col_EN = "ViewSpot_Keyword";

	/**
	 * Distance is stored as its own column here, as in the restaurant, hotel, shopping and
	 * entertainment groups. This class does not compute or update it.
	 */
	public static final String ViewSpot_Distance_Col = "ViewSpot_Distance";
	public static final String ViewSpot_Distance_Col_EN = "ViewSpot_Distance";
	/**
	 * Creation-time column. It follows the _Create_Time ending used by nearly every group;
	 * pictorial_createTime is the exception.
	 */
	public static final String ViewSpot_Create_Time_Col = "ViewSpot_Create_Time";
	public static final String ViewSpot_Create_Time_Col_EN = "ViewSpot_Create_Time";

	/**
	 * Comment_Sum is a stored column. Every place group has one with the same ending.
	 */
	public static final String ViewSpot_Comment_Sum_Col = "ViewSpot_Comment_Sum";
	public static final String ViewSpot_Comment_Sum_Col_EN = "ViewSpot_Comment_Sum";

	/**
	 * A Min_Image_Url column exists next to the Image column, so each place row carries two
	 * separate image-related strings. The restaurant, hotel, shopping and entertainment groups
	 * repeat this pair.
	 */
	public static final String ViewSpot_Min_Image_Url_Col = "ViewSpot_Min_Image_Url";
	public static final String ViewSpot_Min_Image_Url_Col_EN = "ViewSpot_Min_Image_Url";

	/**
	 * Home_Url column. All five place groups define it, and no other group does.
	 */
	public static final String ViewSpot_Home_Url_Col = "ViewSpot_Home_Url";
	public static final String ViewSpot_Home_Url_Col_EN = "ViewSpot_Home_Url";
	// End 景点相关表和字段的常量定义--------------------//

	// Start 版本信息表和字段的常量定义---------------------//
	public static final String Database_Table_Name = "Table_Version";
	/**
	 * The constant names begin with Database_Table_, but the stored strings are Table_Version,
	 * Table_Version_en, Version_Id and Version_Info. Search by value, not by constant name, when
	 * matching this table against a schema.
	 */
	public static final String Database_Table_Name_EN = "Table_Version_en";

	public static final String Database_Table_Id_Col = "Version_Id";
	public static final String Database_Table_Id_Col_EN = "Version_Id";

	/**
	 * Version_Info column of the version table. It is a separate column of that table, not the
	 * same thing as the int DatabaseVersion constant above.
	 */
	public static final String Database_Table_Version_Col = "Version_Info";
	public static final String Database_Table_Version_Col_EN = "Version_Info";
	// End 版本信息表和字段的常量定义-----------------------//

	// Start 城市相关表和字段的常量定义------------------//
	public static final String City_Table_Name = "City";
	/**
	 * The City pair follows the same rule as the others: only the table string gains the _en
	 * suffix.
	 */
	public static final String City_Table_Name_EN = "City_en";

	public static final String City_Id_Col = "City_Id";
	public static final String City_Id_Col_EN = "City_Id";

	public static final String City_Name_Col = "City_Name";
	public static final String City_Name_Col_EN = "City_Name";

	public static final String City_Image_Col = "City_Image";
	public static final String City_Image_Col_EN = "City_Image";

	/**
	 * City_Introduce and City_History are separate text columns.
	 */
	public static final String City_Introduce_Col = "City_Introduce";
	public static final String City_Introduce_Col_EN = "City_Introduce";

	public static final String City_History_Col = "City_History";
	public static final String City_History_Col_EN = "City_History";

	/**
	 * City_Travel, City_Hotel, City_Restaurant, City_Shopping and City_Entertainment are column
	 * names inside the City table. They are distinct from the Hotel, Restaurant, Shopping and
	 * Enterainment table constants further down.
	 */
	public static final String City_Travel_Col = "City_Travel";
	public static final String City_Travel_Col_EN = "City_Travel";

	public static final String City_Hotel_Col = "City_Hotel";
	public static final String City_Hotel_Col_EN = "City_Hotel";

	public static final String City_Address_Col = "City_Address";
	public static final String City_Address_Col_EN = "City_Address";

	public static final String City_Restaurant_Col = "City_Restaurant";
	public static final String City_Restaurant_Col_EN = "City_Restaurant";

	public static final String City_Shopping_Col = "City_Shopping";
	public static final String City_Shopping_Col_EN = "City_Shopping";

	public static final String City_Entertainment_Col = "City_Entertainment";
	public static final String City_Entertainment_Col_EN = "City_Entertainment";

	/**
	 * City_Video and City_Voice are columns; unlike the place groups, the city group defines no
	 * Image column apart from City_Image.
	 */
	public static final String City_Video_Col = "City_Video";
	public static final String City_Video_Col_EN = "City_Video";

	public static final String City_Voice_Col = "City_Voice";
	public static final String City_Voice_Col_EN = "City_Voice";


	/**
	 * Creation-time column of the city table, using the usual _Create_Time ending.
	 */
	public static final String City_Create_Time_Col = "City_Create_Time";
	public static final String City_Create_Time_Col_EN = "City_Create_Time";

	// End 城市相关表和字段的常量定义--------------------//

	// Start 线路相关表和字段的常量定义-----------------//
	public static final String Route_Table_Name = "Route";
	/**
	 * The route pair has only four column constants: id, name, introduction and creation time.
	 */
	public static final String Route_Table_Name_EN = "Route_en";

	public static final String Route_Id_Col = "Route_Id";
	public static final String Route_Id_Col_EN = "Route_Id";

	public static final String Route_Name_Col = "Route_Name";
	public static final String Route_Name_Col_EN = "Route_Name";

	public static final String Route_Introduce_Col = "Route_Introduce";
	public static final String Route_Introduce_Col_EN = "Route_Introduce";

	public static final String Route_Create_Time_Col = "Route_Create_Time";
	public static final String Route_Create_Time_Col_EN = "Route_Create_Time";
	// End 线路相关表和字段的常量定义-------------------//

	// Start 线路明细相关表和字段的常量定义---------------------//
	public static final String Route_detail_Table_Name = "Route_detail";
	/**
	 * Route_detail pair. Its column strings all begin with Route_detail_, except Route_primary_Id,
	 * which is defined in this group but carries the Route_ prefix.
	 */
	public static final String Route_detail_Table_Name_EN = "Route_detail_en";

	public static final String Route_detail_Id_Col = "Route_detail_Id";
	public static final String Route_detail_Id_Col_EN = "Route_detail_Id";

	/**
	 * Pid and Place_Id are two distinct columns. This class does not say which table either value
	 * points into.
	 */
	public static final String Route_detail_Pid_Col = "Route_detail_Pid";
	public static final String Route_detail_Pid_Col_EN = "Route_detail_Pid";

	public static final String Route_detail_Place_Id_Col = "Route_detail_Place_Id";
	public static final String Route_detail_Place_Id_Col_EN = "Route_detail_Place_Id";

	/**
	 * An id column and a name column are both defined for the place, so the detail table stores
	 * the place name as its own text value.
	 */
	public static final String Route_detail_Place_Name_Col = "Route_detail_Place_Name";
	public static final String Route_detail_Place_Name_Col_EN = "Route_detail_Place_Name";

	/**
	 * The stored string ends in begin_time in lower case, unlike the Begin_Time ending used
	 * elsewhere, so a pattern-built name would not match.
	 */
	public static final String Route_detail_Begin_time_Col = "Route_detail_begin_time";
	public static final String Route_detail_Begin_time_Col_EN = "Route_detail_begin_time";

	/**
	 * Defined inside the route-detail section, yet its string starts with Route_ rather than
	 * Route_detail_. The constant alone does not fix which table owns the column.
	 */
	public static final String Route_primary_Id_Col = "Route_primary_Id";
	public static final String Route_primary_Id_Col_EN = "Route_primary_Id";
	// End 线路明细相关表和字段的常量定义-------------------//

    //Start 餐厅表的常量定义-------------------------------//
	public static final String Restaurant_Food_Class_Col = "Restaurant_Food_Class";
	/**
	 * The restaurant group lists its columns before its table names, which appear at the end of
	 * the group. Food_Class is a column only this group defines, in addition to the usual Class
	 * and Class_Name pair.
	 */
	public static final String Restaurant_Food_Class_Col_EN = "Restaurant_Food_Class";

	/**
	 * Restaurant_id ends in lower-case id, as do Hotel_id and Shopping_id. This differs from the
	 * _Id ending used by groups such as City, Route and Festival.
	 */
	public static final String Restaurant_Id_Col = "Restaurant_id";
	public static final String Restaurant_Id_Col_EN = "Restaurant_id";

	public static final String Restaurant_Name_Col = "Restaurant_Name";
	public static final String Restaurant_Name_Col_EN = "Restaurant_Name";

	public static final String Restaurant_PinYin_Col = "Restaurant_PinYin";
	public static final String Restaurant_PinYin_Col_EN = "Restaurant_PinYin";

	public static final String Restaurant_Introduce_Col = "Restaurant_Introduce";
	public static final String Restaurant_Introduce_Col_EN = "Restaurant_Introduce";

	/**
	 * Latitude is listed before longitude here. The order of constants has no effect on any table;
	 * only the strings matter.
	 */
	public static final String Restaurant_Latitude_Col = "Restaurant_Latitude";
	public static final String Restaurant_Latitude_Col_EN = "Restaurant_Latitude";

	public static final String Restaurant_Longitude_Col = "Restaurant_Longitude";
	public static final String Restaurant_Longitude_Col_EN = "Restaurant_Longitude";

	public static final String Restaurant_Coordinate_Col = "Restaurant_Coordinate";
	public static final String Restaurant_Coordinate_Col_EN = "Restaurant_Coordinate";

	public static final String Restaurant_Distance_Col = "Restaurant_Distance";
	public static final String Restaurant_Distance_Col_EN = "Restaurant_Distance";

	public static final String Restaurant_Address_Col = "Restaurant_Address";
	public static final String Restaurant_Address_Col_EN = "Restaurant_Address";

	public static final String Restaurant_Class_Col = "Restaurant_Class";
	public static final String Restaurant_Class_Col_EN = "Restaurant_Class";

	public static final String Restaurant_Class_Name_Col = "Restaurant_Class_Name";
	public static final String Restaurant_Class_Name_Col_EN = "Restaurant_Class_Name";

	/**
	 * Restaurant_Regin_ID follows the place-group spelling, with Regin and an upper-case ID.
	 */
	public static final String Restaurant_Regin_ID_Col = "Restaurant_Regin_ID";
	public static final String Restaurant_Regin_ID_Col_EN = "Restaurant_Regin_ID";

	public static final String Restaurant_Contact_Number_Col = "Restaurant_Contact_Number";
	public static final String Restaurant_Contact_Number_Col_EN = "Restaurant_Contact_Number";

	public static final String Restaurant_Begin_Time_Col = "Restaurant_Begin_Time";
	public static final String Restaurant_Begin_Time_Col_EN = "Restaurant_Begin_Time";

	public static final String Restaurant_End_Time_Col = "Restaurant_End_Time";
	public static final String Restaurant_End_Time_Col_EN = "Restaurant_End_Time";

	public static final String Restaurant_Time_Remark_Col = "Restaurant_Time_Remark";
	public static final String Restaurant_Time_Remark_Col_EN = "Restaurant_Time_Remark";

	/**
	 * Price column of the restaurant table, the same ending as the other place groups.
	 */
	public static final String Restaurant_Price_Col = "Restaurant_Price";
	public static final String Restaurant_Price_Col_EN = "Restaurant_Price";

	public static final String Restaurant_Parking_Info_Col = "Restaurant_Parking_Info";
	public static final String Restaurant_Parking_Info_Col_EN = "Restaurant_Parking_Info";

	public static final String Restaurant_Traffic_Info_Col = "Restaurant_Traffic_Info";
	public static final String Restaurant_Traffic_Info_Col_EN = "Restaurant_Traffic_Info";

	/**
	 * Video, Voice and Image here are columns of the restaurant table, separate from the tables
	 * with those names.
	 */
	public static final String Restaurant_Video_Col = "Restaurant_Video";
	public static final String Restaurant_Video_Col_EN = "Restaurant_Video";

	public static final String Restaurant_Voice_Col = "Restaurant_Voice";
	public static final String Restaurant_Voice_Col_EN = "Restaurant_Voice";

	public static final String Restaurant_Image_Col = "Restaurant_Image";
	public static final String Restaurant_Image_Col_EN = "Restaurant_Image";


	public static final String Restaurant_Create_Time_Col = "Restaurant_Create_Time";
	public static final String Restaurant_Create_Time_Col_EN = "Restaurant_Create_Time";

	/**
	 * Comment_Sum, Min_Image_Url, Prority, Home_Url and Popularity close out the restaurant's
	 * column set, matching the other place groups.
	 */
	public static final String Restaurant_Comment_Sum_Col = "Restaurant_Comment_Sum";
	public static final String Restaurant_Comment_Sum_Col_EN = "Restaurant_Comment_Sum";

	public static final String Restaurant_Min_Image_Url_Col = "Restaurant_Min_Image_Url";
	public static final String Restaurant_Min_Image_Url_Col_EN = "Restaurant_Min_Image_Url";

	public static final String Restaurant_Prority_Col = "Restaurant_Prority";
	public static final String Restaurant_Prority_Col_EN = "Restaurant_Prority";

	public static final String Restaurant_Home_Url_Col = "Restaurant_Home_Url";
	public static final String Restaurant_Home_Url_Col_EN = "Restaurant_Home_Url";

	public static final String Restaurant_Popularity_Col = "Restaurant_Popularity";
	public static final String Restaurant_Popularity_Col_EN = "Restaurant_Popularity";

	/**
	 * Restaurant table pair, with the _en suffix on the second name only.
	 */
	public static final String Restaurant_Table_Name = "Restaurant";
	public static final String Restaurant_Table_Name_EN = "Restaurant_en";
	//End 餐厅表的常量定义-------------------------------//

	//Start 旅馆酒店表的相关表和字段的常量定义---------------//
	public static final String Hotel_Table_Name = "Hotel";
	/**
	 * Hotel pair. Its column strings all begin with Hotel_.
	 */
	public static final String Hotel_Table_Name_EN = "Hotel_en";

	/**
	 * Hotel_id ends in lower-case id, like Restaurant_id and Shopping_id.
	 */
	public static final String Hotel_Id_Col = "Hotel_id";
	public static final String Hotel_Id_Col_EN = "Hotel_id";

	public static final String Hotel_Prority_Col = "Hotel_Prority";
	public static final String Hotel_Prority_Col_EN = "Hotel_Prority";

	public static final String Hotel_Name_Col = "Hotel_Name";
	public static final String Hotel_Name_Col_EN = "Hotel_Name";

	public static final String Hotel_PinYin_Col = "Hotel_PinYin";
	public static final String Hotel_PinYin_Col_EN = "Hotel_PinYin";

	public static final String Hotel_Introduce_Col = "Hotel_Introduce";
	public static final String Hotel_Introduce_Col_EN = "Hotel_Introduce";

	public static final String Hotel_Latitude_Col = "Hotel_Latitude";
	public static final String Hotel_Latitude_Col_EN = "Hotel_Latitude";

	public static final String Hotel_Longitude_Col = "Hotel_Longitude";
	public static final String Hotel_Longitude_Col_EN = "Hotel_Longitude";

	public static final String Hotel_Coordinate_Col = "Hotel_Coordinate";
	public static final String Hotel_Coordinate_Col_EN = "Hotel_Coordinate";

	public static final String Hotel_Distance_Col = "Hotel_Distance";
	public static final String Hotel_Distance_Col_EN = "Hotel_Distance";

	public static final String Hotel_Address_Col = "Hotel_Address";
	public static final String Hotel_Address_Col_EN = "Hotel_Address";

	/**
	 * Grade column. Besides the hotel group, only the view-spot group defines a grade column.
	 */
	public static final String Hotel_Grade_Col = "Hotel_Grade";
	public static final String Hotel_Grade_Col_EN = "Hotel_Grade";

	public static final String Hotel_Class_Col = "Hotel_Class";
	public static final String Hotel_Class_Col_EN = "Hotel_Class";

	public static final String Hotel_Class_Name_Col = "Hotel_Class_Name";
	public static final String Hotel_Class_Name_Col_EN = "Hotel_Class_Name";

	public static final String Hotel_Regin_ID_Col = "Hotel_Regin_ID";
	public static final String Hotel_Regin_ID_Col_EN = "Hotel_Regin_ID";

	/**
	 * The hotel group alone defines Min_Price and Max_Price columns in addition to the plain
	 * Hotel_Price column. They are three independent columns, and nothing here keeps them
	 * consistent.
	 */
	public static final String Hotel_Min_Price_Col = "Hotel_Min_Price";
	public static final String Hotel_Min_Price_Col_EN = "Hotel_Min_Price";

	public static final String Hotel_Max_Price_Col = "Hotel_Max_Price";
	public static final String Hotel_Max_Price_Col_EN = "Hotel_Max_Price";

	public static final String Hotel_Contact_Number_Col = "Hotel_Contact_Number";
	public static final String Hotel_Contact_Number_Col_EN = "Hotel_Contact_Number";

	/**
	 * Fax and Email columns exist only in the hotel group.
	 */
	public static final String Hotel_Fax_Col = "Hotel_Fax";
	public static final String Hotel_Fax_Col_EN = "Hotel_Fax";

	public static final String Hotel_Email_Col = "Hotel_Email";
	public static final String Hotel_Email_Col_EN = "Hotel_Email";

	public static final String Hotel_Begin_Time_Col = "Hotel_Begin_Time";
	public static final String Hotel_Begin_Time_Col_EN = "Hotel_Begin_Time";

	public static final String Hotel_End_Time_Col = "Hotel_End_Time";
	public static final String Hotel_End_Time_Col_EN = "Hotel_End_Time";

	public static final String Hotel_Time_Remark_Col = "Hotel_Time_Remark";
	public static final String Hotel_Time_Remark_Col_EN = "Hotel_Time_Remark";

	/**
	 * Popularity column, the same ending as the other place groups.
	 */
	public static final String Hotel_Popularity_Col = "Hotel_Popularity";
	public static final String Hotel_Popularity_Col_EN = "Hotel_Popularity";

	public static final String Hotel_Price_Col = "Hotel_Price";
	public static final String Hotel_Price_Col_EN = "Hotel_Price";

	public static final String Hotel_Parking_Info_Col = "Hotel_Parking_Info";
	public static final String Hotel_Parking_Info_Col_EN = "Hotel_Parking_Info";

	public static final String Hotel_Traffic_Info_Col = "Hotel_Traffic_Info";
	public static final String Hotel_Traffic_Info_Col_EN = "Hotel_Traffic_Info";

	public static final String Hotel_Video_Col = "Hotel_Video";
	public static final String Hotel_Video_Col_EN = "Hotel_Video";

	public static final String Hotel_Voice_Col = "Hotel_Voice";
	public static final String Hotel_Voice_Col_EN = "Hotel_Voice";

	public static final String Hotel_Image_Col = "Hotel_Image";
	public static final String Hotel_Image_Col_EN = "Hotel_Image";

	public static final String Hotel_Create_Time_Col = "Hotel_Create_Time";
	public static final String Hotel_Create_Time_Col_EN = "Hotel_Create_Time";

	public static final String Hotel_Comment_Sum_Col = "Hotel_Comment_Sum";
	public static final String Hotel_Comment_Sum_Col_EN = "Hotel_Comment_Sum";

	public static final String Hotel_Min_Image_Url_Col = "Hotel_Min_Image_Url";
	public static final String Hotel_Min_Image_Url_Col_EN = "Hotel_Min_Image_Url";

	public static final String Hotel_Home_Url_Col = "Hotel_Home_Url";
	public static final String Hotel_Home_Url_Col_EN = "Hotel_Home_Url";
	//End 旅馆酒店表的相关表和字段的常量定义------------------//

	//Start  购物类别表和字段的常量定义------------------//
	public static final String Shopping_Table_Name = "Shopping";
	/**
	 * Shopping pair. Its column strings all begin with Shopping_.
	 */
	public static final String Shopping_Table_Name_EN = "Shopping_en";

	public static final String Shopping_Id_Col = "Shopping_id";
	public static final String Shopping_Id_Col_EN = "Shopping_id";

	public static final String Shopping_Name_Col = "Shopping_Name";
	public static final String Shopping_Name_Col_EN = "Shopping_Name";

	public static final String Shopping_PinYin_Col = "Shopping_PinYin";
	public static final String Shopping_PinYin_Col_EN = "Shopping_PinYin";

	public static final String Shopping_Introduce_Col = "Shopping_Introduce";
	public static final String Shopping_Introduce_Col_EN = "Shopping_Introduce";

	public static final String Shopping_Latitude_Col = "Shopping_Latitude";
	public static final String Shopping_Latitude_Col_EN = "Shopping_Latitude";

	public static final String Shopping_Longitude_Col = "Shopping_Longitude";
	public static final String Shopping_Longitude_Col_EN = "Shopping_Longitude";

	public static final String Shopping_Coordinate_Col = "Shopping_Coordinate";
	public static final String Shopping_Coordinate_Col_EN = "Shopping_Coordinate";

	public static final String Shopping_Distance_Col = "Shopping_Distance";
	public static final String Shopping_Distance_Col_EN = "Shopping_Distance";

	public static final String Shopping_Address_Col = "Shopping_Address";
	public static final String Shopping_Address_Col_EN = "Shopping_Address";

	public static final String Shopping_Class_Col = "Shopping_Class";
	public static final String Shopping_Class_Col_EN = "Shopping_Class";

	public static final String Shopping_Class_Name_Col = "Shopping_Class_Name";
	public static final String Shopping_Class_Name_Col_EN = "Shopping_Class_Name";

	/**
	 * Shopping_Regin_ID follows the place-group Regin spelling with an upper-case ID.
	 */
	public static final String Shopping_Regin_ID_Col = "Shopping_Regin_ID";
	public static final String Shopping_Regin_ID_Col_EN = "Shopping_Regin_ID";

	public static final String Shopping_Contact_Number_Col = "Shopping_Contact_Number";
	public static final String Shopping_Contact_Number_Col_EN = "Shopping_Contact_Number";

	public static final String Shopping_Begin_Time_Col = "Shopping_Begin_Time";
	public static final String Shopping_Begin_Time_Col_EN = "Shopping_Begin_Time";

	public static final String Shopping_End_Time_Col = "Shopping_End_Time";
	public static final String Shopping_End_Time_Col_EN = "Shopping_End_Time";

	public static final String Shopping_Time_Remark_Col = "Shopping_Time_Remark";
	public static final String Shopping_Time_Remark_Col_EN = "Shopping_Time_Remark";

	public static final String Shopping_Price_Col = "Shopping_Price";
	public static final String Shopping_Price_Col_EN = "Shopping_Price";

	public static final String Shopping_Popularity_Col = "Shopping_Popularity";
	public static final String Shopping_Popularity_Col_EN = "Shopping_Popularity";

	/**
	 * This group defines a parking column but no traffic-info column, unlike the view-spot,
	 * restaurant, hotel and entertainment groups. A query written across those groups has no
	 * shopping traffic constant to use.
	 */
	public static final String Shopping_Parking_Info_Col = "Shopping_Parking_Info";
	public static final String Shopping_Parking_Info_Col_EN = "Shopping_Parking_Info";

	/**
	 * Video, Voice and Image are columns of the shopping table, separate from the tables with
	 * those names.
	 */
	public static final String Shopping_Video_Col = "Shopping_Video";
	public static final String Shopping_Video_Col_EN = "Shopping_Video";

	public static final String Shopping_Voice_Col = "Shopping_Voice";
	public static final String Shopping_Voice_Col_EN = "Shopping_Voice";

	public static final String Shopping_Image_Col = "Shopping_Image";
	public static final String Shopping_Image_Col_EN = "Shopping_Image";

	public static final String Shopping_Create_Time_Col = "Shopping_Create_Time";
	public static final String Shopping_Create_Time_Col_EN = "Shopping_Create_Time";

	public static final String Shopping_Comment_Sum_Col = "Shopping_Comment_Sum";
	public static final String Shopping_Comment_Sum_Col_EN = "Shopping_Comment_Sum";

	public static final String Shopping_Min_Image_Url_Col = "Shopping_Min_Image_Url";
	public static final String Shopping_Min_Image_Url_Col_EN = "Shopping_Min_Image_Url";

	public static final String Shopping_Prority_Col = "Shopping_Prority";
	public static final String Shopping_Prority_Col_EN = "Shopping_Prority";

	public static final String Shopping_Home_Url_Col = "Shopping_Home_Url";
	public static final String Shopping_Home_Url_Col_EN = "Shopping_Home_Url";
	//End 购物类别表和字段的常量定义------------------//

	//Start 娱乐中心表和字段的相关常量-----------------//
	public static final String Entertainment_Table_Name = "Enterainment";
	/**
	 * The stored table names are Enterainment and Enterainment_en, spelled differently from the
	 * Entertainment constant names. Always refer to them through these constants.
	 */
	public static final String Entertainment_Table_Name_EN = "Enterainment_en";

	/**
	 * The Id, Name and Prority column strings of this group start with Enterainment_. The other
	 * entertainment columns start with Entertainment_, so the constant name does not predict the
	 * stored prefix.
	 */
	public static final String Entertainment_Id_Col = "Enterainment_Id";
	public static final String Entertainment_Id_Col_EN = "Enterainment_Id";

	public static final String Entertainment_Name_Col = "Enterainment_Name";
	public static final String Entertainment_Name_Col_EN = "Enterainment_Name";

	/**
	 * From here on, the stored strings use the Entertainment_ prefix. The table therefore mixes
	 * two prefixes among its column names.
	 */
	public static final String Entertainment_PinYin_Col = "Entertainment_PinYin";
	public static final String Entertainment_PinYin_Col_EN = "Entertainment_PinYin";

	public static final String Entertainment_Class_Col = "Entertainment_Class";
	public static final String Entertainment_Class_Col_EN = "Entertainment_Class";

	public static final String Entertainment_Class_Name_Col = "Entertainment_Class_Name";
	public static final String Entertainment_Class_Name_Col_EN = "Entertainment_Class_Name";

	public static final String Entertainment_Longitude_Col = "Entertainment_Longitude";
	public static final String Entertainment_Longitude_Col_EN = "Entertainment_Longitude";

	public static final String Entertainment_Latitude_Col = "Entertainment_Latitude";
	public static final String Entertainment_Latitude_Col_EN = "Entertainment_Latitude";

	public static final String Entertainment_Coordinate_Col = "Entertainment_Coordinate";
	public static final String Entertainment_Coordinate_Col_EN = "Entertainment_Coordinate";

	public static final String Entertainment_Distance_Col = "Entertainment_Distance";
	public static final String Entertainment_Distance_Col_EN = "Entertainment_Distance";

	public static final String Entertainment_Address_Col = "Entertainment_Address";
	public static final String Entertainment_Address_Col_EN = "Entertainment_Address";

	/**
	 * Entertainment_Regin_ID follows the place-group Regin spelling.
	 */
	public static final String Entertainment_Regin_ID_Col = "Entertainment_Regin_ID";
	public static final String Entertainment_Regin_ID_Col_EN = "Entertainment_Regin_ID";

	public static final String Entertainment_Contact_Number_Col = "Entertainment_Contact_Number";
	public static final String Entertainment_Contact_Number_Col_EN = "Entertainment_Contact_Number";

	public static final String Entertainment_Begin_Time_Col = "Entertainment_Begin_Time";
	public static final String Entertainment_Begin_Time_Col_EN = "Entertainment_Begin_Time";

	public static final String Entertainment_End_Time_Col = "Entertainment_End_Time";
	public static final String Entertainment_End_Time_Col_EN = "Entertainment_End_Time";

	public static final String Entertainment_Price_Col = "Entertainment_Price";
	public static final String Entertainment_Price_Col_EN = "Entertainment_Price";

	public static final String Entertainment_Parking_Info_Col = "Entertainment_Parking_Info";
	public static final String Entertainment_Parking_Info_Col_EN = "Entertainment_Parking_Info";

	public static final String Entertainment_Traffic_Info_Col = "Entertainment_Traffic_Info";
	public static final String Entertainment_Traffic_Info_Col_EN = "Entertainment_Traffic_Info";

	public static final String Entertainment_Video_Col = "Entertainment_Video";
	public static final String Entertainment_Video_Col_EN = "Entertainment_Video";

	public static final String Entertainment_Voice_Col = "Entertainment_Voice";
	public static final String Entertainment_Voice_Col_EN = "Entertainment_Voice";

	public static final String Entertainment_Image_Col = "Entertainment_Image";
	public static final String Entertainment_Image_Col_EN = "Entertainment_Image";

	public static final String Entertainment_Create_Time_Col = "Entertainment_Create_Time";
	public static final String Entertainment_Create_Time_Col_EN = "Entertainment_Create_Time";

	public static final String Entertainment_Comment_Sum_Col = "Entertainment_Comment_Sum";
	public static final String Entertainment_Comment_Sum_Col_EN = "Entertainment_Comment_Sum";

	public static final String Entertainment_Min_Image_Url_Col = "Entertainment_Min_Image_Url";
	public static final String Entertainment_Min_Image_Url_Col_EN = "Entertainment_Min_Image_Url";

	/**
	 * Like the id and name, this column's string starts with Enterainment_.
	 */
	public static final String Entertainment_Prority_Col = "Enterainment_Prority";
	public static final String Entertainment_Prority_Col_EN = "Enterainment_Prority";

	public static final String Entertainment_Home_Url_Col = "Entertainment_Home_Url";
	public static final String Entertainment_Home_Url_Col_EN = "Entertainment_Home_Url";

	public static final String Entertainment_Popularity_Col = "Entertainment_Popularity";
	public static final String Entertainment_Popularity_Col_EN = "Entertainment_Popularity";

	/**
	 * Introduce and Time_Remark are defined last in this group. They are ordinary columns matching
	 * the other place groups.
	 */
	public static final String Entertainment_Introduce_Col = "Entertainment_Introduce";
	public static final String Entertainment_Introduce_Col_EN = "Entertainment_Introduce";

	public static final String Entertainment_Time_Remark_Col = "Entertainment_Time_Remark";
	public static final String Entertainment_Time_Remark_Col_EN = "Entertainment_Time_Remark";


	//End 娱乐中心表和字段的相关常量-----------------//

	//Start 节日节事表和字段的常量定义----------------//
	public static final String Festival_Table_Name = "Festival";
	/**
	 * Festival pair. Its column strings all begin with Festival_.
	 */
	public static final String Festival_Table_Name_EN = "Festival_en";

	public static final String Festival_Id_Col = "Festival_Id";
	public static final String Festival_Id_Col_EN = "Festival_Id";

	public static final String Festival_Name_Col = "Festival_Name";
	public static final String Festival_Name_Col_EN = "Festival_Name";

	public static final String Festival_Introduce_Col = "Festival_Introduce";
	public static final String Festival_Introduce_Col_EN = "Festival_Introduce";

	/**
	 * The festival group has both a Class_Name and a Class_Id column, while the place groups use
	 * Class and Class_Name.
	 */
	public static final String Festival_Class_Name_Col = "Festival_Class_Name";
	public static final String Festival_Class_Name_Col_EN = "Festival_Class_Name";

	public static final String Festival_Class_Id_Col = "Festival_Class_Id";
	public static final String Festival_Class_Id_Col_EN = "Festival_Class_Id";

	/**
	 * Place_Id is a plain column string. This class declares no relation to any place table.
	 */
	public static final String Festival_Place_Id_Col = "Festival_Place_Id";
	public static final String Festival_Place_Id_Col_EN = "Festival_Place_Id";

	/**
	 * Begin_Time, End_Time and Time_Remark here follow the same trio as the place groups.
	 */
	public static final String Festival_Begin_Time_Col = "Festival_Begin_Time";
	public static final String Festival_Begin_Time_Col_EN = "Festival_Begin_Time";

	public static final String Festival_End_Time_Col = "Festival_End_Time";
	public static final String Festival_End_Time_Col_EN = "Festival_End_Time";

	public static final String Festival_Time_Remark_Col = "Festival_Time_Remark";
	public static final String Festival_Time_Remark_Col_EN = "Festival_Time_Remark";

	/**
	 * Voice, Video and Image are columns of the festival table, distinct from the tables with
	 * those names.
	 */
	public static final String Festival_Voice_Col = "Festival_Voice";
	public static final String Festival_Voice_Col_EN = "Festival_Voice";

	public static final String Festival_Video_Col = "Festival_Video";
	public static final String Festival_Video_Col_EN = "Festival_Video";

	public static final String Festival_Image_Col = "Festival_Image";
	public static final String Festival_Image_Col_EN = "Festival_Image";

	public static final String Festival_Create_Time_Col = "Festival_Create_Time";
	public static final String Festival_Create_Time_Col_EN = "Festival_Create_Time";

	//End 节日节事表和字段的常量定义----------------//

	//Start 主题相关表和字段的常量定义-------------//
	public static final String Theme_Table_Name = "Theme";
	/**
	 * The theme pair has four column constants: id, name, introduction and creation time.
	 */
	public static final String Theme_Table_Name_EN = "Theme_en";

	public static final String Theme_Id_Col = "Theme_Id";
	public static final String Theme_Id_Col_EN = "Theme_Id";

	public static final String Theme_Name_Col = "Theme_Name";
	public static final String Theme_Name_Col_EN = "Theme_Name";

	public static final String Theme_Introduce_Col = "Theme_Introduce";
	public static final String Theme_Introduce_Col_EN = "Theme_Introduce";

	public static final String Theme_Create_Time_Col = "Theme_Create_Time";
	public static final String Theme_Create_Time_Col_EN = "Theme_Create_Time";
	//End 主题相关表和字段的常量定义---------------//

	//Start 主题明细相关表和字段的常量定义-------------//
	public static final String Theme_detail_Table_Name = "Theme_detail";
	/**
	 * Theme_detail pair. Its column strings all begin with Theme_detail_.
	 */
	public static final String Theme_detail_Table_Name_EN = "Theme_detail_en";

	public static final String Theme_detail_Id_Col = "Theme_detail_Id";
	public static final String Theme_detail_Id_Col_EN = "Theme_detail_Id";

	/**
	 * The stored string is Theme_detail_PId with an upper-case I. Route_detail_Pid and
	 * Oneday_route_Pid use a lower-case i, so the three cannot share one suffix.
	 */
	public static final String Theme_detail_PId_Col = "Theme_detail_PId";
	public static final String Theme_detail_PId_Col_EN = "Theme_detail_PId";

	/**
	 * Like the route-detail table, this one holds both a place id and a place name column.
	 */
	public static final String Theme_detail_Place_Id_Col = "Theme_detail_Place_Id";
	public static final String Theme_detail_Place_Id_Col_EN = "Theme_detail_Place_Id";

	public static final String Theme_detail_Place_Name_Col = "Theme_detail_Place_Name";
	public static final String Theme_detail_Place_Name_Col_EN = "Theme_detail_Place_Name";

	/**
	 * Class_Id and Class_Name are separate columns of the theme-detail table.
	 */
	public static final String Theme_detail_Class_Id_Col = "Theme_detail_Class_Id";
	public static final String Theme_detail_Class_Id_Col_EN = "Theme_detail_Class_Id";

	public static final String Theme_detail_Class_Name_Col = "Theme_detail_Class_Name";
	public static final String Theme_detail_Class_Name_Col_EN = "Theme_detail_Class_Name";

	/**
	 * Begin_Time here uses the capitalized form, unlike the route-detail table's begin_time.
	 */
	public static final String Theme_detail_Begin_Time_Col = "Theme_detail_Begin_Time";
	public static final String Theme_detail_Begin_Time_Col_EN = "Theme_detail_Begin_Time";

	public static final String Theme_detail_Create_Time_Col = "Theme_detail_Create_Time";
	public static final String Theme_detail_Create_Time_Col_EN = "Theme_detail_Create_Time";

	//End 主题明细相关表和字段的常量定义-------------//

	//Start 线路列表相关表和字段的常量定义-----------//
	public static final String Oneday_route_Table_Name = "Oneday_route";
	/**
	 * Oneday_route pair. It has an id, a Pid, a time-remark and a primary-id column, but no name
	 * column.
	 */
	public static final String Oneday_route_Table_Name_EN = "Oneday_route_en";

	public static final String Oneday_route_Id_Col = "Oneday_route_Id";
	public static final String Oneday_route_Id_Col_EN = "Oneday_route_Id";

	/**
	 * The Pid column here ends in lower-case id, matching Route_detail_Pid and not
	 * Theme_detail_PId.
	 */
	public static final String Oneday_route_Pid_Col = "Oneday_route_Pid";
	public static final String Oneday_route_Pid_Col_EN = "Oneday_route_Pid";

	public static final String Oneday_route_Time_Remark_Col = "Oneday_route_Time_Remark";
	public static final String Oneday_route_Time_Remark_Col_EN = "Oneday_route_Time_Remark";

	/**
	 * This primary-id column is defined alongside Oneday_route_Id as a separate string.
	 */
	public static final String Oneday_route_primary_Id_Col ="Oneday_route_primary_Id";
	public static final String Oneday_route_primary_Id_Col_EN ="Oneday_route_primary_Id";
	//End 线路列表相关表和字段的常量定义------------//

	//Start 景点图片Id和图片地址的Id的常量定义-------//
	public static final String Image_Table_Name = "Image";
	/**
	 * Image pair. Its column strings all begin with Image_.
	 */
	public static final String Image_Table_Name_EN = "Image_en";

	public static final String Image_Id_Col = "Image_Id";
	public static final String Image_Id_Col_EN = "Image_Id";

	public static final String Image_Name_Col = "Image_Name";
	public static final String Image_Name_Col_EN = "Image_Name";

	public static final String Image_Description_Col = "Image_Description";
	public static final String Image_Description_Col_EN = "Image_Description";

	public static final String Image_Class_Name_Col = "Image_Class_Name";
	public static final String Image_Class_Name_Col_EN = "Image_Class_Name";

	/**
	 * Class_Id and Class_Name again form a separate pair of columns.
	 */
	public static final String Image_Class_Id_Col = "Image_Class_Id";
	public static final String Image_Class_Id_Col_EN = "Image_Class_Id";

	/**
	 * Image_From and Image_Address are separate text columns.
	 */
	public static final String Image_From_Col = "Image_From";
	public static final String Image_From_Col_EN = "Image_From";

	public static final String Image_Address_Col = "Image_Address";
	public static final String Image_Address_Col_EN = "Image_Address";

	/**
	 * Image_Regin_Id ends in Regin_Id, not the upper-case Regin_ID of the place groups.
	 */
	public static final String Image_Regin_Id_Col = "Image_Regin_Id";
	public static final String Image_Regin_Id_Col_EN = "Image_Regin_Id";

	public static final String Image_Create_Time_Col = "Image_Create_Time";
	public static final String Image_Create_Time_Col_EN = "Image_Create_Time";
	//End 景点图片Id和图片地址的Id的常量定义--------//

	//Start 声音列表表和字段的常量定义-------------//
	public static final String Voice_Table_Name = "Voice";
	/**
	 * Voice pair. Its column strings all begin with Voice_.
	 */
	public static final String Voice_Table_Name_EN = "Voice_en";

	public static final String Voice_Id_Col = "Voice_Id";
	public static final String Voice_Id_Col_EN = "Voice_Id";

	public static final String Voice_Name_Col = "Voice_Name";
	public static final String Voice_Name_Col_EN = "Voice_Name";

	/**
	 * Voice_Address is the only address-like column of this table.
	 */
	public static final String Voice_Address_Col = "Voice_Address";
	public static final String Voice_Address_Col_EN = "Voice_Address";

	public static final String Voice_Class_Name_Col = "Voice_Class_Name";
	public static final String Voice_Class_Name_Col_EN = "Voice_Class_Name";

	public static final String Voice_Class_Id_Col = "Voice_Class_Id";
	public static final String Voice_Class_Id_Col_EN = "Voice_Class_Id";

	/**
	 * Voice_Regin_Id uses the Regin_Id ending shared with the image and video groups.
	 */
	public static final String Voice_Regin_Id_Col = "Voice_Regin_Id";
	public static final String Voice_Regin_Id_Col_EN = "Voice_Regin_Id";

	public static final String Voice_Create_Time_Col = "Voice_Create_Time";
	public static final String Voice_Create_Time_Col_EN = "Voice_Create_Time";

	//End 声音列表表和字段的常量定义--------------//

	////Start 视频数据的相关常量定义--------------//
	public static final String Video_Table_Name = "Video";
	/**
	 * Video pair. Its column strings all begin with Video_.
	 */
	public static final String Video_Table_Name_EN = "Video_en";

	public static final String Video_Id_Col = "Video_Id";
	public static final String Video_Id_Col_EN = "Video_Id";

	public static final String Video_Name_Col = "Video_Name";
	public static final String Video_Name_Col_EN = "Video_Name";

	/**
	 * The video group has both an Address column and a separate Play_Url column. They are
	 * independent strings.
	 */
	public static final String Video_Address_Col = "Video_Address";
	public static final String Video_Address_Col_EN = "Video_Address";

	public static final String Video_Class_Name_Col = "Video_Class_Name";
	public static final String Video_Class_Name_Col_EN = "Video_Class_Name";

	public static final String Video_Class_Id_Col = "Video_Class_Id";
	public static final String Video_Class_Id_Col_EN = "Video_Class_Id";

	public static final String Video_Regin_Id_Col = "Video_Regin_Id";
	public static final String Video_Regin_Id_Col_EN = "Video_Regin_Id";

	/**
	 * Size and Play_Time are stored columns. This class gives no unit for either.
	 */
	public static final String Video_Size_Col = "Video_Size";
	public static final String Video_Size_Col_EN = "Video_Size";

	public static final String Video_Play_Url_Col = "Video_Play_Url";
	public static final String Video_Play_Url_Col_EN = "Video_Play_Url";

	public static final String Video_Play_Time_Col = "Video_Play_Time";
	public static final String Video_Play_Time_Col_EN = "Video_Play_Time";

	public static final String Video_Create_Time_Col = "Video_Create_Time";
	public static final String Video_Create_Time_Col_EN = "Video_Create_Time";
	//End 视频数据的相关常量定义----------------//

	//Start 我的收藏相关表和字段的常量定义并设置-----//
	public static final String  Favorite_Table_Name = "Favorite";
	/**
	 * The extra spaces after String in this group are whitespace only and do not change the
	 * constants.
	 */
	public static final String  Favorite_Table_Name_EN = "Favorite_en";

	public static final String  Favorite_Id_Col = "Favorite_Id";
	public static final String  Favorite_Id_Col_EN = "Favorite_Id";

	public static final String  Favorite_Name_Col = "Favorite_Name";
	public static final String  Favorite_Name_Col_EN = "Favorite_Name";

	/**
	 * Class_Id and About_Id are separate columns. This class does not say which table About_Id
	 * points into.
	 */
	public static final String  Favorite_Class_Id_Col = "Favorite_Class_Id";
	public static final String  Favorite_Class_Id_Col_EN = "Favorite_Class_Id";

	public static final String  Favorite_About_Id_Col = "Favorite_About_Id";
	public static final String  Favorite_About_Id_Col_EN = "Favorite_About_Id";

	/**
	 * Create_User_Id is defined only in the favorite group.
	 */
	public static final String  Favorite_Create_User_Id_Col = "Favorite_Create_User_Id";
	public static final String  Favorite_Create_User_Id_Col_EN = "Favorite_Create_User_Id";

	public static final String  Favorite_Create_Time_Col = "Favorite_Create_Time";
	public static final String  Favorite_Create_Time_Col_EN = "Favorite_Create_Time";
	//End 我的收藏相关表和字段的常量定义并设置-----//

	//Start 类别相关表和字段的常量定义-----//
	public static final String Class_Table_Name = "Class_Type";
	/**
	 * The stored table names are Class_Type and Class_Type_en, not Class as the constant names
	 * suggest.
	 */
	public static final String Class_Table_Name_EN = "Class_Type_en";

	public static final String Class_Id_Col = "Class_Id";
	public static final String Class_Id_Col_EN = "Class_Id";

	public static final String Class_Name_Col = "Class_Name";
	public static final String Class_Name_Col_EN = "Class_Name";

	/**
	 * Class_Parent_Id and Class_Value are separate columns from Class_Id. Nothing in this class
	 * relates their contents.
	 */
	public static final String Class_Parent_Id_Col = "Class_Parent_Id";
	public static final String Class_Parent_Id_Col_EN = "Class_Parent_Id";

	public static final String Class_Value_Col = "Class_Value";
	public static final String Class_Value_Col_EN = "Class_Value";
	//End 类别相关表和字段的常量定义-----//

	//Start 区域相关表和字段的常量定义-----//
	public static final String Region_Table_Name = "Region";
	/**
	 * Region pair. Its column strings all begin with Region_, spelled out in full unlike the Regin
	 * columns of other groups.
	 */
	public static final String Region_Table_Name_EN = "Region_en";

	public static final String Region_Id_Col = "Region_Id";
	public static final String Region_Id_Col_EN = "Region_Id";

	public static final String Region_Name_Col = "Region_Name";
	public static final String Region_Name_Col_EN = "Region_Name";

	/**
	 * Region_City_Id is a plain column string. No link to the City table is declared here.
	 */
	public static final String Region_City_Id_Col = "Region_City_Id";
	public static final String Region_City_Id_Col_EN = "Region_City_Id";
	//End 区域相关表和字段的常量定义-----//

}
