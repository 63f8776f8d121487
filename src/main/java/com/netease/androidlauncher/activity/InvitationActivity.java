/*
 * Lets the user enter an invitation code and submit it for activation. A click on the submit view
 * or an Enter key-down calls submitCode. submitCode builds the activate URL, swaps the submit view
 * for a progress bar and queues a GET request; its response and error listeners handle the result.
 * hideProgress swaps the views back, and back does not leave this screen.
 */
package com.netease.androidlauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.netease.androidlauncher.network.RequestManager;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.update.InvitationHelper;

public class InvitationActivity extends Activity {

    @Bind(R.id.codeEditText) EditText mCodeEditText;
    @Bind(R.id.submitTextView) TextView mSubmitTextView;
    @Bind(R.id.hintTextView) TextView mHintTextView;
    @Bind(R.id.indeterminateProgressBar) ProgressBar mProgressBar;
    @Bind(R.id.indeterminateTextView) TextView mPrgressBarTextView;

    final void submitCode() {
        // buildActivateUrl creates a new random account id on every call, so each submit sends a
        // different account with the code.
        String activateUrl = InvitationHelper.buildActivateUrl(this, mCodeEditText.getText().toString());

        JsonObjectRequest jsr = new JsonObjectRequest(Method.GET, activateUrl, new InvitationResponseListener(this), new InvitationErrorListener(this));
        // The progress state is shown before queuing, so the submit view is hidden and Enter is
        // ignored before any response can arrive.
        showProgress();

        RequestManager.getInstance(this).add(jsr);
    }

    private void showProgress() {
        mSubmitTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mPrgressBarTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Not called in this class; it makes the submit view visible again, which lets
     * dispatchKeyEvent submit on Enter once more.
     */
    final void hideProgress() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mPrgressBarTextView.setVisibility(View.INVISIBLE);
        mSubmitTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Only ACTION_DOWN submits, so one Enter press sends one request. The matching key-up goes
        // to super. While a request is pending the submit view is hidden and Enter sends nothing.
        if (mSubmitTextView.isEnabled() && mSubmitTextView.getVisibility() == View.VISIBLE
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitCode();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ButterKnife.bind(this);

        // Caps the code at 14 characters, so longer typed or pasted text is cut to that length.
        mCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});

        mCodeEditText.addTextChangedListener(new InvitationTextWatcher(this));
        mSubmitTextView.setOnClickListener(new InvitationActivityClickListener(this));
    }

    // disable back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back skips super, so back never finishes the activity.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
