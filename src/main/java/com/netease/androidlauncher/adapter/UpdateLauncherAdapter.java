/*
 * Shows a list of strings, one row each, in list_item_update_launcher rows. getView inflates a row
 * and stores a new holder in its tag only when convertView is null, and otherwise reuses the
 * holder from the tag. The row then shows the string at the given position.
 */
package com.netease.androidlauncher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.list.ListDataAdapter;
import com.netease.androidlauncher.release.R;

import java.util.List;

public class UpdateLauncherAdapter extends ListDataAdapter {
    public UpdateLauncherAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_update_launcher, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This relies on every recycled row having been inflated by this method, since only
            // those rows carry a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // The items must be Strings, otherwise this cast throws.
        holder.description.setText((String) items.get(position));

        return convertView;
    }

    public static class ViewHolder {
        @Bind(R.id.descriptionTextView)
        TextView description;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
