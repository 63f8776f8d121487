package com.netease.androidlauncher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.list.ListDataAdapter;
import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.apps.DownloadCallback;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.release.R;

import java.util.List;

/**
 * Grid of installed apps. Each app's button offers uninstall depending on its uninstall state.
 */
public class UninstallAppAdapter extends ListDataAdapter {

    final AppRepository listener;

    public UninstallAppAdapter(Context context, List appInfos, AppRepository listener) {
        super(context, appInfos);
        this.listener = listener;
    }

    /**
     * Reports at least 8 cells so the grid is always filled. For example, 3 apps give 8 cells, and
     * the last 5 are empty.
     */
    @Override
    public int getCount() {
        return super.getCount() >= 8 ? super.getCount() : 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final AppInfo app;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_uninstall_app, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These are padding cells past the real data. No item is read for them; a reused cell is
        // emptied and the button is hidden.
        if (super.getCount() < 8 && position >= super.getCount()) {
            holder.name.setText("");
            holder.icon.setImageDrawable(null);
            holder.uninstall.setVisibility(View.INVISIBLE);
        } else {
            app = (AppInfo) items.get(position);
            final int state = app.getUninstallState();
            holder.name.setText(app.getLabel());
            holder.icon.setImageDrawable(app.getIcon());
            holder.uninstall.setVisibility(View.VISIBLE);
            // Only an app in uninstall state 0 gets a clickable button. State 1 shows the
            // in-progress text and anything higher shows the success text, both disabled.
            if (state == 0) {
                holder.uninstall.setText(context.getString(R.string.uninstall_hint));
                holder.uninstall.setEnabled(true);
                holder.uninstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State 1 is set right after the request starts. The callback later moves
                        // it to 2 on success or back to 0 on failure, and each change refreshes
                        // the whole grid.
                        listener.uninstallApp(app.getPackageName(), new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                app.setUninstallState(2);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure() {
                                app.setUninstallState(0);
                                notifyDataSetChanged();
                            }
                        });
                        app.setUninstallState(1);
                        notifyDataSetChanged();
                    }
                });
            } else if (state == 1) {
                holder.uninstall.setText(context.getString(R.string.uninstall_process));
                holder.uninstall.setEnabled(false);
            } else {
                holder.uninstall.setText(context.getString(R.string.uninstall_success));
                holder.uninstall.setEnabled(false);
            }
        }
        // The light marker shows where position % 4 is 0 or 1, for example positions 0, 1, 4 and 5,
        // and is hidden elsewhere, on padding and real cells alike.
        int mode = position % 4;
        holder.light.setVisibility(mode == 0 || mode == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        @Bind(R.id.nameTextView)
        TextView name;

        @Bind(R.id.uninstallTextView)
        TextView uninstall;

        @Bind(R.id.iconImageView)
        ImageView icon;

        @Bind(R.id.lightImageView)
        ImageView light;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
