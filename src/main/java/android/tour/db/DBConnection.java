/*
 * Builds the on-device schema for a tour app. It is a SQLiteOpenHelper subclass whose constructor
 * makes sure a folder and an empty file exist on external storage. Its initTable method creates
 * forty tables on the SQLiteDatabase held in LocalDB.db: twenty base tables and twenty _en twins
 * with identical columns. Every create method builds one CREATE TABLE IF NOT EXISTS statement in a
 * StringBuilder, logs around it under the tag "loading", and runs it with execSQL. Rerunning
 * initTable therefore leaves existing tables and rows untouched. The helper's onCreate and
 * onUpgrade hooks are empty, so tables exist only after initTable has been called.
 */
package android.tour.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 数据库 的连接，建数据库，表等操作都在这里
 * 
 */
public class DBConnection extends SQLiteOpenHelper {
	/**
	 * Name handed to SQLiteOpenHelper. The framework keeps a named helper database in the app's
	 * own database directory, which is a different location from the dbFile path below.
	 */
	private static final String DatabaseName = "tour.db";
	/**
	 * Schema version given to the helper. Because onUpgrade is empty, raising this number would
	 * make the framework call onUpgrade when the helper's database is opened, without changing any
	 * table.
	 */
	private static final int DatabaseVersion = 1;
	/**
	 * Resolved once, when the class loads. Adding a File to a String uses the File's path text, so
	 * the result is the external storage root followed by /MelvoVoTour. The value then stays fixed
	 * for the life of the process.
	 */
	private static File path = new File(Environment
			.getExternalStorageDirectory()
			+ "/MelvoVoTour");
	/**
	 * Target of createDBFile, which only creates it as a zero-length file. Nothing in this class
	 * opens or writes this file.
	 */
	private static File dbFile = new File(Environment
			.getExternalStorageDirectory()
			+ "/MelvoVoTour/Tour.db");

	/**
	 * Package-private, so only classes in android.tour.db can build the helper. SQLiteOpenHelper
	 * opens its database lazily, on getReadableDatabase or getWritableDatabase. Constructing this
	 * object therefore does not create tour.db; the only immediate effect is the folder and file
	 * setup.
	 */
	DBConnection(Context context) {
		super(context, DatabaseName, null, DatabaseVersion);
		// Runs on every construction. The existence checks inside createDBFile leave an
		// already-present folder and file as they are, so building several helpers does not
		// recreate anything.
		createDBFile();
	}

	/**
	 * Empty body. When the framework first creates tour.db through this helper, that database gets
	 * no tables; the schema is built only by initTable on LocalDB.db.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Empty body, so a version bump neither drops nor alters any table. Combined with IF NOT
	 * EXISTS in every statement, a column added to a statement below never reaches a table that
	 * already exists on a device.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 初始化数据库表
	 */
	public void initTable() {
		// 获取 DB管理
		LocalDB.getInstance();
		// The value returned by getInstance() is discarded; only the static field LocalDB.db is
		// read afterwards, and it receives all forty statements. The calls run one after another
		// with no transaction and no catch. If one execSQL throws SQLException, the tables already
		// created stay and the rest are skipped. No statement declares a foreign key, so the order
		// carries no SQL dependency between tables.
		SQLiteDatabase sqlDB = LocalDB.db;
		 
		
		/********************************************************/
		/************************中文表*************************/
		/********************************************************/

		
		// 景点表
		this.createViewSpotTable(sqlDB);

		// 餐馆表
		this.createRestaurantTable(sqlDB);

		// 购物表
		this.createShoppingTable(sqlDB);

		// 娱乐表
		this.createEntertainmentTable(sqlDB);

		// 酒店表
		this.createHotelTable(sqlDB);

		// 分类表
		this.createClassTable(sqlDB);

		// 城市表
		this.createCityTable(sqlDB);

		// 画报表
		this.createPictorialTable(sqlDB);

		// 节日表
		this.createFestivalTable(sqlDB);

		// 主题表
		this.createThemeTable(sqlDB);

		// 主题细节表（主题对应的景点细节）
		this.createThemeDetailTable(sqlDB);

		// 路线表
		this.createRouteTable(sqlDB);

		// 每天的路线表
		this.createOneDayRouteTable(sqlDB);

		// 路线细节表（每天路线对应的景点细节）
		this.createRouteDetailTable(sqlDB);

		// 图片表
		this.createImageTable(sqlDB);

		// 音频表
		this.createVoiceTable(sqlDB);

		// 视频表
		this.createVideoTable(sqlDB);

		// 区域表
		this.createRegionTable(sqlDB);

		// 收藏表
		this.createFavoriteTable(sqlDB);
		
		//版本表
		this.createVersionTable(sqlDB);
		
		
		/********************************************************/
		/************************英文表*************************/
		/********************************************************/
		
		// 景点表
		this.createViewSpotTable_EN(sqlDB);

		// 餐馆表
		this.createRestaurantTable_EN(sqlDB);

		// 购物表
		this.createShoppingTable_EN(sqlDB);

		// 娱乐表
		this.createEntertainmentTable_EN(sqlDB);

		// 酒店表
		this.createHotelTable_EN(sqlDB);

		// 分类表
		this.createClassTable_EN(sqlDB);

		// 城市表
		this.createCityTable_EN(sqlDB);

		// 画报表
		this.createPictorialTable_EN(sqlDB);

		// 节日表
		this.createFestivalTable_EN(sqlDB);

		// 主题表
		this.createThemeTable_EN(sqlDB);

		// 主题细节表（主题对应的景点细节）
		this.createThemeDetailTable_EN(sqlDB);

		// 路线表
		this.createRouteTable_EN(sqlDB);

		// 每天的路线表
		this.createOneDayRouteTable_EN(sqlDB);

		// 路线细节表（每天路线对应的景点细节）
		this.createRouteDetailTable_EN(sqlDB);

		// 图片表
		this.createImageTable_EN(sqlDB);

		// 音频表
		this.createVoiceTable_EN(sqlDB);

		// 视频表
		this.createVideoTable_EN(sqlDB);

		// 区域表
		this.createRegionTable_EN(sqlDB);

		// 收藏表
		this.createFavoriteTable_EN(sqlDB);
		
		//版本表
		this.createVersionTable_EN(sqlDB);
		
		

	}

