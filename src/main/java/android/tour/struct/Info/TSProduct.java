/*
 * Holds one product's details plus a process-wide list of products. addProduct swaps out any
 * earlier entry with the same ProductID, so getProduct returns at most one match per id.
 */
package android.tour.struct.Info;

import java.util.ArrayList;

/** Shopping product, kept in a process-wide registry by ProductID. */
public class TSProduct {
	public static ArrayList<TSProduct> ProductList = new ArrayList<TSProduct>();
	public static int Number = 0;

	public int ProductID = 0;
	public String ProductName = "";
	public String ProductIntro = "";
	public String ProductArea = "";
	public String ProductPassDate = "";
	public double ProductPrice = 0;
	public double productDiscount = 1;
	public int ShopID = 0;
	public String ShopName = "";
	public int CanOrder = 0;
	public String ImageUrl = "";
	public String ImageUrls = "";
	public ArrayList<String> UrlList = new ArrayList<String>();

	/**
	 * Scans ProductList from the start and returns null when no product has the id.
	 */
	public static TSProduct getProduct(int id) {
		for (TSProduct item : ProductList) {
			if (item.ProductID == id) {
				return item;
			}
		}
		return null;
	}

	public static void addProduct(TSProduct product) {
		TSProduct old = getProduct(product.ProductID);
		if (old != null) {
			// Because the old entry is removed and the new one appended, a replaced product moves
			// to the end of the list.
			ProductList.remove(old);
		}
		ProductList.add(product);
	}
}
