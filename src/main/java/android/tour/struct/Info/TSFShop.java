package android.tour.struct.Info;

import java.util.ArrayList;

public class TSFShop {
	/**
	 * ShopList is static and shared process-wide. getShop and addShop both work on it.
	 */
	public  static  ArrayList<TSFShop>  ShopList = new ArrayList<TSFShop>(); //商家列表

	public  int      ShopID; //商家ID
	public  String   ShopName; //商家名称
	public String   ShopArea; //商家区域
	public String   ShopTel; //商家电话
	public String   ShopMail; //商家邮箱
	public String   ShopPostalCode; //邮政编码
	public String   ShopAddress; //商家地址
	public String   Coordinate; //商家坐标
	public String   ShopIntro; //商家介绍(包括编辑介绍和原始介绍)
	public String   ShopDesc; //营业时间(包括编辑介绍和原始介绍)
	public String   ShopRemark; //商家简介（包括编辑介绍和原始介绍）
	public String   Shoptraffic; //交通状况
	public int IsDelete;// 是否已经被删除（0方式，1已删除）
	public String ImageUrl;// 图片路径
	public String ImagesUrl;// 多图片路径，127.0.0.1/Image/a.jpg，127.0.0.1/Image/b.jpg 格式
	public ArrayList<String> urlList = new ArrayList<String>();
	public TSFShop(){
		 ShopID=0; //商家ID
		 ShopName=""; //商家名称
		ShopArea=""; //商家区域
		ShopTel=""; //商家电话
		ShopMail=""; //商家邮箱
		ShopPostalCode=""; //邮政编码
		ShopAddress=""; //商家地址
		Coordinate=""; //商家坐标
		ShopIntro=""; //商家介绍(包括编辑介绍和原始介绍)
		ShopDesc=""; //营业时间(包括编辑介绍和原始介绍)
		ShopRemark=""; //商家简介（包括编辑介绍和原始介绍）
		Shoptraffic=""; //交通状况
		IsDelete=0;// 是否已经被删除（0方式，1已删除）
		ImageUrl="";// 图片路径
		ImagesUrl="";// 多图片路径，127.0.0.1/Image/a.jpg，127.0.0.1/Image/b.jpg 格式
	}

	/**
	 * Linear search that returns the first shop with a matching ShopID, or null when none matches.
	 */
	public  static TSFShop getShop(int Id) {
		TSFShop shop=null;

		for(TSFShop item:TSFShop.ShopList) {
			if (item.ShopID == Id) {
				shop = item;
				break;
			}
		}

		return shop;
	}

	/**
	 * Replace-or-append. An existing shop with the same ShopID is removed and the new one is added
	 * at the end. Updating B in [A, B, C] gives [A, C, B].
	 */
	public static void addShop(TSFShop shop){
		if(getShop(shop.ShopID)==null){
			ShopList.add(shop);
		}else{
			ShopList.remove(getShop(shop.ShopID));
			ShopList.add(shop);
		}
	}
}