	/**
	 * 创建景点表的SQL<br>
	 * 
	 * @param db
	 */
	private void createViewSpotTable(SQLiteDatabase db) {
		// Every appended column fragment ends with a comma except the last, which closes the
		// parenthesis. A new column must follow that pattern or execSQL rejects the statement. IF
		// NOT EXISTS turns the statement into a no-op whenever viewSpot already exists, even if
		// its stored columns differ from these.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists viewSpot(");
		// Autoincrement surrogate key: row ids only grow and are never reused. ViewSpot_Id below
		// is an ordinary column, so two rows may both hold ViewSpot_Id 5, for example, with
		// primary ids 1 and 2.
		sql.append("ViewSpot_Primary_id integer primary key autoincrement not null,");
		sql.append("ViewSpot_Id integer,");
		sql.append("ViewSpot_Name text,");
		sql.append("ViewSpot_Prority integer,");
		sql.append("ViewSpot_Grade integer,");
		sql.append("ViewSpot_Address text,");
		sql.append("ViewSpot_Image text,");
		sql.append("ViewSpot_Video text,");
		sql.append("ViewSpot_Voice text,");
		sql.append("ViewSpot_Keyword text,");
		sql.append("ViewSpot_Popularity text,");
		sql.append("ViewSpot_Guide_info text,");
		sql.append("ViewSpot_info text,");
		sql.append("ViewSpot_Contact_Number text,");
		sql.append("ViewSpot_Price text,");
		sql.append("ViewSpot_Begin_Time text,");
		sql.append("ViewSpot_End_Time text,");
		sql.append("ViewSpot_Time_Remark text,");
		sql.append("ViewSpot_Class text,");
		// Declared integer here, so a numeric string such as '12' bound to it is stored as the
		// integer 12 under SQLite's integer affinity.
		sql.append("ViewSpot_Regin_ID integer,");
		sql.append("ViewSpot_Coordinate text,");
		sql.append("ViewSpot_Traffic_Info text,");
		sql.append("ViewSpot_Create_Time text,");
		sql.append("ViewSpot_Min_Image_Url text,");
		sql.append("ViewSpot_Home_Url text,");
		sql.append("ViewSpot_Parking_Info text,");
		sql.append("ViewSpot_Comment_Sum integer,");
		sql.append("ViewSpot_Class_Name text,");
		sql.append("ViewSpot_Longitude text,");
		sql.append("ViewSpot_Latitude text,");
		sql.append("ViewSpot_PinYin text,");
		// The type name double gives the column REAL affinity, so a distance such as 1.5 is stored
		// as a floating-point value, while longitude and latitude above keep text affinity and are
		// stored as strings.
		sql.append("ViewSpot_Distance double)");
		// The start and end log lines bracket execSQL, so a failure or stall can be located in
		// logcat between the two messages.
		Log.i("loading", "DBConnection createViewSpotTable start");
		// SQLiteDatabase.execSQL throws SQLException for malformed SQL. Nothing in this method
		// catches it, so the exception propagates to initTable and stops the remaining creations.
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createViewSpotTable end");
	}

	/**
	 * 创建酒店表的SQL
	 * 
	 * @param db
	 */
	public void createHotelTable(SQLiteDatabase db) {
		// Same builder pattern as viewSpot, but this table is keyed directly by its own Hotel_id
		// rather than by a separate surrogate key.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Hotel(");
		// Integer primary key makes Hotel_id the alias of the rowid. Inserting id 7 twice fails
		// the second time with a constraint error unless the caller chooses a conflict rule, and a
		// row inserted with a null id receives the next free rowid.
		sql.append("Hotel_id integer primary key,");
		sql.append("Hotel_Name text,");
		sql.append("Hotel_Prority integer,");
		sql.append("Hotel_Grade integer,");
		sql.append("Hotel_Address text,");
		sql.append("Hotel_Image text,");
		sql.append("Hotel_Video text,");
		sql.append("Hotel_Voice text,");
		sql.append("Hotel_Popularity text,");
		sql.append("Hotel_Contact_Number text,");
		sql.append("Hotel_Introduce text,");
		// The price columns have text affinity, so ordering compares strings character by
		// character. For example, '90' sorts after '100', because '9' is greater than '1'.
		sql.append("Hotel_Min_Price text,");
		sql.append("Hotel_Max_Price text,");
		sql.append("Hotel_Price text,");
		sql.append("Hotel_Begin_Time text,");
		sql.append("Hotel_End_Time text,");
		sql.append("Hotel_Time_Remark text,");
		sql.append("Hotel_Class text,");
		sql.append("Hotel_Regin_ID integer,");
		sql.append("Hotel_Fax text,");
		sql.append("Hotel_Email text,");
		sql.append("Hotel_Home_Url text,");
		sql.append("Hotel_Coordinate text,");
		sql.append("Hotel_Traffic_Info text,");
		sql.append("Hotel_Create_Time text,");
		sql.append("Hotel_Min_Image_Url text,");
		sql.append("Hotel_Parking_Info text,");
		sql.append("Hotel_Comment_Sum integer,");
		sql.append("Hotel_Class_Name text,");
		sql.append("Hotel_Longitude text,");
		sql.append("Hotel_Latitude text,");
		sql.append("Hotel_PinYin text,");
		sql.append("Hotel_Distance double)");
		Log.i("loading", "DBConnection createHotelTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createHotelTable end");
	}

