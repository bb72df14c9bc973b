/*
 * Holds one restaurant entry of a list in public fields, including its food class and food name.
 * The constructor sets strings to empty text and numbers to zero, so a new object has no null
 * field.
 */
package android.tour.struct.Place;

/**
 * 
 * ProjectName: TravelSystem_Android
 * 
 * Description: 返回餐馆对象
 *
 */
public class TSRestaurant
{
	public int m_iId;
	public String m_strName;
	public String m_strImage;
	public String m_strImgUrl;
	public float m_fPopularity;
	public String m_strClass;
	public String m_strClassName;
	/**
	 * Food class and food name are separate strings; both start empty.
	 */
	public String m_strFoodClass;
	public String m_strFoodName;
	public int m_iRegionId;
	public String m_strCoord;
	public String m_strCreateTime;
	/**
	 * Distance is text here and starts empty.
	 */
	public String m_Distance;

	public TSRestaurant()
	{
		super();
		m_iId = 0;
		m_strName = "";
		m_strImage = "";
		m_strImgUrl = "";
		
		m_fPopularity = 0;

		m_strClass = "";
		m_strClassName = "";
		
		m_strFoodClass = "";
		m_strFoodName = "";
		m_iRegionId = 0;
		m_strCoord = "";
		m_strCreateTime = "";
		m_Distance = "";
	}

}
