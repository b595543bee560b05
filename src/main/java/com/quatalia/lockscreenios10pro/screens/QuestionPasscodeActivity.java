/*
 * Reuses the passcode screen to turn the passcode off. Both keys change and the screen closes only
 * after isRightPasscode accepts the entry. A wrong entry keeps the screen open with an empty
 * field.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.os.Bundle;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

/**
 * Asks the current passcode; the right one turns the passcode off and forgets it ("No").
 */
public class QuestionPasscodeActivity extends SetPassCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txvPasscodeTitle.setText("Enter your passcode");
    }

    @Override
    protected void onClickedOk(String passcode) {
        if (isRightPasscode(passcode)) {
            SharedPreferencesUtil.savePreferences(this, "SetPasscode", "No");
            SharedPreferencesUtil.savePreferences(this, Constant.PASS_CODE, "No");
            finish();
        }
    }
}
