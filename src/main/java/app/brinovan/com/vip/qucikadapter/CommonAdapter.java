/*
 * Base list adapter that inflates or recycles one row layout per position through ViewHolder.get
 * and lets a subclass fill each row in convert. The list starts empty, so getCount is 0 until
 * setList is called.
 */
package app.brinovan.com.vip.qucikadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all inflate layoutId; subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private List<T> list = new ArrayList<T>();

	public CommonAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder helper, T item);

	/**
	 * Keeps the caller's list reference and redraws; the list must not be null, since getCount
	 * calls size on it.
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not follow its item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
