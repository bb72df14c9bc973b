/*
 * Shows a four-day weather forecast for one city in a two-pane horizontal scroll view, with the
 * forecast on the left pane and a city list on the right. Picking a city saves it to preferences
 * and calls doUpdate, which maps the name to an id and shows cached JSON at once if it belongs to
 * that city. It then downloads fresh JSON on a background thread and hands the result back through
 * the handler. Message codes 1, 2 and 3 drive the loading text, the toast and parseJson, which
 * fills the labels and icons. initWeatherList must run before doUpdate, because it creates the
 * preferences and editor that doUpdate reads.
 */
package android.tour.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.tour.com.UrlSource;
import android.tour.tools.HttpDownloader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import melvovo.tour.R;

/**
 * Activity whose left pane shows the forecast and whose right pane lists the selectable cities.
 */
public class Weather extends BaseActivity {
	private Bundle bundle;
	
	private TextView temp1, temp2, temp3, temp4;
	private TextView time1, time2, time3, time4, position;
	private ImageView image1, image2, image3, image4;
	private TextView mLoadingText;
	Toast myToast;

	SharedPreferences sharedPrefrences;
	SharedPreferences.Editor editor;

	private String strUrl;

	private String jsonData;

	private String temp01, temp02, temp03, temp04;

	/**
	 * Holds the first day's label: the date, two tabs, then the weekday.
	 */
	private StringBuffer time01;

	private String week1, week2, week3, week4;

	private String weatherPicUrl3, weatherPicUrl1, weatherPicUrl2,
			weatherPicUrl4;

	/**
	 * Caches a row's title view in the row's tag, so recycled rows skip findViewById; only txt_vw
	 * is filled by the adapter.
	 */
	public final class ViewHolder {

		public ImageView img_btn;
		public ImageView img_vw;
		public TextView txt_vw;
	}

	/**
	 * Default city name and its id; the pair matches the first entry in getID, and id keeps its
	 * last value when a name is not found there.
	 */
	String title = "武汉";
	private String id = "101200101";
	private View rightView;
	
	/**
	 * Adapter over getData's list; getItem returns the position itself, not the map.
	 */
	class myAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> arr = new ArrayList<Map<String, Object>>();

		public myAdapter(Context context, List<Map<String, Object>> appInfo) {
			arr = appInfo;
			this.context = context;
		}

		public int getCount() {
			return arr.size();
		}

		public Object getItem(int item) {
			return item;
		}

		public long getItemId(int id) {
			return id;
		}

