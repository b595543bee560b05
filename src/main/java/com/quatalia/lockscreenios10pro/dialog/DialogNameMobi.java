/*
 * Dialog that edits a stored device name. onCreate inflates the layout, opens the SAVE preferences
 * and shows the current MOBINAME as a hint. Tapping OK saves the trimmed text, clears
 * REMOVE_STATUSBAR and starts ServiceNotiOn, while either button dismisses the dialog. onClick
 * relies on the fields that onCreate sets.
 */
package com.quatalia.lockscreenios10pro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.iNoty.ServiceNotiOn;

public class DialogNameMobi extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView yes, no;
    private EditText ed_name;
    private SharedPreferences sharedPreferences;
    Intent intent;
    ServiceNotiOn serviceNotiOn;
    Context mContext;

    public DialogNameMobi(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        no = (TextView) findViewById(R.id.tv_cancle);
        yes = (TextView) findViewById(R.id.tv_ok);
        ed_name = (EditText) findViewById(R.id.ed_name);
        sharedPreferences = mContext.getSharedPreferences(Constant.SAVE, Context.MODE_PRIVATE);
        // The old name is only a hint, not text, so tapping OK without typing stores an empty
        // string.
        ed_name.setHint(sharedPreferences.getString(Constant.MOBINAME, "") + "");

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        serviceNotiOn = new ServiceNotiOn();
        // Explicit intent that onClick reuses to start the service.
        intent = new Intent(mContext, ServiceNotiOn.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                Editor editor = sharedPreferences.edit();
                editor.putString(Constant.MOBINAME, ed_name.getText().toString().trim() + "");
                editor.putBoolean(Constant.REMOVE_STATUSBAR, false);
                // commit writes synchronously, so the values are stored before the service is
                // started.
                editor.commit();

                mContext.startService(intent);
                break;
            case R.id.tv_cancle:
                break;
            default:
                break;
        }
        // Runs for every click, so Cancel only closes the dialog.
        dismiss();
    }

}
