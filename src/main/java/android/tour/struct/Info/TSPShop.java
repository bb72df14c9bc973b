/*
 * Holds one shop's details plus a process-wide list of shops. addShop replaces any earlier entry
 * that has the same ShopID, so getShop finds at most one match per id.
 */
package android.tour.struct.Info;

import java.util.ArrayList;

/** Shopping shop, kept in a process-wide registry by ShopID. */
public class TSPShop {
	public static ArrayList<TSPShop> ShopList = new ArrayList<TSPShop>();

	public int ShopID = 0;
	public String ShopName = "";
	public String ShopArea = "";
	public String ShopTel = "";
	public String ShopMail = "";
	public String ShopPostalCode = "";
	public String ShopAddress = "";
	public String Coordinate = "";
	public String ShopIntro = "";
	public String ShopDesc = "";
	public String ShopRemark = "";
	public String ShopTraffic = "";
	public String ImageUrl = "";
	public String ImageUrls = "";
	public ArrayList<String> UrlList = new ArrayList<String>();

	/**
	 * Scans ShopList from the start and returns null when no shop has the id.
	 */
	public static TSPShop getShop(int Id) {
		for (TSPShop item : ShopList) {
			if (item.ShopID == Id) {
				return item;
			}
		}
		return null;
	}

	public static void addShop(TSPShop shop) {
		TSPShop old = getShop(shop.ShopID);
		if (old != null) {
			// Removing the old entry first keeps one entry per ShopID. The replacement goes to the
			// end of the list, not to the old entry's position.
			ShopList.remove(old);
		}
		ShopList.add(shop);
	}
}