		/**
		 * Reuses convertView when the list hands one back, so each row is inflated only once.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.weather, null);
				holder.txt_vw = (TextView) convertView
						.findViewById(R.id.weather_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_vw.setText(arr.get(position).get("title").toString());
			return convertView;
		}
	}
	
    private MyHorizontalScrollView scrollView; // 自定义的滑动控件类
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_scroll);
		
		scrollView = (MyHorizontalScrollView) findViewById(R.id.myScrollView);

        
		LayoutInflater inflater = LayoutInflater.from(this); // 得到LayoutInflater对象，用来初始化左，右视图

        // 初始化左边的视图
		View leftView = inflater.inflate(R.layout.weather_details, null); // 加载左边视图
		
		mLoadingText = (TextView) leftView.findViewById(R.id.loading_text);
		
        // 初始化右边的视图
        rightView = inflater.inflate(R.layout.weather_list, null); // 加载右边视图
		// Also creates sharedPrefrences and editor, which doUpdate reads; doUpdate at the end of
		// onCreate would fail on null without this call.
		initWeatherList();
		
		
		View[] children = new View[] { leftView, rightView };
		scrollView.initViews(children); // 初始化自定义的视图
		time1 = (TextView) leftView.findViewById(R.id.time1);
		time2 = (TextView) leftView.findViewById(R.id.time2);
		time3 = (TextView) leftView.findViewById(R.id.time3);
		time4 = (TextView) leftView.findViewById(R.id.time4);
		temp1 = (TextView) leftView.findViewById(R.id.temp1);
		temp2 = (TextView) leftView.findViewById(R.id.temp2);
		temp3 = (TextView) leftView.findViewById(R.id.temp3);
		temp4 = (TextView) leftView.findViewById(R.id.temp4);
		position = (TextView) leftView.findViewById(R.id.position);
		image1 = (ImageView) leftView.findViewById(R.id.image1);
		image2 = (ImageView) leftView.findViewById(R.id.image2);
		image3 = (ImageView) leftView.findViewById(R.id.image3);
		image4 = (ImageView) leftView.findViewById(R.id.image4);
		 // A single toast is reused, so each new message replaces the text of the one on screen
		 // instead of queueing another.
		 myToast = Toast.makeText(Weather.this, "", Toast.LENGTH_SHORT);
		 ImageButton cityList = (ImageButton) leftView.findViewById(R.id.city_list);
		 cityList.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				scrollView.clickRightButton();
			}
			 
		 });
		 
		ImageButton  back= (ImageButton) leftView.findViewById(R.id.btn_back);
		 back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
					// Returns to MainActivity with the "reopen" flag and closes this screen.
					Intent intent = new Intent().setClass(Weather.this,MainActivity.class);
				    intent.putExtra("reopen", true);
					startActivity(intent);
					finish();
			 }		 
		 });
		 
	
	
		// 接收到消息后的处理	
		handler = new Handler() {   
			// Runs on the thread that created the handler in onCreate, so all view changes here
			// happen on the UI thread.
			public void handleMessage(Message msg) {   
				super.handleMessage(msg);   
				switch (msg.what) {   
				          // Fresh download succeeded and was already saved to preferences: hide
				          // the loading text and show it.
				          case 1:   
				        	  mLoadingText.setVisibility(View.INVISIBLE);
		        			  myToast.setText("天气更新成功!");
		        			  myToast.show();
				        	  parseJson(msg.obj.toString());
				          	  break;  
				          // Cached data, possibly an empty string; parseJson fails on that quietly
				          // and the cleared views stay blank while loading text shows.
				          case 2:   
				        	  myToast.setText("更新天气中...");
		        			  myToast.show();
		        			  mLoadingText.setVisibility(View.VISIBLE);
							  parseJson(msg.obj.toString());
							  break;  
				          // Download returned nothing; the views keep whatever the cache showed.
				          case 3:   
				        	  myToast.setText("天气获取失败!");
				        	  mLoadingText.setVisibility(View.INVISIBLE);
		        			  myToast.show();
		          
				          	  break;  
				           
				          default:   
				          break;   
				      }   
			     }   
      
		};
		
		doUpdate();

	}
	
	/**
	 * Reads the saved city, builds the data URL from its id, shows the cache, then starts a
	 * download whose result is checked against the current URL.
	 */
	public void doUpdate() {
		title = sharedPrefrences.getString("city", "武汉");		
		getID(title);	
		position.setText(title);
		strUrl = UrlSource.WEATHER_URL + "/data/" + id + ".html";

		// 先显示缓存的
		String cached = sharedPrefrences.getString("weatherData", "");
		// Cached JSON for another city is dropped and the views cleared, so the old city's
		// forecast never appears under the new title. Example: the cache holds cityid 101200101
		// and the user picks 宜昌 (101200901); the ids differ, so the views are blanked.
		if (!id.equals(cachedCityId(cached))) {
			cached = "";
			clearForecast();
		}
		handler.obtainMessage(2, cached).sendToTarget();
		
		// 再从网络更新
		final String url = strUrl;
		new Thread(new Runnable() {
			public void run() {
				HttpDownloader http = new HttpDownloader();				
				final String data = http.download(url);
				
				// Posting back to the handler puts the stale check, preference write and messages
				// on the UI thread, where strUrl is changed.
				handler.post(new Runnable() {
					public void run() {
						// Another city was chosen while this download ran, so strUrl moved on; the
						// late result is discarded instead of overwriting the newer city.
						if (!url.equals(strUrl)) {
							return;
						}
						jsonData = data;
						// TextUtils.isEmpty covers both null and "", so a failed download becomes
						// message 3 and is never cached.
						if(TextUtils.isEmpty(data)) {
							handler.obtainMessage(3, data).sendToTarget();
						} else {
							// Only non-empty responses are cached; the next doUpdate checks this
							// cache's cityid before showing it.
							editor.putString("weatherData", data);
							editor.commit();
							handler.obtainMessage(1, data).sendToTarget();
						}
					}
				});
			}
		}).start();
		
	}

