/*
 * Holds an id, title, image and creation-time string, defaulting to 0 and empty strings.
 */
package android.tour.struct.Push;

public class TSPictorial
{
	public int m_iId;
	public String m_strTitle;
	public String m_strImage;
	public String m_strCreateTime;

	public TSPictorial()
	{
		m_iId = 0;
		m_strTitle = "";
		m_strImage = "";
		m_strCreateTime = "";
	}
}
