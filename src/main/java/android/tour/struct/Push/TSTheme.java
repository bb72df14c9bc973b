/*
 * Holds a named theme with an introduction and creation-time string, plus a list of TSTourDetail
 * entries that starts empty rather than null.
 */
package android.tour.struct.Push;

import java.util.ArrayList;
import java.util.List;

public class TSTheme
{
	public int m_iId;
	public String m_strName;
	public String m_strCreteTime;
	public String m_strIntroduce;
	public List<TSTourDetail> m_lisTourDetail;

	public TSTheme()
	{
		m_iId = 0;
		m_strName = "";
		m_strCreteTime = "";
		m_strIntroduce = "";
		m_lisTourDetail = new ArrayList<TSTourDetail>();
	}
}
