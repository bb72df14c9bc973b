/*
 * Plain category record. m_iParentId links a category to its parent, and every field starts at
 * zero or empty.
 */
package android.tour.struct.Info;

public class TSClass {
    public int m_iId; // ID
    public int m_iParentId;// 父分类ID
    public int m_iValue;// 值
    public String m_strName;// 名称

    public TSClass() {
        m_iId = 0;
        m_iParentId = 0;
        m_iValue = 0;
        m_strName = "";

    }

}
