/*
 * Holds one scenic-spot entry of a list in public fields, with grade, popularity, ordering flag,
 * discount and price.
 */
package android.tour.struct.Place;

/**
 * 景点列表返回值对象
 */
public class TSViewSpot
{
	public int m_iId;
	public String m_strName;
	
	public String m_strImage;
	public String m_strImgUrl;
	
	public int m_iGrade;          //等级
	public float m_fPopularity;   //热度
	
	public String m_strClass;
	public String m_strClassName;
	public int m_iRegionId;
	public String m_strCoord;
	public String m_strCreateTime;
	public String m_strPrority;
	
	public String m_Distance;
	
	public int m_canOrder;
	public double m_discount;
	public double m_strPrice;
	
	public TSViewSpot()
	{
		super();
		
		m_iId = 0;
		m_strName = "";
		
		m_strImage = "";
		m_strImgUrl = "";
		
		m_iGrade = 0;          //等级
		m_fPopularity = 0;   //热度
		
		// m_strClassName is not assigned in this constructor, so it stays null on a new object,
		// unlike the other strings.
		m_strClass = "";
		m_iRegionId = 0;
		m_strCoord = "";
		m_strCreateTime = "";
		m_strPrority = "";
		
		m_Distance = "";
		
		m_canOrder = 0;
		// Discount starts at 1.0 here, while TSViewSpotDetail starts its discount at 0.
		m_discount = 1.0;
		// The price is a double and starts at 0.0.
		m_strPrice = 0.0;
	}

}
