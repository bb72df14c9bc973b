/*
 * Plain data holder for the user's profile. Text fields start empty. balance (a double) and
 * payLimit (an int) both start at 0.
 */
package android.tour.struct.Info;

/** Profile of the logged-in user. */
public class TSUserInfo {
	public String name = "";
	public String sex = "";
	public String station = "";
	public String city = "";
	public String address = "";
	public String company = "";
	public String postion = "";
	public String telephone = "";
	public String phone = "";
	public String fax = "";
	public String email = "";
	public double balance = 0;
	public String posCode = "";
	public String userType = "";
	public String imageUrl = "";
	public String payPwd = "";
	public int payLimit = 0;
}
