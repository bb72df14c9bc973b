package android.tour.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog drawn with the given theme, e.g. the progress style of the photo screen.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
