/*
 * Holds one GPS position fix: longitude, latitude, altitude, heading, speed and a validity flag.
 * All fields are public and are read and written directly.
 */
package android.tour.model;

/**
 * GPS 位置
 */
public class JNGPSPOSDATA {
	public double dLongitude;   //GPS 经度
	public double dLatitude;    //GPS 纬度
	public float  fAltitude;    //海拔高度
	public float  fAngle;   //方位角
	public float  fSpeed;   //速度
	public boolean bValid;  //是否有效(是否搜到卫星定位)
	
	public JNGPSPOSDATA() {
		clear();
	}
	
	/**
	 * Copies field by field, so the new object shares no state with data. data must not be null.
	 */
	public JNGPSPOSDATA (JNGPSPOSDATA data) {
		this.fAltitude = data.fAltitude;
		this.fAngle    = data.fAngle;
		this.dLatitude = data.dLatitude;
		this.dLongitude  = data.dLongitude;
		this.bValid    = data.bValid;
		this.fSpeed    = data.fSpeed;
	}
	
	/**
	 * Returns to the same state a new object starts in, with bValid false.
	 */
	public  void  clear () {
		this.dLongitude = 0;  
		this.dLatitude  = 0;
		this.fAltitude  = 0;
		this.fAngle     = 0;
		this.fSpeed     = 0;
		this.bValid     = false;
	}
}
