/*
 * Static helpers for map and time display: shifting coordinates by fixed offsets, measuring
 * great-circle distance, and turning distances and durations into text. The two string-based
 * coordinate methods subtract and add the same offsets, so one undoes the other up to double
 * rounding. getDistance and the duration formatters read localized words through TourApplication's
 * context.
 */
package android.tour.tools;

import android.tour.com.TourApplication;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvovo.tour.R;

public class GPSUtil {
	
    /**
     * Earth radius in meters; gps2m multiplies its central angle by this, so its results are
     * meters.
     */
    private static final double EARTH_RADIUS = 6378137;
    
    private static final double LATITUDE_DIFFEREND=0.00605072206;
    private static final double LONGITUDE_DIFFEREND=0.00656100928;
    
    private static DecimalFormat   df   = new DecimalFormat("#0.0");
    
    /**
     * 把百度坐标转换为传统GooGle坐标
     * @param longitude
     * @param latitude
     * @return
     */
    public static Map<String,String>baiduTOGOOGLE(String longitude,String latitude){
    	
    	Map<String,String>coordinate=new HashMap<String, String>();
    	
    	coordinate.put("latitude",String.valueOf(Double.valueOf(latitude)-LATITUDE_DIFFEREND));
    	coordinate.put("longitude",String.valueOf(Double.valueOf(longitude)-LONGITUDE_DIFFEREND));
    	
    	return coordinate;
    	
    }
    
    /**
     * Rounds to two decimal places: 102.404 -> 102.4, 22.505 -> 22.51.
     */
    public static float getRound2(double dDouble){
     	
    	// Example: 3.14159 * 100 = 314.159, which rounds to 314, then 3.14, narrowed to float.
    	return (float) (Math.round(dDouble * 100) / 100.0);
    	
    }
    
    /**
     * Same shift applied in place to integer millionths of a degree; 6561 and 6050 are the double
     * offsets times 10^6 with the fraction dropped.
     */
    public static void  baiduTOGOOGLE(GeoPoint geopoint){
    	geopoint.setLongitudeE6(geopoint.getLongitudeE6()-6561);
    	geopoint.setLatitudeE6(geopoint.getLatitudeE6()-6050);
    }
    
    /**
     * 把GooGle坐标转换为百度坐标
     * @param longitude
     * @param latitude
     * @return
     */
    public static Map<String,String>GOOGLETObaidu(String longitude,String latitude){
    	
    	Map<String,String>coordinate=new HashMap<String, String>();
    	
    	coordinate.put("latitude",String.valueOf(Double.valueOf(latitude)+LATITUDE_DIFFEREND));
    	coordinate.put("longitude",String.valueOf(Double.valueOf(longitude)+LONGITUDE_DIFFEREND));
    	
    	
    	
    	return coordinate;
    	
    	
    }
    
	/**
	 * Haversine distance between two points given in degrees, in meters rounded to four decimals;
	 * 0.01 degree of longitude on the equator gives 0.000174533 rad * 6378137 = 1113.1949.
	 */
	public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2)
                + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s*EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
	
    /**
     * 把获取的距离转换为米或者是公里
     */
	public static String getDistance(double distance){
		String dis = "";
		// Values of 10,000,000 m or more show a localized unknown text instead of a number.
		if(distance>=10000000){
			dis = TourApplication.GetAppContext().getString(R.string.distance_unknown);
		}else{
			// Below 1000 the raw double is printed, so 523 shows "523.0m"; otherwise kilometers
			// with one decimal, so 1234 shows "1.2km".
			if(distance<1000)
				dis = String.valueOf(distance)+"m";
			else{
				dis = String.valueOf(df.format(distance/1000))+"km";
			}
		}
		return dis;
	}
	
	/**
	 * 把秒化成时间
	 * @param second
	 * @return
	 */
	public static String formatDate(int second){
		
		String time = "";
		
		// Zero seconds yields an empty string, not "00:00:00".
		if(second==0){
			return time;
		}

		
		DecimalFormat   df   = new DecimalFormat("#00"); 
		
		// Days appear only when at least one; hours, minutes and seconds always appear, two digits
		// each. Example: 90061 s = 86400 + 3661, giving 1, the day word, then 01:01:01.
		int day = second/(60*60*24);
		if(day>0){
			time += String.valueOf(day)+TourApplication.GetAppContext().getString(R.string.day);
		}
		second = second % (60*60*24);
		
		int hour = second/(60*60);
		time +=String.valueOf(df.format(hour))+":";
		
		
		second = second % (60*60);
		
		int min = second/60;
		time +=String.valueOf(df.format(min))+":";
		
		
		second = second % 60;
		
		time +=String.valueOf(df.format(second));
		
		return time;
	}
	
	/**
	 * 获取两个时间之间的时长，结束时间为空时取当前时间
	 * @param audio_start
	 * @param audio_end
	 * @return
	 */
	public static String formatDate(String audio_start,String audio_end){
		String time="";
		// audio_start must be non-null; the text "null", an empty string or the fixed sentinel
		// timestamp returns an empty string, as does any parse failure.
		if(!audio_start.equals("null")&&!audio_start.equals("")&& !audio_start.equals("1900-01-01 00:00:00")){
			SimpleDateFormat    df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
			
			try {
				
				Date datetime = df.parse(audio_start);
				Date datenow = new Date();
				// A null, blank or sentinel end means the current time is used.
				if(audio_end!=null&&!audio_end.equals("null")&&!audio_end.equals("")&&!audio_end.equals("1900-01-01 00:00:00")){
					 datenow = df.parse(audio_end);
				}
				
				// Milliseconds despite the name; a 65000 ms gap becomes formatDate(65) =
				// "00:01:05".
				long second = (datenow.getTime()-datetime.getTime());
				
				if(second==0)
					return "";
				
				time = formatDate((int)(second/1000));
				
				
				
			} catch (Exception e) {
				
			}
		}
			
		return time;
	}
}
