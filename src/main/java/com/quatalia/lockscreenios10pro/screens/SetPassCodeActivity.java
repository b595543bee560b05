/*
 * A passcode screen that its subclasses share. onCreate sets up the title, the field and the OK
 * button, and sends every tap to the overridable onClickedOk, which in this class saves a new
 * passcode. Subclasses change the title after super.onCreate and override onClickedOk, calling
 * isRightPasscode to compare the entry with the stored passcode.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

/**
 * Sets a new passcode. Like the other passcode screens it ends with result code 10 however it
 * ends, so MainIlockActivity re-syncs its switches.
 */
public class SetPassCodeActivity extends Activity {
    /**
     * Protected so that subclasses can change the prompt and clear the field between their steps.
     */
    protected TextView txvPasscodeTitle;
    protected EditText edtPasscodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        // setResult only records the code; the code reaches the caller when the activity finishes.
        setResult(10);
        txvPasscodeTitle = (TextView) findViewById(R.id.txv_passcode_title);
        edtPasscodeInput = (EditText) findViewById(R.id.edt_passcode_input);
        txvPasscodeTitle.setText("Enter a new passcode");
        findViewById(R.id.btn_passcode_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickedOk(edtPasscodeInput.getText().toString());
            }
        });
    }

    protected void onClickedOk(String passcode) {
        // An empty entry is refused and the screen stays open. Any other string is saved exactly
        // as typed.
        if (passcode.length() == 0) {
            Toast.makeText(this, "Enter a passcode, please!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The passcode is written before the "Yes" flag, so the flag is only set once a passcode
        // is stored. commit writes each value before the next line runs.
        SharedPreferencesUtil.savePreferences(this, Constant.PASS_CODE, passcode);
        SharedPreferencesUtil.savePreferences(this, "SetPasscode", "Yes");
        finish();
    }

    /**
     * True for the stored passcode; otherwise shows a message and clears the field.
     */
    protected boolean isRightPasscode(String passcode) {
        if (passcode.equals(SharedPreferencesUtil.getpreferences(this, Constant.PASS_CODE))) {
            return true;
        }
        Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
        edtPasscodeInput.setText("");
        return false;
    }
}
