/*
 * Turns JSON text from the tour server into model objects and keeps the latest result of each kind
 * in instance fields, which callers then read. A caller passes the response text and a numeric
 * request type to getAnalysisStatus. That method records the type, rewrites :null tokens, and
 * sends the text to exactly one parser; the caller then reads the matching getter. The parse*
 * methods catch their own errors and return false, while the get*Info parsers and getRooms let
 * JSONException reach the caller. Several parsers also write static counters or registries on the
 * model classes, and the detail parsers read the recorded request type to decide how deep to
 * parse.
 */
package android.tour.com;

import android.text.TextUtils;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.MeetingStatus;
import android.tour.struct.Info.TSBill;
import android.tour.struct.Info.TSCity;
import android.tour.struct.Info.TSCityDetail;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Info.TSComment;
import android.tour.struct.Info.TSFShop;
import android.tour.struct.Info.TSFavorite;
import android.tour.struct.Info.TSFood;
import android.tour.struct.Info.TSFun;
import android.tour.struct.Info.TSMeeting;
import android.tour.struct.Info.TSOrder;
import android.tour.struct.Info.TSOrderInfo;
import android.tour.struct.Info.TSPShop;
import android.tour.struct.Info.TSProduct;
import android.tour.struct.Info.TSRegion;
import android.tour.struct.Info.TSReturnValue;
import android.tour.struct.Info.TSRoom;
import android.tour.struct.Info.TSStore;
import android.tour.struct.Info.TSStroke;
import android.tour.struct.Info.TSSuggest;
import android.tour.struct.Info.TSTaxi;
import android.tour.struct.Info.TSTeam;
import android.tour.struct.Info.TSTreasure;
import android.tour.struct.Info.TSTreasureMap;
import android.tour.struct.Info.TSUser;
import android.tour.struct.Info.TSUserInfo;
import android.tour.struct.Info.TSWeather;
import android.tour.struct.Place.TSEntertainment;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotel;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurant;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShopping;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpot;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSFestival;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSPictorial;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSRouteDetatil;
import android.tour.struct.Push.TSTheme;
import android.tour.struct.Push.TSTourDetail;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps one slot per response kind. Parsing a kind overwrites only that kind's slot,
 * so results of different kinds can be held at once. No method is synchronized. Most list getters
 * return the live list, which the next parse of the same kind clears and refills in place, so a
 * list held by a caller changes under it. A few slots, such as the order detail, store, food, team
 * and found-treasure list, are replaced by new objects instead, and callers must read those again
 * after each parse.
 */
public class JsonAnalysis 
{
	// 请求的类型
	private int m_iRequestType = -1;

	// 提示信息
	String message;

	// 推荐说明列表
	private ArrayList<TSSuggest> suggestList = new ArrayList<TSSuggest>();
	/**
	 * Written by both parseIsInTeam and parseGetFoundTreasure from server text parsed as an int.
	 * parseIsInTeam resets it to 0 before reading, so 0 is what remains when that reply carries no
	 * usable ID. isInTeam() returns the same value.
	 */
	public int inTeamMapId;

	/**
	 * 获取推荐说明列表
	 * 
	 * @Title: getSuggestList
	 * @return ArrayList<TSSuggest>
	 */
	public ArrayList<TSSuggest> getSuggestList()
	{
		// Returns the live list that parseSuggestList (request type 44) clears and refills, not a
		// copy.
		return suggestList;
	}

