/*
 * Plain data holder for one room. Text fields start empty, the price starts at 0, discount at 1
 * and canOrder at 0, so a room whose canOrder is never set counts as not bookable.
 */
package android.tour.struct.Info;

/** Hotel room; canOrder 1 means it can be booked. */
public class TSRoom {
	public String RoomID = "";
	public String RoomName = "";
	public String Area_Max = "";
	public String BedDetail = "";
	public String BedType = "";
	public String Breakfast = "";
	public String BroadBand = "";
	public String Floor = "";
	public String ImageUrl = "";
	public String IsAddBed = "";
	public String Level = "";
	public String RoomDetail = "";
	public String remark = "";
	public String remark_E = "";
	public double RoomPrice = 0;
	public double discount = 1;
	public int canOrder = 0;
}
