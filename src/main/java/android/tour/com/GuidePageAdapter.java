/*
 * Supplies the pages of a ViewPager guide. Each page is a loadingpage layout whose image comes
 * either from three bundled drawables or from picture files on external storage. InitGuideData
 * must run before the pager asks for pages, because it sets the page count, the image source and
 * the inflater. Decoded bitmaps are kept per position in listBitmaps so destroyItem can recycle
 * them when a page leaves the pager.
 */
package android.tour.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.tour.view.LoadingActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import melvovo.tour.R;

public class GuidePageAdapter extends PagerAdapter {
	private int[] Drawableid = 
		{
		R.drawable.ppt01, R.drawable.ppt02, R.drawable.ppt03,
		};
	/**
	 * Page count set by InitGuideData; it is zero until then, so an uninitialised adapter shows no
	 * pages.
	 */
	private int pagenums;
	private boolean isFile=false;
	LayoutInflater m_inflater;
	Context m_cont;
	public HashMap<Integer, Bitmap> listBitmaps = new HashMap<Integer, Bitmap>();
	
	 public void InitGuideData(int pnum,LayoutInflater inflater,Context cont)
     { 
		
		 // A pnum of 0 selects the three bundled drawables. Any other value is taken as the number
		 // of files listed in LoadingActivity.m_listpics, which must hold at least that many
		 // entries.
		 if(pnum==0)
		 {
			 pagenums = Drawableid.length;
		 }
		 else
		 {
			    pagenums =pnum;
			    isFile=true;
		 }
	     
	     m_inflater = inflater;
	     m_cont = cont;
     }
	
	
	@Override
	public int getCount() {
		 return pagenums;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	public int getItemPosition(Object object){
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		View old = (View)object;
		ImageView timageView = (ImageView)old.findViewById(R.id.loadimg);
		// The drawing cache and the stored decoded bitmap are both recycled, and the map entry is
		// dropped, before the view is removed.
		Bitmap previousbitmap = timageView.getDrawingCache();
	    if(previousbitmap != null && !previousbitmap.isRecycled())
	    	previousbitmap.recycle();
	    previousbitmap=listBitmaps.get(position);
		if (previousbitmap!=null && !previousbitmap.isRecycled())
			previousbitmap.recycle();
		if(listBitmaps.containsKey(position))
			listBitmaps.remove(position);
		timageView.setImageDrawable(null);
		((ViewPager)container).removeView(old);
	    System.gc();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		View pagerview = m_inflater.inflate(R.layout.loadingpage, null);
		ImageView timageView = (ImageView)pagerview.findViewById(R.id.loadimg);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and inSampleSize 2 halves each dimension. A 1080x1920
		// source therefore decodes to 540x960, about one eighth of the memory of a full-size
		// ARGB_8888 bitmap.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inSampleSize=2;
		opt.inInputShareable = true;
		if(isFile)
		{
			try {
				// Files are read from /sdcard/Tour/ under the name stored for this position. If
				// the file is missing, the page is still added, just with no image.
				FileInputStream fis = new FileInputStream("/sdcard/Tour/"+LoadingActivity.m_listpics.get(position).m_strName);
				Bitmap temp=BitmapFactory.decodeStream(fis, null, opt);
				closeStream(fis);
				timageView.setImageBitmap(temp);
			    // Keyed by position so that destroyItem recycles exactly this page's bitmap.
			    listBitmaps.put(position, temp);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			InputStream is = m_cont.getResources().openRawResource(Drawableid[position]);
		    Bitmap temp=BitmapFactory.decodeStream(is, null, opt);
		    closeStream(is);
		    timageView.setImageBitmap(temp);
		    listBitmaps.put(position, temp);
		}
		((ViewPager)container).addView(pagerview);
	    return pagerview;
	}
	


	private static void closeStream(InputStream s) {
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no pager state.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
	
	
	
}
