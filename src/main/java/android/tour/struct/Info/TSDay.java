/*
 * Collects one day's entries as two lists, meetings and user schedule items. Each add method
 * builds a new inner object per call and appends it, without checking for an existing id, so
 * calling twice with the same id stores two entries.
 */
package android.tour.struct.Info;

import java.util.ArrayList;
import java.util.List;

public class TSDay 
{
	public String mId = "";
	public String mDate = "";
	public String mLongDate = "";
	public int mType = 0;
	public String mSubject = "";
	
	/**
	 * Inner, non-static class, so each Meeting belongs to an enclosing TSDay. addMeeting creates
	 * them on this.
	 */
	public class Meeting
	{
		public String mId = "";
		public String mTime = "";
		public String mMettingName = "";
		public String mDetailUrl = "";
		public boolean mCanJoin = false;
		public String mFid = "";
		public boolean isJoin = false;
		
	}
	
	public class UserSchedule
	{
		public String mId = "";
		public String mTime = "";
		public String mInfo = "";
		public boolean mIsSchedule = true;
		public String mDetailUrl = "";
		public boolean mIsSysStroke = false;
	}
	
	public List<Meeting> mMeetings = new ArrayList<TSDay.Meeting>();
	public List<UserSchedule> mSchedules = new ArrayList<TSDay.UserSchedule>();
	
	
	/**
	 * Parameter order differs from field order: name goes to mMettingName and url to mDetailUrl.
	 */
	public void addMeeting(String time, String name, String id, String url, boolean canJoin, String fid,boolean isJoin)
	{
		TSDay.Meeting meeting = new TSDay.Meeting();
		meeting.mMettingName = name;
		meeting.mTime = time;
		meeting.mFid = fid;
		meeting.mDetailUrl = url;
		meeting.mCanJoin = canJoin;
		meeting.mId = id;
		meeting.isJoin = isJoin;
		mMeetings.add(meeting);
	}
	
	/**
	 * Stores a schedule with mIsSchedule left true and no detail URL. isSysStroke is kept as
	 * given.
	 */
	public void addSchedule(String time, String name, String id, boolean isSysStroke)
	{
		TSDay.UserSchedule schedule = new TSDay.UserSchedule();
		schedule.mInfo = name;
		schedule.mTime = time;
		schedule.mId = id;
		schedule.mIsSysStroke = isSysStroke;
		mSchedules.add(schedule);
	}
	
	
	/**
	 * Differs from addSchedule only by the capital letter in its name. It sets mDetailUrl, sets
	 * mIsSchedule to false and leaves mIsSysStroke false, so mIsSchedule tells the two kinds of
	 * entry apart.
	 */
	public void AddSchedule(String time, String name, String id, String url)
	{
		TSDay.UserSchedule schedule = new TSDay.UserSchedule();
		schedule.mInfo = name;
		schedule.mTime = time;
		schedule.mId = id;
		schedule.mDetailUrl = url;
		schedule.mIsSchedule = false;
		mSchedules.add(schedule);
	}
	
}
