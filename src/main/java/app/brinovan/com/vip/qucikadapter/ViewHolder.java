/*
 * Inflates a row once, stores itself as the row's tag, and caches the row's children by view id.
 * get reuses a recycled row through that tag, and the setters chain by returning this.
 */
package app.brinovan.com.vip.qucikadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's view and caches the child views looked up in it.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false because the list adds the row itself, while parent still supplies
		// the layout params.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row, or inflates a new row.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled row was built here, so its tag is the holder set in the constructor; a row
		// tagged otherwise would fail this cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}
}
