/*
 * Holds the full record of one shopping place in public fields: address, contact data, price,
 * opening times, web address, parking, coordinates, popularity and comment count, all kept as text
 * where not numeric. It also carries lists of images, videos, voice clips and classes. The
 * constructor sets every string to empty text, every number to zero and every list to a new empty
 * ArrayList, so a fresh object has no null field.
 */
package android.tour.struct.Place;

import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ProjectName: TSProject

 * Description: 购物详情
 *
 */
public class TSShoppingDetail
{
	public int m_iId;
	public String m_strName;
	public String m_strAddress;
	public String m_strImage;
	public String m_strImgUrl;

	public String m_strVideo;// 视屏文件列表 用逗号分割
	public String m_strVoice; //音频文件列表 用逗号分割
	public String m_strIntroduce;
	public float m_fPopularity;
	
	public String m_strContactNumber;
	
	public String m_strPrice;
	public String m_strBeginTime;
	public String m_strEndTime;
	public String m_strTimeRemark;
	
	
	public String m_strClass;
	public int m_iRegionId;
	public String m_strHomtUrl;//网址
	public String m_strParkingInfo;
	public String m_strCoord;//坐标
	
	public String m_strCreateTime;
	public String m_strCommentSum;//评论总数
	public String m_strClassName;
	/**
	 * Unlike the other detail classes, this one sets m_strPrority near the end of its fields, but
	 * it still starts as empty text.
	 */
	public String m_strPrority;
	
	public String m_strLongitude; //经度
	public String m_strLatitude; //纬度
	
	public String m_distance; //距离
	
	/**
	 * The int priority and the string m_strPrority are separate and not kept in step here.
	 */
	public int m_iPriority;
    public List<TSImage> m_listImage; //图片
    public List<TSVedio> m_listVideo; //视频
    public List<TSVoice> m_listVoice; //音频
    public List<TSClass> m_listClass; //分类
	
	public TSShoppingDetail()
	{
		super();
		
		m_iId = 0;
		m_strName = "";
		m_strAddress = "";
		m_strImage = "";
		m_strImgUrl = "";

		m_strVideo = "";// 视屏文件列表 用逗号分割
		m_strVoice = ""; //音频文件列表 用逗号分割
		m_strIntroduce = "";
		m_fPopularity = 0;
		
		m_strContactNumber = "";
		
		m_strPrice = "";
		m_strBeginTime = "";
		m_strEndTime = "";
		m_strTimeRemark = "";
		
		m_strClass = "";
		m_iRegionId = 0;
		m_strHomtUrl = "";//网址
		m_strParkingInfo = "";
		m_strCoord = "";//坐标
		
		m_strCreateTime = "";
		m_strCommentSum = "";//评论总数
		m_strClassName = "";
		m_strPrority = "";
		
		m_strLongitude = ""; //经度
		m_strLatitude = "";
		m_distance = "";
		
		m_iPriority = 0;
		
		// Each instance gets its own four lists, so objects never share their entries.
		m_listImage = new ArrayList<TSImage>() ;
        m_listVideo = new ArrayList<TSVedio>() ;
        m_listVoice = new ArrayList<TSVoice>() ;
        m_listClass = new ArrayList<TSClass>() ;
	}
	
}
