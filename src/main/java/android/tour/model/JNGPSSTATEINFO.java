/*
 * Holds the status of one satellite. The constructor and clear both leave every field at zero or
 * false.
 */
package android.tour.model;

/**
 * 每颗卫星的状态信息
 */
public class JNGPSSTATEINFO {
	
	public  short     usAzimuth;  //方位角
	public  short     usElecation;//仰角
	public  short     usSNR;      //载噪比
	public  boolean   bCalc;		  //是否参与计算
	public  byte      byPRN;			//卫星号码
	
	public  JNGPSSTATEINFO()  {
		clear();
	}
	
	public  void clear () {
		usAzimuth   = 0;
		usElecation = 0;
		usSNR       = 0;
		bCalc       = false;
		byPRN       = 0;
	}
}
