/*
 * String codes "1" through "6" for six order categories; the fields are public and non-final, so
 * any code can reassign them.
 */
package android.tour.com;

public class OrderType
{
	public static String Line="1";
	public static String ViewSpot="2";
	public static String Hotel="3";
	public static String Cate="4";
	public static String Entertainment="5";
	public static String Shopping="6";
}
