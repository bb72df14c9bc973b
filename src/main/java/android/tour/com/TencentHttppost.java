/*
 * Posts microblog updates over HTTP through one Apache HttpClient that the constructor builds with
 * HTTP and HTTPS schemes, pool limits and timeouts. Each send_tencent_weibo overload sends a
 * form-encoded text post through httpPost when no file path is given. With a file path it sends a
 * multipart post through httpPostPic, which first downscales the image with compressWeiboPhoto.
 * The reply is parsed as JSON and reported to the calling activity's sendWeiboHandler as message
 * 1001, with arg1 0 when a "data" member is present and 1 when the reply is null, unparseable or
 * lacks data. paramEncode percent-encodes values for both query strings and multipart fields.
 */
package android.tour.com;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.tour.view.PublicShareActivity;
import android.tour.view.WeiboShareActivity;
import android.util.Log;

import com.tencent.weibo.utils.QSSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentHttppost {

	private static String TAG = "Httppost";
	/**
	 * Base address for every endpoint; the "tour.weibo" system property overrides the default, and
	 * paths such as "/api/t/add" are appended to it.
	 */
	private static final String WEIBO = System.getProperty("tour.weibo", "https://open.t.qq.com");
	// QHttpClient 链接池配置信息
	public static final int MAX_TOTAL_CONNECTIONS = 2; // 最大连接数
	public static final int MAX_CONNECTIONS_PER_HOST = 2; // 每个路由的最大连接数

	public static final int CONNECTION_TIMEOUT = 5000; // 链接超时
	public static final int SO_TIME_OUT_MS = 5000; // 读取超时
	public static final int CON_TIME_OUT_MS = 5000; // 链接超时

	/**
	 * Each multipart part starts with BOUNDARY prefixed by "--", the body ends with
	 * END_MP_BOUNDARY, and the Content-Type header carries BOUNDARY without the dashes.
	 */
	public static final String MP_BOUNDARY = "--5017d5f06ada3";
	public static final String END_MP_BOUNDARY = "--5017d5f06ada3--";

	public static final String BOUNDARY = "5017d5f06ada3";

	/**
	 * Shared by httpPost, httpGet and httpPostPic; its SingleClientConnManager handles one
	 * connection at a time, so requests on one instance are meant to run one after another.
	 */
	private HttpClient httpClient;
	
	/**
	 * The first argument is the per-route limit and the second is the total, and the no-arg
	 * constructor passes them in that order. Plain HTTP is registered on port 80. If building the
	 * HTTPS scheme throws, the exception is only printed and no "https" scheme exists, so requests
	 * to https URLs fail when executed.
	 */
	public TencentHttppost(int maxConnectionPerHost, int maxTotalConnections, int conTimeOutMs, int soTimeOutMs) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
			sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", new QSSLSocketFactory(), 443));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections); // 连接池最大数量
		ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(maxConnectionPerHost); // 每个路由最多连接数
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Without Expect: 100-continue, a body is sent together with its headers instead of
		// waiting for an interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);
		ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);
		// The timeouts are set after the manager is built, but the same params object goes to
		// DefaultHttpClient below, so the client still uses them.
		HttpConnectionParams.setConnectionTimeout(params, conTimeOutMs); // 链接超时
		HttpConnectionParams.setSoTimeout(params, soTimeOutMs); // 读取超时
		
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		
		httpClient = new DefaultHttpClient(cm, params);
	}
	
	public TencentHttppost() {
		this(MAX_CONNECTIONS_PER_HOST, MAX_TOTAL_CONNECTIONS,
				CON_TIME_OUT_MS, SO_TIME_OUT_MS);
	}

	/**
	 * 核心代码执行访问网络的位置
	 * 
	 * @param url
	 * @param queryString
	 * @return
	 * @throws Exception
	 */
	public String httpPost(String url, String queryString) throws Exception {
		// Returns the response body, or null when execute or reading the body fails, because those
		// exceptions are only printed. A malformed url or an entity-building error throws to the
		// caller. Abort in finally frees the single pooled connection for the next request.
		String responseData = null;
		final URI uri = new URI(url);
		Log.i(TAG, "QHttpClient httpPost [1] url = " + uri.toURL());

		HttpPost httpPost = new HttpPost(uri);
		// Request-level SO_TIMEOUT takes precedence over the client value, so this request always
		// uses SO_TIME_OUT_MS, whatever was passed to the constructor.
		httpPost.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, SO_TIME_OUT_MS);
		StringEntity reqEntity = null;

		// A null or empty query string sends a POST with no body at all.
		if (queryString != null && !queryString.equals("")) {
			reqEntity = new StringEntity(queryString);
			reqEntity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(reqEntity);
		}
		try {
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(TAG, "QHttpClient httpPost [2] StatusLine = " + response.getStatusLine());
			responseData = EntityUtils.toString(response.getEntity());
			Log.i(TAG, "QHttpClient httpPost [3] responseData = " + responseData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpPost.abort();
		}

		return responseData;
	}

	public String httpGet(String url, String queryString) throws Exception {
		// Only ClientProtocolException and IOException are caught and logged, giving null; other
		// exceptions from execute propagate to the caller.
		String responseData = null;
		final URI tmpUri = new URI(url);
		// The URI is rebuilt from scheme, host, port and path plus queryString, so any query or
		// fragment already in url is dropped.
		final URI uri = URIUtils.createURI(tmpUri.getScheme(),
				tmpUri.getHost(), tmpUri.getPort(), tmpUri.getPath(),
				queryString, null);
		Log.i(TAG, "QHttpClient httpPost [1] url = " + uri.toURL());

		HttpGet httpGet = new HttpGet(uri);
		httpGet.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
				SO_TIME_OUT_MS);
		// 查询串已包含在 URI 中，GET 请求不附带实体

		try {
			HttpResponse response = httpClient.execute(httpGet);
			Log.i(TAG, "QHttpClient httpPost [2] StatusLine = "
					+ response.getStatusLine());
			responseData = EntityUtils.toString(response.getEntity());
			Log.i(TAG, "QHttpClient httpPost [3] responseData = "
					+ responseData);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "Get客户端协议异常：" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "Get网络读写异常：" + e.getMessage());
		} finally {
			httpGet.abort();
		}

		return responseData;
	}

	/**
	 * Each overload stores its activity in its own field and uses it only to report the result;
	 * the other field is left untouched.
	 */
	private PublicShareActivity publicShareActivity = null;

	private WeiboShareActivity weiboShareActivity = null;

	// 发布腾讯微博
	public void send_tencent_weibo(PublicShareActivity context,
			String content, String oauth_consumer_key, String access_token,
			String openid, String clientip, String oauth_version, String scope,
			String longitude, String latitude, String file) {

		this.publicShareActivity = context;
		// Starting at "" rather than null means that if httpPost throws, JSONObject("") fails
		// below and a failure message is still sent. If httpPost returns null, the explicit null
		// branch handles it.
		String result = "";
		// 如果没图片，发文字微博
		if (file == null) {
			String url = WEIBO + "/api/t/add";
			String querystring = "format=" + paramEncode("json") + "&content="
					+ paramEncode(content) + "&oauth_consumer_key="
					+ paramEncode(oauth_consumer_key) + "&access_token="
					+ paramEncode(access_token) + "&openid=" + paramEncode(openid)
					+ "&clientip=" + paramEncode(clientip) + "&oauth_version="
					+ paramEncode(oauth_version) + "&scope=" + paramEncode(scope);
			// Longitude and latitude are appended without paramEncode, and each only when
			// non-empty.
			if (!TextUtils.isEmpty(longitude)) {
				querystring += "&longitude=" + longitude;
			}
			if (!TextUtils.isEmpty(latitude)) {
				querystring += "&latitude=" + latitude;
			}
			try {
				result = this.httpPost(url, querystring);
				Log.i("weibo", "tencent weibo result:" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Here httpPostPic returns null when the image cannot be decoded, which leads to the
			// failure message below.
			String url = WEIBO + "/api/t/add_pic";
			try {
				result = this.httpPostPic(url, content,
						oauth_consumer_key, access_token, openid, clientip,
						oauth_version, scope, longitude, latitude, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Message what 1001 with arg1 1 reports failure and arg1 0 reports success to the
		// activity's handler.
		if (result == null) {

			Message tencentmsg = publicShareActivity.sendWeiboHandler
					.obtainMessage(1001, 1, 0);
			publicShareActivity.sendWeiboHandler.sendMessage(tencentmsg);

		} else {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				// 上传成功
				if (!jsonObj.isNull("data")) {
					
					// isNull is true both when "data" is missing and when it is JSON null, so only
					// a real value counts as success.
					Message tencentmsg = publicShareActivity.sendWeiboHandler
							.obtainMessage(1001, 0, 0);
					publicShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
				} else {
					// 上传失败
					Message tencentmsg = publicShareActivity.sendWeiboHandler
							.obtainMessage(1001, 1, 0);
					publicShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message tencentmsg = publicShareActivity.sendWeiboHandler
						.obtainMessage(1001, 1, 0);
				publicShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
			}
		}
	}
	
	// 发布腾讯微博
	public void send_tencent_weibo(WeiboShareActivity context,
			String content, String oauth_consumer_key, String access_token,
			String openid, String clientip, String oauth_version, String scope,
			String longitude, String latitude, String file) {

		// Same flow as the PublicShareActivity overload, reporting through weiboShareActivity
		// instead.
		this.weiboShareActivity = context;
		String result = "";
		// 如果没图片，发文字微博
		if (file == null) {
			String url = WEIBO + "/api/t/add";
			String querystring = "format=" + paramEncode("json") + "&content="
					+ paramEncode(content) + "&oauth_consumer_key="
					+ paramEncode(oauth_consumer_key) + "&access_token="
					+ paramEncode(access_token) + "&openid=" + paramEncode(openid)
					+ "&clientip=" + paramEncode(clientip) + "&oauth_version="
					+ paramEncode(oauth_version) + "&scope=" + paramEncode(scope);
			if (!TextUtils.isEmpty(longitude)) {
				querystring += "&longitude=" + longitude;
			}
			if (!TextUtils.isEmpty(latitude)) {
				querystring += "&latitude=" + latitude;
			}
			try {
				result = this.httpPost(url, querystring);
				Log.i("weibo", "tencent weibo result:" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String url = WEIBO + "/api/t/add_pic";
			try {
				result = this.httpPostPic(url, content,
						oauth_consumer_key, access_token, openid, clientip,
						oauth_version, scope, longitude, latitude, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result == null) {

			Message tencentmsg = weiboShareActivity.sendWeiboHandler
					.obtainMessage(1001, 1, 0);
			weiboShareActivity.sendWeiboHandler.sendMessage(tencentmsg);

		} else {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				// 上传成功
				if (!jsonObj.isNull("data")) {
					
					Message tencentmsg = weiboShareActivity.sendWeiboHandler
							.obtainMessage(1001, 0, 0);
					weiboShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
				} else {
					// 上传失败
					Message tencentmsg = weiboShareActivity.sendWeiboHandler
							.obtainMessage(1001, 1, 0);
					weiboShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message tencentmsg = weiboShareActivity.sendWeiboHandler
						.obtainMessage(1001, 1, 0);
				weiboShareActivity.sendWeiboHandler.sendMessage(tencentmsg);
			}
		}
	}

	// set the public param
	private static void paramToUpload(final OutputStream baos,
			final String key, final String value) {

		// Writes one form-data part: the boundary line, the content-disposition header, a blank
		// line, then the value and CRLF. getBytes uses the platform default charset. Write errors
		// are only printed, so a failed part leaves the body incomplete without any signal to the
		// caller.
		StringBuilder temp = new StringBuilder(10);

		temp.setLength(0);
		temp.append(MP_BOUNDARY).append("\r\n");
		temp.append("content-disposition: form-data; name=\"").append(key)
				.append("\";\r\n\r\n");
		temp.append(value).append("\r\n");

		byte[] res = temp.toString().getBytes();
		try {
			baos.write(res);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the "pic" part with a fixed file name and image/png type, then streams the bitmap's
	 * PNG bytes straight into out. For PNG, Bitmap.compress ignores the quality value of 75
	 * because the format is lossless.
	 */
	private static void imageContentToUpload(final OutputStream out,
			final Bitmap imgpath) {
		StringBuilder temp = new StringBuilder();
		temp.append(MP_BOUNDARY).append("\r\n");
		temp.append("content-disposition: form-data; name=\"").append("pic")
				.append("\"; ");
		String filename = "news_image.png";
		String filetype = "image/png";

		temp.append("filename=\"").append(filename).append("\"\r\n");

		temp.append("Content-Type: ").append(filetype).append("\r\n\r\n");
		byte[] res = temp.toString().getBytes();
		try {
			out.write(res);
			imgpath.compress(Bitmap.CompressFormat.PNG, 75, out);

			out.write("\r\n".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 核心代码执行访问网络的位置
	 * 
	 * @param url
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public String httpPostPic(String url, String content,
			String oauth_consumer_key, String access_token, String openid,
			String clientip, String oauth_version, String scope,
			String longitude, String latitude, String file) throws Exception {
		// The credentials travel in the URL query. The body holds format, content, clientip,
		// optional location, the picture, syncflag and compatibleflag in that order. Unlike the
		// other fields, content is written without paramEncode, and latitude is written whenever
		// longitude is non-null. The method returns null before any request if the image cannot be
		// decoded, and also when execute fails.
		String responseData = null;
		// The 50 KB starting size only presizes the buffer; it grows for larger images.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(50 * 1024);
		String que = "oauth_consumer_key=" + paramEncode(oauth_consumer_key)
				+ "&access_token=" + paramEncode(access_token) + "&openid="
				+ paramEncode(openid) + "&clientip=" + paramEncode(clientip)
				+ "&oauth_version=" + paramEncode(oauth_version) + "&scope="
				+ paramEncode(scope);

		final URI tmpUri = new URI(url);

		final URI uri = URIUtils.createURI(tmpUri.getScheme(),
				tmpUri.getHost(), tmpUri.getPort(), tmpUri.getPath(), que, null);

		// 不记录带有 access_token 的查询串
		Log.i(TAG, "QHttpClient httpPost [1] url = " + tmpUri.toURL());

		HttpPost httpPost = new HttpPost(uri);

		paramToUpload(bos, "format", paramEncode("json"));
		paramToUpload(bos, "content", content);
		
		// 为发广播准备的参数
		paramToUpload(bos, "clientip", paramEncode(clientip));
		if (longitude != null) {
			paramToUpload(bos, "longitude", paramEncode(longitude));
			paramToUpload(bos, "latitude", paramEncode(latitude));
		}
		// 图片数据
		Bitmap bf = compressWeiboPhoto(file);
		// Returning here skips the request entirely, so the caller gets null just as for a network
		// failure.
		if (bf == null) {
			return null;
		}
		imageContentToUpload(bos, bf);
		paramToUpload(bos, "syncflag", "0");
		paramToUpload(bos, "compatibleflag", "0");

		// set the end
		bos.write((END_MP_BOUNDARY + "\r\n").getBytes());
		// The header names the boundary without the leading "--" that each part line carries, as
		// multipart/form-data requires.
		httpPost.setHeader("Content-Type",
				"multipart/form-data; boundary=" + BOUNDARY);
		byte[] data = bos.toByteArray();

		bos.close();
		ByteArrayEntity reqEntity = new ByteArrayEntity(data);
		httpPost.setEntity(reqEntity);

		try {
			HttpResponse response = httpClient.execute(httpPost);
			Log.i(TAG,
					"QHttpClient httpPost [2] StatusLine = "
							+ response.getStatusLine());
			responseData = EntityUtils.toString(response.getEntity());
			// 去掉 js( ... ) 包装
			if (responseData.contains("js(")) {
				// Cuts the first three characters and the last one; for example "js({})" has
				// length 6, and substring(3, 5) gives "{}".
				responseData = responseData.substring(3, (responseData
						.length() - 1));
			}
			Log.i(TAG, "QHttpClient httpPost [3] responseData = "
					+ responseData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpPost.abort();
		}
		return responseData;
	}

	public static Bitmap compressWeiboPhoto(String url) {
		// Returns null when the file cannot be opened or decoded, since every exception is only
		// printed.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds the first decode reads only outWidth and outHeight and
			// allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);
			// The sample size is the larger of width/320 and height/240. For example, 1280x960
			// gives 4 and 4, so 4, decoding to 320x240. 2000x1000 gives 6 and 4, so 6, which the
			// decoder rounds down to the power of two 4. A result of 0 for small images is treated
			// as 1.
			int sample1 = opts.outWidth / 320;
			int sample2 = opts.outHeight / 240;
			int sample = sample1;
			if (sample1 < sample2) {
				sample = sample2;
			}
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			// RGB_565 uses 2 bytes per pixel and drops alpha, halving memory compared with
			// ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(url, opts);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String paramEncode(String paramDecString) {
		// Null and empty input both encode to "", so optional fields are sent with an empty value
		// rather than the text "null".
		if (!TencentHttppost.hasValue(paramDecString)) {
			return "";
		}
		try {
			// URLEncoder does form encoding, and the replaces turn it into percent-encoding. For
			// example, "a b*~" becomes "a+b*%7E" and then "a%20b%2A~".
			return URLEncoder.encode(paramDecString, "UTF-8").replace("+",
					"%20").replace("*", "%2A").replace("%7E", "~").replace("#",
					"%23");
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Whitespace-only strings count as having a value; only null and "" do not.
	 */
	public static boolean hasValue(String str) {
		return (str != null) && (!"".equals(str));
	}
}
