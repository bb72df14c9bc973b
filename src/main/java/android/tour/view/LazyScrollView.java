package android.tour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when its content has been scrolled to the top, to the
 * bottom (the next page can be loaded) or somewhere between. getView() must be called once the
 * content child is in place; the listener is told on every scroll change after that.
 */
public class LazyScrollView extends ScrollView {
	private View m_view;
	private OnScrollListener m_onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Picks up the scrolled content (the first child) to watch.
	 */
	public void getView() {
		m_view = getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		m_onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (m_view == null || m_onScrollListener == null)
			return;
		// The content's bottom edge is in view once the scroll plus the visible height reach it.
		if (t + getHeight() >= m_view.getMeasuredHeight()) {
			m_onScrollListener.onBottom();
		} else if (t == 0) {
			m_onScrollListener.onTop();
		} else {
			m_onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
