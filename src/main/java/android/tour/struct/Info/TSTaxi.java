/*
 * Serializable bean for one taxi company, so a whole instance can travel in an Intent extra. Most
 * text fields come in a plain form and an _EN form, each with its own getter and setter. The id,
 * mail, recommend and price fields have setters only, so nothing in this class reads them back.
 */
package android.tour.struct.Info;

import java.io.Serializable;

/** Taxi company; passed between screens as an intent extra. */
public class TSTaxi implements Serializable {
	/**
	 * With a fixed serialVersionUID, a serialized instance stays readable as long as the field
	 * layout remains compatible. Change it only when the layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a primitive or a String, so default serialization covers them all. A new
	 * field must also be Serializable or transient, or putting the object into an Intent extra
	 * will fail.
	 */
	private int m_iId;
	/**
	 * String fields start as "" rather than null, so a getter returns "" for a value never set.
	 * The exception is when a setter has stored null.
	 */
	private String m_strName = "";
	private String m_strName_EN = "";
	private String m_strCity = "";
	private String m_strCity_EN = "";
	/**
	 * Int fields have no initialiser and read 0 until set.
	 */
	private int m_iNum;
	private String m_strCallTel = "";
	private String m_strTel = "";
	private String m_strFax = "";
	private String m_strMail = "";
	private String m_strAddress = "";
	private String m_strAddress_EN = "";
	private String m_strPriceDesc = "";
	private String m_strPriceDesc_EN = "";
	private String m_strIntro = "";
	private String m_strIntro_EN = "";
	private int m_iRecommend;
	private int m_iPrice;
	private String m_strImageUrl = "";

	/**
	 * The id can be stored but not read back from this class.
	 */
	public void setM_iId(int m_iId) {
		this.m_iId = m_iId;
	}
	public String getM_strName() {
		return m_strName;
	}
	public void setM_strName(String m_strName) {
		this.m_strName = m_strName;
	}
	public String getM_strName_EN() {
		return m_strName_EN;
	}
	public void setM_strName_EN(String m_strName_EN) {
		this.m_strName_EN = m_strName_EN;
	}
	public String getM_strCity() {
		return m_strCity;
	}
	public void setM_strCity(String m_strCity) {
		this.m_strCity = m_strCity;
	}
	public String getM_strCity_EN() {
		return m_strCity_EN;
	}
	public void setM_strCity_EN(String m_strCity_EN) {
		this.m_strCity_EN = m_strCity_EN;
	}
	public int getM_iNum() {
		return m_iNum;
	}
	public void setM_iNum(int m_iNum) {
		this.m_iNum = m_iNum;
	}
	public String getM_strCallTel() {
		return m_strCallTel;
	}
	public void setM_strCallTel(String m_strCallTel) {
		this.m_strCallTel = m_strCallTel;
	}
	public String getM_strTel() {
		return m_strTel;
	}
	public void setM_strTel(String m_strTel) {
		this.m_strTel = m_strTel;
	}
	public String getM_strFax() {
		return m_strFax;
	}
	public void setM_strFax(String m_strFax) {
		this.m_strFax = m_strFax;
	}
	public void setM_strMail(String m_strMail) {
		this.m_strMail = m_strMail;
	}
	public String getM_strAddress() {
		return m_strAddress;
	}
	public void setM_strAddress(String m_strAddress) {
		this.m_strAddress = m_strAddress;
	}
	public String getM_strAddress_EN() {
		return m_strAddress_EN;
	}
	public void setM_strAddress_EN(String m_strAddress_EN) {
		this.m_strAddress_EN = m_strAddress_EN;
	}
	public String getM_strPriceDesc() {
		return m_strPriceDesc;
	}
	public void setM_strPriceDesc(String m_strPriceDesc) {
		this.m_strPriceDesc = m_strPriceDesc;
	}
	public String getM_strPriceDesc_EN() {
		return m_strPriceDesc_EN;
	}
	public void setM_strPriceDesc_EN(String m_strPriceDesc_EN) {
		this.m_strPriceDesc_EN = m_strPriceDesc_EN;
	}
	public String getM_strIntro() {
		return m_strIntro;
	}
	public void setM_strIntro(String m_strIntro) {
		this.m_strIntro = m_strIntro;
	}
	public String getM_strIntro_EN() {
		return m_strIntro_EN;
	}
	public void setM_strIntro_EN(String m_strIntro_EN) {
		this.m_strIntro_EN = m_strIntro_EN;
	}
	public void setM_iRecommend(int m_iRecommend) {
		this.m_iRecommend = m_iRecommend;
	}
	public void setM_iPrice(int m_iPrice) {
		this.m_iPrice = m_iPrice;
	}
	public String getM_strImageUrl() {
		return m_strImageUrl;
	}
	public void setM_strImageUrl(String m_strImageUrl) {
		this.m_strImageUrl = m_strImageUrl;
	}
}
