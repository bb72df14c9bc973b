/*
 * Holds one route entry: a place id, its name and a begin-time string.
 */
package android.tour.struct.Push;

public class TSRouteDetatil
{
	public int m_iPlaceId;
	public String m_strBeginTime;
	public String m_strPlaceName;

	public TSRouteDetatil()
	{
		m_iPlaceId = 0;
		m_strBeginTime = "";
		m_strPlaceName = "";
	}
}
