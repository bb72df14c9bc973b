package android.tour.struct.Place;

import android.tour.struct.File.TSImage;
import android.tour.struct.Info.TSClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ProjectName: TSProject
 * 
 * Description: 景点详情修改返回
 * 
 */
public class TSViewSpotUpdate 
{
	/**
	 * Holds a subset of the detail fields. The constructor never sets m_strClassName, so it stays
	 * null until assigned.
	 */
	public int m_iId; //景点id
	public String m_strName; //景点名称
	
	public List<TSImage> m_listImage; //景区图片url
	public String m_strImgUrl;
	
	public int m_iGrade; //景区等级
	public float m_fPopularity;  //景区热度
	
	public List<TSClass> m_listClass; //景区分类
	public String m_strClassName; //景区分类名称
	
	public int m_iRegionId; //景区所属区域
	public String m_strCoord; //景区坐标
	public String m_strCreateTime; //创建时间
	
	public TSViewSpotUpdate()
	{
		super();
		
		m_iId = 0; //景点id
		m_strName = ""; //景点名称
		
		// Lists start empty, not null.
		m_listImage = new ArrayList<TSImage>(); //景区图片url
		m_strImgUrl = "";
		
		m_iGrade = 0; //景区等级
		m_fPopularity = 0; //景区热度
		
		m_listClass = new ArrayList<TSClass>(); //景区分类
		
		m_iRegionId = 0; //景区所属区域
		m_strCoord = ""; //景区坐标
		m_strCreateTime = ""; //创建时间
	}

}
