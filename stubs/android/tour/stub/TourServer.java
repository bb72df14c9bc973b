/*
 * Stand-in for the app's servers, which cannot be reached here: the tour backend (every UrlSource
 * path and the heartbeat), the weather source (/data/<city id>.html) and the Tencent weibo API
 * (/api/t/add, /api/t/add_pic, a sign-in/social service: a post needs an access token). One HTTP
 * server on a free loopback port answers them all from its store: seed.json beside this file plus
 * what the app posts, kept in memory while the JVM runs. Media files come from files/ beside it and
 * from uploads. Pay, pre-pay and refund are billing: they answer unpaid.
 */
package android.tour.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourServer implements HttpHandler
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN = Charset.forName("ISO-8859-1");
	// Defaults filled into every place row, which the feed parsers read with getString.
	private static final String[] PLACE_KEYS = {"GRADE", "ADDRESS", "IMAGE", "MIN_IMAGE_URL", "POPULARITY", "VIDEO", "VOICE", "KEYWORD",
			"GUIDE_INFO", "INFO", "CONTACT_NUMBER", "PRICE", "TIME_REMARK", "HOMT_URL", "PARKING_INFO", "TRAFFIC_INFO", "CLASS",
			"REGION_ID", "COORDINATE", "CREATE_TIME", "PRIORITY", "MIN_PRICE", "MAX_PRICE", "FAX", "EMAIL", "INTRODUCE"};
	// Comment CLASS_ID 4 to 8: scene, hotel, food, product, entertainment.
	private static final String[] KINDS = {"景点", "酒店", "美食", "购物", "娱乐"};
	// Order itemType 4 to 6: collection, id, name, price, discount, shop name.
	private static final String[][] ITEMS = {{"foods", "ID", "Name", "Price", "Discount", "RestaurantName"},
			{"funItems", "FunItemID", "FunItemName", "FunItemPrice", "FunItemDiscount", "ShopName"},
			{"products", "ProductID", "ProductName", "ProductPrice", "ProductDiscount", "ShopName"}};
	private static final String[] STATUS = {"待付款", "已付款", "已取消"};
	private static final String[] STATUS_EN = {"Unpaid", "Paid", "Cancelled"};

	private final String m_base;
	private final File m_files;
	private final JSONObject m_db;
	private final Map<String, byte[]> m_uploads = new HashMap<String, byte[]>();
	private final SimpleDateFormat m_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// The request being answered: its parameters, uploaded parts and the status of the answer.
	private Map<String, String> m_p;
	private Map<String, byte[]> m_parts;
	private int m_status;

	/**
	 * Starts the server once per JVM and points the app's settings (tour.host, tour.weather,
	 * tour.weibo) at it. Call it before any app class loads; returns its base URL.
	 */
	public static synchronized String start()
	{
		String url = System.getProperty("tour.stub");
		if (url == null)
		{
			try
			{
				final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
				url = "http://127.0.0.1:" + server.getAddress().getPort();
				server.createContext("/", new TourServer(url, new File("stubs/android/tour/stub/seed.json")));
				// The installed database's media links name the app's own host (UrlSource.HOST_URL's
				// default): this server answers for that host too.
				final List<Proxy> self = Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
				final ProxySelector system = ProxySelector.getDefault();
				ProxySelector.setDefault(new ProxySelector()
				{
					public List<Proxy> select(URI uri)
					{
						return "app.tourguide.example".equals(uri.getHost()) ? self : system.select(uri);
					}

					public void connectFailed(URI uri, SocketAddress address, IOException e)
					{
					}
				});
				// Started from a daemon thread, the dispatcher thread is a daemon too and does not
				// keep the JVM alive.
				Thread thread = new Thread()
				{
					public void run()
					{
						server.start();
					}
				};
				thread.setDaemon(true);
				thread.start();
				thread.join();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("tour server: " + e, e);
			}
			System.setProperty("tour.stub", url);
			System.setProperty("tour.host", url);
			System.setProperty("tour.weather", url);
			System.setProperty("tour.weibo", url);
		}
		return url;
	}

	private TourServer(String base, File seed) throws IOException, JSONException
	{
		m_base = base;
		m_files = new File(seed.getParentFile(), "files");
		m_db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), UTF8).replace("$F/", base + "/files/"));
	}

	public synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body;
		m_status = 200;
		try
		{
			m_p = new HashMap<String, String>();
			m_parts = new HashMap<String, byte[]>();
			params(ex.getRequestURI().getRawQuery());
			byte[] in = read(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.contains("boundary="))
				multipart(ct.substring(ct.indexOf("boundary=") + 9).trim(), in);
			else
				params(new String(in, LATIN));
			boolean en = path.endsWith("_EN");
			Object answer = answer(en ? path.substring(0, path.length() - 3) : path, en);
			if (answer == null)
			{
				m_status = 404;
				answer = "Not found: " + path;
			}
			if (answer instanceof byte[])
			{
				body = (byte[]) answer;
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".wav") ? "audio/wav" : "image/jpeg";
			}
			else
				body = answer.toString().getBytes(UTF8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			m_status = 500;
			body = String.valueOf(e).getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(m_status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
		ex.close();
	}

	private Object answer(String path, boolean en) throws Exception
	{
		if (path.startsWith("/files/"))
			return file(path.substring(7));
		if (path.startsWith("/data/") && path.endsWith(".html"))
			return weather(path.substring(6, path.length() - 5));
		switch (path)
		{
		// ---- feeds and places
		case "/Place/UpdateViewSpot":
		case "/Place/SearchViewSpotByID":
			return new JSONArray(places("spots", en, q("TIMESTAMP"), q("ID")));
		case "/Place/UpdateHotel":
		case "/Place/SearchHotelByID":
			return new JSONArray(places("hotels", en, q("TIMESTAMP"), q("ID")));
		case "/Place/SearchViewSpot":
		case "/Place/SearchHotel":
			return list(places(path.endsWith("Hotel") ? "hotels" : "spots", en, "", ""), "", q("START_INDEX"), q("end_INDEX"), true);
		case "/Push/UpdateTheme":
		case "/Push/GetTheme":
			return themes(en);
		case "/Push/UpdateRoute":
		case "/Push/GetRoute":
			return routes(en);
		case "/Info/SearchClass":
		{
			JSONArray r = new JSONArray();
			for (JSONObject c : rows("classes"))
				r.put(obj("Name", loc(c, en).getString("NAME"), "ID", c.get("ID"), "PARENT_ID", c.get("PARENT_ID"), "VALUE", c.get("VALUE")));
			return r;
		}
		case "/File/SearchImagesByID":
		case "/File/SearchVoiceByID":
		case "/File/SearchVideoByID":
			return media(q("ID"), en);
		// ---- catalogue
		case "/Food/GetFoods":
		case "/Product/GetProducts":
		case "/Entertainment/GetFunItems":
		{
			String[] t = ITEMS[path.startsWith("/Food") ? 0 : path.startsWith("/Product") ? 2 : 1];
			Set<String> types = new LinkedHashSet<String>();
			for (String f : q("foodType").split(","))
				if (f.trim().length() > 0)
					types.add(f.trim());
			List<JSONObject> r = new ArrayList<JSONObject>();
			for (JSONObject i : rows(t[0]))
			{
				JSONObject o = item(t[0], i.get(t[1]), en);
				if ((types.isEmpty() || types.contains(o.optString("Type"))) && has(o, q("strWhere")))
					r.add(o);
			}
			return list(r, q("orderby"), q("startIndex"), q("endIndex"), false);
		}
		case "/Food/GetFood":
			return item("foods", q("foodID"), en);
		case "/Product/GetProduct":
			return item("products", q("id"), en);
		case "/Entertainment/GetFunItem":
		{
			JSONObject o = item("funItems", q("id"), en);
			return o == null ? null : o.put("ImagesUrl", o.optString("ImageUrls"));
		}
		case "/Food/GetRestaurant":
			return loc(find("restaurants", "RestaurantID", q("restaurantID")), en);
		case "/Product/GetShop":
			return loc(find("shops", "ShopID", q("id")), en);
		case "/Entertainment/GetEntertainment":
			return loc(find("venues", "ShopID", q("entertainmentID")), en);
		case "/Place/GetRoomInfos":
		{
			JSONObject h = loc(find("hotels", "ID", q("id")), en);
			return h == null ? null : obj("INFO", h.getJSONArray("ROOMS"));
		}
		case "/Traffic/GetTaxiInfos":
			return all("taxis");
		// ---- comments and proposals
		case "/Info/SearchComment":
		{
			List<JSONObject> r = new ArrayList<JSONObject>();
			for (JSONObject c : rows("comments"))
				if (c.optString("ABOUT_ID").equals(q("ABOUT_ID")) && (q("CLASS_ID").isEmpty() || c.optString("CLASS_ID").equals(q("CLASS_ID"))))
				{
					JSONObject u = user(c.getString("CREATE_USER_ID")), o = new JSONObject(c.toString());
					int kind = c.getInt("CLASS_ID") - 4;
					o.put("CREATE_USER_NAME", u == null ? "" : u.getString("UserName"));
					r.add(o.put("CLASS_NAME", kind >= 0 && kind < KINDS.length ? KINDS[kind] : ""));
				}
			return list(r, "", q("START_INDEX"), q("END_INDEX"), true);
		}
		case "/Info/AddComment":
		{
			if (user(q("CREATE_USER_ID")) == null)
				return obj("ID", "null", "STATUS", 1, "INFO", "Unknown user");
			int id = nextId("comments", "ID");
			all("comments").put(obj("ID", id, "ABOUT_ID", num(q("ABOUT_ID")), "CLASS_ID", num(q("CLASS_ID")), "CREATE_USER_ID",
					q("CREATE_USER_ID"), "POPULARITY", String.valueOf(dbl(q("POPULARITY"))), "CONTENT_INFO", q("CONTENT_INFO"), "CREATE_TIME", now()));
			return obj("ID", id, "STATUS", 0, "INFO", "Comment saved");
		}
		case "/Proposal/GetProposals":
		{
			List<JSONObject> r = new ArrayList<JSONObject>();
			for (JSONObject o : rows("proposals"))
				r.add(0, o);
			return list(r, "", q("startIndex"), q("endIndex"), false);
		}
		case "/Proposal/AddProposal":
			if (q("content").trim().isEmpty())
				return obj("Code", 1, "Message", "Nothing to send");
			all("proposals").put(obj("ID", nextId("proposals", "ID"), "Type", q("type"), "Que", q("content"), "Ans", "", "CreateDate", now()));
			return obj("Code", 0, "Message", "Thank you, it is recorded");
		// ---- users
		case "/UserManagement/Login":
		{
			JSONObject u = find("users", "Account", q("username"));
			if (u == null || !u.getString("Password").equals(q("password")))
				return obj("Code", "1", "Message", "Wrong user name or password");
			return obj("Code", "0", "UserID", u.getString("UserID"), "Message", "");
		}
		case "/UserManagement/SignUpNormal":
		{
			if (q("userID").trim().isEmpty() || q("userPwd").isEmpty())
				return obj("Code", "-1", "Message", "An account and a password are needed");
			if (find("users", "Account", q("userID")) != null)
				return obj("Code", "1", "Message", "The account exists");
			String id = String.valueOf(nextId("users", "UserID"));
			all("users").put(obj("UserID", id, "Account", q("userID"), "Password", q("userPwd"), "UserName", q("userName"), "UserMail", q("userMail"),
					"UserPhone", q("userPhone"), "UserBalance", 0, "PayPwd", "", "UserPayLimit", 0, "ImageUrl", m_base + "/files/user.png", "Pending", new JSONArray()));
			return obj("Code", "0", "UserID", id, "Message", "");
		}
		case "/UserManagement/GetUserInfoByUserID":
		{
			JSONObject u = user(q("userID"));
			if (u == null)
				return null;
			JSONObject o = new JSONObject(u.toString());
			o.remove("Account");
			o.remove("Password");
			o.remove("Pending");
			return o;
		}
		case "/UserManagement/SetHeartStatus":
		{
			// Each pending notification is handed once.
			JSONObject u = user(q("userID"));
			JSONArray msgs = u == null ? new JSONArray() : u.getJSONArray("Pending");
			if (u != null)
				u.put("Pending", new JSONArray());
			return obj("PushMessages", msgs);
		}
		case "/Order/SetPayPwd":
		{
			JSONObject u = user(q("userID"));
			if (u == null)
				return obj("Code", "1", "Message", "Unknown user");
			u.put("PayPwd", q("userPayPwd")).put("UserPayLimit", num(q("UserPayLimit")));
			return obj("Code", "0", "Message", "");
		}
		// ---- schedule and meetings
		case "/Schedule/GetSchedule":
			return schedule(q("userID"));
		case "/Schedule/Edit":
		{
			JSONObject s = num(q("StrokeID")) == 0 ? null : find("schedules", "StrokeID", q("StrokeID"));
			String day;
			try
			{
				SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
				day = new SimpleDateFormat("yyyy-MM-dd").format(f.parse(q("Day").trim()));
			}
			catch (Exception e)
			{
				day = null;
			}
			if (user(q("UserID")) == null || day == null || num(q("StrokeID")) != 0 && (s == null || !s.getString("UserID").equals(q("UserID"))))
				return obj("Code", 1, "Message", "Unknown user, day or schedule");
			if (s == null)
				all("schedules").put(s = obj("StrokeID", nextId("schedules", "StrokeID"), "UserID", q("UserID")));
			s.put("Day", day).put("Times", q("Times")).put("StrokeIntro", q("StrokeIntro"));
			return obj("Code", 0, "Message", "Saved", "StrokeID", s.getInt("StrokeID"));
		}
		case "/Schedule/Delete":
		{
			int i = index("schedules", "StrokeID", q("StrokeID"));
			if (i < 0)
				return obj("Code", 1, "Message", "No such schedule");
			all("schedules").remove(i);
			return obj("Code", 0, "Message", "Deleted");
		}
		case "/Meeting/GetMeetingDetail":
			return find("meetings", "MeetingID", q("meetingID"));
		case "/Meeting/Participate":
		case "/Meeting/CancelParticipate":
		{
			boolean join = path.endsWith("/Participate");
			int i = joined(q("meetingID"), q("userID"));
			String msg = null;
			if (find("meetings", "MeetingID", q("meetingID")) == null || user(q("userID")) == null)
				msg = "Unknown meeting or user";
			else if (join && i >= 0)
				msg = "You already take part";
			else if (!join && i < 0)
				msg = "You do not take part";
			else if (join)
				all("joins").put(obj("MeetingID", num(q("meetingID")), "UserID", q("userID")));
			else
				all("joins").remove(i);
			return obj("Code", msg == null ? 0 : 1, "Message", msg == null ? join ? "You take part" : "You no longer take part" : msg, "UserID", q("userID"));
		}
		// ---- orders
		case "/Order/Order":
			return order(en || "1".equals(q("language")));
		case "/Order/GetOrders":
		case "/Food/GetOrdersByUserID":
		case "/Food/GetBillsByUserID":
		{
			List<JSONObject> r = new ArrayList<JSONObject>();
			double amount = 0;
			for (JSONObject o : rows("orders"))
				if (o.getString("UserID").equals(q("userID")) && (!path.startsWith("/Food") || o.getInt("OrderType") == 4)
						&& (!path.contains("Bills") || o.getInt("PayStatus") == 1) && (q("status").isEmpty() || o.getInt("Status") == num(q("status"))))
				{
					r.add(0, o);
					amount += o.getDouble("SumPrice");
				}
			return list(r, "", q("startIndex"), q("endIndex"), false).put("Amount", amount).put("ServerDateTime", now());
		}
		case "/Order/GetOrder":
		{
			JSONObject o = find("orders", "OrderNo", q("orderNo"));
			if (o == null)
				return null;
			boolean english = o.getInt("Language") == 1;
			return obj("OrderNo", o.get("OrderNo"), "ProductName", o.get("OrderName"), "OrderNumber", o.get("OrderNumber"), "Price", o.get("Price"),
					"SumPrice", o.get("SumPrice"), "OnlinePay", o.get("OnlinePay"), "ElectronicCoupons", o.get("ElectronicCoupons"), "OrderTime",
					o.get("OrderTime"), "SourceString", o.get("Source"), "LanguageString", english ? "English" : "中文", "StatusString",
					(english ? STATUS_EN : STATUS)[o.getInt("Status")], "PayStatusString", o.getInt("PayStatus") == 1 ? english ? "Paid" : "已支付"
							: english ? "Unpaid" : "未支付", "PayTime", o.get("PayTime"), "UserID", o.get("UserID"), "OrderMail", o.get("OrderMail"),
					"OrdererPhone", o.get("OrdererPhone"), "OrdererTel", "", "OrderRemark", "");
		}
		case "/Order/CancelOrder":
		{
			JSONObject o = find("orders", "OrderNo", q("orderNo"));
			if (o == null || !o.getString("UserID").equals(q("userID")) || o.getInt("Status") != 0)
				return obj("Code", 1, "Message", "Only an unpaid order of yours can be cancelled");
			o.put("Status", 2);
			return obj("Code", 0, "Message", "Order cancelled");
		}
		case "/Order/PayOrder":
		case "/Order/PrepayOrder":
			return obj("Code", 1, "Message", "Online payment is not available; the order stays unpaid");
		case "/Order/RefundOrder":
		{
			JSONObject o = find("orders", "OrderNo", q("orderNo"));
			boolean paid = o != null && o.getString("UserID").equals(q("userID")) && o.getInt("PayStatus") == 1;
			return obj("Code", 1, "Message", paid ? "Online refunds are not available; the order stays paid" : "Nothing to refund: the order is unpaid");
		}
		// ---- treasure hunt
		case "/Treasure/GetTreasureMaps":
		{
			JSONArray r = new JSONArray();
			for (JSONObject m : rows("maps"))
			{
				List<Map.Entry<String, Integer>> rank = ranking(m.getInt("ID"));
				r.put(obj("ID", m.get("ID"), "Name", m.get("Name"), "Name_E", m.get("Name_E"), "TreasureUrl", m.get("TreasureUrl"), "TopOneCostTime",
						rank.isEmpty() ? 0 : rank.get(0).getValue()));
			}
			return obj("INFO", r);
		}
		case "/Treasure/GetTreasures":
		{
			JSONObject m = find("maps", "ID", q("mapID"));
			if (m == null)
				return null;
			JSONArray r = new JSONArray(), all = m.getJSONArray("Treasures");
			for (int i = 0; i < all.length(); i++)
			{
				JSONObject t = new JSONObject(all.getJSONObject(i).toString());
				r.put(t.put("TreasureMapID", m.get("ID")).put("IMAGE_LIST", media(t.getString("IMAGE"), false)).put("VIDEO_LIST", media(t.getString("VIDEO"), false)));
			}
			Set<String> got = found(m.getInt("ID"), q("userID"), team(m.getInt("ID"), q("userID")));
			return obj("INFO", r, "FoundTreasureIDs", join(got), "Count", String.valueOf(r.length()), "FoundTreasureCount", String.valueOf(got.size()));
		}
		case "/Treasure/GetFoundTreasures":
		{
			JSONObject t = team(num(q("mapID")), q("userID"));
			return obj("FoundTreasuresIDs", join(found(num(q("mapID")), q("userID"), t)), "TeamID", t == null ? "0" : t.getString("ID"));
		}
		case "/Treasure/GetTalentRank":
		{
			JSONObject me = user(q("userID"));
			JSONArray r = new JSONArray();
			int rank = 0;
			List<Map.Entry<String, Integer>> all = ranking(num(q("mapID")));
			for (int i = 0; i < all.size(); i++)
			{
				JSONObject u = user(all.get(i).getKey());
				if (i < num(q("count")))
					r.put(obj("Username", u.get("UserName"), "CostTime", all.get(i).getValue(), "ImageUrl", u.get("ImageUrl")));
				if (u == me)
					rank = i + 1;
			}
			return obj("UserRank", rank, "UserImageUrl", me == null ? "" : me.get("ImageUrl"), "RankInfo", r);
		}
		case "/Treasure/AddHuntRecord":
		{
			int map = num(q("mapID"));
			JSONObject m = find("maps", "ID", map), t = "-1".equals(q("teamID")) ? null : find("teams", "ID", q("teamID"));
			if (m == null || user(q("userID")) == null || index(m.getJSONArray("Treasures"), "ID", q("treasureID")) < 0
					|| t == null && !"-1".equals(q("teamID")) || t != null && index(t.getJSONArray("Members"), null, q("userID")) < 0)
				return obj("Code", 1, "Message", "Unknown map, treasure, team or member");
			Set<String> got = found(map, q("userID"), t);
			if (got.contains(q("treasureID")))
				return obj("Code", 2, "Message", "Already recorded");
			String now = now();
			all("hunts").put(obj("UserID", q("userID"), "TeamID", t == null ? -1 : t.getInt("ID"), "MapID", map, "TreasureID", num(q("treasureID")),
					"Game", m_db.getJSONObject("plays").optInt(q("userID") + "/" + map), "Time", now));
			if (t != null && t.getString("StartTime").isEmpty())
				t.put("StartTime", now);
			if (t != null && got.size() + 1 == m.getJSONArray("Treasures").length())
				t.put("EndTime", now);
			return obj("Code", 0, "Message", "Recorded");
		}
		case "/Treasure/PlayAgain":
		{
			// A new solo game: the finds of the earlier games stay for the ranking.
			JSONObject plays = m_db.getJSONObject("plays");
			String key = q("userID") + "/" + num(q("mapID"));
			if (user(q("userID")) == null || find("maps", "ID", q("mapID")) == null)
				return obj("Code", 1, "Message", "Unknown map or user");
			plays.put(key, plays.optInt(key) + 1);
			return obj("Code", 0, "Message", "A new game has begun");
		}
		case "/Treasure/GetTeams":
		{
			List<JSONObject> r = new ArrayList<JSONObject>();
			for (JSONObject t : rows("teams"))
				if (t.getString("MapID").equals(q("mapID")) && t.getString("Name").contains(q("keywords").trim()))
					r.add(teamRow(t));
			JSONObject l = list(r, "", q("startIndex"), q("endIndex"), false);
			return obj("List", l.get("INFO"), "SUM", l.get("SUM"));
		}
		case "/Treasure/GetTeam":
		{
			JSONObject t = find("teams", "ID", q("teamID"));
			if (t == null)
				return null;
			JSONArray members = new JSONArray(), ids = t.getJSONArray("Members");
			for (int i = 0; i < ids.length(); i++)
			{
				JSONObject u = user(ids.getString(i));
				int n = 0;
				for (JSONObject h : rows("hunts"))
					if (h.getInt("TeamID") == t.getInt("ID") && h.getString("UserID").equals(ids.getString(i)))
						n++;
				members.put(obj("UserID", ids.getString(i), "Username", u.get("UserName"), "PhotoUrl", u.get("ImageUrl"), "FoundCount", n));
			}
			return obj("ID", t.get("ID"), "TeamName", t.get("Name"), "Password", t.get("Password"), "CaptainID", t.get("CaptainID"), "Captain",
					user(t.getString("CaptainID")).get("UserName"), "PhotoUrl", photo(t), "StartTimeString", t.get("StartTime"), "EndTimeString",
					t.get("EndTime"), "Members", members);
		}
		case "/Treasure/FindTeam":
		{
			// No team is an empty body.
			JSONObject t = team(num(q("mapID")), q("userID"));
			return t == null ? "" : obj("ID", t.get("ID"), "Name", t.get("Name"));
		}
		case "/Treasure/IsInTeam":
		{
			JSONObject t = team(-1, q("userID"));
			return t == null ? obj("Code", "0", "UserID", "") : obj("Code", "1", "UserID", t.getString("MapID"));
		}
		case "/Treasure/CreateTeam":
			return saveTeam(num(q("teamID")), num(q("mapID")), q("userID"), q("name").trim());
		case "/Treasure/JoinTeam":
		{
			JSONObject t = find("teams", "ID", q("teamID"));
			if (t == null || user(q("userID")) == null)
				return obj("Code", 2, "Message", "Unknown team or user");
			if (!t.getString("Password").equals(q("password")))
				return obj("Code", 1, "Message", "Wrong password");
			if (!t.getString("StartTime").isEmpty())
				return obj("Code", 3, "Message", "The game has begun");
			if (team(-1, q("userID")) != null)
				return obj("Code", 2, "Message", "You are in a team already");
			t.getJSONArray("Members").put(q("userID"));
			return obj("Code", 0, "Message", "Joined");
		}
		case "/Treasure/DismissTeam":
		case "/Treasure/DeleteMember":
		{
			int i = index("teams", "ID", q("teamID"));
			JSONObject t = i < 0 ? null : all("teams").getJSONObject(i);
			JSONArray members = t == null ? null : t.getJSONArray("Members");
			int member = path.endsWith("Member") && t != null ? index(members, null, q("userID")) : 0;
			if (t == null || member < 0)
				return obj("Code", 1, "Message", "Unknown team or member");
			if (!t.getString("StartTime").isEmpty())
				return obj("Code", 3, "Message", "The game has begun");
			if (path.endsWith("Member"))
				members.remove(member);
			if (path.endsWith("Team") || members.length() == 0)
				all("teams").remove(i);
			else if (!q("userID").isEmpty() && q("userID").equals(t.getString("CaptainID")))
				t.put("CaptainID", members.getString(0));
			return obj("Code", 0, "Message", "Done");
		}
		// ---- weibo
		case "/api/t/add":
		case "/api/t/add_pic":
		{
			// Any non-empty access_token is accepted here, and it is never checked against openid.
			// The Tencent weibo API, as an OAuth service, checks the token it receives and rejects
			// one it did not issue.
			if (q("access_token").isEmpty())
			{
				m_status = 401;
				return obj("ret", 3, "errcode", 1, "msg", "access_token is missing");
			}
			long time = new Date().getTime() / 1000;
			JSONArray posts = all("weibo");
			posts.put(obj("id", posts.length() + 1, "openid", q("openid"), "text", q("content"), "pic", m_parts.containsKey("pic"), "time", time));
			return obj("ret", 0, "errcode", 0, "msg", "ok", "data", obj("id", String.valueOf(posts.length()), "time", time));
		}
		default:
			return null;
		}
	}

	/** The rows of a kind created after since, in the asked language. */
	private List<JSONObject> newer(String kind, String since, boolean en) throws JSONException
	{
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject s : rows(kind))
			if (s.getString("CREATE_TIME").compareTo(since) > 0)
				r.add(loc(s, en));
		return r;
	}

	private List<JSONObject> places(String kind, boolean en, String since, String id) throws JSONException
	{
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : newer(kind, since, en))
		{
			if (!id.isEmpty() && !id.equals(o.getString("ID")))
				continue;
			o.remove("ROOMS");
			for (String k : PLACE_KEYS)
				if (!o.has(k))
					o.put(k, "");
			JSONArray images = media(o.getString("IMAGE"), en), classes = new JSONArray();
			for (String c : o.getString("CLASS").split(","))
				if (find("classes", "ID", c.trim()) != null)
					classes.put(loc(find("classes", "ID", c.trim()), en));
			if (o.getString("MIN_IMAGE_URL").isEmpty() && images.length() > 0)
				o.put("MIN_IMAGE_URL", images.getJSONObject(0).getString("ADDRESS"));
			o.put("IMAGE_NAME", images.length() > 0 ? images.getJSONObject(0).getString("NAME") : "");
			o.put("CLASS_NAME", classes.length() > 0 ? classes.getJSONObject(0).getString("NAME") : "");
			r.add(o.put("IMAGE_LIST", images).put("CLASS_LIST", classes).put("VIDEO_LIST", media(o.getString("VIDEO"), en)));
		}
		return r;
	}

	private JSONArray themes(boolean en) throws JSONException
	{
		JSONArray r = new JSONArray();
		for (JSONObject o : newer("themes", q("TIMESTAMP"), en))
		{
			JSONArray ids = (JSONArray) o.remove("PLACES"), detail = new JSONArray();
			for (int i = 0; i < ids.length(); i++)
				detail.put(obj("CLASS_ID", 4, "CLASS_NAME", en ? "Scenic spot" : KINDS[0], "PLACE_ID", ids.getInt(i), "PLACE_NAME", placeName(ids.getInt(i), en)));
			r.put(o.put("TOUR_DETAIL", detail));
		}
		return r;
	}

	private JSONArray routes(boolean en) throws JSONException
	{
		JSONArray r = new JSONArray();
		for (JSONObject o : newer("routes", q("TIMESTAMP"), en))
		{
			JSONArray days = o.getJSONArray("ONEDAY_ROUTE");
			for (int i = 0; i < days.length(); i++)
			{
				JSONArray stops = days.getJSONObject(i).getJSONArray("ROUTE_DETAIL");
				for (int j = 0; j < stops.length(); j++)
					stops.getJSONObject(j).put("PLACE_NAME", placeName(stops.getJSONObject(j).getInt("PLACE_ID"), en));
			}
			r.put(o);
		}
		return r;
	}

	private String placeName(int id, boolean en) throws JSONException
	{
		JSONObject s = loc(find("spots", "ID", id), en);
		return s == null ? "" : s.getString("NAME");
	}

	/** Media rows for a comma list of ids, in the shape of the image, voice and video lists. */
	private JSONArray media(String ids, boolean en) throws JSONException
	{
		JSONArray r = new JSONArray();
		for (String id : ids.split(","))
		{
			JSONObject m = loc(find("media", "ID", id.trim()), en);
			if (m == null)
				continue;
			String address = m.getString("ADDRESS");
			JSONObject o = obj("CLASS_ID", 0, "CLASS_NAME", "", "REGION_ID", 0, "CREATE_TIME", "2013-05-01 00:00:00", "DESCRIPTION", "", "FROM", "",
					"PLAY_TIME", 0, "PLAY_URL", address, "SIZE", new File(m_files, address.substring(address.lastIndexOf('/') + 1)).length());
			for (Iterator<String> k = m.keys(); k.hasNext();)
			{
				String key = k.next();
				o.put(key, m.get(key));
			}
			r.put(o);
		}
		return r;
	}

	/** A food, product or fun item with the name of its restaurant or shop. */
	private JSONObject item(String kind, Object id, boolean en) throws JSONException
	{
		String[] t = ITEMS[kind.equals("foods") ? 0 : kind.equals("funItems") ? 1 : 2];
		JSONObject o = loc(find(kind, t[1], id), en);
		if (o == null)
			return null;
		JSONObject shop = kind.equals("foods") ? find("restaurants", "RestaurantID", o.get("RestaurantID")) : find(kind.equals("funItems") ? "venues"
				: "shops", "ShopID", o.get("ShopID"));
		shop = loc(shop, en);
		return o.put(t[5], shop == null ? "" : shop.optString(kind.equals("foods") ? "Name" : "ShopName"));
	}

	private JSONObject order(boolean en) throws JSONException
	{
		JSONObject u = user(q("userID")), it;
		int type = num(q("itemType"));
		String[] k = null;
		if (type == 2)
		{
			List<JSONObject> s = places("spots", en, "", q("itemID"));
			it = s.isEmpty() ? null : s.get(0).put("ShopName", s.get(0).getString("NAME")).put("ImageUrl", s.get(0).getString("MIN_IMAGE_URL"));
			k = new String[] {"NAME", "PRICE", "Discount"};
		}
		else if (type == 3)
		{
			JSONObject h = loc(find("hotels", "ID", q("itemParentID")), en);
			int i = h == null ? -1 : index(h.getJSONArray("ROOMS"), "RoomID", q("itemID"));
			it = i < 0 ? null : h.getJSONArray("ROOMS").getJSONObject(i);
			if (it != null)
				it.put("ShopName", h.getString("NAME")).put("RoomName", h.getString("NAME") + " " + it.getString("RoomName"));
			k = new String[] {"RoomName", "RoomPrice", "Discount"};
		}
		else if (type >= 4 && type <= 6)
		{
			k = ITEMS[type - 4];
			it = item(k[0], q("itemID"), en);
			if (it != null && type == 4)
				it.put("ShopName", it.getString("RestaurantName"));
			k = new String[] {k[2], k[3], k[4]};
		}
		else
			it = null;
		if (u == null || it == null || it.optInt("CanOrder") != 1)
			return obj("Code", 1, "Message", u == null ? "Please log in" : "This item cannot be ordered");
		double old = it.optDouble(k[1], 0), price = Math.round(old * it.optDouble(k[2], 1) * 100) / 100.0;
		int id = nextId("orders", "OrderID"), count = Math.max(num(q("count")), 1), days = type == 3 ? Math.max(num(q("orderDay")), 1) : 1;
		String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id);
		all("orders").put(obj("OrderID", id, "OrderNo", no, "UserID", u.get("UserID"), "UserName", q("orderName"), "OrderType", type, "ProductNo",
				q("itemID"), "ShopID", q("itemParentID"), "ShopName", it.getString("ShopName"), "OrderName", it.getString(k[0]), "OrderNumber", count,
				"Price", price, "Price_Old", old, "SumPrice", Math.round(price * count * days * 100) / 100.0, "OrderTime", now(), "Status", 0,
				"PayStatus", 0, "OnlinePay", 0, "ElectronicCoupons", 0, "Language", en ? 1 : 0, "ImageUrl", it.optString("ImageUrl").split(";")[0],
				"Source", "Android", "EndTime", "", "PayTime", "", "RanPwd", "", "ArrivalDate", q("startDate"), "DepartureDate", q("endDate"),
				"OrderMail", q("ordererMail"), "OrdererPhone", q("orderPhone"), "OrderDay", days));
		return obj("Code", 0, "Message", "Order " + no + " is placed", "OrderNo", no);
	}

	private JSONArray schedule(String userId) throws JSONException
	{
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject s : rows("schedules"))
			if (s.getString("UserID").equals(userId))
				r.add(new JSONObject(s.toString()).put("StrokeIntro_E", s.get("StrokeIntro")).put("IsSysStroke", false).put("ScheduleType", 1)
						.put("MeetingType", 0));
		for (JSONObject m : rows("meetings"))
			r.add(obj("StrokeID", m.get("MeetingID"), "Day", m.get("MeetingDateString"), "Times", m.get("MeetingTime"), "StrokeIntro",
					m.get("MeetingName"), "StrokeIntro_E", m.get("MeetingName_E"), "IsSysStroke", true, "MeetingSource", m.optInt("MeetingSource"),
					"StrokeSendStatus", m.optInt("IsSend"), "MeetingType", m.get("MeetingType"), "ScheduleType", 0, "IsSign", m.get("IsSign"),
					"IsParticipate", joined(m.getString("MeetingID"), userId) < 0 ? 0 : 1));
		java.util.Collections.sort(r, (a, b) -> (a.optString("Day") + a.optString("Times")).compareTo(b.optString("Day") + b.optString("Times")));
		return new JSONArray(r);
	}

	private int joined(String meeting, String userId) throws JSONException
	{
		JSONArray joins = all("joins");
		for (int i = 0; i < joins.length(); i++)
			if (joins.getJSONObject(i).getString("MeetingID").equals(meeting) && joins.getJSONObject(i).getString("UserID").equals(userId))
				return i;
		return -1;
	}

	/** The user's team on the map (on any map for -1), or null. */
	private JSONObject team(int map, String userId) throws JSONException
	{
		for (JSONObject t : rows("teams"))
			if ((map == -1 || t.getInt("MapID") == map) && index(t.getJSONArray("Members"), null, userId) >= 0)
				return t;
		return null;
	}

	/** Ids of the treasures found on the map: by the team, or by the user alone in the current game. */
	private Set<String> found(int map, String userId, JSONObject team) throws JSONException
	{
		Set<String> r = new LinkedHashSet<String>();
		int game = m_db.getJSONObject("plays").optInt(userId + "/" + map);
		for (JSONObject h : rows("hunts"))
			if (h.getInt("MapID") == map && (team != null ? h.getInt("TeamID") == team.getInt("ID")
					: h.getInt("TeamID") == -1 && h.getString("UserID").equals(userId) && h.getInt("Game") == game))
				r.add(h.getString("TreasureID"));
		return r;
	}

	/** Users who found every treasure of the map alone, by their best time in seconds, fastest first. */
	private List<Map.Entry<String, Integer>> ranking(int map) throws Exception
	{
		JSONObject m = find("maps", "ID", map);
		Map<String, Set<String>> got = new HashMap<String, Set<String>>();
		Map<String, long[]> span = new HashMap<String, long[]>();
		for (JSONObject h : rows("hunts"))
		{
			if (m == null || h.getInt("MapID") != map || h.getInt("TeamID") != -1)
				continue;
			String key = h.getString("UserID") + "/" + h.getInt("Game");
			long time = m_time.parse(h.getString("Time")).getTime();
			if (!got.containsKey(key))
			{
				got.put(key, new LinkedHashSet<String>());
				span.put(key, new long[] {time, time});
			}
			got.get(key).add(h.getString("TreasureID"));
			span.get(key)[0] = Math.min(span.get(key)[0], time);
			span.get(key)[1] = Math.max(span.get(key)[1], time);
		}
		Map<String, Integer> best = new HashMap<String, Integer>();
		for (String key : got.keySet())
			if (got.get(key).size() == m.getJSONArray("Treasures").length())
				best.merge(key.substring(0, key.indexOf('/')), (int) ((span.get(key)[1] - span.get(key)[0]) / 1000), Math::min);
		List<Map.Entry<String, Integer>> r = new ArrayList<Map.Entry<String, Integer>>(best.entrySet());
		r.sort(Map.Entry.comparingByValue());
		return r;
	}

	private JSONObject saveTeam(int id, int map, String userId, String name) throws JSONException
	{
		JSONObject t = id > 0 ? find("teams", "ID", id) : null;
		if (user(userId) == null || find("maps", "ID", map) == null || name.isEmpty() || id > 0 && (t == null || !t.getString("CaptainID").equals(userId)))
			return obj("Code", 1, "Message", "Unknown user, map or team");
		for (JSONObject o : rows("teams"))
			if (o != t && o.getInt("MapID") == map && o.getString("Name").equals(name))
				return obj("Code", 4, "Message", "The team name exists");
		if (t == null)
		{
			if (team(-1, userId) != null)
				return obj("Code", 2, "Message", "You are in a team already");
			all("teams").put(t = obj("ID", nextId("teams", "ID"), "MapID", map, "CaptainID", userId, "Members", new JSONArray().put(userId),
					"StartTime", "", "EndTime", "", "IsGotPrize", 0, "Photo", ""));
		}
		t.put("Name", name).put("Password", q("password"));
		byte[] photo = m_parts.get("uploadfile");
		if (photo != null && photo.length > 0)
		{
			// A new name for each upload, so no cached copy of the old photo is shown.
			String file = "team" + t.getInt("ID") + "_" + (m_uploads.size() + 1) + ".jpg";
			m_uploads.put(file, photo);
			t.put("Photo", file);
		}
		return obj("Code", 0, "Message", "Saved", "ID", t.get("ID"));
	}

	private JSONObject teamRow(JSONObject t) throws JSONException
	{
		JSONObject m = find("maps", "ID", t.get("MapID"));
		return obj("ID", t.get("ID"), "Name", t.get("Name"), "MemberCount", t.getJSONArray("Members").length(), "FoundCount",
				found(t.getInt("MapID"), "", t).size(), "Password", t.get("Password"), "PhotoUrl", photo(t), "UserID", t.get("CaptainID"),
				"StartTime", t.get("StartTime"), "EndTime", t.get("EndTime"), "IsGotPrize", t.optInt("IsGotPrize"), "ActivityName",
				m == null ? "" : m.get("Name"), "TreasureMapID", t.get("MapID"));
	}

	/** Team photos are given relative, "~/files/...", as the app prefixes its host. */
	private static String photo(JSONObject t)
	{
		return t.optString("Photo").isEmpty() ? "" : "~/files/" + t.optString("Photo");
	}

	private Object weather(String cityId) throws JSONException
	{
		JSONArray w = m_db.getJSONObject("weather").optJSONArray(cityId);
		if (w == null)
			return null;
		Calendar c = Calendar.getInstance();
		String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		JSONObject i = obj("city", w.get(0), "cityid", cityId, "date_y", new SimpleDateFormat("yyyy年M月d日").format(c.getTime()), "week",
				week[c.get(Calendar.DAY_OF_WEEK) - 1], "img_single", w.get(5), "img3", w.get(6), "img5", w.get(7), "img7", w.get(8));
		for (int k = 1; k <= 4; k++)
			i.put("temp" + k, w.get(k));
		return obj("weatherinfo", i);
	}

	private byte[] file(String name) throws IOException
	{
		if (m_uploads.containsKey(name))
			return m_uploads.get(name);
		File f = new File(m_files, name);
		return name.contains("/") || name.startsWith(".") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
	}

	// ---- store helpers

	private JSONArray all(String kind) throws JSONException
	{
		if (!m_db.has(kind))
			m_db.put(kind, new JSONArray());
		return m_db.getJSONArray(kind);
	}

	private List<JSONObject> rows(String kind) throws JSONException
	{
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONArray a = all(kind);
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONObject(i));
		return r;
	}

	/** Index of the row whose key (the whole value when key is null) reads as the value, or -1. */
	private static int index(JSONArray a, String key, Object value) throws JSONException
	{
		for (int i = 0; i < a.length(); i++)
			if ((key == null ? a.getString(i) : a.getJSONObject(i).optString(key)).equals(String.valueOf(value)))
				return i;
		return -1;
	}

	private int index(String kind, String key, Object value) throws JSONException
	{
		return index(all(kind), key, value);
	}

	private JSONObject find(String kind, String key, Object value) throws JSONException
	{
		int i = index(kind, key, value);
		return i < 0 ? null : all(kind).getJSONObject(i);
	}

	private JSONObject user(String id) throws JSONException
	{
		return find("users", "UserID", id);
	}

	private int nextId(String kind, String key) throws JSONException
	{
		int max = 0;
		for (JSONObject o : rows(kind))
			max = Math.max(max, o.optInt(key));
		return max + 1;
	}

	/** A copy, with the "EN" overrides of each object applied for English and dropped. */
	private static JSONObject loc(JSONObject o, boolean en) throws JSONException
	{
		if (o == null)
			return null;
		JSONObject r = new JSONObject();
		for (Iterator<String> k = o.keys(); k.hasNext();)
		{
			String key = k.next();
			Object v = o.get(key);
			if (v instanceof JSONArray)
			{
				JSONArray a = new JSONArray();
				for (int i = 0; i < ((JSONArray) v).length(); i++)
				{
					Object e = ((JSONArray) v).get(i);
					a.put(e instanceof JSONObject ? loc((JSONObject) e, en) : e);
				}
				v = a;
			}
			else if (v instanceof JSONObject)
				v = loc((JSONObject) v, en);
			if (!key.equals("EN"))
				r.put(key, v);
		}
		JSONObject e = o.optJSONObject("EN");
		if (en && e != null)
			for (Iterator<String> k = e.keys(); k.hasNext();)
			{
				String key = k.next();
				r.put(key, e.get(key));
			}
		return r;
	}

	/**
	 * {"SUM":n,"INFO":[...]}: the rows ordered by "Field" or "Field desc" and cut to a page. Callers
	 * count from their row count with a footer row: first row start-1, up to end-1 (end when
	 * inclusive or when start is 0).
	 */
	private static JSONObject list(List<JSONObject> rows, String order, String start, String end, boolean inclusive) throws JSONException
	{
		final String[] by = order.trim().split("\\s+");
		if (!by[0].isEmpty())
		{
			final int sign = by.length > 1 && by[1].equalsIgnoreCase("desc") ? -1 : 1;
			rows.sort((a, b) -> {
				double x = a.optDouble(by[0]), y = b.optDouble(by[0]);
				return sign * (Double.isNaN(x) || Double.isNaN(y) ? a.optString(by[0]).compareTo(b.optString(by[0])) : Double.compare(x, y));
			});
		}
		int s = num(start), from = Math.max(s - 1, 0), to = end.isEmpty() ? rows.size() : inclusive || s == 0 ? num(end) : num(end) - 1;
		JSONArray r = new JSONArray();
		for (int i = from; i < Math.min(to, rows.size()); i++)
			r.put(rows.get(i));
		return obj("SUM", rows.size(), "INFO", r);
	}

	/** Whether a text value of the row (links aside) holds the keyword; an empty keyword matches. */
	private static boolean has(JSONObject o, String keyword)
	{
		String kw = keyword.trim().toLowerCase();
		for (Iterator<String> k = o.keys(); k.hasNext() && !kw.isEmpty();)
		{
			Object v = o.opt(k.next());
			if (v instanceof String && !((String) v).startsWith("http") && ((String) v).toLowerCase().contains(kw))
				return true;
		}
		return kw.isEmpty();
	}

	private static JSONObject obj(Object... kv) throws JSONException
	{
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static String join(Set<String> ids)
	{
		StringBuilder sb = new StringBuilder();
		for (String id : ids)
			sb.append(sb.length() == 0 ? "" : ",").append(id);
		return sb.toString();
	}

	private String now()
	{
		return m_time.format(new Date());
	}

	private static int num(String s)
	{
		return (int) dbl(s);
	}

	private static double dbl(String s)
	{
		try
		{
			return Double.parseDouble(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	// ---- request helpers

	/** A parameter of the request, "" when absent. */
	private String q(String name)
	{
		String v = m_p.get(name);
		return v == null ? "" : v;
	}

	/** Reads "a=1&b=2"; the app sends some values raw (UTF-8 bytes, read here as Latin-1). */
	private void params(String raw)
	{
		if (raw == null || raw.isEmpty())
			return;
		for (String kv : new String(raw.getBytes(LATIN), UTF8).split("&"))
		{
			int i = kv.indexOf('=');
			m_p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return s;
		}
	}

	/** Reads a multipart body: text parts go to the parameters, file parts to m_parts. */
	private void multipart(String boundary, byte[] in)
	{
		Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : new String(in, LATIN).split(Pattern.quote("--" + boundary)))
		{
			int head = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(head < 0 ? "" : part.substring(0, head));
			if (!n.find())
				continue;
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			if (file.matcher(part.substring(0, head)).find())
				m_parts.put(n.group(1), value.getBytes(LATIN));
			else
				m_p.put(n.group(1), new String(value.getBytes(LATIN), UTF8));
		}
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
