/*
 * Holds one meeting's details as private fields, each read and written through a paired get and
 * set method, plus four public fields used directly. No method derives, checks or converts
 * anything: each getter returns exactly what its setter last stored. With no constructor, unset
 * strings are null and unset ints are zero.
 */
package android.tour.struct.Info;

public class TSMeeting {
	
	private int mMeetingID;  // 会议ID
	private String mUserID;  // 用户ID
	private String mMeetingTemplateID;  //会议模板ID
	private String mMeetingTime;  //会议时间
	private String mMeetingSource;  //会议资源
	private int mIsSend;            //是否发布
	private int mIsSign;            //是否报名
	private int mMeetingType;      //会议类型
	private String mMeetingName;    //会议名称
	private String mMeetingDateString; //会议时间字符串
	private String mMeetingPerson;   //会议参与人
	private String mMeetingAdress;   //会议地点
	private String mMeetingIntro;    //会议介绍
	/**
	 * These four public fields have no accessors. They match mMeetingName, mMeetingPerson,
	 * mMeetingAdress and mMeetingIntro and carry the same comments, but nothing copies values
	 * between the two sets.
	 */
	public String mMeetingName_E;    //会议名称
	public String mMeetingPerson_E;   //会议参与人
	public String mMeetingAdress_E;   //会议地点
	public String mMeetingIntro_E;    //会议介绍
	
	
	/**
	 * The meeting ID is an int, while the user ID and template ID are Strings.
	 */
	public int getmMeetingID() {
		return mMeetingID;
	}
	public void setmMeetingID(int mMeetingID) {
		this.mMeetingID = mMeetingID;
	}
	public String getmUserID() {
		return mUserID;
	}
	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}
	public String getmMeetingTemplateID() {
		return mMeetingTemplateID;
	}
	public void setmMeetingTemplateID(String mMeetingTemplateID) {
		this.mMeetingTemplateID = mMeetingTemplateID;
	}
	public String getmMeetingTime() {
		return mMeetingTime;
	}
	public void setmMeetingTime(String mMeetingTime) {
		this.mMeetingTime = mMeetingTime;
	}
	public String getmMeetingSource() {
		return mMeetingSource;
	}
	public void setmMeetingSource(String mMeetingSource) {
		this.mMeetingSource = mMeetingSource;
	}
	public int getmIsSend() {
		return mIsSend;
	}
	/**
	 * mIsSend and mIsSign are ints rather than booleans, and no range is enforced, so any int is
	 * stored as given.
	 */
	public void setmIsSend(int mIsSend) {
		this.mIsSend = mIsSend;
	}
	public int getmIsSign() {
		return mIsSign;
	}
	public void setmIsSign(int mIsSign) {
		this.mIsSign = mIsSign;
	}
	public int getmMeetingType() {
		return mMeetingType;
	}
	/**
	 * The type code is stored unchecked, so callers must agree on its values.
	 */
	public void setmMeetingType(int mMeetingType) {
		this.mMeetingType = mMeetingType;
	}
	public String getmMeetingName() {
		return mMeetingName;
	}
	public void setmMeetingName(String mMeetingName) {
		this.mMeetingName = mMeetingName;
	}
	public String getmMeetingDateString() {
		return mMeetingDateString;
	}
	/**
	 * mMeetingDateString is separate from mMeetingTime. Neither is parsed, and setting one does
	 * not update the other.
	 */
	public void setmMeetingDateString(String mMeetingDateString) {
		this.mMeetingDateString = mMeetingDateString;
	}
	public String getmMeetingPerson() {
		return mMeetingPerson;
	}
	public void setmMeetingPerson(String mMeetingPerson) {
		this.mMeetingPerson = mMeetingPerson;
	}
	public String getmMeetingAdress() {
		return mMeetingAdress;
	}
	public void setmMeetingAdress(String mMeetingAdress) {
		this.mMeetingAdress = mMeetingAdress;
	}
	public String getmMeetingIntro() {
		return mMeetingIntro;
	}
	public void setmMeetingIntro(String mMeetingIntro) {
		this.mMeetingIntro = mMeetingIntro;
	}
	
    
    
}
