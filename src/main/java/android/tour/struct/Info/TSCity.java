/*
 * Plain city record of id, name, image and creation time. The constructor sets zero and empty
 * strings instead of null.
 */
package android.tour.struct.Info;

public class TSCity {
    public int m_iId; // ID
    public String m_strName;// 名称
    public String m_strImage;// 图片
    public String m_strCreateTime;// 创建时间

    public TSCity() {
        m_iId = 0;
        m_strName = "";
        m_strImage = "";
        m_strCreateTime = "";
    }
}