	/**
	 * Any parse failure, including an empty or malformed cache, yields "", which never equals an
	 * id set by getID.
	 */
	private static String cachedCityId(String data) {
		try {
			return new JSONObject(data).getJSONObject("weatherinfo").getString("cityid");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Blanks all four days' labels, temperatures and icons.
	 */
	private void clearForecast() {
		TextView[] texts = { time1, time2, time3, time4, temp1, temp2, temp3, temp4 };
		for (TextView t : texts) {
			t.setText("");
		}
		ImageView[] images = { image1, image2, image3, image4 };
		for (ImageView img : images) {
			img.setImageDrawable(null);
		}
	}

	/**
	 * Sets up the right pane's city list and creates the shared preference objects used by
	 * doUpdate and the click handler.
	 */
	private void initWeatherList() {
		
		ListView list = (ListView) rightView.findViewById(R.id.weather_list);
		TextView navigateTitle = (TextView) rightView.findViewById(R.id.NavigateTitle);
		navigateTitle.setText("城市");
		myAdapter adapter = new myAdapter(Weather.this, getData());
		
		sharedPrefrences = getSharedPreferences("weather", MODE_PRIVATE);
		editor = sharedPrefrences.edit();
		
		list.setAdapter(adapter);
		// 事件监听
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// getData rebuilds a list in the same order as the adapter's, so the clicked
				// position picks the same city.
				List<Map<String, Object>> map = getData();				
				// 把所点击的列表项的同样放入到doUpdate()进行城市天气信息更新     
				String title = map.get(position).get("title").toString();
				i.putExtra("title", title);
				editor.putString("city", title);
				editor.commit();
				
				// Scrolls back to the left pane so the new city's forecast is visible.
				scrollView.smoothScrollTo(0, 0);
				

				doUpdate();

			}
		});
	}

	/**
	 * Maps a city name to its numeric id; a name not listed leaves id unchanged from the previous
	 * call or the default.
	 */
	private void getID(String title) {
		if (title.equals("武汉"))
			id = "101200101";
		if (title.equals("宜昌"))
			id = "101200901";
		if (title.equals("黄冈"))
			id = "101200501";
		if (title.equals("恩施"))
			id = "101201001";
		if (title.equals("荆州"))
			id = "101200801";
		if (title.equals("神农架"))
			id = "101201201";
		if (title.equals("十堰"))
			id = "101201101";
		if (title.equals("咸宁"))
			id = "101200701";
		if (title.equals("襄阳"))
			id = "101200201";
		if (title.equals("孝感"))
			id = "101200401";
		if (title.equals("随州"))
			id = "101201301";
		if (title.equals("黄石"))
			id = "101200601";
		if (title.equals("荆门"))
			id = "101201401";
		if (title.equals("鄂州"))
			id = "101200301";
		if (title.equals("仙桃"))
			id = "101201601";
		if (title.equals("天门"))
			id = "101201501";
		if (title.equals("潜江"))
			id = "101201701";
	}

	

	/**
	 * Matches the icon code text against "0" to "31" and shows the drawable at the same index, so
	 * "7" shows weather_d072x; any other code leaves the image as it was.
	 */
	private void weatherPic(String info, ImageView img) {
		String[] infomation = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
				"19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
				"29", "30", "31" };
		int infomationDrawable[] = { R.drawable.weather_d002x,
				R.drawable.weather_d012x, R.drawable.weather_d022x,
				R.drawable.weather_d032x, R.drawable.weather_d042x,
				R.drawable.weather_d052x, R.drawable.weather_d062x,
				R.drawable.weather_d072x, R.drawable.weather_d082x,
				R.drawable.weather_d092x, R.drawable.weather_d102x,
				R.drawable.weather_d112x, R.drawable.weather_d122x,
				R.drawable.weather_d132x, R.drawable.weather_d142x,
				R.drawable.weather_d152x, R.drawable.weather_d162x,
				R.drawable.weather_d172x, R.drawable.weather_d182x,
				R.drawable.weather_d192x, R.drawable.weather_d202x,
				R.drawable.weather_d212x, R.drawable.weather_d222x,
				R.drawable.weather_d232x,
				R.drawable.weather_d242x,
				R.drawable.weather_d252x,
				R.drawable.weather_d262x,
				R.drawable.weather_d272x,
				R.drawable.weather_d282x,
				R.drawable.weather_d292x,
				R.drawable.weather_d302x,
				R.drawable.weather_d312x };
		for (int i = 0; i < 32; i++) {
			if (info.equals(infomation[i])) {
				img.setImageDrawable(Weather.this.getResources().getDrawable(
						infomationDrawable[i]));
			}
		}

	}

	/**
	 * Reads the "weatherinfo" object: date_y and week for labels, temp1 to temp4 for temperatures,
	 * and img_single, img3, img5 and img7 as the four days' icon codes. A missing key throws and
	 * is only logged, so views set before it keep new values and later ones keep old values.
	 */
	private void parseJson(String jsonData) {
		try { // 把所有需要的文本的字符设置到相应的控件id中
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject weatherInfo = jsonObject.getJSONObject("weatherinfo");

			time01 = new StringBuffer();
			time01.append(weatherInfo.getString("date_y") + "\t\t"
					+ weatherInfo.getString("week"));
			week1 = weatherInfo.getString("week");
			// Must follow the week1 assignment, since getWeek derives the next three weekdays from
			// it.
			getWeek();
			time1.setText(time01);
			time2.setText(week2);
			time3.setText(week3);
			time4.setText(week4);

			temp01 = weatherInfo.getString("temp1");
			temp1.setText(temp01);
			weatherPicUrl1 = weatherInfo.getString("img_single");
			weatherPic(weatherPicUrl1, image1);

			temp02 = weatherInfo.getString("temp2");
			temp2.setText(temp02);
			weatherPicUrl2 = weatherInfo.getString("img3");
			weatherPic(weatherPicUrl2, image2);

			temp03 = weatherInfo.getString("temp3");
			temp3.setText(temp03);
			weatherPicUrl3 = weatherInfo.getString("img5");
			weatherPic(weatherPicUrl3, image3);

			temp04 = weatherInfo.getString("temp4");
			temp4.setText(temp04);
			weatherPicUrl4 = weatherInfo.getString("img7");
			weatherPic(weatherPicUrl4, image4);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds week1 in a Monday-first list and takes the next three with wraparound; for 星期六 at
	 * index 5, the days are indices 6, 0 and 1, so 星期日, 星期一 and 星期二. An unmatched week1 leaves
	 * week2 to week4 unchanged, which is null before the first match.
	 */
	private void getWeek() {
		String[] week = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		for (int i = 0; i < 7; i++) {
			if (week1.equals(week[i])) {
				week2 = week[(i + 1) % 7];
				week3 = week[(i + 2) % 7];
				week4 = week[(i + 3) % 7];
			}
		}
	}

	/**
	 * Builds the 17 selectable cities in display order; each name must also appear in getID, or
	 * selecting it keeps the previous id.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("title", "武汉");
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", "宜昌");
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", "黄冈");
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", "恩施");
		list.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title", "荆州");
		list.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("title", "神农架");
		list.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("title", "十堰");
		list.add(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("title", "咸宁");
		list.add(map7);

		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("title", "襄阳");
		list.add(map8);

		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("title", "孝感");
		list.add(map9);

		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("title", "随州");
		list.add(map10);

		Map<String, Object> map11 = new HashMap<String, Object>();
		map11.put("title", "黄石");
		list.add(map11);

		Map<String, Object> map12 = new HashMap<String, Object>();
		map12.put("title", "荆门");
		list.add(map12);

		Map<String, Object> map13 = new HashMap<String, Object>();
		map13.put("title", "鄂州");
		list.add(map13);

		Map<String, Object> map14 = new HashMap<String, Object>();
		map14.put("title", "仙桃");
		list.add(map14);

		Map<String, Object> map15 = new HashMap<String, Object>();
		map15.put("title", "天门");
		list.add(map15);

		Map<String, Object> map16 = new HashMap<String, Object>();
		map16.put("title", "潜江");
		list.add(map16);
		return list;
	}

	/**
	 * Assigned in onCreate before doUpdate is first called; doUpdate and the download callback
	 * both depend on it being set.
	 */
	Handler handler = null;

}