	/**
	 * 创建餐馆表的SQL
	 * 
	 * @param db
	 */
	public void createRestaurantTable(SQLiteDatabase db) {
		// Keyed like Hotel: Restaurant_id is the rowid alias, so duplicate ids are rejected. Each
		// column fragment again needs its trailing comma except the closing one.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Restaurant(");
		sql.append("Restaurant_id integer primary key,");
		sql.append("Restaurant_Name text,");
		sql.append("Restaurant_Food_Class text,");
		sql.append("Restaurant_Address  text,");
		sql.append("Restaurant_Image text,");
		sql.append("Restaurant_Video text,");
		sql.append("Restaurant_Voice text,");
		sql.append("Restaurant_Prority integer,");
		sql.append("Entertainment_Introduce text,");
		sql.append("Restaurant_Popularity text,");
		sql.append("Restaurant_Contact_Number text,");
		sql.append("Restaurant_Introduce text,");
		sql.append("Restaurant_Price text,");
		sql.append("Restaurant_Begin_Time text,");
		sql.append("Restaurant_End_Time text,");
		sql.append("Restaurant_Time_Remark text,");
		sql.append("Restaurant_Class text,");
		sql.append("Restaurant_Regin_ID integer,");
		sql.append("Restaurant_Parking_Info text,");
		sql.append("Restaurant_Coordinate text,");
		sql.append("Restaurant_Traffic_Info text,");
		sql.append("Restaurant_Create_Time text,");
		sql.append("Restaurant_Min_Image_Url text,");
		sql.append("Restaurant_Home_Url text,");
		sql.append("Restaurant_Comment_Sum integer,");
		sql.append("Restaurant_Class_Name text,");
		sql.append("Restaurant_Longitude text,");
		sql.append("Restaurant_Latitude text,");
		sql.append("Restaurant_PinYin text,");
		sql.append("Restaurant_Distance double)");
		Log.i("loading", "DBConnection createHotelTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createHotelTable end");
	}

	/**
	 * 创建商场表的SQL
	 * 
	 * @param db
	 */
	public void createShoppingTable(SQLiteDatabase db) {
		// Shopping_id is the rowid alias, so a repeated id fails on insert as in Hotel.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Shopping(");
		sql.append("Shopping_id integer primary key ,");
		sql.append("Shopping_Name text,");
		sql.append("Shopping_Prority integer,");
		sql.append("Shopping_Address text,");
		sql.append("Shopping_Image text,");
		sql.append("Shopping_Video text,");
		sql.append("Shopping_Voice text,");
		sql.append("Shopping_Popularity text,");
		sql.append("Shopping_Contact_Number text,");
		sql.append("Shopping_Introduce text,");
		sql.append("Shopping_Price text,");
		sql.append("Shopping_Begin_Time text,");
		sql.append("Shopping_End_Time text,");
		sql.append("Shopping_Time_Remark text,");
		sql.append("Shopping_Class text,");
		// Declared text here, whereas the region id is integer in the other place tables. Under
		// text affinity an integer 12 bound to this column is stored as the string '12', and a
		// comparison against the integer 12 follows SQLite's affinity rules instead of plain
		// numeric equality.
		sql.append("Shopping_Regin_ID text,");
		sql.append("Shopping_Coordinate text,");
		sql.append("Shopping_Create_Time text,");
		sql.append("Shopping_Min_Image_Url text,");
		sql.append("Shopping_Home_Url text,");
		sql.append("Shopping_Parking_Info text,");
		// Also text, so a comment count sorts as a string: '9' comes after '10'.
		sql.append("Shopping_Comment_Sum text,");
		sql.append("Shopping_Class_Name text,");
		sql.append("Shopping_Longitude text,");
		sql.append("Shopping_Latitude text,");
		sql.append("Shopping_PinYin text,");
		sql.append("Shopping_Distance double)");
		Log.i("loading", "DBConnection createShoppingTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createShoppingTable end");
	}

	/**
	 * 创建娱乐表的SQL
	 * 
	 * @param db
	 */
	public void createEntertainmentTable(SQLiteDatabase db) {
		// The table name and its first three columns carry the Enterainment prefix, while the
		// remaining columns use Entertainment_. Queries must spell each name exactly as declared
		// here. Enterainment_Id is the rowid alias.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Enterainment(");
		sql.append("Enterainment_Id integer primary key,");
		sql.append("Enterainment_Name text,");
		sql.append("Enterainment_Prority integer,");
		sql.append("Entertainment_Address text,");
		sql.append("Entertainment_Image text,");
		sql.append("Entertainment_Video text,");
		sql.append("Entertainment_Voice text,");
		sql.append("Entertainment_Introduce text,");
		sql.append("Entertainment_Popularity text,");
		sql.append("Entertainment_Contact_Number text,");
		sql.append("Entertainment_Price text,");
		sql.append("Entertainment_Begin_Time text,");
		sql.append("Entertainment_End_Time text,");
		sql.append("Entertainment_Time_Remark text,");
		sql.append("Entertainment_Class text,");
		sql.append("Entertainment_Regin_ID integer,");
		sql.append("Entertainment_Parking_Info text,");
		sql.append("Entertainment_Coordinate text,");
		sql.append("Entertainment_Traffic_Info text,");
		sql.append("Entertainment_Create_Time text,");
		sql.append("Entertainment_Min_Image_Url text,");
		sql.append("Entertainment_Home_Url text,");
		sql.append("Entertainment_Comment_Sum integer,");
		sql.append("Entertainment_Class_Name text,");
		sql.append("Entertainment_Longitude text,");
		sql.append("Entertainment_Latitude text,");
		sql.append("Entertainment_PinYin text,");
		sql.append("Entertainment_Distance double)");
		Log.i("loading", "DBConnection createEntertainmentTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createEntertainmentTable end");
	}

	/**
	 * 创建分类表的SQL
	 * 
	 * @param db
	 */
	public void createClassTable(SQLiteDatabase db) {
		// No primary key is declared, so only the hidden rowid identifies a row. Inserting the
		// same Class_Id twice yields two separate rows.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Class_Type(");
		sql.append("Class_Id integer,");
		sql.append("Class_Name text,");
		sql.append("Class_Value integer,");
		sql.append("Class_Parent_Id integer)");
		Log.i("loading", "DBConnection createClassTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createClassTable end");
	}

