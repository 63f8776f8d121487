/*
 * Grid adapter that shows each recent app's label and icon. A row view is inflated from the
 * recent-app layout only when no recycled view is passed in, and its ViewHolder is stored as the
 * view's tag, so later binds reuse the found views without looking them up again.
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

public class RecentAppAdapter extends ListDataAdapter {

  public RecentAppAdapter(Context context, List items) {
    super(context, items);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.grid_item_recent_app, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Each item is cast to AppInfo, so the list must hold only AppInfo objects.
    AppInfo appInfo = (AppInfo) items.get(position);
    holder.name.setText(appInfo.getLabel());
    holder.icon.setImageDrawable(appInfo.getIcon());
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
