/*
 * Keeps one process-wide tracker of device location fed by Android's LocationManager and exposes
 * the latest position, UTC time, satellite list and a validity flag. getInstance(LocationManager)
 * must be called first to build the singleton, which picks a provider and requests updates
 * straight away. Location callbacks then turn each fix into JNGPSPOSDATA and JNGPSUTCTIME objects
 * and store them. refresh is meant to be called periodically: it retries provider selection,
 * switches away from the network provider once another becomes available, and clears the fix state
 * after ten seconds without an update. The getters return new objects built from the stored ones.
 */
package android.tour.com;

import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.tour.model.JNGPSPOSDATA;
import android.tour.model.JNGPSSTATEINFO;
import android.tour.model.JNGPSUTCTIME;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class GPSListener {

	/**
	 * Created once by getInstance(LocationManager) and null until then.
	 */
	private static GPSListener m_instance = null;
	private LocationManager m_locMan = null;
	private String m_provider = null;
	
	/**
	 * Set by the location callbacks: true after an AVAILABLE status or a fix with non-zero
	 * longitude and latitude, false otherwise; each callback may overwrite it.
	 */
	private boolean m_locstatus = false;
	/**
	 * Wall-clock milliseconds of the last non-null fix. It stays 0 until the first fix, so refresh
	 * treats a new tracker as stale.
	 */
	private long m_millisecond = 0;
	
	//定义一个GPS位置监听器
	private final LocationListener locationListener = new LocationListener() {	   
	  @Override
	  public void onLocationChanged(Location location) {
		 updateWithNewLocation(location);
	  }
	  @Override
	  public void onProviderDisabled(String provider) {
	    updateWithNewLocation(null);
	  }
	  @Override
	  public void onProviderEnabled(String provider) {
      }
	  @Override
	  public void onStatusChanged(String provider, int status, Bundle extras) 
      {
		     Log.v("location","the provider : " + provider + " status changed " + status);
		     // Any status other than AVAILABLE, including temporarily unavailable, marks the fix
		     // invalid.
		     if(status == LocationProvider.AVAILABLE)
		     {
		    	 m_locstatus = true;
		     }
		     else
		     {
		    	 m_locstatus = false;
		     }
      }
	};
	
	//gps状态的监听器
	private final GpsStatus.Listener statusListener = new GpsStatus.Listener()
	{
		@Override
		public void onGpsStatusChanged(int event) 
		{
			//获取当前状态
            GpsStatus status = m_locMan.getGpsStatus(null); 
            switch(event)
            {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                	status.getTimeToFirstFix();
                	break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Each satellite status event replaces the whole stored satellite list.
                    Iterable<GpsSatellite> iterable = status.getSatellites();
                    SetGpsSatellite(iterable);
                    break;
                default:
                  break;
            }
		}
	};
	
	private Vector<JNGPSSTATEINFO> m_vStateInfo;
	private JNGPSUTCTIME m_utcTime;
	private JNGPSPOSDATA m_posdata;
	
	private GPSListener(LocationManager locMan) {
		
		m_locMan = locMan;
		init();
	}
	
	/**
	 * The LocationManager is used only on the first call; later calls ignore the argument and
	 * return the existing instance.
	 */
	public static GPSListener getInstance(LocationManager locMan) {
		
		if (m_instance == null) {
			
			m_instance = new GPSListener(locMan);
		}
		
		return m_instance;
	}
	
	/**
	 * Returns null if getInstance(LocationManager) has not been called yet.
	 */
	public static GPSListener getInstance() {
		
		return m_instance;
	}
	
	public void refresh() {
		
        Log.v("location", "refresh");
		// No enabled provider was found earlier, so selection and update requests start again from
		// scratch; init also replaces the stored position, time and satellite containers.
		if(m_provider == null)
		{
			Log.v("location", "m_provider = null start now");
			
			init();
			
			addListener();
			
			Log.v("location", "new m_provider = " + m_provider);
		}
		else
		{                                                                   
			if(m_provider.equals("network"))//如果是networkProvider, 则判断一次GpsProvider
			                                 //是否有效
			{
				Log.v("location", "m_provider = network so try to change");
				
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setAltitudeRequired(true);// 设置需要海拔
				criteria.setBearingRequired(true);// 设置需要方位
				criteria.setSpeedRequired(true);// 设置需要速度
				// Passing true limits the choice to enabled providers, so the switch only happens
				// once a non-network provider has been turned on.
				String tmpprovider = m_locMan.getBestProvider(criteria, true);
				
				if(tmpprovider != null && !tmpprovider.equals("network"))//重头开始
	            {
					m_provider = tmpprovider;
					
					// Updates from the old provider are removed before requesting from the new
					// one, so the listener is not fed by both providers.
					removeListener();
					
					m_locMan.requestLocationUpdates(m_provider, 0, (float)0, locationListener);
					
					addListener();
					
					m_locstatus = false;//给其一个初始值
					
					Log.v("location", "change to tmpprovider = " + tmpprovider);
	            }
				else
				{
					Log.v("location", "m_provider not change");
				}
			}
			else if(m_instance != null)
			{
				Date curdate = new Date();
				
				// Example: with the last fix at 100000 ms and a refresh at 112000 ms, 100000 <
				// 102000, so status and satellites are reset. A refresh at 105000 ms leaves them
				// alone.
				if(m_millisecond < curdate.getTime()-10000)//10秒内没反应
				{
					Log.v("location", "GpsStatus reset");
					
					m_locstatus = false;
					SetGpsSatellite(null);
				}
				else
				{
					m_instance.addListener();
				}
				
				return;
			}
		}
		
	}
	
	private void init()
	{
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(true);// 设置需要海拔
		criteria.setBearingRequired(true);// 设置需要方位
		criteria.setSpeedRequired(true);// 设置需要速度
		// May return null when no enabled provider meets the criteria; no updates are requested
		// then, and refresh will call init again.
		m_provider = m_locMan.getBestProvider(criteria, true);
		
		if (m_provider != null) 
		{
				m_locMan.requestLocationUpdates(m_provider, 0, (float)0, locationListener);
				
			    Log.v("location", "start m_provider = " + m_provider);
		}	

		m_vStateInfo = new Vector<JNGPSSTATEINFO>();    
		m_utcTime = new JNGPSUTCTIME();
		m_posdata = new JNGPSPOSDATA();
	}
	
	public boolean addListener()
	{
		return true;
	}
	
	public void removeListener()
	{
		m_locMan.removeUpdates(locationListener);
		m_locMan.removeGpsStatusListener(statusListener);
		
		Log.v("location", "remove gpsListener");
	}
	
	private void updateWithNewLocation(Location location) {
		
		Log.v("location", "gps run");

		if (location != null) 
		{
			JNGPSPOSDATA posdata = new JNGPSPOSDATA();
			JNGPSUTCTIME utctime = new JNGPSUTCTIME();
			
		    posdata.dLongitude = location.getLongitude();
		    posdata.dLatitude = location.getLatitude();
		    
		    // A value of exactly zero on either axis is treated as no fix.
		    if(posdata.dLongitude != 0 && posdata.dLatitude != 0)
		    {
		    	m_locstatus = true;
		    }
		    else
		    {
		    	m_locstatus = false;
		    }
		    
		    posdata.fAltitude = (float)(location.getAltitude());
		    posdata.fAngle = location.getBearing();//方位
		    // For example, 10 m/s is stored as 36.
		    posdata.fSpeed = location.getSpeed() * 3.6f;//米/秒 -> 公里/小时
		    
		    posdata.bValid = m_locstatus;
		    
		    // Calendar fields are computed in the local zone, so subtracting the current zone and
		    // daylight offsets makes them read as UTC. With a +8 hour zone and a fix at 10:00
		    // local time, the hour field becomes 02:00.
		    Calendar calendar = Calendar.getInstance();  //获取当前时间
		    int zoneoffset = calendar.get(Calendar.ZONE_OFFSET);  
		    int dstoffset = calendar.get(Calendar.DST_OFFSET);  
		    calendar.setTimeInMillis(location.getTime()); 
		    calendar.add(Calendar.MILLISECOND, -(zoneoffset+dstoffset));   
		    
			// The year is stored in a byte as an offset from 2000, and Calendar.MONTH is
			// zero-based, hence the +1.
			utctime.byYear = (byte)(calendar.get(Calendar.YEAR) - 2000);
			utctime.byMonth = (byte)(calendar.get(Calendar.MONTH)+1);
			utctime.byDay = (byte)(calendar.get(Calendar.DAY_OF_MONTH));
			utctime.byHour = (byte)(calendar.get(Calendar.HOUR_OF_DAY));
			utctime.byMinute = (byte)(calendar.get(Calendar.MINUTE));
			utctime.bySecond = (byte)(calendar.get(Calendar.SECOND));
			calendar.setTimeInMillis(location.getTime());  			  
			utctime.byHour = (byte)(calendar.get(Calendar.HOUR_OF_DAY)); // 小时使用本地时间					
			
			SetGpsPosition(posdata);
			SetGpsTime(utctime);		
			
			Date date = new Date();
			// This stamp is what refresh compares against for its ten-second staleness check.
			m_millisecond = date.getTime();
		}
		else//No Location data
		{
			m_locstatus = false;
			
			JNGPSPOSDATA posdata = new JNGPSPOSDATA();
			posdata.dLongitude = 0;
			posdata.dLatitude = 0;
			posdata.bValid = m_locstatus;
		}
	}
	
	public void SetGpsPosition(JNGPSPOSDATA posdata) 
	{
		synchronized(m_posdata)
		{
		   m_posdata = posdata;
		}
	}

	public JNGPSPOSDATA GetGpsPosition() 
	{		
		synchronized(m_posdata){
		  // Hands out a new object built from the stored one, so callers never hold the field the
		  // location callback replaces.
		  JNGPSPOSDATA position = new JNGPSPOSDATA(m_posdata);
		  return position;
		}
	}

	public synchronized Vector<JNGPSSTATEINFO> GetGpsInfo() 
	{          
		// Returns a new Vector over the same elements, so callers can iterate while callbacks
		// clear and refill the stored list.
		Vector<JNGPSSTATEINFO> v = new Vector<JNGPSSTATEINFO>(m_vStateInfo);
		return v;
	}
	
	private synchronized void SetGpsSatellite(Iterable<GpsSatellite> iterable)
	{ 
		// refresh calls this with null to empty the list; the list is cleared first in every case.
		m_vStateInfo.clear();

		int iCalc = 0;

		if(iterable != null)
		{
			Iterator<GpsSatellite> iterator = iterable.iterator();

			while (iterator.hasNext())
			{
			    GpsSatellite satellite = iterator.next();
			   
			    JNGPSSTATEINFO stateinfo = new JNGPSSTATEINFO();
			    // The float angles and signal-to-noise values are truncated to whole numbers, so
			    // an azimuth of 123.7 becomes 123.
			    stateinfo.usAzimuth = (short)(int)satellite.getAzimuth();
			    stateinfo.usElecation = (short)(int)satellite.getElevation();
			    stateinfo.usSNR = (short)(int)satellite.getSnr();
			    stateinfo.byPRN = (byte)satellite.getPrn();
			    // iCalc counts the satellites used in the current fix.
			    stateinfo.bCalc = satellite.usedInFix();
			    if(stateinfo.bCalc)
			    {
			    	iCalc++;
			    }
				
				m_vStateInfo.add(stateinfo);
			}
		}

		try
		{
			byte gps_level;
			Bundle bundle = new Bundle();               
			// 按参与定位的卫星数确定信号等级
			if(m_locstatus)
			{
			    // With a valid fix, 6 or more satellites in the fix give level 3, 4 or 5 give
			    // level 2, and fewer give level 1; without a valid fix the level is 0.
			    if(iCalc >= 6)
			    {
			    	gps_level = 3;
			    }
			    else if(iCalc >= 4)
			    {
			    	gps_level = 2;
			    }
			    else
			    {
			    	gps_level = 1;
			    }		
			}
			else
			{
				gps_level = 0;
			}				
			bundle.putByte("gps_level", gps_level);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}          
	}
	
	public void SetGpsTime(JNGPSUTCTIME utctime) 
	{		
		synchronized(m_utcTime)
		{
		    m_utcTime = utctime; 
		}
	}

	public JNGPSUTCTIME GetGpsTime() 
	{		
		synchronized(m_utcTime)
		{
		   JNGPSUTCTIME time = new JNGPSUTCTIME(m_utcTime);
		   return time;
		}
	}
	
	/**
	 * Reflects only the most recent callback, and refresh clears it after ten seconds without a
	 * fix.
	 */
	public boolean IsValid() 
	{		
		return m_locstatus;
	}
}