	/**
	 * 创建城市表的SQL
	 * 
	 * @param db
	 */
	public void createCityTable(SQLiteDatabase db) {
		// City_Id is autoincrement, so ids are assigned locally and never reused. After the row
		// with id 3 is deleted, the next insert still gets an id above the highest ever used.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists City(");
		sql.append("City_Id integer primary key autoincrement not null,");
		sql.append("City_Name text,");
		sql.append("City_Address text,");
		sql.append("City_Image text,");
		sql.append("City_Video text,");
		sql.append("City_Voice text,");
		sql.append("City_Introduce text,");
		sql.append("City_History text,");
		sql.append("City_Restaurant text,");
		sql.append("City_Shopping text,");
		sql.append("City_Entertainment text,");
		sql.append("City_Hotel text,");
		sql.append("City_Travel text,");
		sql.append("City_Create_Time text)");
		Log.i("loading", "DBConnection createCityTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createCityTable end");
	}

	/**
	 * 创建画报表的SQL
	 * 
	 * @param db
	 */
	public void createPictorialTable(SQLiteDatabase db) {
		// Unlike the text *_Create_Time columns elsewhere, pictorial_createTime is declared
		// integer. A value such as '1700' written as text is therefore converted and stored as a
		// number.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists pictorial(");
		sql.append("pictorial_id integer primary key,");
		sql.append("pictorial_title text,");
		sql.append("pictorial_image text,");
		sql.append("pictorial_createTime integer)");
		Log.i("loading", "DBConnection createPictorialTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createPictorialTable end");
	}

	/**
	 * 创建节日表的SQL
	 * 
	 * @param db
	 */
	public void createFestivalTable(SQLiteDatabase db) {
		// Festival_Place_Id is integer while Festival_Class_Id is text, so these two id columns
		// store and compare values under different affinities.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Festival(");
		sql.append("Festival_Id integer primary key,");
		sql.append("Festival_Name text,");
		sql.append("Festival_Introduce text,");
		sql.append("Festival_Image text,");
		sql.append("Festival_Video text,");
		sql.append("Festival_Voice text,");
		sql.append("Festival_Place_Id integer,");
		sql.append("Festival_Class_Id text,");
		sql.append("Festival_Begin_Time text,");
		sql.append("Festival_End_Time text,");
		sql.append("Festival_Time_Remark text,");
		sql.append("Festival_Create_Time text,");
		sql.append("Festival_Class_Name text)");
		Log.i("loading", "DBConnection createFestivalTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createFestivalTable end");
	}

	/**
	 * 创建主题表的SQL
	 * 
	 * @param db
	 */
	public void createThemeTable(SQLiteDatabase db) {
		// Theme_Id is the rowid alias, so a duplicate id fails on insert. No foreign key is
		// declared anywhere, so nothing in the schema ties Theme_detail rows to a Theme row; any
		// link is kept by the code that writes both tables.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Theme(");
		sql.append("Theme_Id integer primary key,");
		sql.append("Theme_Name text,");
		sql.append("Theme_Introduce text,");
		sql.append("Theme_Create_Time text)");
		Log.i("loading", "DBConnection createThemeTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createThemeTable end");
	}

	/**
	 * 创建主题细节表的SQL
	 * 
	 * @param db
	 */
	public void createThemeDetailTable(SQLiteDatabase db) {
		// Theme_detail_Id is autoincrement, so local ids grow without reuse. The PId, Class_Id and
		// Place_Id columns are plain integers with no uniqueness rule, so duplicates are accepted.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Theme_detail(");
		sql.append("Theme_detail_Id integer primary key autoincrement not null,");
		sql.append("Theme_detail_PId integer,");
		sql.append("Theme_detail_Class_Id integer,");
		sql.append("Theme_detail_Class_Name text,");
		sql.append("Theme_detail_Place_Id integer,");
		sql.append("Theme_detail_Place_Name text)");
		Log.i("loading", "DBConnection createThemeDetailTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createThemeDetailTable end");
	}

	/**
	 * 创建路线表的SQL
	 * 
	 * @param db
	 */
	public void createRouteTable(SQLiteDatabase db) {
		// Same split as viewSpot: Route_primary_Id is the local autoincrement key, and Route_Id is
		// an ordinary column that may repeat across rows.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Route(");
		sql.append("Route_primary_Id integer primary key autoincrement not null,");
		sql.append("Route_Id integer,");
		sql.append("Route_Name text,");
		sql.append("Route_Introduce text,");
		sql.append("Route_Create_Time text)");
		Log.i("loading", "DBConnection createRouteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRouteTable end");
	}

	/**
	 * 创建单日路线表的SQL
	 * 
	 * @param db
	 */
	public void createOneDayRouteTable(SQLiteDatabase db) {
		// Only Oneday_route_primary_Id is unique. Oneday_route_Pid and Oneday_route_Id carry no
		// uniqueness or reference constraint.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Oneday_route(");
		sql.append("Oneday_route_primary_Id integer primary key autoincrement not null,");
		sql.append("Oneday_route_Pid integer,");
		sql.append("Oneday_route_Id integer ,");
		sql.append("Oneday_route_Time_Remark text)");
		Log.i("loading", "DBConnection createOneDayRouteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createOneDayRouteTable end");
	}

	/**
	 * 创建路线细节的SQL
	 * 
	 * @param db
	 */
	public void createRouteDetailTable(SQLiteDatabase db) {
		// Route_detail_begin_time has text affinity, so times sort as strings: '9:00' orders after
		// '10:00' unless the written values are zero-padded.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Route_detail(");
		sql.append("Route_detail_Id integer primary key autoincrement not null,");
		sql.append("Route_detail_Pid integer,");
		sql.append("Route_detail_Place_Id integer,");
		sql.append("Route_detail_Place_Name text,");
		sql.append("Route_detail_begin_time text)");
		Log.i("loading", "DBConnection createRouteDetailTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRouteDetailTable end");
	}

