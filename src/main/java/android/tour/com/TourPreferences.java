/*
 * Keeps the user's login, mode, icon and package settings in memory and mirrors them to the
 * private "userid" preferences file. The constructor only opens the file: values keep their
 * defaults until Load copies them in, and setters change only memory until Save writes the fields
 * back. The icon map lives in memory only and is never saved.
 */
package android.tour.com;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class TourPreferences 
{
	private Context m_context;
	private String m_username;
	private String m_userpsd;
	private String m_userID;
	private String m_Hand;
	private String m_IconType;
	private SharedPreferences m_setting;
	private String m_curPackage;
	private Map<String, Object> m_iconMap = null;

	public TourPreferences(Context context)
	{
		m_context = null;
		m_username = "";
		m_userpsd = "";
		// Before Load, getUserID returns "$$default", while Load uses "" when no id is stored.
		m_userID = "$$default";
		m_Hand = "";
		m_IconType = "";
		m_setting = null;
		m_curPackage = null;
		m_iconMap = null;	
		m_context = context;
		Init();
	}
	
	private void Init()
	{
		// Same default that Load falls back to when CURPACKAGE is missing.
		m_curPackage = "android.tour.lily";
		m_setting = m_context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		
	}
	
	public void Load()
	{
		 m_curPackage = m_setting.getString("CURPACKAGE", "android.tour.lily");
		 m_userID = m_setting.getString("userid", "");
		 m_username = m_setting.getString("username", "");
		 m_userpsd = m_setting.getString("userpsd", "");
		 m_Hand = m_setting.getString("hand", "");
		 // Unlike the other keys, icon_type defaults to "image" rather than "".
		 m_IconType = m_setting.getString("icon_type","image");
	}

	public void Save()
	{
		SharedPreferences.Editor edit = m_setting.edit();
		// The file is cleared and committed first, so any key not written below is removed. The
		// same editor is then filled with all six fields and committed again.
		edit.clear();
		edit.commit();
		edit.putString("userid", m_userID);
		edit.putString("username", m_username);
		edit.putString("userpsd", m_userpsd);
		edit.putString("hand", m_Hand);
		edit.putString("icon_type",m_IconType);
		edit.putString("CURPACKAGE", m_curPackage);
		edit.commit();
	}
	
	public void SetUsername(String username)
	{
		m_username = username;
	}
	
	public String getUsername()
	{
		return m_username;
	}
	
	public void SetUserpsd(String userpsd)
	{
		m_userpsd = userpsd;
	}
	public String getUserpsd()
	{
		return m_userpsd;
	}
	
	public void SetUserID(String userID)
	{
		m_userID = userID;
	}
	
	public String getUserID()
	{
		return m_userID;
	}
	
	public void SetHand(String hand)
	{
		m_Hand = hand;
	}
	
	public String getHand()
	{
		return m_Hand;
	}
	public void SetIconType(String type)
	{
		m_IconType = type;
	}
	
	public String getIconType()
	{
		return m_IconType;
	}

	public void SetCurPackage(String pack) 
	{
		m_curPackage = pack;
	}

	public String GetCurPackage() {
		return m_curPackage;
	}
	
	public void SetIconMap(Map<String, Object> iconMap) {
		m_iconMap = iconMap;
	}
	
	public Map<String, Object> getIconMap() {
		return m_iconMap;
	}
}
