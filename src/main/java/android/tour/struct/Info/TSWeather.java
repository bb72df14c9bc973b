package android.tour.struct.Info;

/** Weather of one day in a city. */
public class TSWeather {
	public int m_iId = 0;
	public int m_iCityId = 0;
	public String m_strDate = "";
	public String m_strWeatherInfo = "";
	public String m_strTemperature = "";
	public String m_strWind = "";
	public String m_strWindPower = "";
}
