/*
 * Loads images asynchronously: a URL is first looked up on external storage, and on a miss a pool
 * thread downloads it into that same disk location, decodes it from disk and hands it to a
 * callback on the looper thread that built the loader. A static list shared by all loaders tracks
 * in-flight URLs, and addRequest evicts the oldest when full. While autoIgnore is on, a task whose
 * URL was evicted stops before or during its download, deletes any partial file and skips its
 * callback.
 */
package android.tour.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private Context context;
	public Bitmap mark;
	private ImageFileUtil fuUtils;
	public static String currentPhotoUrl = "";
	
	/**
	 * While true, a task whose URL has been evicted from inThreadUrl abandons its work.
	 */
	public static boolean autoIgnore = false;
	/**
	 * Static list of requested URLs, oldest first, shared by every loader.
	 */
	public static ArrayList<String> inThreadUrl = new ArrayList<String>();
	
	private GetImgFromCache pm;
	/**
	 * Written after each download that read bytes; GetImgFromCache gets the same map and writes
	 * the same entries.
	 */
	final Map<String, SoftReference<Bitmap>> imgCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	private ExecutorService threadPool = Executors.newFixedThreadPool(3);  //使用一个固定3个线程来执行任务
	
	// UI线程
	private Handler mhandler = new Handler();

	public ImageLoader(Context context) {
		super();
		pm = new GetImgFromCache(this.context, imgCache);
		fuUtils = new ImageFileUtil();
		this.context = context;
		String mstrTitle = "";
		mark = Bitmap.createBitmap(150, 20, Bitmap.Config.ARGB_4444);
		Canvas canvasTemp = new Canvas(mark);
		canvasTemp.drawColor(Color.WHITE);
		Paint p = new Paint();
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		p.setColor(Color.RED);
		p.setTypeface(font);
		p.setTextSize(22);
		canvasTemp.drawText(mstrTitle, 0, 0, p);
		canvasTemp.save();
	}

	/**
	 * 	加载图片外接口
	 *  @param String 图片地址url
	 *  @param ImageCallback 图片回调接口
	 */
	public void loadImg(final String url, final ImageCallback callBack) {
		loadImg(url,callBack,1);
	}
	
	/**
	 * 	加载图片外接口
	 *  @param String 图片地址url
	 *  @param ImageCallback 图片回调接口
	 */
	public void loadImg(final String url, final ImageCallback callBack,final int simpleSize) {
		// A URL already in flight is dropped: no disk read, download or callback for this caller.
		if (inThreadUrl.indexOf(url) == -1) {
			final Bitmap localBitMap = pm.getFromSDcard(url,simpleSize);
			if (localBitMap != null) {
				// Posted rather than called, so the callback runs on the handler's thread.
				mhandler.post(new Runnable() {

					@Override
					public void run() {
						callBack.refresh(localBitMap);
					}
				});

			} else {

				try {
					// Registered before submitting, so repeat calls are dropped until the task
					// removes it.
					addRequest(url);
					threadPool.submit(new Runnable() {
						@Override
						public void run() {
							Log.d("wc","inThreadUrlsize:" + inThreadUrl.size());
							// If newer requests evicted this URL and ignoring is on, the task ends
							// before creating any file and sends no callback.
							if (inThreadUrl.indexOf(url) == -1 && autoIgnore) {
								// 如果符合忽略条件 则退出线程
								Log.d("wc","ignore:" + url);
								return;
							} else {

								String fname = fuUtils.getFName(url);

								fuUtils.creaPath(fuUtils.FileName+fuUtils.getFilePath(url));

								int totalsize = 0;
								Bitmap bit = null;
								ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
								File file1 = null;
								OutputStream outputStream = null;
								InputStream in = null;
								HttpURLConnection httpURLconnection = null;
								boolean complete = false;

								try {
									// The target file exists before connecting; finally deletes it
									// unless the body was fully written.
									file1 = fuUtils.creaFile(fuUtils.FileName+ fuUtils.getFilePath(url) + fname);
									outputStream = new FileOutputStream(file1);
									// Only the file name is percent-encoded; reads time out after
									// 6 seconds, and no connect timeout is set.
									URL urlu = new URL(getEncodingUrl(url));
									httpURLconnection = (HttpURLConnection) urlu.openConnection();
									httpURLconnection.setRequestMethod("GET");
									httpURLconnection.setReadTimeout(6 * 1000);
									// Other status codes write nothing, so totalsize stays 0 and
									// the callback gets null.
									if (httpURLconnection.getResponseCode() == 200) {
										in = httpURLconnection.getInputStream();
										// A missing Content-Length gives -1, and progress callbacks
										// are then skipped.
										final int theTotal = httpURLconnection.getContentLength();
										byte buffer[] = new byte[1024];
										int len = 0;
										int timer = 0;
										while ((len = in.read(buffer)) != -1) {
											//如果有符合有忽略条件 并输入线程列表不包括这个url 则退出线程
											if (inThreadUrl.indexOf(url) == -1 && autoIgnore) {
												Log.d("wc","ignore2:" + url);
												return;
											} else {
												outputStream.write(buffer, 0, len);
												totalsize += len;
												byteArrayStream.write(buffer, 0,len);
												// 回调下载进度
												if (currentPhotoUrl.equals(url)
														&& timer % 10 == 0 && theTotal > 0) {
													// Only for currentPhotoUrl, posted every tenth
													// buffer as a whole percent: 51200 of 204800 bytes
													// gives 25.
													final int nowSize = totalsize;
													mhandler.post(new Runnable() {
														@Override
														public void run() {
															callBack.refresh(url,(nowSize * 100) / theTotal);
														}
													});
												}
												timer++;
											}
										}
										in.close();
										outputStream.close();
										complete = true;
									}
								} catch (Exception e) {
								} finally {
									closeQuietly(in);
									closeQuietly(outputStream);
									if (httpURLconnection != null) {
										httpURLconnection.disconnect();
									}
									if (!complete && file1 != null) {
										file1.delete();
									}
								}

								// Decodes from the saved file, not from memory; if an error came
								// after some bytes, the file is gone and bit is null.
								if (totalsize > 0) {
									bit = pm
											.getFromCache(url,simpleSize);
									imgCache.put(url,
											new SoftReference<Bitmap>(bit));
								}
								final Bitmap bitmap = bit;
								mhandler.post(new Runnable() {
									@Override
									public void run() {
										callBack.refresh(bitmap);
									}
								});	
								// Same class lock as addRequest; until this runs, new loadImg
								// calls for the URL are dropped.
								synchronized (ImageLoader.class) {
									inThreadUrl.remove(url);
								}
							}
							
						}
					});
				} catch (Exception e) {
					// If submit throws, the URL is released so a later call can retry.
					synchronized (ImageLoader.class) {
						inThreadUrl.remove(url);
					}
				}
				
			}
		}
	}

	/**
	 * Recycles temp. For a 400×300 image the stamp is drawn at (255, 285), so 5 px of it fall
	 * outside the right and bottom edges.
	 */
	public Bitmap getBitMapHasFrom(Bitmap temp) {
		int w = temp.getWidth(), h = temp.getHeight();
		int ww = mark.getWidth(), wh = mark.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);// 创建一个和原始图片一样大的图片

		Canvas cv = new Canvas(newb);
		cv.drawBitmap(temp, 0, 0, null);// 在 0，0坐标开始画入原始图片
		// 把水印图上
		cv.drawBitmap(mark, w - ww + 5, h - wh + 5, null);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 恢复
		temp.recycle();
		return newb;
	}
	
	/**
	 * 把url中的文件名进行转码
	 * @param urlstr
	 * @return
	 */
	public String getEncodingUrl(String urlstr){
		String imgUrl = "";
		
		// Encodes only the text between the last slash and the last dot, so "my pic.jpg" becomes
		// "my%20pic.jpg" because URLEncoder's "+" for spaces is replaced; a literal "+" is already
		// "%2B". A last segment without a dot throws.
		int start = urlstr.lastIndexOf("/");
		String urlPrefix = urlstr.substring(0, start);
		String urlStr = urlstr.substring(start+1);
		imgUrl = urlStr.substring(0, urlStr.lastIndexOf("."));
		String type = urlStr.substring(urlStr.lastIndexOf("."));
		imgUrl = URLEncoder.encode(imgUrl).replace("+", "%20");
		String tempUrl = urlPrefix+"/"+imgUrl+type;
		
		return tempUrl;
	}
	
	/**
	 * With eight or more queued, the oldest is removed before adding, so this method keeps the
	 * list at eight at most.
	 */
	public static synchronized void addRequest(String url){
		if(inThreadUrl.indexOf(url) == -1){
			if(inThreadUrl.size()>7){
				inThreadUrl.remove(0);
			}
			inThreadUrl.add(url);
		}
	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	public static synchronized void enableIgnore(){
		autoIgnore = true;
	}
	
	public static synchronized void disableIgnore(){
		autoIgnore = false;
	}

	/**
	 * Both methods are invoked through the handler: the first with the final bitmap or null, the
	 * second with percent progress.
	 */
	public interface ImageCallback {

		/**
		 * 加载图片回调
		 * 
		 * @param bsp
		 */
		public void refresh(Bitmap bsp);

		/**
		 * 加载图片进度回调
		 * 
		 * @param str
		 * @param num
		 */
		public void refresh(String str, int num);
	}

}