	/**
	 * 创建图片的SQL
	 * 
	 * @param db
	 */
	public void createImageTable(SQLiteDatabase db) {
		// No primary key, so repeated Image_Id values produce separate rows. The class and region
		// id columns are text while Image_Id is integer.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Image(");
		sql.append("Image_Id integer,");
		sql.append("Image_Name text,");
		sql.append("Image_Address text,");
		sql.append("Image_Class_Id text,");
		sql.append("Image_Class_Name text,");
		sql.append("Image_Regin_Id text,");
		sql.append("Image_Create_Time text,");
		sql.append("Image_Description text,");
		sql.append("Image_From text)");
		Log.i("loading", "DBConnection createImageTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createImageTable end");
	}

	/**
	 * 创建语音表的SQL
	 * 
	 * @param db
	 */
	public void createVoiceTable(SQLiteDatabase db) {
		// Like Image, this table has no declared key; duplicates of Voice_Id are accepted, and its
		// class and region ids are stored as text.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Voice(");
		sql.append("Voice_Id integer,");
		sql.append("Voice_Name text,");
		sql.append("Voice_Address text,");
		sql.append("Voice_Class_Id text,");
		sql.append("Voice_Regin_Id text,");
		sql.append("Voice_Class_Name text,");
		sql.append("Voice_Create_Time text)");
		Log.i("loading", "DBConnection createVoiceTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createVoiceTable end");
	}

	/**
	 * 创建视频表的SQL
	 * 
	 * @param db
	 */
	public void createVideoTable(SQLiteDatabase db) {
		// Video_Size is the only integer column besides Video_Id. No key is declared, so the same
		// Video_Id may appear in several rows.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Video(");
		sql.append("Video_Id integer,");
		sql.append("Video_Name text,");
		sql.append("Video_Address text,");
		sql.append("Video_Size integer,");
		sql.append("Video_Play_Time text,");
		sql.append("Video_Play_Url text,");
		sql.append("Video_Class_Id text,");
		sql.append("Video_Regin_Id text,");
		sql.append("Video_Create_Time text,");
		sql.append("Video_Class_Name text)");
		Log.i("loading", "DBConnection createVideoTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createVideoTable end");
	}

	/**
	 * 创建区域表的SQL
	 * 
	 * @param db
	 */
	public void createRegionTable(SQLiteDatabase db) {
		// Region_Id is the rowid alias, so each region id can appear only once. Region_City_Id is
		// a plain integer with no declared reference to City.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Region(");
		sql.append("Region_Id integer primary key ,");
		sql.append("Region_Name text,");
		sql.append("Region_City_Id integer)");
		Log.i("loading", "DBConnection createRegionTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRegionTable end");
	}

	/**
	 * 创建收藏表的SQL
	 * 
	 * @param db
	 */
	public void createFavoriteTable(SQLiteDatabase db) {
		// Favorite_Id is autoincrement, so every stored favorite gets a new, increasing local id.
		// The name, class, about and user columns accept duplicates.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Favorite(");
		sql.append("Favorite_Id integer primary key autoincrement not null,");
		sql.append("Favorite_Name text,");
		sql.append("Favorite_Class_Id integer,");
		sql.append("Favorite_About_Id integer,");
		sql.append("Favorite_Create_User_Id integer)");
		Log.i("loading", "DBConnection createFavoriteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createFavoriteTable end");
	}

	/**
	 * Creates the version table. Version_Info is declared NOT NULL, so inserting a row without it
	 * fails with a constraint error. The autoincrement Version_Id gives each stored row its own
	 * increasing id.
	 */
	public void createVersionTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Table_Version(");
		sql.append("Version_Id integer primary key autoincrement not null,");
		sql.append("Version_Info integer not null)");
		Log.i("loading", "DBConnection Database_Table_Version start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection Database_Table_Version end");
	}
	
	
	/**
	 * 创建英文景点表的SQL<br>
	 * 
	 * @param db
	 */
	private void createViewSpotTable_EN(SQLiteDatabase db) {
		// Column-for-column twin of viewSpot, created as viewSpot_en. Keep both statements in step
		// when changing columns, because IF NOT EXISTS never updates a table that already exists
		// on a device.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists viewSpot_en(");
		// Same autoincrement surrogate key as the base table, so duplicate ViewSpot_Id values are
		// accepted here too.
		sql.append("ViewSpot_Primary_id integer primary key autoincrement not null,");
		sql.append("ViewSpot_Id integer,");
		sql.append("ViewSpot_Name text,");
		sql.append("ViewSpot_Prority integer,");
		sql.append("ViewSpot_Grade integer,");
		sql.append("ViewSpot_Address text,");
		sql.append("ViewSpot_Image text,");
		sql.append("ViewSpot_Video text,");
		sql.append("ViewSpot_Voice text,");
		sql.append("ViewSpot_Keyword text,");
		sql.append("ViewSpot_Popularity text,");
		sql.append("ViewSpot_Guide_info text,");
		sql.append("ViewSpot_info text,");
		sql.append("ViewSpot_Contact_Number text,");
		sql.append("ViewSpot_Price text,");
		sql.append("ViewSpot_Begin_Time text,");
		sql.append("ViewSpot_End_Time text,");
		sql.append("ViewSpot_Time_Remark text,");
		sql.append("ViewSpot_Class text,");
		sql.append("ViewSpot_Regin_ID integer,");
		sql.append("ViewSpot_Coordinate text,");
		sql.append("ViewSpot_Traffic_Info text,");
		sql.append("ViewSpot_Create_Time text,");
		sql.append("ViewSpot_Min_Image_Url text,");
		sql.append("ViewSpot_Home_Url text,");
		sql.append("ViewSpot_Parking_Info text,");
		sql.append("ViewSpot_Comment_Sum integer,");
		sql.append("ViewSpot_Class_Name text,");
		sql.append("ViewSpot_Longitude text,");
		sql.append("ViewSpot_Latitude text,");
		sql.append("ViewSpot_PinYin text,");
		sql.append("ViewSpot_Distance double)");
		Log.i("loading", "DBConnection createViewSpotTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createViewSpotTable end");
	}

