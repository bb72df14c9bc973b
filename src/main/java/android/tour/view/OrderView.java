/*
 * LinearLayout that inflates the order_item layout into itself from both the code constructor and
 * the XML constructor, so the buttons exist however the view is created; OrderChanger looks for
 * them under its first child.
 */
package android.tour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import melvovo.tour.R;

public class OrderView extends LinearLayout 
{
	public OrderView(Context context) 
    {
    	super(context);
    	initLayoutInflater();
    }
    
    public OrderView(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
    	initLayoutInflater();
    }

    private void initLayoutInflater()
    {
    	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.order_item, this);
    }
}
