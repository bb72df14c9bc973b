/*
 * Plain record of one comment. m_iId and m_iCreateUserId are Strings despite their prefix, so they
 * start as empty strings, while the other numeric fields start at zero.
 */
package android.tour.struct.Info;

public class TSComment {
    public String m_iId; // ID
    public float m_fPopularity;// 评论值得分数
    public String m_strContentInfo;// 评论层次内容

    public int m_iClassId;// 分类ID
    public String m_strClassName;// 分类名称
    public int m_iAboutId; // 评论所属关联ID
    public String m_iCreateUserId; // 评论创建者ID
    public String m_strCreateUserName;// 评论创建者名字
    public int m_iCommentSum; //评论星星数
    public String m_strCreateTime;// 创建时间

    public TSComment() {
        m_iId = "";
        m_fPopularity = 0;
        m_strContentInfo = "";
        m_iClassId = 0;
        m_strClassName = "";
        m_iAboutId = 0;
        m_iCreateUserId = "";
        m_strCreateUserName = "";
        m_iCommentSum=0;
        m_strCreateTime = "";

    }
}
