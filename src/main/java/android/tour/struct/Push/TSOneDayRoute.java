/*
 * Holds an id, a time remark and a list of TSRouteDetatil entries; the list starts empty rather
 * than null.
 */
package android.tour.struct.Push;

import java.util.ArrayList;
import java.util.List;

public class TSOneDayRoute
{
	public int m_iId;
	public String m_strTimeRemark;
	public List<TSRouteDetatil> m_listRouteDetatil;

	public TSOneDayRoute()
	{
		m_iId = 0;
		m_strTimeRemark = "";
		m_listRouteDetatil = new ArrayList<TSRouteDetatil>();
	}
}
