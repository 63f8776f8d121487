/*
 * Fills grid cells for recommended apps, each with name, size, description, icon, new badge, gift
 * link and an action button driven by the app's integer state. getView keeps one inflated view per
 * position in viewCache and ignores convertView, then fills the fixed fields and hands the
 * state-dependent views to bindState. A click on the action button reads the state at that moment,
 * registers a callback that reruns bindState on the same holder, and calls the matching
 * AppRepository method. bindState, applyState and resetViews all write to the same holder views,
 * so the order of their calls decides the final visibility.
 */
package com.netease.androidlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.androidlauncher.adapter.list.ListDataAdapter;
import com.netease.androidlauncher.apps.ActionCallback;
import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.update.UpdateHelper;
import com.netease.androidlauncher.widget.ProgressBarWithText;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppAdapter extends ListDataAdapter {
    // 按位置缓存的 item View
    private List viewCache;

    /**
     * One intent is shared by every gift click. Each click overwrites its data with that cell's
     * gift URI before starting the activity.
     */
    Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    /**
     * Receives the download, install and launch requests made by the action button.
     */
    AppRepository actionListener;

    /**
     * items.size() only sets the initial capacity, and the cache starts empty until getView fills
     * slots. A null items list fails here.
     */
    public RecommendAppAdapter(Context context, List items, AppRepository listener) {
        super(context, items);
        actionListener = listener;
        viewCache = new ArrayList(items.size());
    }

    /**
     * Used only by the progress states 2 and 32. It hides the button and failure text but leaves
     * the progress bars and installing text for the caller to set.
     */
    private void resetViews(ViewHolder holder) {
        holder.action.setVisibility(View.INVISIBLE);
        holder.failure.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles states 1, 2, 4, 9, 16, 32, 64 and 256. For any other value the cell keeps whatever
     * the previous bind left on screen.
     */
    private void bindState(final ViewHolder holder, final RecommendApp app) {
        switch (app.getState()) {
            // 正常状态
            case 1:
                holder.action.setText(context.getString(R.string.app_download));
                holder.action.setBackgroundResource(R.drawable.action_button_background);
                applyState(holder, false);
                break;
            // 下载中
            case 2:
                resetViews(holder);
                holder.indeterminateProgressBar.setVisibility(View.INVISIBLE);
                holder.progressBarWithText.setVisibility(View.VISIBLE);
                holder.progressBarWithText.setIndeterminate(false);
                holder.progressBarWithText.setProgress(app.getProgress());
                // For example, progress 42 puts the bar at 42 and the label at "42%".
                holder.progressBarWithText.setText(app.getProgress() + "%");
                break;
            // 待安装
            case 16:
                holder.action.setText(context.getString(R.string.app_install));
                holder.action.setBackgroundResource(R.drawable.action_button_background);
                applyState(holder, false);
                break;
            // 安装中
            case 32:
                resetViews(holder);
                holder.progressBarWithText.setVisibility(View.INVISIBLE);
                holder.indeterminateProgressBar.setVisibility(View.VISIBLE);
                holder.installing.setVisibility(View.VISIBLE);
                break;
            // 安装失败
            case 64:
                holder.action.setText(context.getString(R.string.app_download));
                holder.action.setBackgroundResource(R.drawable.action_button_background);
                holder.failure.setText(context.getString(R.string.app_hint_install_failure));
                applyState(holder, true);
                break;
            // 下载失败
            case 9:
                holder.action.setText(context.getString(R.string.app_download));
                holder.action.setBackgroundResource(R.drawable.action_button_background);
                holder.failure.setText(context.getString(R.string.app_hint_download_failure));
                applyState(holder, true);
                break;
            // 等待下载
            case 4:
                // Sets no background, so the button keeps the background from its previous state.
                holder.action.setText(context.getString(R.string.app_wait_download));
                applyState(holder, false);
                // Must follow applyState, which always re-enables the button. In the other order
                // the waiting button would stay clickable.
                holder.action.setEnabled(false);
                break;
            // 打开
            case 256:
                holder.action.setText(context.getString(R.string.app_open));
                holder.action.setBackgroundResource(R.drawable.action_launch_button_background);
                applyState(holder, false);
                break;
        }
    }

    /**
     * Sets the visibility shared by every state that shows the button. It enables the button,
     * hides both progress bars and the installing text, and shows failure text only when asked.
     */
    private void applyState(ViewHolder holder, boolean showFailure) {
        // Enable action button
        holder.action.setEnabled(true);
        // 判断是否显示 failure 提示
        holder.failure.setVisibility(showFailure ? View.VISIBLE : View.INVISIBLE);
        // Show action button
        holder.action.setVisibility(View.VISIBLE);
        // Hide progress bars
        holder.progressBarWithText.setVisibility(View.INVISIBLE);
        holder.indeterminateProgressBar.setVisibility(View.INVISIBLE);
        // Hide installing
        holder.installing.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;

        // A cached view is reused only for its own position, so views never move between positions
        // and every call rebinds all fields.
        if (viewCache.size() > position && viewCache.get(position) != null) {
            view = (View) viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.grid_item_recommend_app, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // Positions not drawn yet stay null, so a first draw past the end grows the cache.
            while (viewCache.size() <= position) {
                viewCache.add(null);
            }
            // For example, a first draw of position 3 with an empty cache adds four nulls, then
            // puts the view in slot 3.
            viewCache.set(position, view);
        }
        // Items are cast to RecommendApp, so the list must hold only that type.
        final RecommendApp app = (RecommendApp) items.get(position);
        holder.name.setText(app.getName());
        holder.size.setText(Formatter.formatFileSize(context, app.getSize()));
        holder.description.setText(app.getDescription());
        // The icon URL is relative and is appended to the server URL. A null or empty icon URL
        // skips Glide and shows the placeholder directly.
        if (!TextUtils.isEmpty(app.getIconUrl())) {
            Glide.with(context)
                    .load(UpdateHelper.getServerUrl(context) + app.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_placeholder)
                    .into(holder.icon);
        } else {
            holder.icon.setImageResource(R.mipmap.ic_placeholder);
        }
        holder.newImageView.setVisibility(app.isNewApp() ? View.VISIBLE : View.INVISIBLE);
        final String giftUrl = app.getGiftUrl();
        // The listener captures this cell's giftUrl. A null or empty URL hides the gift icon and
        // leaves any earlier listener attached.
        if (!TextUtils.isEmpty(giftUrl)) {
            holder.gift.setVisibility(View.VISIBLE);
            holder.gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(giftUrl);
                    viewIntent.setData(uri);
                    context.startActivity(viewIntent);
                }
            });
        } else {
            holder.gift.setVisibility(View.INVISIBLE);
        }
        bindState(holder, app);
        // A new listener replaces the previous one on every getView call, capturing this
        // position's app and holder.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time, so the dispatch follows the latest
                // state even when the cell has not redrawn.
                int state = app.getState();
                // 状态变化后刷新当前 item
                app.setCallback(new ActionCallback() {
                    @Override
                    public void onFinished() {
                        // Because the cache ties each view to one position, this holder still
                        // shows the same app when the callback fires.
                        bindState(holder, app);
                    }
                });
                // States 2, 4 and 32 have no case here, so a click in those states does nothing
                // but register the callback. Download failure (9) and install failure (64) both
                // retry through downloadApp.
                switch (state) {
                    // 正常状态,添加应用,触发下载
                    case 1:
                        actionListener.downloadApp(app);
                        break;
                    // 待安装状态
                    case 16:
                        actionListener.installApp(app);
                        break;
                    // 下载时失败,重新触发下载
                    case 9:
                        actionListener.downloadApp(app);
                        break;
                    // 安装失败,重新下载
                    case 64:
                        actionListener.downloadApp(app);
                        break;
                    // 打开应用
                    case 256:
                        // In the open state the click passes only the package name to
                        // launchApp.
                        actionListener.launchApp(app.getPackageName());
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Holds the views that one cell's bindings write to. ButterKnife.bind fills the fields through
     * the matching ViewBinder, and they stay package-private so it can assign them.
     */
    public static class ViewHolder {
        @Bind(R.id.nameTextView)
        TextView name;

        @Bind(R.id.sizeTextView)
        TextView size;

        @Bind(R.id.actionTextView)
        TextView action;

        @Bind(R.id.failureTextView)
        TextView failure;

        @Bind(R.id.iconImageView)
        ImageView icon;

        @Bind(R.id.newImageView)
        ImageView newImageView;

        @Bind(R.id.giftImageView)
        ImageView gift;

        @Bind(R.id.progressBar)
        ProgressBarWithText progressBarWithText;

        @Bind(R.id.indeterminateProgressBar)
        ProgressBar indeterminateProgressBar;

        @Bind(R.id.descriptionTextView)
        TextView description;

        @Bind(R.id.installingTextView)
        TextView installing;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
