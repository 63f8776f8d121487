/*
 * Grid adapter for local apps that supports reordering: moveItem shifts an AppInfo within the
 * items list and records its new position, getView shows each app's label and icon but hides the
 * cell at that position, and clearSelection makes every cell visible again.
 */
package com.netease.androidlauncher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.list.ListDataAdapter;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.release.R;

import java.util.List;

public class LocalAppAdapter extends ListDataAdapter {

  /**
   * Position of the hidden cell, and -1 means none is hidden.
   */
  private int selectedPosition = -1;

  public LocalAppAdapter(Context context, List items) {
    super(context, items);
  }

  public void clearSelection() {
    selectedPosition = -1;
    notifyDataSetChanged();
  }

  // Moves an item and keeps it hidden at its new position until the selection is cleared.
  public void moveItem(int from, int to) {
    if (from < to) {
      // Example: moving 1 to 3 in [A,B,C,D] inserts B at index 4, giving [A,B,C,D,B], and removing
      // index 1 leaves [A,C,D,B].
      items.add(to + 1, getItem(from));
      items.remove(from);
    } else if (from > to) {
      items.add(to, getItem(from));
      // Inserting before the source shifts it one place right, hence from + 1: moving 3 to 1 in
      // [A,B,C,D] gives [A,D,B,C].
      items.remove(from + 1);
    }
    // When from equals to, the list is unchanged but that cell is still hidden.
    selectedPosition = to;
    notifyDataSetChanged();
  }

  public List getItems() {
    return items;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.grid_item_local_app, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    AppInfo appInfo = (AppInfo) items.get(position);
    holder.name.setText(appInfo.getLabel());
    holder.icon.setImageDrawable(appInfo.getIcon());
    // Visibility is set on every bind because a recycled view may still carry the hidden state of
    // another position.
    if (position == selectedPosition) {
      convertView.setVisibility(View.INVISIBLE);
    } else {
      convertView.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  public static class ViewHolder {
    @Bind(R.id.iconImageView) ImageView icon;
    @Bind(R.id.nameTextView) TextView name;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
