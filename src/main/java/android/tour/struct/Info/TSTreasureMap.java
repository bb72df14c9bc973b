package android.tour.struct.Info;

/** Treasure map list entry; record is the best finding time. */
public class TSTreasureMap {
	public int ID = 0;
	public String Name = "";
	public String Name_E = "";
	public String ImageUrl = "";
	public int record = 0;
}
