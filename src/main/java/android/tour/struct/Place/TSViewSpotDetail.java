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
 * 
 * Description: 景点详情值对象
 * 
 */
public class TSViewSpotDetail 
{
	public int m_iId; //景点id
	public String m_strName; //景点名称
	/**
	 * This text priority is separate from the int m_iPriority. The constructor sets them to "" and
	 * 0.
	 */
	public String m_strPrority;
	public int m_iGrade; //景区等级
	public String m_strAddress; //景区地址
	public String m_strImage; //景区图片
	/**
	 * Each media and class list has a text counterpart (m_strImage, m_strVideo, m_strVoice,
	 * m_strClass). They are filled separately, and the lists start empty, not null.
	 */
	public List<TSImage> m_listImage; //景区图片url
	public String m_strImgUrl;
	public String m_strVideo;// 视屏文件列表 用逗号分割
	public List<TSVedio> m_listVideo; //景区视频
	
	public String m_strVoice; //音频文件列表 用逗号分割
	public List<TSVoice> m_listVoice; //景区音频（语音讲解等）
	
	public String m_strKeyWord; //景区关键字
	
	public float m_fPopularity;  //景区热度
	public String m_strGuideInfo;
	
	public String m_strInfo; //景区介绍
	public String m_strContactNumber; //景区联系方式
	public String m_strPrice; //门票费用
	public String m_strBeginTime; //开始时间
	public String m_strEndTime; //结束时间
	public String m_strTimeRemark; //时间备注
	
	public String m_strClass; //景区分类
	public List<TSClass> m_listClass;  //景区分类
	
	public int m_iRegionId; //景区所属区域
	public String m_strHomtUrl; //景区网址
	public String m_strParkingInfo; //停车信息
	public String m_strCoord; //景区坐标
	public String m_strTraffinInfo; //交通指引
	public String m_strCreateTime; //创建时间
	public String m_strCommentSum; //评论总数
	public String m_strClassName; //景区分类名称
	
	public String m_strLongitude; //经度
	public String m_strLatitude; //纬度
	public String m_distance; //距离
	
	public int m_iPriority;
	
	/**
	 * Any nonzero value means bookable, not only 1.
	 */
	public int m_canOrder; //是否可预定 0:不可预定 非零：可预定
	/**
	 * This is a double, so a value such as 0.8 counts as a discount under the nonzero rule.
	 */
	public double m_discount; //是否有优惠政策 0:没有优惠 非零：有优惠
	
	public TSViewSpotDetail()
	{
		super();
		
		m_iId = 0; //景点id
		m_strName = ""; //景点名称
		m_strPrority = "";
		m_iGrade = 0; //景区等级
		m_strAddress = ""; //景区地址
		m_strImage = ""; //景区图片
		m_listImage = new ArrayList<TSImage>();
		
		m_strImgUrl = "";
		
		m_strVideo = "";// 视屏文件列表 用逗号分割
		m_listVideo = new ArrayList<TSVedio>();
		
		m_strVoice = ""; //音频文件列表 用逗号分割
		m_listVoice = new ArrayList<TSVoice>();
		
		m_strKeyWord = "";
		
		m_fPopularity = 0; //景区热度
		m_strGuideInfo = "";
		
		m_strInfo = ""; //景区介绍
		m_strContactNumber = ""; //景区联系方式
		m_strPrice = ""; //门票费用
		m_strBeginTime = ""; //开始时间
		m_strEndTime = ""; //结束时间
		m_strTimeRemark = ""; //时间备注
		
		m_strClass = ""; //景区分类
		m_listClass = new ArrayList<TSClass>();
		
		m_iRegionId = 0; //景区所属区域
		m_strHomtUrl = ""; //景区网址
		m_strParkingInfo = ""; //停车信息
		m_strCoord = ""; //景区坐标
		m_strTraffinInfo = ""; //交通指引
		m_strCreateTime = ""; //创建时间
		m_strCommentSum = ""; //评论总数
		m_strClassName = ""; //景区分类名称
		
		m_strLongitude = ""; //经度
		m_strLatitude = "";
		m_distance = "";
		
		m_iPriority = 0;
		
		m_canOrder = 0;
		// Starts at 0, meaning no discount, unlike TSViewSpot, which starts at 1.0.
		m_discount = 0;
	}
}
