/*
 * Holds the full record of one restaurant in public fields: name, grade text, address, contact
 * data, price, opening times, web address, parking, traffic, coordinates and popularity. It also
 * carries five lists: images, videos, voice clips, classes and food entries. The constructor sets
 * every string to empty text, every number to zero and every list to a new empty ArrayList, so a
 * fresh object has no null field.
 */
package android.tour.struct.Place;

import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSClass;

import java.util.ArrayList;
import java.util.List;

public class TSRestaurantDetail
{
	public int m_iId; //餐厅id
	public String m_strName; //餐厅名称
	public String m_strPrority; //餐厅等级
	/**
	 * This string and the list m_listFood both describe food, but nothing here fills one from the
	 * other.
	 */
	public String m_strFoodClass; //特色菜
	public String m_strAddress; //地址
	public String m_strImage; //图片
	public String m_strImgUrl;
	public String m_strVideo;// 视屏文件列表 用逗号分割
	public String m_strVoice; //音频文件列表 用逗号分割
	public String m_strIntroduce; //介绍
	public float m_fPopularity;
	public String m_strContactNumber; //联系方式
	public String m_strPrice; //人均消费
	public String m_strBeginTime;
	public String m_strEndTime;
	public String m_strTimeRemark;
	public String m_strClass; //分类
	public int m_iRegionId;
	public String m_strHomtUrl;//网址
	public String m_strParkingInfo;
	public String m_strCoord;//坐标
	public String m_strTraffinInfo;
	public String m_strCreateTime;
	public String m_strCommentSum;//评论总数
	public String m_strClassName;
	public String m_strLongitude; //经度
	public String m_strLatitude; //纬度
	
	public String m_distance; //距离
	
	/**
	 * This int priority and the string m_strPrority start at zero and empty text and are not
	 * linked here.
	 */
	public int m_iPriority;
    public List<TSImage> m_listImage; //图片
    public List<TSVedio> m_listVideo; //视频
    public List<TSVoice> m_listVoice; //音频
    public List<TSClass> m_listClass; //分类
    /**
     * Food entries reuse the TSClass type, the same element type as m_listClass.
     */
    public List<TSClass> m_listFood; //特色菜
	
	public TSRestaurantDetail()
	{
		super();
		
		m_iId = 0;
		m_strName = "";
		m_strPrority = "";
		m_strFoodClass = "";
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
		m_strTraffinInfo = "";
		m_strCreateTime = "";
		m_strCommentSum = "";//评论总数
		m_strClassName = "";
		
		m_strLongitude = ""; //经度
		m_strLatitude = "";
		m_distance = "";
		
		m_iPriority = 0;
		
		// Each instance builds its own five lists, so filling one object's lists leaves others
		// unchanged.
		m_listImage = new ArrayList<TSImage>() ;
        m_listVideo = new ArrayList<TSVedio>() ;
        m_listVoice = new ArrayList<TSVoice>() ;
        m_listClass = new ArrayList<TSClass>() ;
        m_listFood = new ArrayList<TSClass>() ;
	}
	
}
