/*
 * Shows installed apps in a floating, fixed-size dialog for uninstalling. When the host activity
 * is an AppRepository, onViewCreated asks it for its recommended apps and passes them with the
 * activity to AppListLoader to get the list. That list and the repository go to
 * UninstallAppAdapter, and the close icon dismisses the dialog. Unlike the local-app dialog, the
 * list is loaded once and not refreshed by broadcasts.
 */
package com.netease.androidlauncher.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.UninstallAppAdapter;
import com.netease.androidlauncher.apps.AppListLoader;
import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.release.R;

import java.util.List;

public class UninstallAppDialogFragment extends DialogFragment {

    @Bind(R.id.uninstallGridView)
    GridView mUninstallGridView;
    @Bind(R.id.closeImageView)
    ImageView mCloseImageView;

    /**
     * Stays null when the host activity is not an AppRepository, leaving the grid empty.
     */
    private UninstallAppAdapter adapter;

    public static UninstallAppDialogFragment newInstance() {
        UninstallAppDialogFragment fragment = new UninstallAppDialogFragment();
        return fragment;
    }

    public UninstallAppDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless floating theme; onResume then sets the exact window size.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FloatDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_uninstall_app, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized in pixels from dimension resources and set on each resume, after the dialog
        // exists, so it replaces the size the theme gave the window.
        int width = getResources().getDimensionPixelSize(R.dimen.uninstall_width);
        int height = getResources().getDimensionPixelSize(R.dimen.uninstall_height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity instanceof AppRepository) {
            List<RecommendApp> recommendApps = ((AppRepository)activity).getRecommendApps();
            List<AppInfo> apps = AppListLoader.loadInstalledApps(activity, recommendApps);
            adapter = new UninstallAppAdapter(activity, apps, (AppRepository)activity);
            mUninstallGridView.setAdapter(adapter);
        }

        // Attached whatever the activity type, so the dialog can always be closed.
        mCloseImageView.setOnClickListener(new UninstallCloseListener(this));
    }
}
