/*
 * Pairs a place id, class and name with a Baidu map GeoPoint that starts at (0, 0), so it is never
 * null.
 */
package android.tour.struct.Place;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图中地点的值对象
 */
public class TSMapSpotData
{
	public int m_id;
	public GeoPoint m_geo;
	public String m_strClass;
	public String m_strName;
	
	public TSMapSpotData()
	{
		m_id = 0;
		m_geo = new GeoPoint(0, 0);
		m_strClass = "";
		m_strName = "";
	}
}
