/*
 * Bean for one schedule entry, read and written through get/set pairs. String fields start empty,
 * and the int and boolean fields start at the Java defaults of 0 and false. Three fields (meeting
 * source, send status and the sign flag) have setters but no getters in this class. mIsParticipate
 * is a public field rather than going through accessors.
 */
package android.tour.struct.Info;

/** One entry of the business-trip schedule; mDay is yyyy-MM-dd. */
public class TSStroke {
	private int mStrokeId;
	/**
	 * Holds the day as yyyy-MM-dd. The time of day is kept separately in mTime.
	 */
	private String mDay = "";
	private String mTime = "";
	private String mStrokeIntro = "";
	private String mStrokeIntro_E = "";
	private boolean mIsSysStroke;
	private int mMeetingSource;
	private int mStrokeSendStatus;
	private int mMeetingType;
	private int mScheduleType;
	private int mIsSign;
	/**
	 * This is the only public field, and it starts at 0.
	 */
	public int mIsParticipate = 0;

	public int getmStrokeId() {
		return mStrokeId;
	}
	public void setmStrokeId(int mStrokeId) {
		this.mStrokeId = mStrokeId;
	}
	public String getmDay() {
		return mDay;
	}
	public void setmDay(String mDay) {
		this.mDay = mDay;
	}
	public String getmTime() {
		return mTime;
	}
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
	public String getmStrokeIntro() {
		return mStrokeIntro;
	}
	public void setmStrokeIntro(String mStrokeIntro) {
		this.mStrokeIntro = mStrokeIntro;
	}
	public String getmStrokeIntro_E() {
		return mStrokeIntro_E;
	}
	public void setmStrokeIntro_E(String mStrokeIntro_E) {
		this.mStrokeIntro_E = mStrokeIntro_E;
	}
	public boolean ismIsSysStroke() {
		return mIsSysStroke;
	}
	public void setmIsSysStroke(boolean mIsSysStroke) {
		this.mIsSysStroke = mIsSysStroke;
	}
	public void setmMeetingSource(int mMeetingSource) {
		this.mMeetingSource = mMeetingSource;
	}
	public void setmStrokeSendStatus(int mStrokeSendStatus) {
		this.mStrokeSendStatus = mStrokeSendStatus;
	}
	public int getmMeetingType() {
		return mMeetingType;
	}
	public void setmMeetingType(int mMeetingType) {
		this.mMeetingType = mMeetingType;
	}
	public int getmScheduleType() {
		return mScheduleType;
	}
	public void setmScheduleType(int mScheduleType) {
		this.mScheduleType = mScheduleType;
	}
	public void setmIsSign(int mIsSign) {
		this.mIsSign = mIsSign;
	}
}
