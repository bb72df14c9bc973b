/*
 * Plain record of one city's full details: the same four basic fields as TSCity plus address,
 * media links and several text sections. The constructor sets every string to empty and the id to
 * zero, so no field is null on a new object.
 */
package android.tour.struct.Info;

public class TSCityDetail {
    public int m_iId;            // ID
    public String m_strName;      // 城市名
    public String m_strImage;     // 图片url
    public String m_strCreateTime;// 创建时间
    public String m_strAddress;   // 地址
    public String m_strVideo;     // 视频
    public String m_strVoice;       //语音
    public String m_strIntroduce;   //介绍
    public String m_strHistory; //历史
    /**
     * The restaurant, shopping, entertainment, hotel and travel strings have no comments of their
     * own. They start empty like the rest.
     */
    public String m_strRestaurant;
    public String m_strShopping;
    public String m_strEntertainment;
    public String m_strHotel;
    public String m_strTravel;


    public TSCityDetail() {
        m_iId = 0;
        m_strName = "";
        m_strImage = "";
        m_strCreateTime = "";
        m_strAddress = "";
        m_strVideo = "";
        m_strVoice = "";
        m_strIntroduce = "";
        m_strHistory = "";
        m_strRestaurant = "";
        m_strShopping = "";
        m_strEntertainment = "";
        m_strHotel = "";
        m_strTravel = "";
    }
}
