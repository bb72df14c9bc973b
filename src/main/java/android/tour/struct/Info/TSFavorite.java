/*
 * Plain record of one favorite. The constructor sets every string empty and every number to zero,
 * except m_strGrade, which starts at -1 for not yet rated. m_fPopularity is a String despite its
 * prefix.
 */
package android.tour.struct.Info;

public class TSFavorite {
    public int m_iId; // ID
    public String m_strName;// 收藏名称
    public int m_iClassId;// 分类ID
    public String m_strClassName;// 分类名称
    public String m_strType;// type : C:注册用户的收藏夹 T:一般使用
    public String m_strCoord;// 经纬度
    public String m_fPopularity;// 流行度
    public int m_iAboutId;// 关联ID
    public int m_iCreateUserId;// 收藏创建者ID
    public String m_strCreateTime;// 创建时间
    public String m_strImgUrl;			//收藏图片
    /**
     * Holds an int despite its prefix. -1 sorts below any real rating from 0 to 5, so unrated
     * entries compare lowest.
     */
    public int  m_strGrade;         //收藏评分，为了方便比较-1未评   评分为0到5

    public TSFavorite() {
        m_iId = 0;
        m_strName = "";
        m_iClassId = 0;
        m_iAboutId = 0;
        m_iCreateUserId = 0;
        m_strCreateTime = "";
        m_strImgUrl="";
        m_strGrade=-1;
        m_strClassName = "";
        m_fPopularity = "";
        m_strCoord = "";
        m_strType = "";
    }
}
