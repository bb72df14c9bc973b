/*
 * Reads images back from external storage, where their location is derived from the image URL,
 * decoding them at a requested sample size. getFromSDcard joins ImageFileUtil's prefix, URL folder
 * and file name, tries a fixed fallback folder next, and returns null on any miss or error.
 * getFromCache wraps it and records the result as a soft reference in the map handed in by the
 * owner.
 */
package android.tour.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 图片加载类
 */
public class GetImgFromCache {

	private Context context;
	
	
	private ImageFileUtil fUtils = new ImageFileUtil();
	
	private Map<String, SoftReference<Bitmap>> imgCache;
	
	/**
	 * <默认构造函数>
	 */
	public GetImgFromCache(Context context,Map<String, SoftReference<Bitmap>> imgCache) {
		super();
		
		this.context = context;	
		this.imgCache = imgCache;
	}
	
	/**
	 * 从缓存从获取图片
	 * @param url	请求的图片url
	 */
	public Bitmap getFromCache(String url,int simpleSize) {
		
		Bitmap bit = getFromSDcard(url,simpleSize);
		
		// The entry is written even when bit is null.
		imgCache.put(url, new SoftReference<Bitmap>(bit));
		return bit;
	}
	
	/**
	 * 从sdcard获取图片
	 * @param url	请求的图片url
	 */
	public Bitmap getFromSDcard(String url,int simpleSize) {

		Log.i("loading", "PicManager-->getFromSDcard url: "+url);
		Bitmap bitmap = null;
		String filename = fUtils.getFName(url);
		
		String filePath = fUtils.getFilePath(url);
		
		// A URL with no file name, or a name of only spaces, skips the disk and returns null.
		if (TextUtils.isEmpty(filename.replace(" ", "")) == false) {// 判断是否是下载文件
			
			Log.i("loading", "PicManager-->getFromSDcard filename: "+filename);
			// 创建SD卡路径
				String path = Environment.getExternalStorageDirectory() + "/";

				try {
					Log.i("loading", "getFromSDcard paht: "+path + fUtils.FileName+ filePath+ filename);	
					File file = new File(path + fUtils.FileName+ filePath);
					if(!file.exists())
						file.mkdirs();
					
					File f = new File(path + fUtils.FileName+ filePath+ filename);
					FileInputStream fis;
					if (!f.exists()) {
						File flocal = new File(path + fUtils.FileName+ "/treasure/"+ filename);
						if(!flocal.exists())
							return bitmap;
						fis = new FileInputStream(path + fUtils.FileName+ "/treasure/"+ filename);
					}else {
						fis = new FileInputStream(path + fUtils.FileName+ filePath+ filename);
	                }
					
					BitmapFactory.Options opt=new BitmapFactory.Options(); 
			    	// RGB_565 uses two bytes per pixel and no alpha; inSampleSize 2 decodes at
			    	// half width and height.
			    	opt.inPreferredConfig=Bitmap.Config.RGB_565; 
			    	opt.inPurgeable=true; 
			    	opt.inInputShareable=true; 
			    	opt.inSampleSize=simpleSize; 
			    	
			    	bitmap=BitmapFactory.decodeStream(fis,null,opt); 
					fis.close();
				} catch (Exception e) {

				}
		}
		return bitmap;
	}

}
