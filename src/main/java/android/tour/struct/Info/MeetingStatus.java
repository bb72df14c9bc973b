package android.tour.struct.Info;

/**
 * 用户当前会议状态
 * 
 */
public class MeetingStatus {
	
	/**
	 * 当前用户ID
	 */
	public  String   userId;
	
	/**
	 * 会议状态
	 */
	public  int code;
	
	/**
	 * 错误信息
	 */
	public  String message;
}
