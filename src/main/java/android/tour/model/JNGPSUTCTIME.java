/*
 * Holds a GPS UTC time as six byte fields. The class offers a copy constructor, a reset to all
 * zero, and a validity test.
 */
package android.tour.model;

/**
 * gps时间信息
 */
public class JNGPSUTCTIME {
	
	public byte byYear;
	public byte byMonth;
	public byte byDay;
	public byte byHour;
	public byte byMinute;
	public byte bySecond;
	
	public JNGPSUTCTIME() {
		clear();
	}
	
	public JNGPSUTCTIME (JNGPSUTCTIME utcTime) {
		this.byYear   = utcTime.byYear;
		this.byMonth  = utcTime.byMonth;
		this.byDay    = utcTime.byDay;
		this.byHour   = utcTime.byHour;
		this.byMinute = utcTime.byMinute;
		this.bySecond = utcTime.bySecond;
		
	}

	public   void  clear () {
		this.byYear   = 0;
		this.byMonth  = 0;
		this.byDay    = 0;
		this.byHour   = 0;
		this.byMinute = 0;
		this.bySecond = 0;
	}
	
	/**
	 * Only the date part is checked. A zero or negative year, month or day makes the time invalid,
	 * so the all-zero state left by clear reports false, while hour, minute and second may be
	 * zero.
	 */
	public boolean IsValid () {
		if (this.byYear > 0 && this.byMonth > 0 && this.byDay > 0)
			return  true;
		return false;
	}
	
}
