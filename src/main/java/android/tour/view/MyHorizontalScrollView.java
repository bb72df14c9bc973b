/*
 * Horizontal scroller that acts as a sliding side menu. initViews adds the pane views hidden; on
 * the first layout pass they are re-added sized to the scroller, the first at full width and each
 * other at 80% of it. clickRightButton and finger releases scroll to either 0 or that 80% offset.
 * downX remembers the last settled offset, so a release can measure how far the user dragged.
 */
package android.tour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private MyHorizontalScrollView me;
	private final String tag = "MyHorizontalScrollView";
	
	public MyHorizontalScrollView( Context context ) {
		super( context );
		init( context );
	}
	
	
	 
	public MyHorizontalScrollView( Context context , AttributeSet attrs ) {
		super( context , attrs );
		init( context );
	}

	public MyHorizontalScrollView( Context context , AttributeSet attrs , int defStyle )
	{
		super( context , attrs , defStyle );
		init( context );
	}
	
	void init( Context c )
	{
		this.setHorizontalFadingEdgeEnabled( false );
		this.setVerticalFadingEdgeEnabled( false );
		me = this;
		// The scroller stays hidden until onGlobalLayout has sized the panes.
		me.setVisibility( 4 );
	}
	
	public void initViews( View[] views )
	{
		ViewGroup vg = (ViewGroup) this.getChildAt( 0 );
		
		for( int i = 0 ; i < views.length ; i++ )
		{
			views[i].setVisibility( 4 );
			vg.addView( views[i] );
		}
		
		ViewTreeObserver.OnGlobalLayoutListener ls = new MyOnGlobalLayoutListener( vg , views );
		this.getViewTreeObserver().addOnGlobalLayoutListener( ls );
	}
	
	private boolean rightMenuOut = false;
	private final int ENLARGE_WIDTH = 101;
	private double danceWidth = 0.8;
	
	public void clickRightButton()
	{
		// Toggles the target offset. A closed menu targets 0.8 × measured width (a 480 px view
		// gives 384), and an open menu targets 0.
		if( !rightMenuOut )
			menuWidth = (int)( danceWidth * me.getMeasuredWidth() );
		else
			menuWidth = 0;
		
		menuAnima();
	}
	
	private int menuWidth = 0;
	private int downX = 0 , upX = 0;
	
	public void menuAnima(){
		if( menuWidth > 0 )
		{
			rightMenuOut = true;
			// downX records the offset being scrolled to, which is the reference for the next
			// release.
			this.downX = menuWidth;
		}
		else
		{
			rightMenuOut = false;
			this.downX = 0;
		}
		me.smoothScrollTo( menuWidth , 0 );
	}
	
	
	
	// On release, snap the menu open or closed once the drag exceeds ENLARGE_WIDTH
	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		boolean result = false;
		
		// On release, the current scroll offset is compared with the last settled one. With a 480
		// px view and the menu closed, releasing at 150 gives 150 > 101, so the menu opens to 384.
		// Releasing at 80 keeps menuWidth at 0 and scrolls back. Up events are not passed to the
		// superclass and return false.
		if( ev.getAction() == MotionEvent.ACTION_UP )
		{
			upX = this.getScrollX();
			Log.d("wc", "upx"+upX+", downX"+downX);
			if( downX - upX > ENLARGE_WIDTH )
				menuWidth = 0;
			if( upX - downX > ENLARGE_WIDTH )
				menuWidth = (int)( danceWidth * me.getMeasuredWidth() );
			menuAnima();
		}
		else
			result = super.onTouchEvent( ev );
		
		return result;
	}
	
	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		ViewGroup	vg		= null;
		View[]	views	= null;
		
		public MyOnGlobalLayoutListener( ViewGroup vg , View views[] )
		{
			this.vg = vg;
			this.views = views;
		}

		@Override
		public void onGlobalLayout()
		{
			// The listener removes itself first, so the panes are rebuilt only once. The views
			// added in initViews are then removed and re-added with explicit sizes, now that the
			// width is measured.
			me.getViewTreeObserver().removeGlobalOnLayoutListener( this );
			vg.removeViewsInLayout( 0 , views.length );
			
			int w = me.getMeasuredWidth();
			int h = me.getMeasuredHeight();
			int[] dims = new int[2];
			
			
			for( int i = 0 ; i < views.length ; i++ )
			{
				dims[0] = w;
				dims[1] = h;
				
				if( i != 0 )
				{
					dims[0] = (int) ( danceWidth * w );
				}
			
				views[i].setVisibility( View.VISIBLE );
				vg.addView( views[i] , dims[0] , dims[1] );
			}
		 
			me.smoothScrollTo( 0 , 0 );
			me.setVisibility( View.VISIBLE );
		}
	}
}
