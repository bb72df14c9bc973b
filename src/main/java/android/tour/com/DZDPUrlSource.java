/*
 * Builds query URLs for a remote REST service by plain string concatenation and records which kind
 * of request was built last in a static field that every instance shares. Callers read
 * getRequestType after building a URL to tell how to treat the response. Parameter values are
 * inserted exactly as given, with no URL encoding.
 */
package android.tour.com;

public class DZDPUrlSource
{

	public static final String HOST_URL="http://api.dianping.com";
	private static final String CLASS_REGION="/Region.svc";
	private static final String CLASS_CATEGORY="/Category.svc";
	private static final String CLASS_SHOP="/Shop.svc";
	private static final String APIKEY="apikey=";
	
	/*请求类型*/
	public static final int TYPE_HOST=0;
	public static final int TYPE_CITY=1;
	public static final int TYPE_SHOP=2;
	public static final int TYPE_SHOPBASE=3;
	public static final int TYPE_SHOPBASEALL=4;
	public static final int TYPE_SHOPINFO=5;
	public static final int TYPE_SHOPSEARCH=6;
    /**
     * Static, so building a URL from any instance changes what getRequestType returns for all of
     * them.
     */
    private static int RequestType=TYPE_HOST;
	public static int getRequestType(){
		return RequestType;
	}
	
	public String getHostUrl(){
		RequestType=TYPE_HOST;
		return HOST_URL;
	}

	public String getCityUrl(){
		RequestType=TYPE_CITY;
		return HOST_URL+CLASS_REGION+"/city"+"?"+APIKEY;
	}
	
	public String GetShopTypeUrl(String cityid){
		RequestType=TYPE_SHOP;
		return HOST_URL+CLASS_CATEGORY+"/shoptype?cityid="+cityid+"&"+APIKEY;
	}
	
	public  String GetShopbaseUrl(String cityid,String categoryid,String sort,String maxrows)
	{
		RequestType=TYPE_SHOPBASE;
		return HOST_URL+CLASS_CATEGORY+"/base?cityid="+cityid+"&categoryid="+categoryid+"&sort="+sort+"&maxrows="+maxrows+"&"+APIKEY;
	}
	
	public  String GetShopbaseAllUrl(String cityid,String categoryid,String sort,String maxrows)
	{
		RequestType=TYPE_SHOPBASEALL;
		return HOST_URL+CLASS_CATEGORY+"/baseall?cityid="+cityid+"&categoryid="+categoryid+"&sort="+sort+"&maxrows="+maxrows+"&"+APIKEY;
	}
	
	public  String GetShopInfoUrl(String shopid)  
	{
		RequestType=TYPE_SHOPINFO;
        // The shop id is a path segment here, not a query parameter: GetShopInfoUrl("123") yields
        // HOST_URL + "/Shop.svc/info/123?" followed by the APIKEY prefix.
        return HOST_URL+CLASS_SHOP+"/info"+"/"+shopid+"?"+APIKEY;
	}
	
	public  String GetShopSearchUrl(String shopid,String cityid,String shoptype,String keyword,String categoryid,String regionid,String price,String sort,String page,String maxrows,String isPromoShop,String isCardShop)  
	{
		RequestType=TYPE_SHOPSEARCH;
        // All twelve parameters are always emitted in this fixed order, and a null argument is
        // concatenated as the text "null".
        return HOST_URL+CLASS_SHOP+"/search?shopid="+shopid+"&cityid="+cityid+"&shoptype="+shoptype+"&keyword="+keyword+"&categoryid="+categoryid+"&regionid="+regionid+"&price="+price+"&sort="+sort+"&page="+page+"&maxrows="+maxrows+"&isPromoShop="+isPromoShop+"&isCardShop="+isCardShop+"&"+APIKEY;
	}
	
	
	public  String GetPicUrl(String shopid,String sort,String page,String maxrows)
	{
		RequestType=TYPE_SHOPBASEALL;
		return HOST_URL+"/Photo.svc/shop?shopid="+shopid+"&sort="+sort+"&page="+page+"&maxrows="+maxrows;
	}

}
