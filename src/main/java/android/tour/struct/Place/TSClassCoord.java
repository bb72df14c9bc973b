package android.tour.struct.Place;

/**
 * 
 * ProjectName: TravelSystem
 * 
 * Description: 返回的地点对象
 *
 */
public class TSClassCoord 
{
	public int m_iId;
	public String m_strName;
	
	public String m_strClass; //地点分类标签
	public String m_strClassType; //对应的poi标签
	
	/**
	 * The coordinate is kept both as one string and as separate longitude and latitude strings.
	 * Nothing here keeps them in step.
	 */
	public String m_strCoord;
	public String m_strLongitude; //经度
	public String m_strLatitude; //纬度
	
	public String m_strImageUrl; //图片url
	
	public int m_iGrade;          //等级
	public float m_fPopularity;   //热度
	
	public String m_strPOISubClass;//对应的POI二级标签
	
	/**
	 * Distance is a double here, while the other place objects hold it as text.
	 */
	public double distance;
	
	public TSClassCoord()
	{
		super();
		
		m_iId = 0;
		m_strName = "";
		
		m_strClass = "";
		m_strClassType = "";

		m_strCoord = "";
		m_strLongitude = ""; //经度
		m_strLatitude = ""; //纬度
		
		m_strImageUrl = ""; //图片url
		
		m_iGrade = 0;          //等级
		m_fPopularity = 0;   //热度
		
		distance = 0;
		
	}

}
