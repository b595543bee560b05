/*
 * Keeps an activity behind the lock overlay for as long as the lock is up. With a passcode set, it
 * takes the passcode that finally closes the lock. LockscreenViewService starts this activity each
 * time the overlay shows and hides the overlay when the user slides to unlock. This activity then
 * checks the entry and calls closeLock, which finishes it through onFinish. A HomeWatcher lives
 * from onCreate to onDestroy, so leaving with Home or the recent apps brings the overlay back.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.callbacks.OnHomePressedListener;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.configs.HomeWatcher;
import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

/**
 * Runs under the lock overlay (its window carries the brightness). With a passcode set it asks
 * for it once the overlay hides: the right one closes the lock. Until then Home shows the lock again.
 */
public class ILockMainActivity extends Activity {
    /**
     * The static handle through which the service finishes this screen. It is cleared only while
     * it still refers to this instance.
     */
    private static ILockMainActivity mInstance;
    private EditText edtPasscodeInput;
    private HomeWatcher mHomeWatcher;

    public static ILockMainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        // Started here and stopped in onDestroy, so the receiver is registered for exactly this
        // activity's life.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (LockscreenViewService.getInstance() != null) {
                    LockscreenViewService.getInstance().visibleLock(true);
                }
            }

            @Override
            public void onHomeLongPressed() {
                // Holding Home for the recent apps is treated the same as pressing Home.
                onHomePressed();
            }
        });
        mHomeWatcher.startWatch();
        // Without a passcode, no layout or OK button is set up, so edtPasscodeInput stays null and
        // onClickedOk cannot be reached.
        if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
            setContentView(R.layout.activity_passcode);
            edtPasscodeInput = (EditText) findViewById(R.id.edt_passcode_input);
            findViewById(R.id.btn_passcode_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickedOk();
                }
            });
        }
    }

    private void onClickedOk() {
        // The stored passcode is read again on every tap. A wrong entry clears the field and keeps
        // the lock up. A right one closes the overlay, which in turn finishes this activity.
        if (!edtPasscodeInput.getText().toString().equals(SharedPreferencesUtil.getpreferences(this, Constant.PASS_CODE))) {
            Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
            edtPasscodeInput.setText("");
        } else if (LockscreenViewService.getInstance() != null) {
            LockscreenViewService.getInstance().closeLock();
        } else {
            // With no overlay service left there is nothing to close, so only this screen
            // finishes.
            finish();
        }
    }

    /**
     * Back does not get past the lock.
     */
    @Override
    public void onBackPressed() {
    }

    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHomeWatcher.stopWatch();
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
