package android.tour.struct.Info;

/** Region of a city. */
public class TSRegion {
	public int m_iId = 0;
	public String m_strName = "";
	public int m_iCityId = 0;
}
