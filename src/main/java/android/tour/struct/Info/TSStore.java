/*
 * Plain data holder for one restaurant, with a static list of stores shared by the whole process.
 * Each store's urlList starts empty.
 */
package android.tour.struct.Info;

import java.util.ArrayList;
import java.util.List;

/** Restaurant (food store) detail. */
public class TSStore {
	/**
	 * Static, so whatever is put here outlives the screen that filled it.
	 */
	public static List<TSStore> list = new ArrayList<TSStore>();
	public String storeId = "";
	public String storeName = "";
	public String overview = "";
	public int recommend = 0;
	public String storeAddress = "";
	public String storePhone = "";
	public String storeType = "";
	public List<String> urlList = new ArrayList<String>();
}
