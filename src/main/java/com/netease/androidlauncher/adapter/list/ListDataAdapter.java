/*
 * Base adapter that backs an Android list with a raw List: getCount, getItem and getItemId read
 * from items, and subclasses supply getView. setItems swaps in a new list and tells attached views
 * to redraw.
 */
package com.netease.androidlauncher.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListDataAdapter extends BaseAdapter{
	public final Context context;
	protected final LayoutInflater inflater;
	protected List items;

	public ListDataAdapter(final Context context, List items) {
		this.context = context;
		this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null before the list first asks for a count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }
}
