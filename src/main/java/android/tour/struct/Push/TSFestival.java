/*
 * Plain data holder for a festival entry: ids, text and media references, place and class links,
 * and time strings, each starting at 0 or an empty string so none start null.
 */
package android.tour.struct.Push;

public class TSFestival
{
	public int m_iId;
	public String m_strName;
	public String m_strIntroduce;
	public String m_strImage;
	public String m_strVideo;
	public String m_strVoice;
	public int m_iPlaceId;
	public int m_iClassId;
	public String m_strClassName;
	public String m_strBeginTime;
	public String m_strEndTime;
	public String m_strTimeRemark;
	public String m_strCreateTime;

	public TSFestival()
	{
		m_iId = 0;
		m_strName = "";
		m_strIntroduce = "";
		m_strImage = "";
		m_strVideo = "";
		m_strVoice = "";
		m_iPlaceId = 0;
		m_iClassId = 0;
		m_strClassName = "";
		m_strBeginTime = "";
		m_strEndTime = "";
		m_strTimeRemark = "";
		m_strCreateTime = "";
	}
}
