/*
 * Screen for picking the clock format. Each of the three choices writes a FORMATTIME value to the
 * private "SAVE" preferences, then starts ServiceNotiOn with one intent built in onCreate. The
 * 24-hour choice also sets REMOVE_STATUSBAR to false. commit() finishes each write before
 * startService is called, so the new values are already stored when the service starts.
 */
package com.quatalia.lockscreenios10pro.iNoty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.R;

public class SelectFormatTimeActivity extends Activity {
    private SharedPreferences sharedPreferences;
    private Typeface typeface;
    private Intent intent;
    private TextView textBack;
    TextView tv_formatTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_format_time);

        sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
        // The asset font is loaded once and shared by the title and the back label.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fontsan.otf");

        tv_formatTime = (TextView) findViewById(R.id.tv_formatTime);
        tv_formatTime.setTypeface(typeface);
        intent = new Intent(this, ServiceNotiOn.class);

        textBack = (TextView) findViewById(R.id.textBack);
        textBack.setTypeface(typeface);

        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without changing any preference.
                onBackPressed();
                finish();
            }
        });

        findViewById(R.id.textClock_12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Time_12, Time_12a and Time_24 are the only values this screen stores under
                // FORMATTIME, so code reading the key must match these strings exactly.
                editor.putString("FORMATTIME", "Time_12");
                editor.commit();
                startService(intent);
            }
        });

        findViewById(R.id.textClock_12a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("FORMATTIME", "Time_12a");
                editor.commit();
                startService(intent);
            }
        });

        findViewById(R.id.textClock_24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("FORMATTIME", "Time_24");
                editor.commit();

                // A second editor and commit: the two keys are written one after the other, not as
                // one atomic change.
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                editor2.putBoolean("REMOVE_STATUSBAR", false);
                editor2.commit();
                startService(intent);
            }
        });
    }
}
