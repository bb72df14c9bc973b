/*
 * A single static mutable list of name-value pairs shared by all callers; its entries persist
 * until some caller clears them.
 */
package android.tour.com;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PostParams {
	public static List<NameValuePair> params = new ArrayList<NameValuePair>();
}