	/**
	 * 创建英文酒店表的SQL
	 * 
	 * @param db
	 */
	public void createHotelTable_EN(SQLiteDatabase db) {
		// Mirror of Hotel under the name Hotel_en. Hotel_id is again the rowid alias, so a second
		// insert of id 7 fails rather than adding a row.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Hotel_en(");
		sql.append("Hotel_id integer primary key,");
		sql.append("Hotel_Name text,");
		sql.append("Hotel_Prority integer,");
		sql.append("Hotel_Grade integer,");
		sql.append("Hotel_Address text,");
		sql.append("Hotel_Image text,");
		sql.append("Hotel_Video text,");
		sql.append("Hotel_Voice text,");
		sql.append("Hotel_Popularity text,");
		sql.append("Hotel_Contact_Number text,");
		sql.append("Hotel_Introduce text,");
		sql.append("Hotel_Min_Price text,");
		sql.append("Hotel_Max_Price text,");
		sql.append("Hotel_Price text,");
		sql.append("Hotel_Begin_Time text,");
		sql.append("Hotel_End_Time text,");
		sql.append("Hotel_Time_Remark text,");
		sql.append("Hotel_Class text,");
		sql.append("Hotel_Regin_ID integer,");
		sql.append("Hotel_Fax text,");
		sql.append("Hotel_Email text,");
		sql.append("Hotel_Home_Url text,");
		sql.append("Hotel_Coordinate text,");
		sql.append("Hotel_Traffic_Info text,");
		sql.append("Hotel_Create_Time text,");
		sql.append("Hotel_Min_Image_Url text,");
		sql.append("Hotel_Parking_Info text,");
		sql.append("Hotel_Comment_Sum integer,");
		sql.append("Hotel_Class_Name text,");
		sql.append("Hotel_Longitude text,");
		sql.append("Hotel_Latitude text,");
		sql.append("Hotel_PinYin text,");
		sql.append("Hotel_Distance double)");
		Log.i("loading", "DBConnection createHotelTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createHotelTable end");
	}

	/**
	 * 创建英文餐馆表的SQL
	 * 
	 * @param db
	 */
	public void createRestaurantTable_EN(SQLiteDatabase db) {
		// Mirror of Restaurant under the name Restaurant_en, with the same columns in the same
		// order and the same rowid-alias key.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Restaurant_en(");
		sql.append("Restaurant_id integer primary key,");
		sql.append("Restaurant_Name text,");
		sql.append("Restaurant_Food_Class text,");
		sql.append("Restaurant_Address  text,");
		sql.append("Restaurant_Image text,");
		sql.append("Restaurant_Video text,");
		sql.append("Restaurant_Voice text,");
		sql.append("Restaurant_Prority integer,");
		sql.append("Entertainment_Introduce text,");
		sql.append("Restaurant_Popularity text,");
		sql.append("Restaurant_Contact_Number text,");
		sql.append("Restaurant_Introduce text,");
		sql.append("Restaurant_Price text,");
		sql.append("Restaurant_Begin_Time text,");
		sql.append("Restaurant_End_Time text,");
		sql.append("Restaurant_Time_Remark text,");
		sql.append("Restaurant_Class text,");
		sql.append("Restaurant_Regin_ID integer,");
		sql.append("Restaurant_Parking_Info text,");
		sql.append("Restaurant_Coordinate text,");
		sql.append("Restaurant_Traffic_Info text,");
		sql.append("Restaurant_Create_Time text,");
		sql.append("Restaurant_Min_Image_Url text,");
		sql.append("Restaurant_Home_Url text,");
		sql.append("Restaurant_Comment_Sum integer,");
		sql.append("Restaurant_Class_Name text,");
		sql.append("Restaurant_Longitude text,");
		sql.append("Restaurant_Latitude text,");
		sql.append("Restaurant_PinYin text,");
		sql.append("Restaurant_Distance double)");
		Log.i("loading", "DBConnection createHotelTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createHotelTable end");
	}

	/**
	 * 创建英文商场表的SQL
	 * 
	 * @param db
	 */
	public void createShoppingTable_EN(SQLiteDatabase db) {
		// Mirror of Shopping under the name Shopping_en. The region id and comment count stay
		// text-typed, exactly as in the base table.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Shopping_en(");
		sql.append("Shopping_id integer primary key ,");
		sql.append("Shopping_Name text,");
		sql.append("Shopping_Prority integer,");
		sql.append("Shopping_Address text,");
		sql.append("Shopping_Image text,");
		sql.append("Shopping_Video text,");
		sql.append("Shopping_Voice text,");
		sql.append("Shopping_Popularity text,");
		sql.append("Shopping_Contact_Number text,");
		sql.append("Shopping_Introduce text,");
		sql.append("Shopping_Price text,");
		sql.append("Shopping_Begin_Time text,");
		sql.append("Shopping_End_Time text,");
		sql.append("Shopping_Time_Remark text,");
		sql.append("Shopping_Class text,");
		sql.append("Shopping_Regin_ID text,");
		sql.append("Shopping_Coordinate text,");
		sql.append("Shopping_Create_Time text,");
		sql.append("Shopping_Min_Image_Url text,");
		sql.append("Shopping_Home_Url text,");
		sql.append("Shopping_Parking_Info text,");
		sql.append("Shopping_Comment_Sum text,");
		sql.append("Shopping_Class_Name text,");
		sql.append("Shopping_Longitude text,");
		sql.append("Shopping_Latitude text,");
		sql.append("Shopping_PinYin text,");
		sql.append("Shopping_Distance double)");
		Log.i("loading", "DBConnection createShoppingTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createShoppingTable end");
	}

