package android.tour.struct.Info;

/** Generic server reply {ID, STATUS, INFO}; STATUS 0 is success. */
public class TSReturnValue {
	public int m_iId = -1;
	public int m_iStatus = -1;
	public String m_strInfo = "";

	public void clear() {
		m_iId = -1;
		m_iStatus = -1;
		m_strInfo = "";
	}
}
