/*
 * Runs the passcode screen of SetPassCodeActivity in two steps kept apart by mChecked. First the
 * current passcode is checked; after that, each entry goes to the parent, which saves it as the
 * new one.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.os.Bundle;

/**
 * Asks the current passcode; after the right one the same screen takes the new passcode.
 */
public class QuestionChangepinActivity extends SetPassCodeActivity {
    /**
     * Stays false while the current passcode has not been entered correctly, so wrong entries keep
     * asking for it.
     */
    private boolean mChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txvPasscodeTitle.setText("Enter your current passcode");
    }

    @Override
    protected void onClickedOk(String passcode) {
        if (mChecked) {
            super.onClickedOk(passcode);
        } else if (isRightPasscode(passcode)) {
            mChecked = true;
            txvPasscodeTitle.setText("Enter a new passcode");
            edtPasscodeInput.setText("");
        }
    }
}
