/*
 * A LinearLayout that inflates R.layout.filter_item into itself in both constructors, so the
 * toggle rows FilterChanger walks exist as soon as the view is built, including when it is
 * inflated from XML.
 */
package android.tour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import melvovo.tour.R;

public class FilterView extends LinearLayout {

  public FilterView(Context context) {
	  super(context);
	  initLayoutInflater();
  }

  public FilterView(Context context, AttributeSet attrs) {
	  super(context, attrs);   
	  initLayoutInflater();
  }
  
  private void initLayoutInflater()
  {	  
	  LayoutInflater layoutInflater =
			  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  layoutInflater.inflate(R.layout.filter_item, this);
  }
}