	/**
	 * 创建英文娱乐表的SQL
	 * 
	 * @param db
	 */
	public void createEntertainmentTable_EN(SQLiteDatabase db) {
		// Mirror of the base entertainment table, created as Enterainment_en, with the same mixed
		// column prefixes that queries must match.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Enterainment_en(");
		sql.append("Enterainment_Id integer primary key,");
		sql.append("Enterainment_Name text,");
		sql.append("Enterainment_Prority integer,");
		sql.append("Entertainment_Address text,");
		sql.append("Entertainment_Image text,");
		sql.append("Entertainment_Video text,");
		sql.append("Entertainment_Voice text,");
		sql.append("Entertainment_Introduce text,");
		sql.append("Entertainment_Popularity text,");
		sql.append("Entertainment_Contact_Number text,");
		sql.append("Entertainment_Price text,");
		sql.append("Entertainment_Begin_Time text,");
		sql.append("Entertainment_End_Time text,");
		sql.append("Entertainment_Time_Remark text,");
		sql.append("Entertainment_Class text,");
		sql.append("Entertainment_Regin_ID integer,");
		sql.append("Entertainment_Parking_Info text,");
		sql.append("Entertainment_Coordinate text,");
		sql.append("Entertainment_Traffic_Info text,");
		sql.append("Entertainment_Create_Time text,");
		sql.append("Entertainment_Min_Image_Url text,");
		sql.append("Entertainment_Home_Url text,");
		sql.append("Entertainment_Comment_Sum integer,");
		sql.append("Entertainment_Class_Name text,");
		sql.append("Entertainment_Longitude text,");
		sql.append("Entertainment_Latitude text,");
		sql.append("Entertainment_PinYin text,");
		sql.append("Entertainment_Distance double)");
		Log.i("loading", "DBConnection createEntertainmentTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createEntertainmentTable end");
	}

	/**
	 * 创建英文分类表的SQL
	 * 
	 * @param db
	 */
	public void createClassTable_EN(SQLiteDatabase db) {
		// Class_Type_en mirrors Class_Type: no primary key, so duplicate Class_Id rows are kept
		// side by side.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Class_Type_en(");
		sql.append("Class_Id integer,");
		sql.append("Class_Name text,");
		sql.append("Class_Value integer,");
		sql.append("Class_Parent_Id integer)");
		Log.i("loading", "DBConnection createClassTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createClassTable end");
	}

	/**
	 * 创建英文城市表的SQL
	 * 
	 * @param db
	 */
	public void createCityTable_EN(SQLiteDatabase db) {
		// City_en repeats the autoincrement City_Id, so its ids are assigned independently of the
		// base City table's ids.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists City_en(");
		sql.append("City_Id integer primary key autoincrement not null,");
		sql.append("City_Name text,");
		sql.append("City_Address text,");
		sql.append("City_Image text,");
		sql.append("City_Video text,");
		sql.append("City_Voice text,");
		sql.append("City_Introduce text,");
		sql.append("City_History text,");
		sql.append("City_Restaurant text,");
		sql.append("City_Shopping text,");
		sql.append("City_Entertainment text,");
		sql.append("City_Hotel text,");
		sql.append("City_Travel text,");
		sql.append("City_Create_Time text)");
		Log.i("loading", "DBConnection createCityTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createCityTable end");
	}

	/**
	 * 创建英文画报表的SQL
	 * 
	 * @param db
	 */
	public void createPictorialTable_EN(SQLiteDatabase db) {
		// pictorial_en keeps the integer-typed creation time of the base table.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists pictorial_en(");
		sql.append("pictorial_id integer primary key,");
		sql.append("pictorial_title text,");
		sql.append("pictorial_image text,");
		sql.append("pictorial_createTime integer)");
		Log.i("loading", "DBConnection createPictorialTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createPictorialTable end");
	}

	/**
	 * 创建英文节日表的SQL
	 * 
	 * @param db
	 */
	public void createFestivalTable_EN(SQLiteDatabase db) {
		// Festival_en repeats the mixed integer and text id columns of Festival.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Festival_en(");
		sql.append("Festival_Id integer primary key,");
		sql.append("Festival_Name text,");
		sql.append("Festival_Introduce text,");
		sql.append("Festival_Image text,");
		sql.append("Festival_Video text,");
		sql.append("Festival_Voice text,");
		sql.append("Festival_Place_Id integer,");
		sql.append("Festival_Class_Id text,");
		sql.append("Festival_Begin_Time text,");
		sql.append("Festival_End_Time text,");
		sql.append("Festival_Time_Remark text,");
		sql.append("Festival_Create_Time text,");
		sql.append("Festival_Class_Name text)");
		Log.i("loading", "DBConnection createFestivalTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createFestivalTable end");
	}

	/**
	 * 创建英文主题表的SQL
	 * 
	 * @param db
	 */
	public void createThemeTable_EN(SQLiteDatabase db) {
		// Theme_en keys on Theme_Id as the rowid alias, as Theme does.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Theme_en(");
		sql.append("Theme_Id integer primary key,");
		sql.append("Theme_Name text,");
		sql.append("Theme_Introduce text,");
		sql.append("Theme_Create_Time text)");
		Log.i("loading", "DBConnection createThemeTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createThemeTable end");
	}

	/**
	 * 创建英文主题细节表的SQL
	 * 
	 * @param db
	 */
	public void createThemeDetailTable_EN(SQLiteDatabase db) {
		// Theme_detail_en mirrors Theme_detail, with its own autoincrement counter separate from
		// the base table's counter.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Theme_detail_en(");
		sql.append("Theme_detail_Id integer primary key autoincrement not null,");
		sql.append("Theme_detail_PId integer,");
		sql.append("Theme_detail_Class_Id integer,");
		sql.append("Theme_detail_Class_Name text,");
		sql.append("Theme_detail_Place_Id integer,");
		sql.append("Theme_detail_Place_Name text)");
		Log.i("loading", "DBConnection createThemeDetailTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createThemeDetailTable end");
	}

	/**
	 * 创建英文路线表的SQL
	 * 
	 * @param db
	 */
	public void createRouteTable_EN(SQLiteDatabase db) {
		// Route_en keeps both the local autoincrement key and the repeatable Route_Id column.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Route_en(");
		sql.append("Route_primary_Id integer primary key autoincrement not null,");
		sql.append("Route_Id integer,");
		sql.append("Route_Name text,");
		sql.append("Route_Introduce text,");
		sql.append("Route_Create_Time text)");
		Log.i("loading", "DBConnection createRouteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRouteTable end");
	}

