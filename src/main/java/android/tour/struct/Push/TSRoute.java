/*
 * Holds a named route with an introduction, a creation-time string and a list of TSOneDayRoute
 * entries that starts empty rather than null.
 */
package android.tour.struct.Push;

import java.util.ArrayList;
import java.util.List;

public class TSRoute
{
	public int m_iId;
	public String m_strName;
	public String m_strIntroduce;
	public String m_strCreteTime;
	public List<TSOneDayRoute> m_lisRoutes;

	public TSRoute()
	{
		m_iId = 0;
		m_strName = "";
		m_strIntroduce = "";
		m_strCreteTime = "";
		m_lisRoutes = new ArrayList<TSOneDayRoute>();
	}
}
