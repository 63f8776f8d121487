/*
 * Shows an update prompt as a floating dialog that the user cannot cancel with back or outside
 * taps. newInstance stores the APK path and a semicolon-separated change text as arguments, and
 * onCreate reads them back. onViewCreated splits the text into list rows and wires the three
 * buttons, and onResume sizes and places the window. Close and ignore only dismiss, while the now
 * button hands apkPath to the installer.
 */
package com.netease.androidlauncher.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.UpdateLauncherAdapter;
import com.netease.androidlauncher.release.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateLauncherDialogFragment extends DialogFragment {
    @Bind(R.id.contentListView)
    ListView mContentListView;
    @Bind(R.id.closeImageView)
    ImageView mCloseImageView;
    @Bind(R.id.ignoreTextView)
    TextView mIgnoreTextView;
    @Bind(R.id.nowTextView)
    TextView mNowTextView;

    private UpdateLauncherAdapter adapter;

    /**
     * Package-private so UpdateNowListener can check and install the file; empty when the argument
     * was missing.
     */
    String apkPath;
    private String content;

    public static UpdateLauncherDialogFragment newInstance(String apk, String content) {
        UpdateLauncherDialogFragment fragment = new UpdateLauncherDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("apk", apk);
        arg.putString("content", content);
        fragment.setArguments(arg);
        return fragment;
    }

    public UpdateLauncherDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Missing keys default to empty text, which later means no rows and, for the path, no
        // install attempt.
        apkPath = arg.getString("apk", "");
        content = arg.getString("content", "");

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FloatDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_update_launcher, container, false);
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
        int width = getResources().getDimensionPixelSize(R.dimen.update_width);
        int height = getResources().getDimensionPixelSize(R.dimen.update_height);
        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With CENTER gravity, a negative y offset moves the window above the centre line.
        lp.y = -40;
        window.setAttributes(lp);
        // Back presses and taps outside no longer close the dialog; only the three buttons do.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> contentArray = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            // split drops trailing empty pieces but keeps the others: "a;b;" gives rows a and b,
            // while "a;;b" gives a, an empty row, and b.
            String[] split = content.split(";");
            for (int i = 0; i < split.length; i++) {
                contentArray.add(split[i]);
            }
        }
        // An empty list still gets an adapter, so the dialog shows with no rows.
        adapter = new UpdateLauncherAdapter(getActivity(), contentArray);
        mContentListView.setAdapter(adapter);

        mCloseImageView.setOnClickListener(new UpdateCloseListener(this));
        mIgnoreTextView.setOnClickListener(new UpdateIgnoreListener(this));
        mNowTextView.setOnClickListener(new UpdateNowListener(this));
    }
}
