/*
 * Holds one hotel entry of a list in public fields. The constructor sets strings to empty text and
 * numbers to zero, so no field of a new object is null.
 */
package android.tour.struct.Place;

/**
 * 
 * ProjectName: TravelSystem_Android
 * 
 * Description: 返回酒店对象
 *
 */
public class TSHotel
{
	public int m_iId;
	public String m_strName;
	public String m_strImage;
	public String m_strImgUrl;
	/**
	 * Grade is a string here, while the hotel detail class keeps it as an int.
	 */
	public String m_strGrade;
	public float m_fPopularity;
	public String m_strClass;
	public String m_strClassName;
	public int m_iRegionId;
	public String m_strCoord;
	public String m_strCreateTime;
	public String m_Distance;

	public TSHotel()
	{
		super();
		m_iId = 0;
		m_strName = "";
		m_strImage = "";
		m_strImgUrl = "";
		m_strGrade = "";
		m_fPopularity = 0;

		m_strClass = "";
		m_strClassName = "";
		m_iRegionId = 0;
		m_strCoord = "";
		m_strCreateTime = "";
		m_Distance = "";
	}

}
