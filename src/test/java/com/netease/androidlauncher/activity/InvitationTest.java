package com.netease.androidlauncher.activity;

import android.view.KeyEvent;
import android.view.View;

import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.update.InvitationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubs.LauncherHost;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private InvitationActivity activity;

    @Before
    public void setUp() throws Exception {
        LauncherHost.stubServer();
    }

    private void open() {
        activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
    }

    private boolean key(int action) {
        return activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
    }

    private void assertAnswer(int hint, String code) throws InterruptedException {
        assertTrue(LauncherHost.waitFor(() -> activity.mHintTextView.getText().toString().equals(activity.getString(hint)), 15000));
        assertEquals(code, activity.mCodeEditText.getText().toString());
        assertEquals(View.INVISIBLE, activity.mProgressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.mSubmitTextView.getVisibility());
    }

    @Test
    public void submitByClickAndEnterIsRefused() throws Exception {
        open();
        assertFalse(activity.mSubmitTextView.isEnabled());
        activity.mCodeEditText.setText("ABC");
        assertTrue(activity.mSubmitTextView.isEnabled());
        activity.mCodeEditText.setText("");
        assertFalse(activity.mSubmitTextView.isEnabled());
        key(KeyEvent.ACTION_DOWN);
        assertEquals(View.INVISIBLE, activity.mProgressBar.getVisibility());

        activity.mCodeEditText.setText("ABC");
        assertTrue(activity.mSubmitTextView.performClick());
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        assertAnswer(R.string.invitation_status_code_error, "");

        activity.mHintTextView.setText("");
        activity.mCodeEditText.setText("XYZ");
        key(KeyEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, activity.mProgressBar.getVisibility());
        assertTrue(key(KeyEvent.ACTION_DOWN));
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        // Enter again while the request is pending sends nothing.
        String account = InvitationHelper.loadAccountId(activity);
        key(KeyEvent.ACTION_DOWN);
        assertEquals(account, InvitationHelper.loadAccountId(activity));
        assertAnswer(R.string.invitation_status_code_error, "");
    }

    @Test
    public void networkErrorKeepsTheCode() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        LauncherHost.pointAt("http://127.0.0.1:" + port + "/");
        open();
        activity.mCodeEditText.setText("ABC");
        activity.mSubmitTextView.performClick();
        assertAnswer(R.string.invitation_status_network_error, "ABC");
    }

    @Test
    public void otherStatusesShowTheirHints() throws Exception {
        open();
        String[] answers = {"{status:CodeUsed}", "{status:expired}", "{status:Banned}", "{}"};
        int[] hints = {R.string.invitation_status_code_used, R.string.invitation_status_expired,
                R.string.invitation_status_error, R.string.invitation_status_error};
        for (int i = 0; i < answers.length; i++) {
            activity.mCodeEditText.setText("ABC");
            new InvitationResponseListener(activity).onResponse(new JSONObject(answers[i]));
            assertAnswer(hints[i], "");
            assertFalse(activity.isFinishing());
        }
    }
}
