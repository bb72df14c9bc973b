/*
 * Holds one treasure together with its image and video lists, both of which start empty.
 */
package android.tour.struct.Info;

import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;

import java.util.ArrayList;

/** One treasure of a treasure map. */
public class TSTreasure {
	/**
	 * Static, so one TSTreasure is shared across the whole process. It stays null until some code
	 * assigns it.
	 */
	public static TSTreasure shown = null;
	public int ID = 0;
	public int MapID = 0;
	public String Name = "";
	public String Name_E = "";
	public String Detail = "";
	public String Detail_E = "";
	public String QuickMark = "";
	public ArrayList<TSImage> images = new ArrayList<TSImage>();
	public ArrayList<TSVedio> videos = new ArrayList<TSVedio>();
}