	/**
	 * 解析推荐说明列表
	 * 
	 * @Title: parseSuggestList
	 * @param json
	 * @return boolean
	 */
	private boolean parseSuggestList(String json)
	{
		// The reply is an object: its SUM total goes to a static counter and its INFO array holds
		// one suggestion per entry. Every suggestion field is read with getInt or getString, so a
		// single missing key aborts the whole parse. The method then returns false, and the list
		// keeps only the suggestions added before the failure.
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			// The list is cleared only after the text has parsed as an object, so malformed text
			// keeps the previous suggestions. A failure further down leaves the list cleared or
			// partly refilled.
			suggestList.clear();

			// TSSuggest.Number is static, so every instance sees the same total. It is written
			// before INFO is read, so a reply without INFO still updates the total even though the
			// method returns false.
			TSSuggest.Number = jsonObj.getInt("SUM");
			JSONArray array = jsonObj.getJSONArray("INFO");
			// An empty INFO array is a success: the list stays empty and the method returns true.
			if (array != null && array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					TSSuggest suggest = new TSSuggest();
					JSONObject item = array.getJSONObject(i);
					suggest.id = item.getInt("ID");
					suggest.answer = item.getString("Ans");
					suggest.question = item.getString("Que");
					suggest.type = item.getString("Type");
					suggest.createTime = item.getString("CreateDate");
					suggestList.add(suggest);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Holds the orders parsed by parseOrder, which serves both request types 47 and 48.
	 * getOrdreList hands out this same list.
	 */
	private ArrayList<TSOrder> orderList = new ArrayList<TSOrder>();

	/**
	 * Returns the live list, which the next order parse clears before refilling.
	 */
	public ArrayList<TSOrder> getOrdreList()
	{
		return orderList;
	}

	//订单列表
	private boolean parseOrder(String json)
	{
		try
		{
			// The list is cleared before the text is parsed, so any later failure, including
			// malformed text, leaves it empty or partly filled.
			orderList.clear();

			JSONObject obj = new JSONObject(json);

			// optDouble with no default yields NaN when Amount is absent or not numeric, and that
			// NaN is what gets stored in the static TSOrder.Amount.
			double Amount = obj.optDouble("Amount");

			// SimpleDateFormat.parse reads ServerDateTime from its start and throws ParseException
			// if that start does not fit the pattern; the catch turns this into false. The
			// formatter is lenient by default, so out-of-range fields roll over rather than fail.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The parsed Date and the amount are stored in static TSOrder fields before INFO is
			// looked at. A reply whose INFO is missing therefore still updates both values.
			TSOrder.serverDate = df.parse(obj.getString("ServerDateTime"));

			TSOrder.Amount = Amount;

			double sum = obj.optInt("SUM");
			JSONArray array = obj.getJSONArray("INFO");

			// An empty INFO array counts as success: the order list stays empty and both static
			// values above are already updated.
			if (array == null || array.length() <= 0)
			{
				return true;
			}

			int size = array.length();
			for (int i = 0; i < size; i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSOrder order = new TSOrder();

				// Every order field uses an opt* accessor, so a missing key never aborts the loop.
				// Missing strings become "", ints become 0 and doubles become NaN; for example, an
				// order without Price_Old stores NaN there.
				order.ElectronicCoupons = item.optDouble("ElectronicCoupons");
				order.EndTime = item.optString("EndTime");
				order.ImageUrl = item.optString("ImageUrl");
				order.Language = item.optInt("Language");

				order.OnlinePay = item.optDouble("OnlinePay");
				order.OrderID = item.optInt("OrderID");

				order.OrderName = item.optString("OrderName");
				order.OrderNo = item.optString("OrderNo");

				order.OrderNumber = item.optInt("OrderNumber");
				order.OrderTime = item.optString("OrderTime");
				order.OrderType = item.optInt("OrderType");

				order.PayStatus = item.optInt("PayStatus");
				order.PayTime = item.optString("PayTime");
				order.Price = item.optDouble("Price");
				order.Price_Old = item.optDouble("Price_Old");
				order.ProductNo = item.optString("ProductNo");
				order.ShopID = item.optString("ShopID");

				order.ShopName = item.optString("ShopName");
				order.Source = item.optString("Source");
				order.Status = item.optInt("Status");
				order.SumPrice = item.optDouble("SumPrice");
				order.UserID = item.optString("UserID");
				order.UserName = item.optString("UserName");

				// The keys RanPwd, ArrivalDate and DepartureDate feed randomPwd, arrivalDate and
				// departureDate. As optString values they are "" when absent.
				order.randomPwd = item.optString("RanPwd");
				order.arrivalDate = item.optString("ArrivalDate");
				order.departureDate = item.optString("DepartureDate");

				orderList.add(order);
			}

			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Holds the schedule entries from parseGetSchedule (request type 55). getStrokeList returns
	 * this list as a List.
	 */
	private List<TSStroke> listStroke = new ArrayList<TSStroke>();

	private boolean parseGetSchedule(String strJson)
	{
		// The list is cleared before the try, so even text that is not a JSON array leaves it
		// empty.
		listStroke.clear();
		try
		{
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The schedule reply is a bare JSON array, not an object wrapping an INFO array.
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonO = jsonArray.getJSONObject(i);
				TSStroke stroke = new TSStroke();
				stroke.setmStrokeId(jsonO.optInt("StrokeID"));
				// Day is parsed and then reformatted with the same yyyy-MM-dd pattern, which
				// normalises it. Anything after the date part, such as a time of day, is dropped,
				// and single-digit months or days come out zero-padded. A missing Day gives
				// optString "", which cannot be parsed, so the ParseException ends the whole parse
				// with false.
				stroke.setmDay(simpleFormat.format(simpleFormat.parse(jsonO.optString("Day"))));
				stroke.setmTime(jsonO.optString("Times"));
				stroke.setmStrokeIntro(jsonO.optString("StrokeIntro"));
				stroke.setmStrokeIntro_E(jsonO.optString("StrokeIntro_E"));
				stroke.setmIsSysStroke(jsonO.optBoolean("IsSysStroke"));
				stroke.setmMeetingSource(jsonO.optInt("MeetingSource"));
				stroke.setmStrokeSendStatus(jsonO.optInt("StrokeSendStatus"));
				stroke.setmMeetingType(jsonO.optInt("MeetingType"));
				stroke.setmScheduleType(jsonO.optInt("ScheduleType"));
				stroke.setmIsSign(jsonO.optInt("IsSign"));
				// IsParticipate is written straight to the public field, while the other values go
				// through setters. A missing value gives 0.
				stroke.mIsParticipate = jsonO.optInt("IsParticipate");
				listStroke.add(stroke);
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A single TSMeeting that parseGetMeeting overwrites in place rather than replacing. A caller
	 * holding it sees each new meeting's values, and getMeetingDetail never returns null.
	 */
	private TSMeeting meetingDetail = new TSMeeting();

	private boolean parseGetMeeting(String strJson)
	{
		// Null or empty text returns false at once, before the log lines, and the previous
		// meeting's fields stay as they were.
		if (TextUtils.isEmpty(strJson))
		{
			return false;
		}
		boolean isParseSuccess = true;
		Log.i("parseGetMeeting", "start");
		try
		{
			// Every meeting field uses an opt* accessor, so only text that is not a JSON object
			// fails. The exception is raised before any setter runs, so the object keeps its
			// earlier values, and false is returned after the end log line.
			JSONObject jsonObj = new JSONObject(strJson);
			meetingDetail.setmMeetingID(jsonObj.optInt("MeetingID"));
			meetingDetail.setmUserID(jsonObj.optString("UserID"));
			meetingDetail.setmMeetingTemplateID(jsonObj.optString("MeetingTemplateID"));
			meetingDetail.setmMeetingTime(jsonObj.optString("MeetingTime"));
			meetingDetail.setmMeetingSource(jsonObj.optString("MeetingSource"));
			meetingDetail.setmIsSend(jsonObj.optInt("IsSend"));
			meetingDetail.setmIsSign(jsonObj.optInt("IsSign"));
			meetingDetail.setmMeetingType(jsonObj.optInt("MeetingType"));
			meetingDetail.setmMeetingName(jsonObj.optString("MeetingName"));
			// The English variants of name, person, address and intro are written directly to the
			// _E fields, with "" when absent.
			meetingDetail.mMeetingName_E = jsonObj.optString("MeetingName_E");
			meetingDetail.setmMeetingDateString(jsonObj.optString("MeetingDateString"));
			meetingDetail.setmMeetingPerson(jsonObj.optString("MeetingPerson"));
			meetingDetail.setmMeetingAdress(jsonObj.optString("MeetingAddress"));
			meetingDetail.setmMeetingIntro(jsonObj.optString("MeetingIntro"));
			meetingDetail.mMeetingPerson_E = jsonObj.optString("MeetingPerson_E");
			meetingDetail.mMeetingAdress_E = jsonObj.optString("MeetingAddress_E");
			meetingDetail.mMeetingIntro_E = jsonObj.optString("MeetingIntro_E");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			isParseSuccess = false;
		}
		Log.i("parseGetMeeting", "end");
		return isParseSuccess;
	}

	/**
	 * Replaced by a fresh TSOrderInfo on every parseGetOrderInfo call (request type 82), so
	 * getOrderInfo never shows leftovers from an earlier order.
	 */
	private TSOrderInfo orderInfo = new TSOrderInfo();

	private boolean parseGetOrderInfo(String strJson)
	{
		// The new object is created before the text is checked, so even a failed or empty parse
		// leaves a blank order rather than the previous one.
		orderInfo = new TSOrderInfo();
		try
		{
			// Empty or null text counts as success: the fresh, unfilled object stays in place and
			// true is returned.
			if (!TextUtils.isEmpty(strJson))
			{
				JSONObject object = new JSONObject(strJson);
				// OnlinePay, Price, SumPrice and OrderNumber are read with optDouble and no
				// default, so each one is NaN when absent.
				orderInfo.orderinfo_cash = object.optDouble("OnlinePay");
				// optInt with default 0 truncates a numeric value, so an ElectronicCoupons value
				// of 2.5 is stored as 2, and a missing one gives 0.
				orderInfo.orderinfo_elec = object.optInt("ElectronicCoupons", 0);
				orderInfo.orderinfo_name = object.optString("ProductName");
				orderInfo.orderinfo_no = object.optString("OrderNo");
				orderInfo.orderinfo_num = object.optDouble("OrderNumber");
				orderInfo.orderinfo_order_date = object.optString("OrderTime");
				// The *String keys carry ready-made display text for the source, language, status
				// and pay status, and each is stored unchanged.
				orderInfo.orderinfo_order_form = object.optString("SourceString");
				orderInfo.orderinfo_order_language = object.optString("LanguageString");
				orderInfo.orderinfo_order_status = object.optString("StatusString");
				orderInfo.orderinfo_orderer = object.optString("UserID");
				orderInfo.orderinfo_orderer_mail = object.optString("OrderMail");
				orderInfo.orderinfo_orderer_phone = object.optString("OrdererPhone");
				orderInfo.orderinfo_orderer_tel = object.optString("OrdererTel");
				orderInfo.orderinfo_pay_date = object.optString("PayTime");
				orderInfo.orderinfo_pay_type = object.optString("PayStatusString");
				orderInfo.orderinfo_price = object.optDouble("Price");
				orderInfo.orderinfo_remark = object.optString("OrderRemark");
				orderInfo.orderinfo_sumprice = object.optDouble("SumPrice");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Holds the taxi companies parsed for request type 80. getTaxiList returns this live list.
	 */
	private List<TSTaxi> listTaxi = new ArrayList<TSTaxi>();

	private boolean parseGetTaxiList(String strJson)
	{
		// The list is cleared before the try, so unparseable text leaves it empty.
		listTaxi.clear();
		try
		{
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonO = jsonArray.getJSONObject(i);
				TSTaxi taxi = new TSTaxi();
				taxi.setM_iId(jsonO.optInt("ID"));
				taxi.setM_strName(jsonO.optString("Name"));
				taxi.setM_strCity(jsonO.optString("City"));
				taxi.setM_iNum(jsonO.optInt("Num"));
				taxi.setM_strCallTel(jsonO.optString("CallTel"));
				taxi.setM_strTel(jsonO.optString("Tel"));
				taxi.setM_strFax(jsonO.optString("Fax"));
				taxi.setM_strMail(jsonO.optString("Mail"));
				// Address and Intro are the only taxi keys read with getString. An entry missing
				// either one ends the parse with false, and the list keeps only the taxis added
				// before it.
				taxi.setM_strAddress(jsonO.getString("Address"));
				taxi.setM_strPriceDesc(jsonO.optString("PriceDesc"));
				taxi.setM_strIntro(jsonO.getString("Intro"));
				taxi.setM_iRecommend(jsonO.optInt("Recommend"));
				taxi.setM_iPrice(jsonO.optInt("Price"));
				taxi.setM_strAddress_EN(jsonO.optString("Address_EN"));
				taxi.setM_strCity_EN(jsonO.optString("City_EN"));
				taxi.setM_strIntro_EN(jsonO.optString("Intro_EN"));
				taxi.setM_strName_EN(jsonO.optString("Name_EN"));
				taxi.setM_strPriceDesc_EN(jsonO.optString("PriceDesc_EN"));
				taxi.setM_strImageUrl(jsonO.optString("ImageUrl"));
				listTaxi.add(taxi);
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	// 娱乐信息列表
	private ArrayList<TSFun> funList = new ArrayList<TSFun>();

	/**
	 * Returns the live list filled by parseFunList (request type 57). It is cleared at the start
	 * of each list parse.
	 */
	public ArrayList<TSFun> getFunList()
	{
		return funList;
	}

	//娱乐具体信息
	private TSFun funDetail = null;

	/**
	 * Stays null until parseFun (request type 63) succeeds once. A failed parse keeps whatever
	 * item was set before.
	 */
	public TSFun getFun()
	{
		return funDetail;
	}

	private boolean parseFun(String json)
	{
		try
		{
			// Reads one entertainment item object. The defaults keep absent fields harmless: the
			// discount falls back to 1, prices and ids to 0, and strings to "".
			JSONObject item = new JSONObject(json);
			TSFun fun = new TSFun();
			fun.FunItemDiscount = item.optDouble("FunItemDiscount", 1);
			fun.FunItemID = item.optInt("FunItemID", 0);
			fun.FunItemIntro = item.optString("FunItemIntro", "");
			fun.FunItemName = item.optString("FunItemName", "");
			fun.FunItemPassDate = item.optString("FunItemPassDate", "");
			fun.FunItemPrice = item.optDouble("FunItemPrice", 0);
			fun.ShopID = item.optInt("ShopID", 0);
			fun.ShopName = item.optString("ShopName", "");
			fun.IsDelete = item.optInt("IsDelete", 0);
			fun.ImageUrl = item.optString("ImageUrl", "");
			// The single-item reply carries its semicolon-separated image list under ImagesUrl,
			// while parseFunList reads ImageUrls. Both end up in the ImagesUrl field.
			fun.ImagesUrl = item.optString("ImagesUrl", "");
			fun.canOrder = item.optInt("CanOrder", 0);

			if (fun.ImagesUrl.length() > 0)
			{
				// String.split drops trailing empty pieces but keeps leading and inner ones. So
				// "a.jpg;b.jpg;" adds two URLs, while ";a.jpg" adds an empty entry followed by
				// a.jpg.
				String[] urls = fun.ImagesUrl.split(";");
				for (String url : urls)
				{
					fun.urlList.add(url);
				}

			}
			// The item becomes the current detail and is also handed to the static TSFun.addFun
			// registry. Both happen only after every field has been read, so a failure leaves both
			// as they were.
			this.funDetail = fun;
			TSFun.addFun(fun);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parseFunList(String json)
	{
		try
		{
			// The list is cleared before the text is parsed, so malformed text leaves it empty.
			funList.clear();
			JSONObject obj = new JSONObject(json);

			// INFO is required. Without it the method returns false with an empty list, and
			// TSFun.Number is left unchanged because the total is written last.
			JSONArray array = obj.getJSONArray("INFO");
			if (array != null && array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject item = array.getJSONObject(i);
					TSFun fun = new TSFun();
					fun.FunItemDiscount = item.optDouble("FunItemDiscount", 1);
					fun.FunItemID = item.optInt("FunItemID", 0);
					fun.FunItemIntro = item.optString("FunItemIntro", "");
					fun.FunItemName = item.optString("FunItemName", "");
					fun.FunItemPassDate = item.optString("FunItemPassDate", "");
					fun.FunItemPrice = item.optDouble("FunItemPrice", 0);
					fun.ShopID = item.optInt("ShopID", 0);
					fun.ShopName = item.optString("ShopName", "");
					fun.IsDelete = item.optInt("IsDelete", 0);
					fun.ImageUrl = item.optString("ImageUrl", "");
					// List entries carry their image list under ImageUrls, unlike the single-item
					// reply.
					fun.ImagesUrl = item.optString("ImageUrls", "");
					fun.canOrder = item.optInt("CanOrder", 0);

					if (fun.ImagesUrl.length() > 0)
					{
						String[] urls = fun.ImagesUrl.split(";");

						for (String url : urls)
						{
							fun.urlList.add(url);
						}

					}
					funList.add(fun);
					// Each list item is also registered through TSFun.addFun, so list parses and
					// detail parses feed the same static registry.
					TSFun.addFun(fun);
				}
			}

			// The total is written only after every item has parsed, so a failure inside INFO
			// keeps the previous TSFun.Number. A missing SUM sets it to 0.
			TSFun.Number = obj.optInt("SUM", 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 定义娱乐商家信息
	 */
	private TSFShop fshop = null;

	/**
	 * Stays null until parseFShop (request type 56) succeeds, then returns the last shop it
	 * parsed.
	 */
	public TSFShop getFShop()
	{
		return fshop;
	}

	private boolean parseFShop(String json)
	{
		try
		{
			JSONObject obj = new JSONObject(json);
			TSFShop shop = new TSFShop();
			shop.ShopID = obj.optInt("ShopID", 0);
			shop.ShopName = obj.optString("ShopName", "");
			shop.ShopArea = obj.optString("ShopArea", "");
			shop.ShopTel = obj.optString("ShopTel", "");
			shop.ShopMail = obj.optString("ShopMail", "");
			shop.ShopPostalCode = obj.optString("ShopPostalCode", "");
			shop.ShopAddress = obj.optString("ShopAddress", "");
			// This reply uses the upper-case key COORDINATE, whereas parsePShop reads Coordinate.
			shop.Coordinate = obj.optString("COORDINATE", "");
			shop.ShopIntro = obj.optString("ShopIntro", "");
			shop.ShopDesc = obj.optString("ShopDesc", "");
			shop.ShopRemark = obj.optString("ShopRemark", "");
			shop.Shoptraffic = obj.optString("Shoptraffic", "");
			shop.IsDelete = obj.optInt("IsDelete", 0);
			shop.ImageUrl = obj.optString("ImageUrl", "");
			shop.ImagesUrl = obj.optString("ImagesUrl", "");

			if (shop.ImagesUrl.length() > 0)
			{
				// The image list is split on semicolons by the same rule as parseFun: trailing
				// empty pieces vanish and leading empty pieces stay.
				String[] urls = shop.ImagesUrl.split(";");
				for (String url : urls)
				{
					shop.urlList.add(url);
				}

			}

			// The shop is registered in the static TSFShop store before it becomes the current
			// shop. Both steps run only once all fields are read, so a failure keeps the earlier
			// shop.
			TSFShop.addShop(shop);

			this.fshop = shop;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 定义购物信息
	 */
	private TSPShop pshop = null;

	/**
	 * Stays null until parsePShop (request type 54) succeeds.
	 */
	public TSPShop getPShop()
	{
		return pshop;
	}

	public boolean parsePShop(String json)
	{
		try
		{
			// Public, and it does not depend on the recorded request type. Its layout matches
			// parseFShop, except that the keys are Coordinate and ShopTraffic, there is no
			// IsDelete, and images come from ImageUrls into UrlList.
			JSONObject obj = new JSONObject(json);
			TSPShop shop = new TSPShop();
			shop.ShopID = obj.optInt("ShopID", 0);
			shop.ShopName = obj.optString("ShopName", "");
			shop.ShopArea = obj.optString("ShopArea", "");
			shop.ShopTel = obj.optString("ShopTel", "");
			shop.ShopMail = obj.optString("ShopMail", "");
			shop.ShopPostalCode = obj.optString("ShopPostalCode", "");
			shop.ShopAddress = obj.optString("ShopAddress", "");
			shop.Coordinate = obj.optString("Coordinate", "");
			shop.ShopIntro = obj.optString("ShopIntro", "");
			shop.ShopDesc = obj.optString("ShopDesc", "");
			shop.ShopRemark = obj.optString("ShopRemark", "");
			shop.ShopTraffic = obj.optString("ShopTraffic", "");
			shop.ImageUrl = obj.optString("ImageUrl", "");
			shop.ImageUrls = obj.optString("ImageUrls", "");

			if (shop.ImageUrls.length() > 0)
			{
				String[] urls = shop.ImageUrls.split(";");
				for (String url : urls)
				{
					shop.UrlList.add(url);
				}

			}

			// The static registry gets the shop first, then it becomes the current one. A failure
			// before this point changes neither.
			TSPShop.addShop(shop);

			this.pshop = shop;

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 定义购物信息
	 */
	private ArrayList<TSProduct> productList = new ArrayList<TSProduct>();

	/**
	 * Returns the live list filled by parseProductList (request type 53).
	 */
	public ArrayList<TSProduct> getProductList()
	{
		return productList;
	}

	/**
	 * The last single product parsed by parseProduct (request type 62). It is null until the first
	 * success.
	 */
	private TSProduct product = null;

	public TSProduct getProductDetail()
	{
		return product;
	}

	public boolean parseProduct(String json)
	{
		try
		{

			// Public and independent of the recorded request type. ProductPrice uses optDouble
			// without a default and so is NaN when absent, while ProductDiscount falls back to 1.
			JSONObject item = new JSONObject(json);
			TSProduct p = new TSProduct();

			p.ImageUrl = item.optString("ImageUrl", "");
			p.ImageUrls = item.optString("ImageUrls", "");
			p.ProductArea = item.optString("ProductArea", "");
			p.productDiscount = item.optDouble("ProductDiscount", 1);
			p.ProductID = item.optInt("ProductID", 0);
			p.ProductIntro = item.optString("ProductIntro", "");
			p.ProductName = item.optString("ProductName", "");
			p.ProductPassDate = item.optString("ProductPassDate", "");
			p.ProductPrice = item.optDouble("ProductPrice");
			p.ShopID = item.optInt("ShopID", 0);
			p.ShopName = item.optString("ShopName", "");
			p.CanOrder = item.optInt("CanOrder", 0);

			// The semicolon-separated ImageUrls value fills UrlList. A trailing separator adds
			// nothing, and a leading one adds an empty first entry.
			if (p.ImageUrls.length() > 0)
			{
				String[] urls = p.ImageUrls.split(";");
				for (String url : urls)
				{
					p.UrlList.add(url);
				}
			}

			// Set as the current product only after all fields are read, then added to the static
			// TSProduct registry.
			this.product = p;

			TSProduct.addProduct(p);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean parseProductList(String json)
	{
		try
		{
			// The list is cleared before the text is parsed. TSProduct.Number is written from SUM
			// (0 when absent) before INFO is read, so a reply without INFO still updates the total
			// and returns false.
			productList.clear();
			JSONObject obj = new JSONObject(json);

			TSProduct.Number = obj.optInt("SUM", 0);

			JSONArray array = obj.getJSONArray("INFO");
			if (array != null && array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject item = array.getJSONObject(i);
					TSProduct p = new TSProduct();

					p.ImageUrl = item.optString("ImageUrl", "");
					p.ImageUrls = item.optString("ImageUrls", "");
					p.ProductArea = item.optString("ProductArea", "");
					p.productDiscount = item.optDouble("ProductDiscount", 1);
					p.ProductID = item.optInt("ProductID", 0);
					p.ProductIntro = item.optString("ProductIntro", "");
					p.ProductName = item.optString("ProductName", "");
					p.ProductPassDate = item.optString("ProductPassDate", "");
					p.ProductPrice = item.optDouble("ProductPrice");
					p.ShopID = item.optInt("ShopID", 0);
					p.CanOrder = item.optInt("CanOrder", 0);
					p.ShopName = item.optString("ShopName", "");

					if (p.ImageUrls.length() > 0)
					{
						String[] urls = p.ImageUrls.split(";");
						for (String url : urls)
						{
							p.UrlList.add(url);
						}
					}
					// Each product goes into both this list and the static registry, the same
					// registry parseProduct feeds.
					productList.add(p);
					TSProduct.addProduct(p);
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Holds the Message text of the last status reply handled by parseCancelOrder. getJsonMessage
	 * reads it.
	 */
	private String jsonMessageInfo;

	private boolean parseCancelOrder(String json)
	{
		// Handles the plain status replies for request types 49, 50, 52, 59, 60 and 61. An integer
		// Code of 0 means success, and any other integer means failure; for example, Code 3
		// returns false.
		boolean isSuccess = true;
		try
		{
			JSONObject obj = new JSONObject(json);
			// Code is read before Message, so a reply without an integer Code fails before Message
			// is stored, and getJsonMessage keeps the previous text.
			int code = obj.getInt("Code");
			jsonMessageInfo = obj.optString("Message");

			if (code != 0)
			{
				isSuccess = false;
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 解析我的订单
	 */
	ArrayList<TSBill> billList = new ArrayList<TSBill>();

	/**
	 * Returns the live bill list, which parseBill clears and refills.
	 */
	public ArrayList<TSBill> getBillList()
	{
		return billList;
	}

	/**
	 * 解析
	 * 
	 * @param json
	 * @return
	 */
	private boolean parseBill(String json)
	{
		boolean isSuccess = true;
		// The list is cleared before the text is parsed, so unparseable text leaves it empty.
		billList.clear();

		try
		{
			JSONObject obj = new JSONObject(json);

			// SUM and Amount both go through getInt into static TSBill fields. getInt truncates,
			// so an Amount of 12.8 is stored as 12. If either key is missing, the parse stops
			// before any bill is read.
			TSBill.SUM = obj.getInt("SUM");
			TSBill.AMOUNT = obj.getInt("Amount");

			JSONArray array = obj.getJSONArray("INFO");
			if (array != null && array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject item = array.getJSONObject(i);
					TSBill bill = new TSBill();
					// Every bill field uses a get* accessor, so one missing key stops the loop.
					// The bills added before that point stay in the list.
					bill.name = item.getString("Name");
					bill.orderName = item.getString("OrderName");
					bill.orderNo = item.getString("OrderNo");
					bill.orderNumber = item.getInt("OrderNumber");
					bill.orderTime = item.getString("OrderTime");
					bill.price = item.getDouble("Price");
					bill.priceOld = item.getDouble("Price_Old");
					bill.productNo = item.getString("ProductNo");
					bill.restaurantId = item.getString("RestaurantID");
					bill.restaurantName = item.getString("RestaurantName");
					bill.sumPrice = item.getDouble("SumPrice");
					bill.type = item.getString("Type");
					bill.userId = item.getString("UserID");

					String urlList = item.optString("ImageUrl");
					// ImageUrl holds a semicolon-separated list, and blank pieces are skipped. So
					// "a.jpg; ;b.jpg;" adds only a.jpg and b.jpg. Non-blank pieces are kept
					// untrimmed.
					if (urlList != null && urlList.trim().length() > 0)
					{
						String[] urls = urlList.split(";");
						for (String url : urls)
						{
							if (url.trim().length() > 0)
							{
								bill.urlList.add(url);
							}
						}
					}
					billList.add(bill);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 定义订餐信息
	 */

	private TSStore store;

	/**
	 * Stays null until parseStore (request type 46) runs, and afterwards returns the object that
	 * run created.
	 */
	public TSStore getStore()
	{
		return store;
	}

	private boolean parseStore(String json)
	{
		try
		{
			JSONObject obj = new JSONObject(json);
			// The field is replaced before any key is read. A failure part way through therefore
			// leaves getStore returning a partly filled store, and that store is not added to
			// TSStore.list.
			store = new TSStore();
			store.storeId = obj.getString("RestaurantID");
			store.overview = obj.getString("Overview");
			store.recommend = obj.optInt("Recommend", 0);
			store.storeAddress = obj.getString("Address");
			store.storePhone = obj.getString("Phone");
			store.storeType = obj.getString("Type");
			// RestaurantID, Overview, Address, Phone, Type and Name are required. Only Recommend
			// has a default, 0.
			store.storeName = obj.getString("Name");

			String urlList = obj.optString("ImageUrl");
			if (urlList != null && urlList.trim().length() > 0)
			{
				String[] urls = urlList.split(";");
				for (String url : urls)
				{
					if (url.trim().length() > 0)
					{
						store.urlList.add(url);
					}
				}
			}
			// Only a fully read store is appended to the static TSStore.list. The append happens
			// on every successful call, even when the same store was parsed before.
			TSStore.list.add(store);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Holds the food items filled by parseFoodList (request type 45). It is cleared only after the
	 * reply parses as an object.
	 */
	ArrayList<TSFood> foodList = new ArrayList<TSFood>();

	public ArrayList<TSFood> getFoodList()
	{
		return foodList;
	}

	/**
	 * The current single food item from parseFood (request type 51). List parsing never changes
	 * it.
	 */
	TSFood food;

	public TSFood getFood()
	{
		return food;
	}

	private boolean parseFood(String json)
	{
		try
		{
			JSONObject item = new JSONObject(json);
			// The field is replaced before the keys are read, so a failed parse leaves a partly
			// filled item in getFood. Price falls back to 0.0, Discount to 1.0, and Recommend and
			// CanOrder to 0. The other keys are required.
			food = new TSFood();

			food.foodId = item.getString("ID");
			food.foodName = item.getString("Name");
			food.foodType = item.getString("Type");
			food.recommend = item.optInt("Recommend", 0);
			food.taste = item.getString("Taste");
			food.recipe = item.getString("Recipe");
			food.overview = item.getString("Overview");

			food.price = item.optDouble("Price", 0.0d);
			food.discount = item.optDouble("Discount", 1.0d);
			food.storeId = item.getString("RestaurantID");
			food.storeName = item.getString("RestaurantName");
			food.canOrder = item.optInt("CanOrder", 0);

			// Blank pieces of the semicolon-separated ImageUrl are skipped, as in parseBill.
			String urlList = item.optString("ImageUrl");
			if (urlList != null && urlList.trim().length() > 0)
			{
				String[] urls = urlList.split(";");
				for (String url : urls)
				{
					if (url.trim().length() > 0)
					{
						food.urlList.add(url);
					}
				}
			}

			// Only a fully read item reaches the static TSFood registry through TSFood.add.
			TSFood.add(food);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parseFoodList(String json)
	{
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			// The list is cleared only after the text has parsed as an object, so malformed text
			// keeps the previous items.
			foodList.clear();
			// SUM is required and goes to the static TSFood.Number before INFO is read. A reply
			// without INFO therefore still updates the total while returning false.
			TSFood.Number = jsonObj.getInt("SUM");
			JSONArray array = jsonObj.getJSONArray("INFO");
			if (array != null)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject item = array.getJSONObject(i);
					// This local variable shadows the food field, so a list parse never changes
					// what getFood returns.
					TSFood food = new TSFood();

					food.foodId = item.getString("ID");
					food.foodName = item.getString("Name");
					food.foodType = item.getString("Type");
					food.recommend = item.optInt("Recommend", 0);
					food.taste = item.getString("Taste");
					food.recipe = item.getString("Recipe");
					food.overview = item.getString("Overview");

					food.price = item.optDouble("Price", 0.0d);
					food.discount = item.optDouble("Discount", 1.0d);
					food.storeId = item.getString("RestaurantID");
					food.storeName = item.getString("RestaurantName");
					food.canOrder = item.optInt("CanOrder", 0);

					String urlList = item.optString("ImageUrl");
					if (urlList != null && urlList.trim().length() > 0)
					{
						String[] urls = urlList.split(";");
						for (String url : urls)
						{
							if (url.trim().length() > 0)
							{
								food.urlList.add(url);
							}
						}
					}

					foodList.add(food);
					// Each item goes into both the list and the static registry, matching
					// parseFood.
					TSFood.add(food);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 解析通知消息
	 */
	public String getNotification()
	{
		// Returns the joined push messages from the last notification parse, or null when there
		// were none or the text could not be parsed.
		return message;
	}

	private boolean parseNotification(String json)
	{
		// Reset first, so a reply without messages, or text that fails to parse, leaves null
		// behind.
		message = null;
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("PushMessages");
			if (array != null && array.length() > 0)
			{
				// PushMessages entries are joined in order with @@@ between them and nothing after
				// the last one. So ["a","b","c"] becomes a@@@b@@@c, and a single entry has no
				// separator.
				StringBuilder sb = new StringBuilder();
				int size = array.length();
				for (int i = 0; i < size; i++)
				{
					sb.append(array.getString(i));
					if (i != (size - 1))
					{
						sb.append("@@@");
					}
				}

				message = sb.toString();
				return true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * The last profile from parseUserInfo (request type 42). It is null until the first success.
	 */
	TSUserInfo userInfo = null;

	/**
	 * 获取用户对象
	 * 
	 * @Title: getUserInfo
	 * @return TSUserInfo
	 */
	public TSUserInfo getUserInfo()
	{
		return userInfo;
	}

	/**
	 * 解析用户信息
	 * 
	 * @Title: parseUserInfo
	 * @param strJson
	 * @return boolean
	 */
	private boolean parseUserInfo(String strJson)
	{
		try
		{
			// Every profile field uses optString except UserBalance, which uses getDouble, so a
			// reply without a numeric balance fails and returns false. Note the mapping:
			// Usernation goes to station, UserPhone to telephone and UserTel to phone.
			JSONObject jsonObj = new JSONObject(strJson);
			TSUserInfo user = new TSUserInfo();
			user.name = jsonObj.optString("UserName");
			user.sex = jsonObj.optString("UserSex");
			user.station = jsonObj.optString("Usernation");
			user.city = jsonObj.optString("UserCity");
			user.address = jsonObj.optString("UserAddress");
			user.company = jsonObj.optString("UserCompany");
			user.postion = jsonObj.optString("UserPostion");
			user.telephone = jsonObj.optString("UserPhone");
			user.phone = jsonObj.optString("UserTel");
			user.fax = jsonObj.optString("UserFax");
			user.email = jsonObj.optString("UserMail");
			user.balance = jsonObj.getDouble("UserBalance");
			user.posCode = jsonObj.optString("UserPostCode");
			user.userType = jsonObj.optString("UserType");
			user.imageUrl = jsonObj.optString("ImageUrl");
			user.payPwd = jsonObj.optString("PayPwd");
			// UserPayLimit falls back to 0 when it is absent or not numeric.
			user.payLimit = jsonObj.optInt("UserPayLimit", 0);
			// The profile is published only after every field is read, so a failed parse keeps the
			// previous profile.
			userInfo = user;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A single MeetingStatus shared by request types 40 and 41. parseJoinMeeting overwrites its
	 * fields in place.
	 */
	MeetingStatus meetingStatus = new MeetingStatus();

	public MeetingStatus getMeetingStatus()
	{
		return meetingStatus;
	}

	private boolean parseJoinMeeting(String json)
	{
		// Only a Code of exactly 1 is treated as failure. Every other integer, including 0 and 2,
		// returns true.
		boolean isParseSucess = true;
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("Code");
			if (code == 1)
			{
				isParseSucess = false;
			}
			// The code is stored before Message and UserID are read with getString. A reply
			// missing either key therefore ends with the new code, the old message or user ID, and
			// a false result.
			meetingStatus.code = code;
			meetingStatus.message = jsonObj.getString("Message");
			meetingStatus.userId = jsonObj.getString("UserID");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isParseSucess = false;
		}
		return isParseSucess;
	}

	/*************************************************************************************************************************/
	private ArrayList<TSUser> listUserInfo = new ArrayList<TSUser>();

	/**
	 * Holds the summary spots for request type 5. The detail list below serves both types 6 and
	 * 30, which differ only in whether the nested lists are filled.
	 */
	private ArrayList<TSViewSpot> listViewSpot = new ArrayList<TSViewSpot>();

	private ArrayList<TSViewSpotDetail> listViewSpotsDetail = new ArrayList<TSViewSpotDetail>();

	/**
	 * Holds the restaurant summaries for request type 7. The detail list below serves types 8 and
	 * 31.
	 */
	private ArrayList<TSRestaurant> listRestaurant = new ArrayList<TSRestaurant>();

	private ArrayList<TSRestaurantDetail> listRestaurantDetail = new ArrayList<TSRestaurantDetail>();

	/**
	 * Holds the hotel summaries for request type 9. The detail list below serves types 10 and 32.
	 */
	private ArrayList<TSHotel> listHotel = new ArrayList<TSHotel>();

	private ArrayList<TSHotelDetail> listHotelDetail = new ArrayList<TSHotelDetail>();

	/**
	 * Holds the shopping summaries for request type 11. The detail list below serves types 12 and
	 * 33.
	 */
	private ArrayList<TSShopping> listShopping = new ArrayList<TSShopping>();

	private ArrayList<TSShoppingDetail> listShoppingDetail = new ArrayList<TSShoppingDetail>();

	/**
	 * Holds the entertainment summaries for request type 13. The detail list below serves types 14
	 * and 34.
	 */
	private ArrayList<TSEntertainment> listEntertaiment = new ArrayList<TSEntertainment>();

	private ArrayList<TSEntertainmentDetail> listEntertaimentDetail = new ArrayList<TSEntertainmentDetail>();

	/**
	 * Holds the comments from request type 16. Each comment carries the reply's overall total.
	 */
	private ArrayList<TSComment> listComment = new ArrayList<TSComment>();

	private ArrayList<TSFavorite> listFavorite = new ArrayList<TSFavorite>();

	/**
	 * One object shared by the status replies of request types 15, 17, 18 and 20. It is cleared
	 * and refilled in place rather than replaced.
	 */
	private TSReturnValue tsReturnValue = new TSReturnValue();

	private ArrayList<TSImage> listImage = new ArrayList<TSImage>();

	private ArrayList<TSVoice> listVoice = new ArrayList<TSVoice>();

	private ArrayList<TSVedio> listVedio = new ArrayList<TSVedio>();

	/**
	 * Holds the headline items from request type 1.
	 */
	private ArrayList<TSPictorial> listPictorial = new ArrayList<TSPictorial>();

	/**
	 * Holds the festivals; request types 2 and 35 both fill it.
	 */
	private ArrayList<TSFestival> listFestival = new ArrayList<TSFestival>();

	/**
	 * Holds the themes; request types 3 and 36 both fill it.
	 */
	private ArrayList<TSTheme> listThemes = new ArrayList<TSTheme>();

	/**
	 * Holds the routes; request types 4 and 37 both fill it.
	 */
	private ArrayList<TSRoute> listRoute = new ArrayList<TSRoute>();

	private ArrayList<TSWeather> listWeather = new ArrayList<TSWeather>();

	private ArrayList<TSClass> listClass = new ArrayList<TSClass>();

	private ArrayList<TSCity> listCity = new ArrayList<TSCity>();

	private ArrayList<TSCityDetail> listCityDetail = new ArrayList<TSCityDetail>();

	/**
	 * Holds the regions; request types 26 and 27 both fill it.
	 */
	private ArrayList<TSRegion> listRegion = new ArrayList<TSRegion>();

	// 宝箱列表
	private ArrayList<TSTreasureMap> listTreasureMaps = new ArrayList<TSTreasureMap>();

	// 宝箱信息列表
	private ArrayList<TSTreasure> listTreasures = new ArrayList<TSTreasure>();

	// 宝箱信息映射表
	private HashMap<String, Object> treasureHashMap = new HashMap<String, Object>();

	// 宝箱组队列表
	private ArrayList<TSTeam> listTeams = new ArrayList<TSTeam>();

	// 宝箱组队信息
	private TSTeam treasureTeamDetail = new TSTeam();

	// 排名映射表
	private HashMap<String, Object> rankResult = new HashMap<String, Object>();

	// 我的队伍信息
	private TSTeam myTeam = new TSTeam();

	// 当前用户寻获的宝箱
	private ArrayList<String> foundTreasure = new ArrayList<String>();

	/**
	 * 获取状态值
	 * 
	 * @param strJson
	 *            网络返回的Json字符串
	 * @param iRequestType
	 *            状态值
	 * @return 如果获取到数据，返回true；没有获取到数据，返回false
	 * @throws JSONException
	 */
	public boolean getAnalysisStatus(String strJson, int iRequestType) throws JSONException
	{
		// 请求类型
		m_iRequestType = iRequestType;
		// 完善Json字符串
		strJson = strJson.replace(":null", ":\"\"");
		// m_iRequestType is recorded first because the detail parsers read it to decide whether to
		// parse nested lists. Before dispatch, every :null sequence becomes :"" so a JSON null
		// written without a space after the colon reaches the parsers as an empty string, while ":
		// null" with a space stays untouched. A null strJson throws NullPointerException at that
		// replace. Types that share a parser, such as 6 and 30, differ only where the parser
		// checks the recorded type.
		switch (iRequestType)
		{
		// 头条
		case 1:
			return getPictorialInfo(strJson);
		// 获取节庆
		case 2:
		case 35:
			return getFestivalInfo(strJson);
		// 获取专题
		case 3:
		case 36:
			return getThemeInfo(strJson);
		// 获取线路
		case 4:
		case 37:
			return getRouteInfo(strJson);
		// 根据地区获取景点
		case 5:
			return getViewSpotInfo(strJson);
		// 获取景点详情
		case 30:
		case 6:
			return getViewSpotDetailInfo(strJson);
		// 根据地区获取美食
		case 7:
			return getRestaurantInfo(strJson);
		// 获取美食详情
		case 31:
		case 8:
			return getRestaurantDetailInfo(strJson);
		// 根据地区获取酒店
		case 9:
			return getHotelInfo(strJson);
		// 获取酒店详情
		case 32:
		case 10:
			return getHoteDetailInfo(strJson);
		// 根据地区获取购物
		case 11:
			return getShoppingInfo(strJson);
		// 获取购物详情
		case 33:
		case 12:
			return getShoppingDetailInfo(strJson);
		// 根据地区获取娱乐
		case 13:
			return getEntertaimentInfo(strJson);
		// 获取娱乐详情
		case 34:
		case 14:
			return getEntertaimentDetailInfo(strJson);
		// 评论
		case 16:
			return getCommentInfo(strJson);
		// 返回值
		case 15:
		case 17:
		case 18:
		case 20:
			return getReturnValue(strJson);
		// 获取收藏列表
		case 19:
			return getFavoriteInfo(strJson);
		// 图片
		case 21:
			return getImageInfo(strJson);
		// 音频
		case 22:
			return getVoiceInfo(strJson);
		// 视频
		case 23:
			return getVedioInfo(strJson);
		// 天气
		case 24:
			return getWeatherInfo(strJson);
		// 分类
		case 25:
			return getClassInfo(strJson);
		// 区域
		case 27:
		case 26:
			return getRegionInfo(strJson);
		// 城市
		case 28:
			return getCityInfo(strJson);
		// 城市详情
		case 29:
			return getCityDetailInfo(strJson);
		// 获取用户Id
		case 38:
			return getUserLoginInfo(strJson);
		// 获取会议信息
		case 39:
			return parseGetMeeting(strJson);
		// Request types 40 and 41 both go to parseJoinMeeting and fill the same MeetingStatus.
		case 40:
			return parseJoinMeeting(strJson);
		// 加入会议
		case 41:
			return parseJoinMeeting(strJson);
		case 42:
			return parseUserInfo(strJson);
		// Request types 47 and 48 both go to parseOrder and refill the same order list.
		case 48:
			return this.parseOrder(strJson);
		case 44:
			return this.parseSuggestList(strJson);
		case 45:
			return this.parseFoodList(strJson);
		case 46:
			return this.parseStore(strJson);
		case 47:
			return this.parseOrder(strJson);
		case 51:
			return this.parseFood(strJson);
		// 通知消息由 getNotification() 取得，此处总是返回 false
		case 43:
			this.parseNotification(strJson);
			return false;
		// Request types 49, 50 and 52, and further down 59, 60 and 61, are plain status replies.
		// Each one overwrites the message read by getJsonMessage.
		case 49:
		case 50:
		case 52:
			return this.parseCancelOrder(strJson);
		case 53:
			return this.parseProductList(strJson);
		case 57:
			return this.parseFunList(strJson);
		case 54:
			return this.parsePShop(strJson);
		case 55:
			return this.parseGetSchedule(strJson);
		case 56:
			return this.parseFShop(strJson);
		case 58:
			// getRooms is one of the parsers that declare JSONException, so malformed room text
			// leaves this switch as an exception rather than as false.
			return this.getRooms(strJson);
		case 62:
			return this.parseProduct(strJson);
		case 59:
			return this.parseCancelOrder(strJson);
		case 60:
			return this.parseCancelOrder(strJson);
		case 61:
			return this.parseCancelOrder(strJson);
		case 63:
			return this.parseFun(strJson);
		// 获取宝藏列表
		case 64:
			return this.parseTreasureMap(strJson);
		// 获取宝箱详情
		case 65:
			return this.parseTreasureMapDetail(strJson);
		case 66:
			return this.parseTreasureTeams(strJson);
		case 67:
			return this.parseTreasureTeamDetail(strJson);
		case 68:
			return this.parseRankList(strJson);
		case 74:
			return parseMyTeam(strJson);
		case 75:
			return parseIsInTeam(strJson);
		// 获取我获得的宝藏
		case 79:
			return parseGetFoundTreasure(strJson);
		// 获取出租车列表
		case 80:
			return parseGetTaxiList(strJson);
		// 设置支付密码
		case 81:
			return parseSetPaypwd(strJson);
		// 获取我的订单详情
		case 82:
			return parseGetOrderInfo(strJson);
		// 用户注册
		case 83:
			return parseUserReg(strJson);
		// An unknown request type returns false without parsing, but m_iRequestType still keeps
		// that unknown value.
		default:
			return false;
		}
	}

	// 用户注册
	private boolean parseUserReg(String json)
	{
		// Code is read as text and compared with "0", so both a numeric 0 and the string "0" count
		// as success. A missing Code gives "" and false, as does any other value, such as 1.
		boolean isSuccess = false;

		try
		{
			JSONObject obj = new JSONObject(json);
			String code = obj.optString("Code");
			if (code.equals("0"))
			{
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	// 设置支付密码
	private boolean parseSetPaypwd(String json)
	{
		// Follows the same rule as parseUserReg: only a Code whose text is exactly "0" succeeds,
		// and anything else, including a missing Code or malformed text, returns false.
		boolean isSuccess = false;

		try
		{
			JSONObject obj = new JSONObject(json);
			String code = obj.optString("Code");
			if (code.equals("0"))
			{
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	// 解析宝藏组队列表
	private boolean parseTreasureTeams(String json)
	{
		// The list is cleared before parsing. The teams come from the List array, which is
		// required.
		listTeams.clear();
		try
		{
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("List");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSTeam team = new TSTeam();
				team.teamID = item.optInt("ID");
				team.teamName = item.optString("Name");
				team.MemberCount = item.optInt("MemberCount");
				team.FoundCount = item.optInt("FoundCount");
				team.Password = item.optString("Password");
				if (!TextUtils.isEmpty(item.optString("PhotoUrl")))
				{
					// PhotoUrl is made absolute by removing every ~ and putting UrlSource.HOST_URL
					// in front. So ~/p/a.png becomes HOST_URL followed by /p/a.png. An empty value
					// leaves Photo unset.
					team.Photo = UrlSource.HOST_URL + item.optString("PhotoUrl").replace("~", "");
				}
				team.UserID = item.optString("UserID");
				team.StartTime = item.optString("StartTime");
				team.EndTime = item.optString("EndTime");
				team.IsGotPrize = item.optInt("IsGotPrize");
				team.ActivityName = item.optString("ActivityName");
				team.TreasureMapID = item.optInt("TreasureMapID");
				listTeams.add(team);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	// 解析组队详情
	private boolean parseTreasureTeamDetail(String json)
	{
		// The field is set to null first, so if the text is not a JSON object,
		// getTreasureTeamDetail returns null afterwards. A later failure, such as a missing
		// Members array, leaves a partly filled team in place.
		treasureTeamDetail = null;
		try
		{
			JSONObject object = new JSONObject(json);
			treasureTeamDetail = new TSTeam();
			treasureTeamDetail.teamID = object.optInt("ID");
			// In this reply, CaptainID fills UserID, and the start and end times come from the
			// *String keys.
			treasureTeamDetail.UserID = object.optString("CaptainID");
			treasureTeamDetail.teamName = object.optString("TeamName");
			if (!TextUtils.isEmpty(object.optString("PhotoUrl")))
			{
				treasureTeamDetail.Photo = UrlSource.HOST_URL + object.optString("PhotoUrl").replace("~", "");
			}
			treasureTeamDetail.Captain = object.optString("Captain");
			treasureTeamDetail.StartTime = object.optString("StartTimeString");
			treasureTeamDetail.EndTime = object.optString("EndTimeString");
			treasureTeamDetail.Password = object.optString("Password");

			// Members is required. Each member is created through the team's inner TreasureUser
			// class and added to that team's mUsers list.
			JSONArray array = object.getJSONArray("Members");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSTeam.TreasureUser user = treasureTeamDetail.new TreasureUser();
				user.FoundCount = item.optInt("FoundCount");
				// Member photos are stored exactly as received, without the host prefix and ~
				// removal applied to the team photo.
				user.PhotoUrl = item.optString("PhotoUrl");
				user.UserID = item.optString("UserID");
				user.Username = item.optString("Username");

				treasureTeamDetail.mUsers.add(user);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	// 解析获取排行榜
	private boolean parseRankList(String json)
	{
		// The map is cleared first. Afterwards it holds selfOrder (an Integer, 0 when UserRank is
		// absent), selfPhoto (a String) and rankInfo, a list of maps keyed Username, CostTime and
		// photo.
		rankResult.clear();
		ArrayList<HashMap<String, String>> rankArrayList = new ArrayList<HashMap<String, String>>();

		try
		{
			JSONObject object = new JSONObject(json);
			// 自己的排名
			rankResult.put("selfOrder", object.optInt("UserRank"));
			// 个人头像
			rankResult.put("selfPhoto", object.optString("UserImageUrl"));

			// RankInfo is required. Each entry keeps only three text values, all "" when absent.
			JSONArray array = object.getJSONArray("RankInfo");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				HashMap<String, String> userRank = new HashMap<String, String>();
				userRank.put("Username", item.optString("Username"));
				userRank.put("CostTime", item.optString("CostTime"));
				userRank.put("photo", item.optString("ImageUrl"));

				rankArrayList.add(userRank);
			}

			// rankInfo is added only after every entry is read, so a failure inside RankInfo
			// leaves only the two self entries in the map.
			rankResult.put("rankInfo", rankArrayList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parseMyTeam(String json)
	{
		// The field is set to null first. Empty text keeps null yet returns true, so callers must
		// handle a null team. A reply that parses yields a team with only ID and Name set.
		myTeam = null;

		try
		{
			if (!TextUtils.isEmpty(json))
			{
				myTeam = new TSTeam();
				JSONObject object = new JSONObject(json);
				myTeam.teamID = object.optInt("ID");
				myTeam.teamName = object.optString("Name");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parseIsInTeam(String json)
	{
		// The value is reset to 0 before parsing. Only a Code whose text is "1", together with a
		// non-empty UserID, sets it, and the number is parsed from that UserID text; for example,
		// "12" gives 12. Non-numeric text throws NumberFormatException, which is caught, so the
		// result is false and the value stays 0.
		inTeamMapId = 0;

		try
		{
			if (!TextUtils.isEmpty(json))
			{
				JSONObject object = new JSONObject(json);
				if (object.optString("Code").equals("1"))
				{
					if (!TextUtils.isEmpty(object.optString("UserID")))
					{
						inTeamMapId = Integer.parseInt(object.optString("UserID"));
					}
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parseGetFoundTreasure(String json)
	{
		// The list is cleared in place first, so a list handed out earlier becomes empty even if
		// the new reply carries found IDs.
		foundTreasure.clear();

		try
		{
			if (!TextUtils.isEmpty(json))
			{
				JSONObject object = new JSONObject(json);
				// This reply's key is FoundTreasuresIDs, unlike the FoundTreasureIDs key read by
				// parseTreasureMapDetail.
				if (!TextUtils.isEmpty(object.optString("FoundTreasuresIDs")))
				{
					// When the value is non-empty, the field is replaced by a new list split on
					// commas, so "3,7,9" gives "3", "7" and "9". The pieces are not trimmed, and
					// callers must fetch the list again to see it.
					foundTreasure = new ArrayList<String>(Arrays.asList(object.optString("FoundTreasuresIDs").split(",")));
				}

				// TeamID is required as integer text. If it is absent, optString gives "",
				// NumberFormatException follows, and the method returns false after the found list
				// has already been replaced. The result goes into the same inTeamMapId that
				// parseIsInTeam sets.
				inTeamMapId = Integer.parseInt(object.optString("TeamID"));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	// 解析宝藏地图信息
	private boolean parseTreasureMapDetail(String json)
	{
		// The list is cleared first. The map's "treasure" entry points at this same list, so it
		// empties as well.
		listTreasures.clear();

		try
		{
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("INFO");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSTreasure treasure = new TSTreasure();
				treasure.ID = item.optInt("ID");
				treasure.MapID = item.optInt("TreasureMapID");
				treasure.Name = item.optString("Name");
				treasure.Detail = item.optString("Introduction");
				treasure.Detail_E = item.optString("Introduction_E");
				treasure.Name_E = item.optString("Name_E");
				treasure.QuickMark = item.optString("QuickMark");
				// IMAGE_LIST and VIDEO_LIST are required on every treasure. Images keep only
				// ADDRESS, and videos keep NAME and ADDRESS.
				JSONArray arrayimage = item.getJSONArray("IMAGE_LIST");
				JSONArray arrayvideo = item.getJSONArray("VIDEO_LIST");

				for (int j = 0; j < arrayimage.length(); j++)
				{
					JSONObject iobj = arrayimage.getJSONObject(j);
					TSImage image = new TSImage();
					image.m_strAddres = iobj.optString("ADDRESS");
					treasure.images.add(image);
				}
				for (int j = 0; j < arrayvideo.length(); j++)
				{
					JSONObject iobj = arrayvideo.getJSONObject(j);
					TSVedio video = new TSVedio();
					video.m_strName = iobj.optString("NAME");
					video.m_strAddres = iobj.optString("ADDRESS");
					treasure.videos.add(video);
				}
				listTreasures.add(treasure);
			}

			// The map itself is never cleared. Keys written by an earlier call therefore stay if
			// this call fails before replacing them.
			treasureHashMap.put("treasure", listTreasures);

			// 已经寻获的宝藏ID
			String FoundTreasureIDs = object.optString("FoundTreasureIDs");
			// 宝箱个数
			String Count = object.optString("Count");
			// 已经寻获的宝藏的个数
			String FoundTreasureCount = object.optString("FoundTreasureCount");

			// FoundTreasureIDs becomes a list split on commas, so "2,5" gives "2" and "5", or an
			// empty list when the value is blank. Count and FoundTreasureCount are kept as
			// strings, "" when absent.
			ArrayList<String> foundIds = new ArrayList<String>();
			if (!TextUtils.isEmpty(FoundTreasureIDs))
			{
				foundIds = new ArrayList<String>(Arrays.asList(FoundTreasureIDs.split(",")));
			}

			treasureHashMap.put("FoundTreasureIDs", foundIds);
			treasureHashMap.put("Count", Count);
			treasureHashMap.put("FoundTreasureCount", FoundTreasureCount);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	// 解析宝箱列表
	private boolean parseTreasureMap(String json)
	{

		// The list is cleared first. Each INFO entry keeps its ID and names, with TreasureUrl
		// stored as ImageUrl and TopOneCostTime as record (0 when absent).
		listTreasureMaps.clear();
		try
		{
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("INFO");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSTreasureMap treasureMap = new TSTreasureMap();
				treasureMap.ID = item.optInt("ID");
				treasureMap.Name = item.optString("Name");
				treasureMap.Name_E = item.optString("Name_E");
				treasureMap.ImageUrl = item.optString("TreasureUrl");
				treasureMap.record = item.optInt("TopOneCostTime");
				listTreasureMaps.add(treasureMap);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	// 解析节庆信息
	private boolean getFestivalInfo(String jsonStr) throws JSONException
	{
		// Null or empty text returns false and keeps the previous festivals. JSONException is not
		// caught here; it reaches the caller of getAnalysisStatus, and the list may be partly
		// filled by then.
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listFestival.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSFestival festival = new TSFestival();
				festival.m_strName = jsonObject.getString("NAME");
				// A NAME whose text is exactly "null" marks a placeholder entry: only its ID is
				// read, and the entry is still added. An ID whose text is "null" becomes -1, and
				// otherwise getInt reads it.
				if (festival.m_strName.equals("null"))
				{
					festival.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listFestival.add(festival);
				}
				else
				{
					festival.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					festival.m_strIntroduce = jsonObject.getString("INTRODUCE");
					festival.m_strImage = jsonObject.getString("IMAGE");
					festival.m_strVoice = jsonObject.getString("VOICE");
					festival.m_strVideo = jsonObject.getString("VIDEO");
					// PLACE_ID and CLASS_ID are read with getInt and have no "null" fallback, so a
					// festival needs numeric values for both.
					festival.m_iPlaceId = jsonObject.getInt("PLACE_ID");
					festival.m_iClassId = jsonObject.getInt("CLASS_ID");
					festival.m_strClassName = jsonObject.getString("CLASS_NAME");
					festival.m_strBeginTime = jsonObject.getString("BEGIN_TIME");
					festival.m_strEndTime = jsonObject.getString("END_TIME");
					festival.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					festival.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listFestival.add(festival);
				}
			}
			return true;
		}
		return false;
	}

	// 解析登录信息是否成功
	private boolean getUserLoginInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listUserInfo.clear();
			JSONObject jsonObject = new JSONObject(jsonStr);
			TSUser userInfo = new TSUser();
			// The list always ends with exactly one entry whenever a Code is present. On Code "1",
			// the entry carries the Message and the method returns false; on any other Code, it
			// carries the UserID and returns true, provided UserID exists.
			if (jsonObject.getString("Code").equals("1"))
			{
				userInfo.m_message = jsonObject.getString("Message");
				listUserInfo.add(userInfo);
				return false;
			}
			else
			{
				userInfo.m_userId = jsonObject.getString("UserID");
				listUserInfo.add(userInfo);
			}
			return true;
		}
		return false;
	}

	// 解析头条信息
	private boolean getPictorialInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listPictorial.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSPictorial pictorial = new TSPictorial();
				// Headlines have no placeholder check: every element must carry TITLE, IMAGE and
				// CREATE_TIME, and an ID of "null" becomes -1.
				pictorial.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
				pictorial.m_strTitle = jsonObject.getString("TITLE");
				pictorial.m_strImage = jsonObject.getString("IMAGE");
				pictorial.m_strCreateTime = jsonObject.getString("CREATE_TIME");
				listPictorial.add(pictorial);
			}
			return true;
		}
		return false;
	}

	// 解析专题信息
	private boolean getThemeInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listThemes.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSTheme theme = new TSTheme();
				theme.m_strName = jsonObject.getString("NAME");
				// The placeholder test is written the other way round here. A real NAME reads
				// CREATE_TIME, INTRODUCE and the TOUR_DETAIL array, and each element of that array
				// gives class and place IDs (-1 for "null") and their names.
				if (!theme.m_strName.equals("null"))
				{
					theme.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					theme.m_strCreteTime = jsonObject.getString("CREATE_TIME");
					theme.m_strIntroduce = jsonObject.getString("INTRODUCE");
					JSONArray sonArray = jsonObject.getJSONArray("TOUR_DETAIL");
					for (int j = 0; j < sonArray.length(); j++)
					{
						JSONObject sonObject = sonArray.getJSONObject(j);
						TSTourDetail tourDetail = new TSTourDetail();
						tourDetail.m_iClassId = sonObject.getString("CLASS_ID").equals("null") ? -1 : sonObject.getInt("CLASS_ID");
						tourDetail.m_iPlaceId = sonObject.getString("PLACE_ID").equals("null") ? -1 : sonObject.getInt("PLACE_ID");
						tourDetail.m_strClassName = sonObject.getString("CLASS_NAME");
						tourDetail.m_strPlaceName = sonObject.getString("PLACE_NAME");
						theme.m_lisTourDetail.add(tourDetail);
					}
					listThemes.add(theme);
				}
				else
				{
					// A placeholder theme keeps only its ID and has no tour details.
					theme.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listThemes.add(theme);
				}
			}
			return true;
		}
		return false;
	}

	// 解析路线信息
	private boolean getRouteInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listRoute.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSRoute route = new TSRoute();
				route.m_strName = jsonObject.getString("NAME");
				// A real route holds ONEDAY_ROUTE days, and each day holds ROUTE_DETAIL stops with
				// a place ID, begin time and place name. A missing array at any of the three
				// levels throws and aborts the whole parse.
				if (!route.m_strName.equals("null"))
				{
					route.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					route.m_strCreteTime = jsonObject.getString("CREATE_TIME");
					route.m_strIntroduce = jsonObject.getString("INTRODUCE");
					JSONArray sonArray = jsonObject.getJSONArray("ONEDAY_ROUTE");
					for (int j = 0; j < sonArray.length(); j++)
					{
						JSONObject sonObject = sonArray.getJSONObject(j);
						TSOneDayRoute oneDayRoute = new TSOneDayRoute();
						oneDayRoute.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
						oneDayRoute.m_strTimeRemark = sonObject.getString("TIME_REMARK");
						JSONArray grandSonArray = sonObject.getJSONArray("ROUTE_DETAIL");
						for (int k = 0; k < grandSonArray.length(); k++)
						{
							JSONObject grandSonObject = grandSonArray.getJSONObject(k);
							TSRouteDetatil routeDetatil = new TSRouteDetatil();
							routeDetatil.m_iPlaceId = grandSonObject.getString("PLACE_ID").equals("null") ? -1 : grandSonObject
									.getInt("PLACE_ID");
							routeDetatil.m_strBeginTime = grandSonObject.getString("BEGIN_TIME");
							routeDetatil.m_strPlaceName = grandSonObject.getString("PLACE_NAME");
							oneDayRoute.m_listRouteDetatil.add(routeDetatil);
						}

						route.m_lisRoutes.add(oneDayRoute);
					}
					listRoute.add(route);
				}
				else
				{
					route.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listRoute.add(route);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区景点信息
	private boolean getViewSpotInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listViewSpot.clear();
			JSONObject obj = new JSONObject(jsonStr);
			// Unlike the detail parser, the summary reply is an object whose INFO array holds the
			// spots.
			JSONArray jsonArray = obj.getJSONArray("INFO");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSViewSpot place = new TSViewSpot();
				place.m_strName = jsonObject.getString("NAME");
				if (place.m_strName.equals("null"))
				{
					place.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listViewSpot.add(place);
				}
				else
				{
					place.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					place.m_strImage = jsonObject.getString("IMAGE_NAME");
					place.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					// GRADE and REGION_ID are read with getInt and have no fallback, so both must
					// be numeric for a real spot.
					place.m_iGrade = jsonObject.getInt("GRADE");
					// POPULARITY goes through Float.valueOf with no fallback, so "4.5" gives 4.5f.
					// An empty value throws NumberFormatException, which is not a JSONException
					// and passes unchecked out of getAnalysisStatus.
					place.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY"));
					place.m_strClass = jsonObject.getString("CLASS");
					place.m_strClassName = jsonObject.getString("CLASS_NAME");
					place.m_iRegionId = jsonObject.getInt("REGION_ID");
					place.m_strCoord = jsonObject.getString("COORDINATE");
					place.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listViewSpot.add(place);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区景点详细信息
	private boolean getViewSpotDetailInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listViewSpotsDetail.clear();
			// The detail reply is a bare array of spots rather than an object with INFO.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSViewSpotDetail place = new TSViewSpotDetail();
				place.m_strName = jsonObject.getString("NAME");
				if (place.m_strName.equals("null"))
				{
					place.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listViewSpotsDetail.add(place);
				}
				else
				{
					// CanOrder falls back to 0 and Discount to 1 when they are absent or not
					// numeric.
					place.m_canOrder = jsonObject.optInt("CanOrder", 0);
					place.m_discount = jsonObject.optDouble("Discount", 1);
					place.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					// GRADE maps both "null" and "" to -1, which covers nulls already rewritten to
					// "" by getAnalysisStatus; "3" gives 3. REGION_ID and PRIORITY below follow
					// the same rule.
					place.m_iGrade = jsonObject.getString("GRADE").equals("null") ? -1 : jsonObject.getString("GRADE").equals("") ? -1 : jsonObject
							.getInt("GRADE");
					place.m_strAddress = jsonObject.getString("ADDRESS");
					place.m_strImage = jsonObject.getString("IMAGE");
					place.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					// POPULARITY falls back to "0" for "null" or "", so Float.valueOf always
					// receives number text in those cases: "" gives 0.0f and "7.5" gives 7.5f.
					place.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString(
							"POPULARITY").equals("") ? "0" : jsonObject.getString("POPULARITY"));
					place.m_strVideo = jsonObject.getString("VIDEO");
					place.m_strVoice = jsonObject.getString("VOICE");
					place.m_strKeyWord = jsonObject.getString("KEYWORD");
					place.m_strGuideInfo = jsonObject.getString("GUIDE_INFO");
					place.m_strInfo = jsonObject.getString("INFO");
					place.m_strContactNumber = jsonObject.getString("CONTACT_NUMBER");
					place.m_strPrice = jsonObject.getString("PRICE");
					// The begin time and the time remark are both taken from TIME_REMARK, and the
					// end time is set to "".
					place.m_strBeginTime = jsonObject.getString("TIME_REMARK");
					place.m_strEndTime = "";
					place.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					place.m_strHomtUrl = jsonObject.getString("HOMT_URL");
					place.m_strParkingInfo = jsonObject.getString("PARKING_INFO");
					place.m_strTraffinInfo = jsonObject.getString("TRAFFIC_INFO");
					place.m_strClass = jsonObject.getString("CLASS");
					place.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getString("REGION_ID").equals("") ? -1
							: jsonObject.getInt("REGION_ID");
					place.m_strCoord = jsonObject.getString("COORDINATE");
					place.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					place.m_iPriority = jsonObject.getString("PRIORITY").equals("null") ? -1 : jsonObject.getString("PRIORITY").equals("") ? -1
							: jsonObject.getInt("PRIORITY");
					// The nested image, class and video lists are read only when the recorded
					// request type is 30. Type 6 shares the rest of the parse but leaves those
					// lists empty.
					if (m_iRequestType == 30)
					{
						JSONArray sonArray = jsonObject.getJSONArray("IMAGE_LIST");
						for (int j = 0; j < sonArray.length(); j++)
						{
							JSONObject sonObject = sonArray.getJSONObject(j);
							TSImage image = new TSImage();
							image.m_strName = sonObject.getString("NAME");
							// An image named "null" has its name blanked and is still fully read,
							// unlike the placeholder rule used elsewhere.
							if (image.m_strName.equals("null"))
								image.m_strName = "";
							image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
							image.m_strAddres = sonObject.getString("ADDRESS");
							place.m_listImage.add(image);
						}
						JSONArray sonArray2 = jsonObject.getJSONArray("CLASS_LIST");

						for (int j = 0; j < sonArray2.length(); j++)
						{
							JSONObject sonObject2 = sonArray2.getJSONObject(j);
							TSClass tsClass = new TSClass();
							tsClass.m_strName = sonObject2.getString("NAME");
							if (tsClass.m_strName.equals("null"))
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								place.m_listClass.add(tsClass);
							}
							else
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								// PARENT_ID falls back to -1 through optInt as well, so "" also
								// gives -1, whereas VALUE must be numeric unless its text is
								// "null".
								tsClass.m_iParentId = sonObject2.getString("PARENT_ID").equals("null") ? -1 : sonObject2.optInt("PARENT_ID", -1);
								tsClass.m_iValue = sonObject2.getString("VALUE").equals("null") ? -1 : sonObject2.getInt("VALUE");
								place.m_listClass.add(tsClass);
							}
						}

						// VIDEO_LIST is optional: optJSONArray returns null when the key is absent
						// or not an array, including a null that was rewritten to "". IMAGE_LIST
						// and CLASS_LIST, read with getJSONArray, are required.
						JSONArray sonArray3 = jsonObject.optJSONArray("VIDEO_LIST");
						if (sonArray3 != null)
						{
							for (int j = 0; j < sonArray3.length(); j++)
							{
								JSONObject sonObject3 = sonArray3.getJSONObject(j);
								TSVedio vedio = new TSVedio();
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								vedio.m_strAddres = sonObject3.optString("ADDRESS");
								vedio.m_strName = sonObject3.optString("NAME");
								place.m_listVideo.add(vedio);
							}
						}

					}
					listViewSpotsDetail.add(place);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区美食的信息
	public boolean getRestaurantInfo(String jsonStr) throws JSONException
	{
		// Public, so it can be called without getAnalysisStatus, and it does not read the recorded
		// request type. Null or empty text returns false with the previous list kept.
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listRestaurant.clear();
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray jsonArray = obj.getJSONArray("INFO");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSRestaurant restaurant = new TSRestaurant();
				restaurant.m_strName = jsonObject.getString("NAME");
				if (restaurant.m_strName.equals("null"))
				{
					restaurant.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listRestaurant.add(restaurant);
				}
				else
				{
					restaurant.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					restaurant.m_strImage = jsonObject.getString("IMAGE_NAME");
					restaurant.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					restaurant.m_strFoodClass = jsonObject.getString("FOOD_CLASS");
					// Here only the text "null" falls back to "0". An empty value reaches
					// Float.valueOf and throws NumberFormatException.
					restaurant.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString(
							"POPULARITY"));
					restaurant.m_strClass = jsonObject.getString("CLASS");
					// FOOD_NAME and FOOD_CLASS are read only for restaurants. FOOD_NAME appears
					// only in this summary reply.
					restaurant.m_strFoodName = jsonObject.getString("FOOD_NAME");
					restaurant.m_strClassName = jsonObject.getString("CLASS_NAME");
					restaurant.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					restaurant.m_strCoord = jsonObject.getString("COORDINATE");
					restaurant.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listRestaurant.add(restaurant);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区美食详细的信息
	public boolean getRestaurantDetailInfo(String jsonStr) throws JSONException
	{
		// Null or empty text returns false and keeps the previous details. Each array element is a
		// placeholder when NAME is "null", and otherwise a full record.
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listRestaurantDetail.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSRestaurantDetail restaurant = new TSRestaurantDetail();
				restaurant.m_strName = jsonObject.getString("NAME");
				if (restaurant.m_strName.equals("null"))
				{
					restaurant.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listRestaurantDetail.add(restaurant);
				}
				else
				{
					restaurant.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					restaurant.m_strImage = jsonObject.getString("IMAGE");
					restaurant.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					restaurant.m_strFoodClass = jsonObject.getString("FOOD_CLASS");
					restaurant.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString(
							"POPULARITY"));
					restaurant.m_strClass = jsonObject.getString("CLASS");
					restaurant.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					restaurant.m_strCoord = jsonObject.getString("COORDINATE");
					restaurant.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					restaurant.m_strAddress = jsonObject.getString("ADDRESS");
					restaurant.m_strVideo = jsonObject.getString("VIDEO");
					restaurant.m_strVoice = jsonObject.getString("VOICE");
					restaurant.m_strContactNumber = jsonObject.getString("CONTACT_NUMBER");
					restaurant.m_strPrice = jsonObject.getString("PRICE");
					restaurant.m_strIntroduce = jsonObject.getString("INTRODUCE");
					restaurant.m_strBeginTime = jsonObject.getString("BEGIN_TIME");
					restaurant.m_strEndTime = jsonObject.getString("END_TIME");
					restaurant.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					restaurant.m_strHomtUrl = jsonObject.getString("HOMT_URL");
					restaurant.m_strParkingInfo = jsonObject.getString("PARKING_INFO");
					restaurant.m_strTraffinInfo = jsonObject.getString("TRAFFIC_INFO");
					restaurant.m_strClass = jsonObject.getString("CLASS");
					// PRIORITY has only the "null" fallback here, so an empty value makes getInt
					// throw JSONException.
					restaurant.m_iPriority = jsonObject.getString("PRIORITY").equals("null") ? -1 : jsonObject.getInt("PRIORITY");
					// This method is public, but the nested lists depend on m_iRequestType being
					// 31, and only getAnalysisStatus sets that value. A direct call sees the type
					// of the previous dispatch, which starts as -1, and skips the lists.
					if (m_iRequestType == 31)
					{
						// All four nested arrays, IMAGE_LIST, VOICE_LIST, CLASS_LIST and
						// VIDEO_LIST, are required. Images, voices and videos named "null" become
						// placeholders that hold only their ID.
						JSONArray sonArray = jsonObject.getJSONArray("IMAGE_LIST");
						for (int j = 0; j < sonArray.length(); j++)
						{
							JSONObject sonObject = sonArray.getJSONObject(j);
							TSImage image = new TSImage();
							image.m_strName = sonObject.getString("NAME");
							if (image.m_strName.equals("null"))
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								restaurant.m_listImage.add(image);
							}
							else
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								image.m_strAddres = sonObject.getString("ADDRESS");
								image.m_iClassId = sonObject.getString("CLASS_ID").equals("null") ? -1 : sonObject.getInt("CLASS_ID");
								image.m_strClassName = sonObject.getString("CLASS_NAME");
								image.m_iRegionId = sonObject.getString("REGION_ID").equals("null") ? -1 : sonObject.getInt("REGION_ID");
								image.m_strCreateTime = sonObject.getString("CREATE_TIME");
								image.m_strDescription = sonObject.getString("DESCRIPTION");
								image.m_strFrom = sonObject.getString("FROM");
								restaurant.m_listImage.add(image);
							}
						}
						// Voices keep their address, class, region and creation time, with -1 for
						// any ID whose text is "null".
						JSONArray sonArray1 = jsonObject.getJSONArray("VOICE_LIST");
						for (int j = 0; j < sonArray1.length(); j++)
						{
							JSONObject sonObject1 = sonArray1.getJSONObject(j);
							TSVoice voice = new TSVoice();
							voice.m_strName = sonObject1.getString("NAME");
							if (voice.m_strName.equals("null"))
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								restaurant.m_listVoice.add(voice);
							}
							else
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								voice.m_strAddres = sonObject1.getString("ADDRESS");
								voice.m_iClassId = sonObject1.getString("CLASS_ID").equals("null") ? -1 : sonObject1.getInt("CLASS_ID");
								voice.m_strClassName = sonObject1.getString("CLASS_NAME");
								voice.m_iRegionId = sonObject1.getString("REGION_ID").equals("null") ? -1 : sonObject1.getInt("REGION_ID");
								voice.m_strCreateTime = sonObject1.getString("CREATE_TIME");
								restaurant.m_listVoice.add(voice);
							}
						}
						JSONArray sonArray2 = jsonObject.getJSONArray("CLASS_LIST");
						for (int j = 0; j < sonArray2.length(); j++)
						{
							JSONObject sonObject2 = sonArray2.getJSONObject(j);
							TSClass tsClass = new TSClass();
							tsClass.m_strName = sonObject2.getString("NAME");
							if (tsClass.m_strName.equals("null"))
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								restaurant.m_listClass.add(tsClass);
							}
							else
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								tsClass.m_iParentId = sonObject2.getString("PARENT_ID").equals("null") ? -1 : sonObject2.getInt("PARENT_ID");
								tsClass.m_iValue = sonObject2.getString("VALUE").equals("null") ? -1 : sonObject2.getInt("VALUE");
								restaurant.m_listClass.add(tsClass);
							}
						}
						JSONArray sonArray3 = jsonObject.getJSONArray("VIDEO_LIST");
						for (int j = 0; j < sonArray3.length(); j++)
						{
							JSONObject sonObject3 = sonArray3.getJSONObject(j);
							TSVedio vedio = new TSVedio();
							vedio.m_strName = sonObject3.getString("NAME");
							if (vedio.m_strName.equals("null"))
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								restaurant.m_listVideo.add(vedio);
							}
							else
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								vedio.m_strAddres = sonObject3.getString("ADDRESS");
								// SIZE and PLAY_TIME are integers, -1 when their text is "null".
								// PLAY_URL is kept separately from ADDRESS.
								vedio.m_iSize = sonObject3.getString("SIZE").equals("null") ? -1 : sonObject3.getInt("SIZE");
								vedio.m_iClassId = sonObject3.getString("CLASS_ID").equals("null") ? -1 : sonObject3.getInt("CLASS_ID");
								vedio.m_iPlayTime = sonObject3.getString("PLAY_TIME").equals("null") ? -1 : sonObject3.getInt("PLAY_TIME");
								vedio.m_strPlayUrl = sonObject3.getString("PLAY_URL");
								vedio.m_strClassName = sonObject3.getString("CLASS_NAME");
								vedio.m_iRegionId = sonObject3.getString("REGION_ID").equals("null") ? -1 : sonObject3.getInt("REGION_ID");
								vedio.m_strCreateTime = sonObject3.getString("CREATE_TIME");
								restaurant.m_listVideo.add(vedio);
							}
						}
					}
					listRestaurantDetail.add(restaurant);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区酒店信息
	private boolean getHotelInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listHotel.clear();
			JSONObject obj = new JSONObject(jsonStr);
			// Like the other summaries, the hotel reply is an object whose INFO array holds the
			// hotels.
			JSONArray jsonArray = obj.getJSONArray("INFO");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSHotel hotel = new TSHotel();
				hotel.m_strName = jsonObject.getString("NAME");
				if (hotel.m_strName.equals("null"))
				{
					hotel.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listHotel.add(hotel);
				}
				else
				{
					hotel.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					hotel.m_strImage = jsonObject.getString("IMAGE_NAME");
					hotel.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					// GRADE is kept as text in the summary, while the detail parser turns it into
					// an integer.
					hotel.m_strGrade = jsonObject.getString("GRADE");
					// POPULARITY falls back to "0" for both "null" and "", and REGION_ID falls
					// back to -1 for both, so rewritten nulls do not throw here.
					hotel.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString("POPULARITY")
							.equals("") ? "0" : jsonObject.getString("POPULARITY"));
					hotel.m_strClass = jsonObject.getString("CLASS");
					hotel.m_strClassName = jsonObject.getString("CLASS_NAME");
					hotel.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getString("REGION_ID").equals("") ? -1
							: jsonObject.getInt("REGION_ID");
					hotel.m_strCoord = jsonObject.getString("COORDINATE");
					hotel.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listHotel.add(hotel);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区酒店详细信息
	private boolean getHoteDetailInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listHotelDetail.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSHotelDetail hotel = new TSHotelDetail();
				hotel.m_strName = jsonObject.getString("NAME");
				if (hotel.m_strName.equals("null"))
				{
					// Hotel details map an ID of "" to -1 as well as "null", even for placeholder
					// entries.
					hotel.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getString("ID").equals("") ? -1 : jsonObject
							.getInt("ID");
					listHotelDetail.add(hotel);
				}
				else
				{
					hotel.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getString("ID").equals("") ? -1 : jsonObject
							.getInt("ID");
					hotel.m_strImage = jsonObject.getString("IMAGE");
					hotel.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					hotel.m_iGrade = jsonObject.getString("GRADE").equals("null") ? -1 : jsonObject.getString("GRADE").equals("") ? -1 : jsonObject
							.getInt("GRADE");
					hotel.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString("POPULARITY")
							.equals("") ? "0" : jsonObject.getString("POPULARITY"));
					hotel.m_strClass = jsonObject.getString("CLASS");
					hotel.m_strCoord = jsonObject.getString("COORDINATE");
					hotel.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					hotel.m_strAddress = jsonObject.getString("ADDRESS");
					hotel.m_strVideo = jsonObject.getString("VIDEO");
					hotel.m_strVoice = jsonObject.getString("VOICE");
					hotel.m_strContactNumber = jsonObject.getString("CONTACT_NUMBER");
					hotel.m_strPrice = jsonObject.getString("PRICE");
					// MIN_PRICE, MAX_PRICE, FAX and EMAIL are read only for hotels, and all are
					// required.
					hotel.m_strMinPrice = jsonObject.getString("MIN_PRICE");
					hotel.m_strMaxPrice = jsonObject.getString("MAX_PRICE");
					hotel.m_strFax = jsonObject.getString("FAX");
					hotel.m_strEmail = jsonObject.getString("EMAIL");
					hotel.m_strIntroduce = jsonObject.getString("INTRODUCE");
					// As with spots, the begin time and time remark both come from TIME_REMARK,
					// and the end time is "".
					hotel.m_strBeginTime = jsonObject.getString("TIME_REMARK");
					hotel.m_strEndTime = "";
					hotel.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					hotel.m_strHomtUrl = jsonObject.getString("HOMT_URL");
					hotel.m_strParkingInfo = jsonObject.getString("PARKING_INFO");
					hotel.m_strTraffinInfo = jsonObject.getString("TRAFFIC_INFO");
					hotel.m_strClass = jsonObject.getString("CLASS");
					hotel.m_iPriority = jsonObject.getString("PRIORITY").equals("null") ? -1 : jsonObject.getString("PRIORITY").equals("") ? -1
							: jsonObject.getInt("PRIORITY");
					// Request type 32 adds IMAGE_LIST, CLASS_LIST and VIDEO_LIST, all required.
					// Hotels have no voice list, and their classes carry no PARENT_ID.
					if (m_iRequestType == 32)
					{
						JSONArray sonArray = jsonObject.getJSONArray("IMAGE_LIST");
						for (int j = 0; j < sonArray.length(); j++)
						{
							JSONObject sonObject = sonArray.getJSONObject(j);
							TSImage image = new TSImage();
							image.m_strName = sonObject.getString("NAME");
							if (image.m_strName.equals("null"))
								image.m_strName = "";
							image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
							image.m_strAddres = sonObject.getString("ADDRESS");
							hotel.m_listImage.add(image);
						}
						JSONArray sonArray2 = jsonObject.getJSONArray("CLASS_LIST");

						for (int j = 0; j < sonArray2.length(); j++)
						{
							JSONObject sonObject2 = sonArray2.getJSONObject(j);
							TSClass tsClass = new TSClass();
							tsClass.m_strName = sonObject2.getString("NAME");
							if (tsClass.m_strName.equals("null"))
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								hotel.m_listClass.add(tsClass);
							}
							else
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								tsClass.m_iValue = sonObject2.getString("VALUE").equals("null") ? -1 : sonObject2.getInt("VALUE");
								hotel.m_listClass.add(tsClass);
							}
						}
						JSONArray sonArray3 = jsonObject.getJSONArray("VIDEO_LIST");
						for (int j = 0; j < sonArray3.length(); j++)
						{
							JSONObject sonObject3 = sonArray3.getJSONObject(j);
							TSVedio vedio = new TSVedio();
							vedio.m_strName = sonObject3.getString("NAME");
							if (vedio.m_strName.equals("null"))
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								hotel.m_listVideo.add(vedio);
							}
							else
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								vedio.m_strAddres = sonObject3.getString("ADDRESS");
								vedio.m_iSize = sonObject3.getString("SIZE").equals("null") ? -1 : sonObject3.getInt("SIZE");
								vedio.m_iClassId = sonObject3.getString("CLASS_ID").equals("null") ? -1 : sonObject3.getInt("CLASS_ID");
								vedio.m_iPlayTime = sonObject3.getString("PLAY_TIME").equals("null") ? -1 : sonObject3.getInt("PLAY_TIME");
								vedio.m_strPlayUrl = sonObject3.getString("PLAY_URL");
								vedio.m_strClassName = sonObject3.getString("CLASS_NAME");
								vedio.m_iRegionId = sonObject3.getString("REGION_ID").equals("null") ? -1 : sonObject3.getInt("REGION_ID");
								vedio.m_strCreateTime = sonObject3.getString("CREATE_TIME");
								hotel.m_listVideo.add(vedio);
							}
						}
					}
					listHotelDetail.add(hotel);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区购物点的信息
	private boolean getShoppingInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listShopping.clear();
			JSONObject obj = new JSONObject(jsonStr);
			// The shopping summary is an object with INFO. POPULARITY falls back only for "null",
			// so an empty value throws NumberFormatException.
			JSONArray jsonArray = obj.getJSONArray("INFO");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSShopping shopping = new TSShopping();
				shopping.m_strName = jsonObject.getString("NAME");
				if (shopping.m_strName.equals("null"))
				{
					shopping.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listShopping.add(shopping);
				}
				else
				{
					shopping.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					shopping.m_strImage = jsonObject.getString("IMAGE_NAME");
					shopping.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					shopping.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString("POPULARITY"));
					shopping.m_strClass = jsonObject.getString("CLASS");
					shopping.m_strClassName = jsonObject.getString("CLASS_NAME");
					shopping.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					shopping.m_strCoord = jsonObject.getString("COORDINATE");
					shopping.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listShopping.add(shopping);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区购物点详细的信息
	private boolean getShoppingDetailInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listShoppingDetail.clear();
			// The shopping detail reply is a bare array. Each real entry reads both BEGIN_TIME and
			// END_TIME and no TRAFFIC_INFO.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSShoppingDetail shopping = new TSShoppingDetail();
				shopping.m_strName = jsonObject.getString("NAME");
				if (shopping.m_strName.equals("null"))
				{
					shopping.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listShoppingDetail.add(shopping);
				}
				else
				{
					shopping.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					shopping.m_strImage = jsonObject.getString("IMAGE");
					shopping.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					shopping.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString("POPULARITY"));
					shopping.m_strClass = jsonObject.getString("CLASS");
					shopping.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					shopping.m_strCoord = jsonObject.getString("COORDINATE");
					shopping.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					shopping.m_strAddress = jsonObject.getString("ADDRESS");
					shopping.m_strVideo = jsonObject.getString("VIDEO");
					shopping.m_strVoice = jsonObject.getString("VOICE");
					shopping.m_strContactNumber = jsonObject.getString("CONTACT_NUMBER");
					shopping.m_strPrice = jsonObject.getString("PRICE");
					shopping.m_strIntroduce = jsonObject.getString("INTRODUCE");
					shopping.m_strBeginTime = jsonObject.getString("BEGIN_TIME");
					shopping.m_strEndTime = jsonObject.getString("END_TIME");
					shopping.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					shopping.m_strHomtUrl = jsonObject.getString("HOMT_URL");
					shopping.m_strParkingInfo = jsonObject.getString("PARKING_INFO");
					shopping.m_strClass = jsonObject.getString("CLASS");
					// PRIORITY must be numeric unless its text is "null".
					shopping.m_iPriority = jsonObject.getString("PRIORITY").equals("null") ? -1 : jsonObject.getInt("PRIORITY");
					// Request type 33 reads four nested arrays, images, voices, classes and
					// videos, and all of them are required.
					if (m_iRequestType == 33)
					{
						JSONArray sonArray = jsonObject.getJSONArray("IMAGE_LIST");
						for (int j = 0; j < sonArray.length(); j++)
						{
							JSONObject sonObject = sonArray.getJSONObject(j);
							TSImage image = new TSImage();
							image.m_strName = sonObject.getString("NAME");
							if (image.m_strName.equals("null"))
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								shopping.m_listImage.add(image);
							}
							else
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								image.m_strAddres = sonObject.getString("ADDRESS");
								image.m_iClassId = sonObject.getString("CLASS_ID").equals("null") ? -1 : sonObject.getInt("CLASS_ID");
								image.m_strClassName = sonObject.getString("CLASS_NAME");
								image.m_iRegionId = sonObject.getString("REGION_ID").equals("null") ? -1 : sonObject.getInt("REGION_ID");
								image.m_strCreateTime = sonObject.getString("CREATE_TIME");
								image.m_strDescription = sonObject.getString("DESCRIPTION");
								image.m_strFrom = sonObject.getString("FROM");
								shopping.m_listImage.add(image);
							}
						}
						JSONArray sonArray1 = jsonObject.getJSONArray("VOICE_LIST");
						for (int j = 0; j < sonArray1.length(); j++)
						{
							JSONObject sonObject1 = sonArray1.getJSONObject(j);
							TSVoice voice = new TSVoice();
							voice.m_strName = sonObject1.getString("NAME");
							if (voice.m_strName.equals("null"))
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								shopping.m_listVoice.add(voice);
							}
							else
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								voice.m_strAddres = sonObject1.getString("ADDRESS");
								voice.m_iClassId = sonObject1.getString("CLASS_ID").equals("null") ? -1 : sonObject1.getInt("CLASS_ID");
								voice.m_strClassName = sonObject1.getString("CLASS_NAME");
								voice.m_iRegionId = sonObject1.getString("REGION_ID").equals("null") ? -1 : sonObject1.getInt("REGION_ID");
								voice.m_strCreateTime = sonObject1.getString("CREATE_TIME");
								shopping.m_listVoice.add(voice);
							}
						}
						JSONArray sonArray2 = jsonObject.getJSONArray("CLASS_LIST");
						for (int j = 0; j < sonArray2.length(); j++)
						{
							JSONObject sonObject2 = sonArray2.getJSONObject(j);
							TSClass tsClass = new TSClass();
							tsClass.m_strName = sonObject2.getString("NAME");
							if (tsClass.m_strName.equals("null"))
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								shopping.m_listClass.add(tsClass);
							}
							else
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								tsClass.m_iParentId = sonObject2.getString("PARENT_ID").equals("null") ? -1 : sonObject2.getInt("PARENT_ID");
								tsClass.m_iValue = sonObject2.getString("VALUE").equals("null") ? -1 : sonObject2.getInt("VALUE");
								shopping.m_listClass.add(tsClass);
							}
						}
						JSONArray sonArray3 = jsonObject.getJSONArray("VIDEO_LIST");
						for (int j = 0; j < sonArray3.length(); j++)
						{
							JSONObject sonObject3 = sonArray3.getJSONObject(j);
							TSVedio vedio = new TSVedio();
							vedio.m_strName = sonObject3.getString("NAME");
							if (vedio.m_strName.equals("null"))
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								shopping.m_listVideo.add(vedio);
							}
							else
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								vedio.m_strAddres = sonObject3.getString("ADDRESS");
								vedio.m_iSize = sonObject3.getString("SIZE").equals("null") ? -1 : sonObject3.getInt("SIZE");
								vedio.m_iClassId = sonObject3.getString("CLASS_ID").equals("null") ? -1 : sonObject3.getInt("CLASS_ID");
								vedio.m_iPlayTime = sonObject3.getString("PLAY_TIME").equals("null") ? -1 : sonObject3.getInt("PLAY_TIME");
								vedio.m_strPlayUrl = sonObject3.getString("PLAY_URL");
								vedio.m_strClassName = sonObject3.getString("CLASS_NAME");
								vedio.m_iRegionId = sonObject3.getString("REGION_ID").equals("null") ? -1 : sonObject3.getInt("REGION_ID");
								vedio.m_strCreateTime = sonObject3.getString("CREATE_TIME");
								shopping.m_listVideo.add(vedio);
							}
						}
					}
					listShoppingDetail.add(shopping);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区娱乐的信息
	private boolean getEntertaimentInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listEntertaiment.clear();
			JSONObject obj = new JSONObject(jsonStr);
			// The entertainment summary comes from INFO. Its POPULARITY and REGION_ID have only
			// the "null" fallback.
			JSONArray jsonArray = obj.getJSONArray("INFO");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSEntertainment entertainment = new TSEntertainment();
				entertainment.m_strName = jsonObject.getString("NAME");
				if (entertainment.m_strName.equals("null"))
				{
					entertainment.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listEntertaiment.add(entertainment);
				}
				else
				{
					entertainment.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					entertainment.m_strImage = jsonObject.getString("IMAGE_NAME");
					entertainment.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					entertainment.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString(
							"POPULARITY"));
					entertainment.m_strClass = jsonObject.getString("CLASS");
					entertainment.m_strClassName = jsonObject.getString("CLASS_NAME");
					entertainment.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					entertainment.m_strCoord = jsonObject.getString("COORDINATE");
					entertainment.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listEntertaiment.add(entertainment);
				}
			}
			return true;
		}
		return false;
	}

	// 解析根据地区娱乐详细的信息
	private boolean getEntertaimentDetailInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listEntertaimentDetail.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSEntertainmentDetail entertainmentDetail = new TSEntertainmentDetail();
				entertainmentDetail.m_strName = jsonObject.getString("NAME");
				if (entertainmentDetail.m_strName.equals("null"))
				{
					entertainmentDetail.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listEntertaimentDetail.add(entertainmentDetail);
				}
				else
				{
					entertainmentDetail.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					entertainmentDetail.m_strImage = jsonObject.getString("IMAGE");
					entertainmentDetail.m_strImgUrl = jsonObject.getString("MIN_IMAGE_URL");
					entertainmentDetail.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY").equals("null") ? "0" : jsonObject.getString(
							"POPULARITY"));
					entertainmentDetail.m_strClass = jsonObject.getString("CLASS");
					entertainmentDetail.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					entertainmentDetail.m_strCoord = jsonObject.getString("COORDINATE");
					entertainmentDetail.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					entertainmentDetail.m_strAddress = jsonObject.getString("ADDRESS");
					entertainmentDetail.m_strVideo = jsonObject.getString("VIDEO");
					entertainmentDetail.m_strVoice = jsonObject.getString("VOICE");
					entertainmentDetail.m_strContactNumber = jsonObject.getString("CONTACT_NUMBER");
					entertainmentDetail.m_strPrice = jsonObject.getString("PRICE");
					entertainmentDetail.m_strIntroduce = jsonObject.getString("INTRODUCE");
					entertainmentDetail.m_strBeginTime = jsonObject.getString("BEGIN_TIME");
					entertainmentDetail.m_strEndTime = jsonObject.getString("END_TIME");
					entertainmentDetail.m_strTimeRemark = jsonObject.getString("TIME_REMARK");
					entertainmentDetail.m_strHomtUrl = jsonObject.getString("HOMT_URL");
					entertainmentDetail.m_strParkingInfo = jsonObject.getString("PARKING_INFO");
					entertainmentDetail.m_strClass = jsonObject.getString("CLASS");
					// TRAFFIC_INFO is stored in m_strTrafficInfo here; the other detail types use
					// m_strTraffinInfo.
					entertainmentDetail.m_strTrafficInfo = jsonObject.getString("TRAFFIC_INFO");
					entertainmentDetail.m_iPriority = jsonObject.getString("PRIORITY").equals("null") ? -1 : jsonObject.getInt("PRIORITY");
					// Request type 34 reads the same four required nested arrays as the shopping
					// detail.
					if (m_iRequestType == 34)
					{
						JSONArray sonArray = jsonObject.getJSONArray("IMAGE_LIST");
						for (int j = 0; j < sonArray.length(); j++)
						{
							JSONObject sonObject = sonArray.getJSONObject(j);
							TSImage image = new TSImage();
							image.m_strName = sonObject.getString("NAME");
							if (image.m_strName.equals("null"))
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								entertainmentDetail.m_listImage.add(image);
							}
							else
							{
								image.m_iId = sonObject.getString("ID").equals("null") ? -1 : sonObject.getInt("ID");
								image.m_strAddres = sonObject.getString("ADDRESS");
								image.m_iClassId = sonObject.getString("CLASS_ID").equals("null") ? -1 : sonObject.getInt("CLASS_ID");
								image.m_strClassName = sonObject.getString("CLASS_NAME");
								image.m_iRegionId = sonObject.getString("REGION_ID").equals("null") ? -1 : sonObject.getInt("REGION_ID");
								image.m_strCreateTime = sonObject.getString("CREATE_TIME");
								image.m_strDescription = sonObject.getString("DESCRIPTION");
								image.m_strFrom = sonObject.getString("FROM");
								entertainmentDetail.m_listImage.add(image);
							}
						}
						JSONArray sonArray1 = jsonObject.getJSONArray("VOICE_LIST");
						for (int j = 0; j < sonArray1.length(); j++)
						{
							JSONObject sonObject1 = sonArray1.getJSONObject(j);
							TSVoice voice = new TSVoice();
							voice.m_strName = sonObject1.getString("NAME");
							if (voice.m_strName.equals("null"))
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								entertainmentDetail.m_listVoice.add(voice);
							}
							else
							{
								voice.m_iId = sonObject1.getString("ID").equals("null") ? -1 : sonObject1.getInt("ID");
								voice.m_strAddres = sonObject1.getString("ADDRESS");
								voice.m_iClassId = sonObject1.getString("CLASS_ID").equals("null") ? -1 : sonObject1.getInt("CLASS_ID");
								voice.m_strClassName = sonObject1.getString("CLASS_NAME");
								voice.m_iRegionId = sonObject1.getString("REGION_ID").equals("null") ? -1 : sonObject1.getInt("REGION_ID");
								voice.m_strCreateTime = sonObject1.getString("CREATE_TIME");
								entertainmentDetail.m_listVoice.add(voice);
							}
						}
						JSONArray sonArray2 = jsonObject.getJSONArray("CLASS_LIST");
						for (int j = 0; j < sonArray2.length(); j++)
						{
							JSONObject sonObject2 = sonArray2.getJSONObject(j);
							TSClass tsClass = new TSClass();
							tsClass.m_strName = sonObject2.getString("NAME");
							if (tsClass.m_strName.equals("null"))
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								entertainmentDetail.m_listClass.add(tsClass);
							}
							else
							{
								tsClass.m_iId = sonObject2.getString("ID").equals("null") ? -1 : sonObject2.getInt("ID");
								tsClass.m_iParentId = sonObject2.getString("PARENT_ID").equals("null") ? -1 : sonObject2.getInt("PARENT_ID");
								tsClass.m_iValue = sonObject2.getString("VALUE").equals("null") ? -1 : sonObject2.getInt("VALUE");
								entertainmentDetail.m_listClass.add(tsClass);
							}
						}
						JSONArray sonArray3 = jsonObject.getJSONArray("VIDEO_LIST");
						for (int j = 0; j < sonArray3.length(); j++)
						{
							JSONObject sonObject3 = sonArray3.getJSONObject(j);
							TSVedio vedio = new TSVedio();
							vedio.m_strName = sonObject3.getString("NAME");
							if (vedio.m_strName.equals("null"))
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								entertainmentDetail.m_listVideo.add(vedio);
							}
							else
							{
								vedio.m_iId = sonObject3.getString("ID").equals("null") ? -1 : sonObject3.getInt("ID");
								vedio.m_strAddres = sonObject3.getString("ADDRESS");
								vedio.m_iSize = sonObject3.getString("SIZE").equals("null") ? -1 : sonObject3.getInt("SIZE");
								vedio.m_iClassId = sonObject3.getString("CLASS_ID").equals("null") ? -1 : sonObject3.getInt("CLASS_ID");
								vedio.m_iPlayTime = sonObject3.getString("PLAY_TIME").equals("null") ? -1 : sonObject3.getInt("PLAY_TIME");
								vedio.m_strPlayUrl = sonObject3.getString("PLAY_URL");
								vedio.m_strClassName = sonObject3.getString("CLASS_NAME");
								vedio.m_iRegionId = sonObject3.getString("REGION_ID").equals("null") ? -1 : sonObject3.getInt("REGION_ID");
								vedio.m_strCreateTime = sonObject3.getString("CREATE_TIME");
								entertainmentDetail.m_listVideo.add(vedio);
							}
						}
					}
					listEntertaimentDetail.add(entertainmentDetail);
				}
			}
			return true;
		}
		return false;
	}

	// 解析天气信息
	private boolean getWeatherInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listWeather.clear();
			// Every weather element is a full record with no placeholder check, and ID and CITY_ID
			// of "null" become -1.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSWeather weather = new TSWeather();
				weather.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
				weather.m_iCityId = jsonObject.getString("CITY_ID").equals("null") ? -1 : jsonObject.getInt("CITY_ID");
				weather.m_strDate = jsonObject.getString("DATE");
				weather.m_strWeatherInfo = jsonObject.getString("WEATHER_INFO");
				weather.m_strTemperature = jsonObject.getString("TEMPERATURE");
				weather.m_strWind = jsonObject.getString("WIND");
				weather.m_strWindPower = jsonObject.getString("WINDPOWER");
				listWeather.add(weather);
			}
			return true;
		}
		return false;
	}

	// 解析分类信息
	private boolean getClassInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listClass.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSClass tsClass = new TSClass();
				// This reply spells the name key Name, not NAME, but the placeholder test still
				// compares against the text "null".
				tsClass.m_strName = jsonObject.getString("Name");
				if (tsClass.m_strName.equals("null"))
				{
					tsClass.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listClass.add(tsClass);
				}
				else
				{
					tsClass.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					tsClass.m_iParentId = jsonObject.getString("PARENT_ID").equals("null") ? -1 : jsonObject.getInt("PARENT_ID");
					tsClass.m_iValue = jsonObject.getString("VALUE").equals("null") ? -1 : jsonObject.getInt("VALUE");
					listClass.add(tsClass);
				}
			}
			return true;
		}
		return false;
	}

	// 解析区域
	private boolean getRegionInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listRegion.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSRegion region = new TSRegion();
				region.m_strName = jsonObject.getString("NAME");
				if (region.m_strName.equals("null"))
				{
					region.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listRegion.add(region);
				}
				else
				{
					region.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					// A real region also carries CITY_ID, -1 when its text is "null". A
					// placeholder keeps only its ID.
					region.m_iCityId = jsonObject.getString("CITY_ID").equals("null") ? -1 : jsonObject.getInt("CITY_ID");
					listRegion.add(region);
				}
			}
			return true;
		}
		return false;
	}

	// 解析城市
	private boolean getCityInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listCity.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSCity city = new TSCity();
				city.m_strName = jsonObject.getString("NAME");
				if (city.m_strName.equals("null"))
				{
					city.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listCity.add(city);
				}
				else
				{
					city.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					// The city image is read from the key IAMGE, which is required for any city
					// that is not a placeholder.
					city.m_strImage = jsonObject.getString("IAMGE");
					city.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listCity.add(city);
				}
			}
			return true;
		}
		return false;
	}

	// 解析城市详细信息
	private boolean getCityDetailInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listCityDetail.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSCityDetail cityDetail = new TSCityDetail();
				cityDetail.m_strName = jsonObject.getString("NAME");
				if (cityDetail.m_strName.equals("null"))
				{
					cityDetail.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listCityDetail.add(cityDetail);
				}
				else
				{
					cityDetail.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					// A real city detail requires every text key listed, including RESTAURAN, and
					// stores each one unchanged.
					cityDetail.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					cityDetail.m_strAddress = jsonObject.getString("ADDRESS");
					cityDetail.m_strEntertainment = jsonObject.getString("ENTERTAINMENT");
					cityDetail.m_strHistory = jsonObject.getString("HISTORY");
					cityDetail.m_strImage = jsonObject.getString("IMAGE");
					cityDetail.m_strVoice = jsonObject.getString("VOICE");
					cityDetail.m_strVideo = jsonObject.getString("VIDEO");
					cityDetail.m_strHotel = jsonObject.getString("HOTEL");
					cityDetail.m_strIntroduce = jsonObject.getString("INTRODUCE");
					cityDetail.m_strShopping = jsonObject.getString("SHOPPING");
					cityDetail.m_strRestaurant = jsonObject.getString("RESTAURAN");
					cityDetail.m_strTravel = jsonObject.getString("TRAVEL");
					listCityDetail.add(cityDetail);
				}
			}
			return true;
		}
		return false;
	}

	// 解析评论信息
	private boolean getCommentInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listComment.clear();
			JSONObject jsonObject1 = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject1.getJSONArray("INFO");
			// SUM arrives as text and is converted with Integer.valueOf. A total of "37" becomes
			// 37 and is copied into every comment's m_iCommentSum. A non-integer SUM throws
			// NumberFormatException before any comment is read.
			int Sum = Integer.valueOf(jsonObject1.getString("SUM"));
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSComment comment = new TSComment();
				comment.m_iId = jsonObject.getString("ID");
				// POPULARITY and ABOUT_ID are converted from text with no fallback, while ID and
				// CREATE_USER_ID are kept as strings.
				comment.m_fPopularity = Float.valueOf(jsonObject.getString("POPULARITY"));
				comment.m_strCreateTime = jsonObject.getString("CREATE_TIME");
				comment.m_strContentInfo = jsonObject.getString("CONTENT_INFO");
				comment.m_iClassId = jsonObject.getInt("CLASS_ID");
				comment.m_strClassName = jsonObject.getString("CLASS_NAME");
				comment.m_strCreateUserName = jsonObject.getString("CREATE_USER_NAME");
				comment.m_iAboutId = Integer.valueOf(jsonObject.getString("ABOUT_ID"));
				comment.m_iCreateUserId = jsonObject.getString("CREATE_USER_ID");
				comment.m_iCommentSum = Sum;
				listComment.add(comment);
			}
			return true;
		}
		return false;
	}

	// 获取房间数据
	private ArrayList<TSRoom> listRoom = new ArrayList<TSRoom>();

	/**
	 * Returns the live room list filled for request type 58.
	 */
	public ArrayList<TSRoom> getRoomResultList()
	{
		return listRoom;
	}

	private boolean getRooms(String json) throws JSONException
	{
		// Null or empty text returns false and keeps the previous rooms. Otherwise the list is
		// cleared and refilled from INFO.
		if (json != null && !json.equals(""))
		{
			listRoom.clear();
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("INFO");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				TSRoom room = new TSRoom();
				room.Area_Max = item.optString("Area_Max");
				room.BedDetail = item.optString("BedDetail");
				room.BedType = item.optString("BedType");
				room.Breakfast = item.optString("Breakfast");
				room.BroadBand = item.optString("BroadBand");
				room.Floor = item.optString("Floor");
				room.ImageUrl = item.optString("ImageUrl");
				room.IsAddBed = item.optString("IsAddBed");
				room.Level = item.optString("Level");
				room.RoomDetail = item.optString("RoomDetail");
				room.RoomID = item.optString("RoomID");
				room.RoomName = item.optString("RoomName");
				// RoomPrice falls back to 0, Discount to 1 and CanOrder to 0. Every other field is
				// text, "" when absent, and the remarks come from the Remarkl and Remarkl_E keys.
				room.RoomPrice = item.optDouble("RoomPrice", 0);
				room.remark = item.optString("Remarkl");
				room.remark_E = item.optString("Remarkl_E");
				room.discount = item.optDouble("Discount", 1);
				room.canOrder = item.optInt("CanOrder", 0);
				listRoom.add(room);
			}
			return true;
		}
		return false;
	}

	// 解析获取收藏列表信息
	private boolean getFavoriteInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listFavorite.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSFavorite favorite = new TSFavorite();
				// Favorites read ID, CLASS_ID, ABOUT_ID and CREATE_USER_ID as integers, each -1
				// when its text is "null".
				favorite.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
				favorite.m_strName = jsonObject.getString("NAME");
				favorite.m_strCreateTime = jsonObject.getString("CREATE_TIME");
				favorite.m_iClassId = jsonObject.getString("CLASS_ID").equals("null") ? -1 : jsonObject.getInt("CLASS_ID");
				favorite.m_iAboutId = jsonObject.getString("ABOUT_ID").equals("null") ? -1 : jsonObject.getInt("ABOUT_ID");
				favorite.m_iCreateUserId = jsonObject.getString("CREATE_USER_ID").equals("null") ? -1 : jsonObject.getInt("CREATE_USER_ID");
				listFavorite.add(favorite);
			}
			return true;
		}
		return false;
	}