	/**
	 * 创建英文单日路线表的SQL
	 * 
	 * @param db
	 */
	public void createOneDayRouteTable_EN(SQLiteDatabase db) {
		// Oneday_route_en mirrors Oneday_route: only its primary id is unique.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Oneday_route_en(");
		sql.append("Oneday_route_primary_Id integer primary key autoincrement not null,");
		sql.append("Oneday_route_Pid integer,");
		sql.append("Oneday_route_Id integer ,");
		sql.append("Oneday_route_Time_Remark text)");
		Log.i("loading", "DBConnection createOneDayRouteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createOneDayRouteTable end");
	}

	/**
	 * 创建英文路线细节的SQL
	 * 
	 * @param db
	 */
	public void createRouteDetailTable_EN(SQLiteDatabase db) {
		// Route_detail_en stores begin times as text, so the same string-ordering rule applies as
		// in Route_detail.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Route_detail_en(");
		sql.append("Route_detail_Id integer primary key autoincrement not null,");
		sql.append("Route_detail_Pid integer,");
		sql.append("Route_detail_Place_Id integer,");
		sql.append("Route_detail_Place_Name text,");
		sql.append("Route_detail_begin_time text)");
		Log.i("loading", "DBConnection createRouteDetailTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRouteDetailTable end");
	}

	/**
	 * 创建英文图片的SQL
	 * 
	 * @param db
	 */
	public void createImageTable_EN(SQLiteDatabase db) {
		// Image_en has no declared key, exactly like Image.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Image_en(");
		sql.append("Image_Id integer,");
		sql.append("Image_Name text,");
		sql.append("Image_Address text,");
		sql.append("Image_Class_Id text,");
		sql.append("Image_Class_Name text,");
		sql.append("Image_Regin_Id text,");
		sql.append("Image_Create_Time text,");
		sql.append("Image_Description text,");
		sql.append("Image_From text)");
		Log.i("loading", "DBConnection createImageTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createImageTable end");
	}

	/**
	 * 创建英文语音表的SQL
	 * 
	 * @param db
	 */
	public void createVoiceTable_EN(SQLiteDatabase db) {
		// Voice_en mirrors Voice, with no declared key.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Voice_en(");
		sql.append("Voice_Id integer,");
		sql.append("Voice_Name text,");
		sql.append("Voice_Address text,");
		sql.append("Voice_Class_Id text,");
		sql.append("Voice_Regin_Id text,");
		sql.append("Voice_Class_Name text,");
		sql.append("Voice_Create_Time text)");
		Log.i("loading", "DBConnection createVoiceTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createVoiceTable end");
	}

	/**
	 * 创建英文视频表的SQL
	 * 
	 * @param db
	 */
	public void createVideoTable_EN(SQLiteDatabase db) {
		// Video_en mirrors Video, with no declared key.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Video_en(");
		sql.append("Video_Id integer,");
		sql.append("Video_Name text,");
		sql.append("Video_Address text,");
		sql.append("Video_Size integer,");
		sql.append("Video_Play_Time text,");
		sql.append("Video_Play_Url text,");
		sql.append("Video_Class_Id text,");
		sql.append("Video_Regin_Id text,");
		sql.append("Video_Create_Time text,");
		sql.append("Video_Class_Name text)");
		Log.i("loading", "DBConnection createVideoTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createVideoTable end");
	}

	/**
	 * 创建英文区域表的SQL
	 * 
	 * @param db
	 */
	public void createRegionTable_EN(SQLiteDatabase db) {
		// Region_en keys on Region_Id as the rowid alias, as Region does.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Region_en(");
		sql.append("Region_Id integer primary key ,");
		sql.append("Region_Name text,");
		sql.append("Region_City_Id integer)");
		Log.i("loading", "DBConnection createRegionTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createRegionTable end");
	}

	/**
	 * 创建英文收藏表的SQL
	 * 
	 * @param db
	 */
	public void createFavoriteTable_EN(SQLiteDatabase db) {
		// Favorite_en mirrors Favorite, with its own autoincrement id sequence.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Favorite_en(");
		sql.append("Favorite_Id integer primary key autoincrement not null,");
		sql.append("Favorite_Name text,");
		sql.append("Favorite_Class_Id integer,");
		sql.append("Favorite_About_Id integer,");
		sql.append("Favorite_Create_User_Id integer)");
		Log.i("loading", "DBConnection createFavoriteTable start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection createFavoriteTable end");
	}
	
	/**
	 * Creates the _en version table; Version_Info keeps its NOT NULL rule, so inserts without it
	 * fail.
	 */
	public void createVersionTable_EN(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists Table_Version_en(");
		sql.append("Version_Id integer primary key autoincrement not null,");
		sql.append("Version_Info integer not null)");
		Log.i("loading", "DBConnection Database_Table_Version start");
		db.execSQL(sql.toString());
		Log.i("loading", "DBConnection Database_Table_Version end");
	}
	
	
	// 创建数据库文件夹和文件
	public void createDBFile() {
		// Logs the folder path resolved at class load, so the external storage location in use can
		// be read from logcat.
		Log.i("loading", "DBConnection " + path);
		// The folder is handled before the file because File.createNewFile throws IOException when
		// the parent directory is missing. mkdir creates only this last path component, and its
		// return value is ignored, so a failure here surfaces only as the later IOException.
		if (!path.exists()) {
			path.mkdir();
			Log.i("loading", "DBConnection 111");
		}

		// createNewFile makes a zero-length file. The exists check skips it on later runs, and
		// createNewFile itself returns false rather than overwriting an existing file.
		if (!dbFile.exists()) {
			try {
				dbFile.createNewFile();
				Log.i("loading", "DBConnection 222");
			} catch (IOException e) {
				// The IOException is printed and swallowed, so the constructor still completes;
				// later code cannot assume that Tour.db exists on external storage.
				e.printStackTrace();
			}
		}
	}
}
