/*
 * Shows the launcher's local apps in a full-screen, frameless dialog and keeps the grid current.
 * Once the view exists, onViewCreated fills an adapter from the host activity's AppRepository and
 * registers a receiver for install, uninstall and locale events. Each such event calls
 * refreshApps, which reloads the list from the same repository into that adapter. The receiver
 * stays registered until onDestroy.
 */
package com.netease.androidlauncher.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.LocalAppAdapter;
import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.release.R;

import java.util.List;

/**
 * Full-screen dialog of local apps; tapping one opens it through the activity. The grid is filled
 * only when the hosting activity implements AppRepository.
 */
public class LocalAppDialogFragment extends DialogFragment {

    @Bind(R.id.localGridView)
    GridView mLocalGridView;

    /**
     * Package-private so the click listener can map a grid position to an AppInfo; stays null when
     * the activity is not an AppRepository.
     */
    LocalAppAdapter adapter;

    public static LocalAppDialogFragment newInstance() {
        LocalAppDialogFragment fragment = new LocalAppDialogFragment();
        return fragment;
    }

    public LocalAppDialogFragment() {

    }

    /**
     * Created with the fragment, so the instance registered in onViewCreated is the same one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new LocalAppReceiver(this);

    final void refreshApps() {
        Activity activity = getActivity();
        // Same check as in onViewCreated, so the adapter is only touched when that method created
        // it.
        if (activity instanceof AppRepository) {
            List<AppInfo> apps = ((AppRepository)activity).getAppInfos();
            adapter.setItems(apps);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless, with the full-screen dialog theme; set in onCreate so it applies before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_local_app, container, false);
        // Assigns mLocalGridView before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity instanceof AppRepository) {
            List<AppInfo> apps = ((AppRepository)activity).getAppInfos();
            adapter = new LocalAppAdapter(activity, apps);
            mLocalGridView.setAdapter(adapter);
            mLocalGridView.setOnItemClickListener(new LocalAppItemClickListener(this, activity));
        }

        // These actions match those LocalAppReceiver accepts, and any of them triggers
        // refreshApps.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.androidlauncher.action.APP_INSTALLED");
        filter.addAction("com.netease.androidlauncher.action.APP_UNINSTALLED");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }
}