	// 解析返回值信息
	private boolean getReturnValue(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			// The same TSReturnValue object is cleared and refilled, so a reference obtained
			// earlier reflects this reply. If a key is missing, the object is left cleared or
			// partly filled.
			tsReturnValue.clear();
			JSONObject jsonObject = new JSONObject(jsonStr);
			// ID and STATUS become -1 when their text is "null", and INFO is kept as text.
			tsReturnValue.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
			tsReturnValue.m_iStatus = jsonObject.getString("STATUS").equals("null") ? -1 : jsonObject.getInt("STATUS");
			tsReturnValue.m_strInfo = jsonObject.getString("INFO");
			return true;
		}
		return false;
	}

	// 解析图片信息
	private boolean getImageInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listImage.clear();
			// Images follow the placeholder rule: a NAME of "null" keeps only the ID. Otherwise
			// all eight fields are required.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSImage image = new TSImage();
				image.m_strName = jsonObject.getString("NAME");
				if (image.m_strName.equals("null"))
				{
					image.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listImage.add(image);
				}
				else
				{
					image.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					image.m_strAddres = jsonObject.getString("ADDRESS");
					image.m_iClassId = jsonObject.getString("CLASS_ID").equals("null") ? -1 : jsonObject.getInt("CLASS_ID");
					image.m_strClassName = jsonObject.getString("CLASS_NAME");
					image.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					image.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					image.m_strDescription = jsonObject.getString("DESCRIPTION");
					image.m_strFrom = jsonObject.getString("FROM");
					listImage.add(image);
				}
			}
			return true;
		}
		return false;
	}

	// 解析音频信息
	private boolean getVoiceInfo(String jsonStr) throws JSONException
	{
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listVoice.clear();
			// Voices follow the same placeholder rule, and a real voice needs ADDRESS, CLASS_NAME
			// and CREATE_TIME.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSVoice voice = new TSVoice();
				voice.m_strName = jsonObject.getString("NAME");
				if (voice.m_strName.equals("null"))
				{
					voice.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listVoice.add(voice);
				}
				else
				{
					voice.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					voice.m_strAddres = jsonObject.getString("ADDRESS");
					voice.m_iClassId = jsonObject.getString("CLASS_ID").equals("null") ? -1 : jsonObject.getInt("CLASS_ID");
					voice.m_strClassName = jsonObject.getString("CLASS_NAME");
					voice.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					voice.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listVoice.add(voice);
				}
			}
			return true;
		}
		return false;
	}

	private boolean getVedioInfo(String jsonStr) throws JSONException
	{
		// Parses the video list for request type 23 with the same placeholder rule. SIZE,
		// CLASS_ID, PLAY_TIME and REGION_ID become -1 when their text is "null".
		if (jsonStr != null && !jsonStr.equals(""))
		{
			listVedio.clear();
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TSVedio vedio = new TSVedio();
				vedio.m_strName = jsonObject.getString("NAME");
				if (vedio.m_strName.equals("null"))
				{
					vedio.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					listVedio.add(vedio);
				}
				else
				{
					vedio.m_iId = jsonObject.getString("ID").equals("null") ? -1 : jsonObject.getInt("ID");
					vedio.m_strAddres = jsonObject.getString("ADDRESS");
					vedio.m_iSize = jsonObject.getString("SIZE").equals("null") ? -1 : jsonObject.getInt("SIZE");
					vedio.m_iClassId = jsonObject.getString("CLASS_ID").equals("null") ? -1 : jsonObject.getInt("CLASS_ID");
					vedio.m_iPlayTime = jsonObject.getString("PLAY_TIME").equals("null") ? -1 : jsonObject.getInt("PLAY_TIME");
					vedio.m_strPlayUrl = jsonObject.getString("PLAY_URL");
					vedio.m_strClassName = jsonObject.getString("CLASS_NAME");
					vedio.m_iRegionId = jsonObject.getString("REGION_ID").equals("null") ? -1 : jsonObject.getInt("REGION_ID");
					vedio.m_strCreateTime = jsonObject.getString("CREATE_TIME");
					listVedio.add(vedio);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * After each login parse, the list holds one entry with either a message or a user ID.
	 */
	public ArrayList<TSUser> getUserInfoResultList()
	{
		return listUserInfo;
	}

	public ArrayList<TSFestival> getFestivalResultList()
	{
		return listFestival;
	}

	public ArrayList<TSPictorial> getPictorialResultList()
	{
		return listPictorial;
	}

	public ArrayList<TSTheme> getThemeResultList()
	{
		return listThemes;
	}

	public ArrayList<TSRoute> getRouteResultList()
	{
		return listRoute;
	}

	public ArrayList<TSViewSpot> getViewSpotResultList()
	{
		return listViewSpot;
	}

	public ArrayList<TSViewSpotDetail> getViewSpotDetailResultList()
	{
		return listViewSpotsDetail;
	}

	public ArrayList<TSRestaurant> getRestaurantResultList()
	{
		return listRestaurant;
	}

	public ArrayList<TSRestaurantDetail> getRestaurantDetailResultList()
	{
		return listRestaurantDetail;
	}

	public ArrayList<TSHotel> getHotelResultList()
	{
		return listHotel;
	}

	public ArrayList<TSHotelDetail> getHotelDetailResultList()
	{
		return listHotelDetail;
	}

	public ArrayList<TSShopping> getShoppingResultList()
	{
		return listShopping;
	}

	public ArrayList<TSShoppingDetail> getShoppingDetailResultList()
	{
		return listShoppingDetail;
	}

	public ArrayList<TSEntertainment> getEntertainmentResultList()
	{
		return listEntertaiment;
	}

	public ArrayList<TSEntertainmentDetail> getEntertainmentDetailResultList()
	{
		return listEntertaimentDetail;
	}

	public ArrayList<TSComment> getCommentResultList()
	{
		return listComment;
	}

	public ArrayList<TSFavorite> getFavoriteResultList()
	{
		return listFavorite;
	}

	/**
	 * This no-argument overload returns the shared status object. The overload taking a String is
	 * the parser that refills it.
	 */
	public TSReturnValue getReturnValue()
	{
		return tsReturnValue;
	}

	public ArrayList<TSImage> getImageResultList()
	{
		return listImage;
	}

	public ArrayList<TSVoice> getVoiceResultList()
	{
		return listVoice;
	}

	public ArrayList<TSVedio> getVedioResultList()
	{
		return listVedio;
	}

	public ArrayList<TSWeather> getWeatherResultList()
	{
		return listWeather;
	}

	public ArrayList<TSClass> getClassResultList()
	{
		return listClass;
	}

	public ArrayList<TSRegion> getRegionResultList()
	{
		return listRegion;
	}

	public ArrayList<TSCity> getCityResultList()
	{
		return listCity;
	}

	public ArrayList<TSCityDetail> getCityDetailResultList()
	{
		return listCityDetail;
	}

	/**
	 * 根据路径获取图片数据流
	 * 
	 * @param path
	 *            路径
	 * @return 返回图片数据流
	 * @throws Exception
	 */
	public static InputStream getImage(String path) throws Exception
	{
		// Opens a GET connection with a five-second connect timeout; no read timeout is set.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		// A 200 status returns the response body stream, and the caller owns it and must close it.
		// Any other status returns null without reading the body. URL and network failures surface
		// as exceptions.
		if (conn.getResponseCode() == 200)
		{
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 获取宝箱列表
	 * 
	 * @Title: getTreasureMapList
	 * @return ArrayList<TSTreasureMap>
	 */
	public ArrayList<TSTreasureMap> getTreasureMapList()
	{
		return listTreasureMaps;
	}

	/**
	 * 获取宝箱信息
	 * 
	 * @Title: getTreasureDetail
	 * @return HashMap<String,Object>
	 */
	public HashMap<String, Object> getTreasureDetail()
	{
		// Keys after a treasure detail parse: treasure (the live treasure list), FoundTreasureIDs
		// (a list of strings), and Count and FoundTreasureCount (strings).
		return treasureHashMap;
	}

	public ArrayList<TSTeam> getTreasureTeams()
	{
		return listTeams;
	}

	public TSTeam getTreasureTeamDetail()
	{
		// Can be null after a team detail reply that was not a JSON object.
		return treasureTeamDetail;
	}

	public HashMap<String, Object> getRankList()
	{
		return rankResult;
	}

	public TSTeam getMyTeam()
	{
		// Null after empty or malformed team text, and also before anything sets it to a parsed
		// team.
		return myTeam;
	}

	public int isInTeam()
	{
		// Returns the shared inTeamMapId, 0 when parseIsInTeam found no usable value.
		return inTeamMapId;
	}

	public ArrayList<String> getCurrentFoundTreasure()
	{
		// The field may be a new list object after a found-treasure parse, so read it again
		// instead of keeping an old reference.
		return foundTreasure;
	}

	public List<TSTaxi> getTaxiList()
	{
		return listTaxi;
	}

	public List<TSStroke> getStrokeList()
	{
		return listStroke;
	}

	public TSMeeting getMeetingDetail()
	{
		// Returns the one meeting object that parseGetMeeting updates in place.
		return meetingDetail;
	}

	public TSOrderInfo getOrderInfo()
	{
		// Returns the order detail object that each parse replaces with a new one.
		return orderInfo;
	}

	public String getJsonMessage()
	{
		// Returns the Message text of the last status reply that had an integer Code.
		return jsonMessageInfo;
	}

}
