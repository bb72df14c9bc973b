/*
 * Pairs a class id and name with a place id and name, defaulting to 0 and empty strings.
 */
package android.tour.struct.Push;

public class TSTourDetail
{
	public int m_iClassId;
	public int m_iPlaceId;
	public String m_strClassName;
	public String m_strPlaceName;

	public TSTourDetail()
	{
		m_iClassId = 0;
		m_iPlaceId = 0;
		m_strClassName = "";
		m_strPlaceName = "";
	}
}
