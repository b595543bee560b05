/*
 * Draws a custom status bar as a system overlay window and keeps its icons in step with battery,
 * charging, Wi-Fi, airplane mode, Bluetooth and GSM signal updates. onCreate registers the system
 * receivers and then calls createNoti, which inflates the strip and a helper column, adds both to
 * the WindowManager and caches every child view in fields. onStartCommand relies on those fields
 * and reads ENABLE_NOTY on each start: it either shows and restyles the strip and requests the
 * notification list, or detaches the strip. The strip holds a SwipeLayout panel whose ViewPager
 * pages are built from modelList, which NotificationReceiver replaces each time a
 * NOTIFICATION_LISTENER broadcast arrives. onDestroy undoes the registrations and window
 * additions.
 */
package com.quatalia.lockscreenios10pro.iNoty;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.quatalia.lockscreenios10pro.GridViewAdapter;
import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.ViewPagerAdapterSevice;
import com.quatalia.lockscreenios10pro.callbacks.EventClickCallBack;
import com.quatalia.lockscreenios10pro.models.ListNoti;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A started service that cannot be bound. All view work runs on the main thread through receivers
 * and listeners; the one exception is the list read in AsyncGetNotificationBroadcast. The
 * class-wide deprecation suppression covers getResources().getDrawable(int) and TYPE_SYSTEM_ERROR.
 */
@SuppressWarnings("deprecation")
public class ServiceNotiOn extends Service {

    ViewPagerAdapterSevice viewPagerAdapterSevice;
    private GridView gridView;
    private GridViewAdapter adapter;
    private SwipeLayout swipeLayout1;
    private RelativeLayout viewAdd;
    private View mRootView;
    /**
     * Root of the overlay. It is added with params as a thin strip, switched to paramsAfter while
     * the panel opens, and removed when the feature is disabled or the service ends. A null
     * getParent() is how onStartCommand tells that it is detached.
     */
    private RelativeLayout layoutStatusbar;
    private WindowManager wm;
    private WindowManager wmViewAdd;
    private SharedPreferences sharedPreferences;

    private ImageView img_signal1;
    private ImageView img_signal2;
    private ImageView img_signal3;
    private ImageView img_signal4;
    private ImageView img_wifi;
    private ImageView img_batter;
    private ImageView img_bluetooth;
    private ImageView img_plane;
    private ImageView img_charging;
    private ImageView btn_arrow;
    private TextView tv_mobi;
    private TextView tv_batter;
    private LinearLayout ln_signal;
    ViewPager viewPager;
    private TextView tv_today, tv_noti, tv_nullnoti;

    private MyPhoneStateListener MyListener;
    private TelephonyManager Tel;

    private String formatTime = "";
    private String bluetooth = "";
    int checkid = 0;
    int check = 0;

    /**
     * When true, the next panel layout or swipe-open puts the overlay back on the strip params
     * instead of paramsAfter. createNoti starts it false, and the layout callback clears it after
     * use.
     */
    private boolean checkParamView;

    /**
     * params is the strip sized to the status height, paramsAfter is the full-screen size used
     * while the panel is open, and paramsAdd is the helper column.
     */
    WindowManager.LayoutParams params = null;
    WindowManager.LayoutParams paramsAdd = null;
    WindowManager.LayoutParams paramsAfter = null;
    private NotificationReceiver nReceiver;
    private ListNoti listNotySave;
    /**
     * Items shown by the pager. createNoti starts it as an empty list, and each
     * NotificationReceiver broadcast replaces it whole rather than merging into it.
     */
    private ArrayList<ModeliNoty> modelList;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        try {
            // Registering for the sticky ACTION_BATTERY_CHANGED delivers the last battery intent
            // at once, so the percentage fills in without waiting for a change. All the
            // registrations share one try block, so a failure skips the receivers after it.
            registerReceiver(this.mBatInfoReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(this.ChargingOnReceiver, new IntentFilter(
                    Intent.ACTION_POWER_CONNECTED));
            registerReceiver(this.ChargingOffReceiver, new IntentFilter(
                    Intent.ACTION_POWER_DISCONNECTED));
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            registerReceiver(this.StrengthWifi, wifiFilter);
            registerReceiver(this.ActionAirPlane, new IntentFilter(
                    "android.intent.action.AIRPLANE_MODE"));
            registerReceiver(this.mReceiverBlutooth, new IntentFilter(
                    BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after sharedPreferences is set above. Android runs onCreate before any
        // onStartCommand, and onStartCommand dereferences the views built here.
        createNoti();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        // ENABLE_NOTY defaults to false, so a start before the preference is written takes the
        // removal branch.
        boolean enabled = sharedPreferences.getBoolean("ENABLE_NOTY", false);
        if (enabled) {
            Log.d("devtag", "====onStartCommand===");

            sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
            // Re-adding only when there is no parent avoids adding the same view twice, which
            // WindowManager rejects. The strip is detached after the disabled branch has run.
            boolean hasRemoved = layoutStatusbar.getParent() == null;
            if (hasRemoved) {
                wm.addView(layoutStatusbar, params);
            }
            layoutStatusbar.setVisibility(View.VISIBLE);

            // The adapter is rebuilt from whatever modelList holds now. The fresh list requested
            // below replaces it once NotificationReceiver gets a reply.
            viewPagerAdapterSevice = new ViewPagerAdapterSevice(this, modelList, eventClickCallBack);
            viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);
            viewPager.setAdapter(viewPagerAdapterSevice);
            viewPager.setCurrentItem(0);

            // only listen for notifications when this app is an enabled notification listener
            String notificationListenerString = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
            // Settings.Secure gives the enabled listener components as one string. If it is null
            // or lacks this package name, no list is requested and the pager keeps the current
            // modelList.
            if (notificationListenerString == null || !notificationListenerString.contains(this.getPackageName())) {
            } else {
                // one receiver at a time, only for this app's own broadcasts
                if (nReceiver != null) {
                    unregisterReceiver(nReceiver);
                }
                nReceiver = new NotificationReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("NOTIFICATION_LISTENER");
                Utility.registerOwnReceiver(ServiceNotiOn.this, nReceiver, filter);
                // Sent only after nReceiver is registered, so a reply carrying
                // NOTIFICATION_LISTENER cannot arrive before a receiver exists.
                Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                i.putExtra("command", "list");
                sendBroadcast(i);
            }


            // set clock format
            formatTime = sharedPreferences.getString("FORMATTIME", "Time_24");
            TextClock text_clock = (TextClock) layoutStatusbar.findViewById(R.id.text_clock);
            // The font is reloaded from assets on every start. It is applied to both tab labels,
            // the carrier text, the battery text and the clock.
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/fontsan.otf");
            tv_noti.setTypeface(type);
            tv_today.setTypeface(type);
            tv_mobi.setTypeface(type);
            tv_batter.setTypeface(type);
            if (formatTime.equalsIgnoreCase("Time_24")) {
                // Both the 12-hour and 24-hour patterns get the same string, so the shown format
                // ignores the device's 24-hour setting. For example, Time_12a shows 14:05 as 2:05
                // PM on either setting.
                text_clock.setFormat24Hour("HH:mm");
                text_clock.setFormat12Hour("HH:mm");
            } else if (formatTime.equalsIgnoreCase("Time_12")) {
                text_clock.setFormat12Hour("h:mm");
                text_clock.setFormat24Hour("h:mm");
            } else if (formatTime.equalsIgnoreCase("Time_12a")) {
                text_clock.setFormat12Hour("h:mm a");
                text_clock.setFormat24Hour("h:mm a");
            }
            text_clock.setTypeface(type);

            // Preferences may have changed since the last start, so the visibility, carrier name
            // and Today-tab styling are applied again. setCurrentItem0 matches the
            // setCurrentItem(0) call above.
            setVisility();
            setNameMobi();
            setCurrentItem0();

            // Checked here because ChargingOnReceiver only hears plug events that happen later.
            // This branch only shows the icon; hiding it is left to ChargingOffReceiver.
            boolean plugged = isPhonePluggedIn(this);
            if (plugged) {
                img_charging.setVisibility(View.VISIBLE);
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill_charging));
            }

            // Signal bars change only through the telephony listener registered here.
            getSignalStrengths();
        } else {
            Log.d("devtag", "====enabled = false===");
            sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // REMOVE_STATUSBAR records that the strip is gone. commit writes the value
            // synchronously before the view is removed.
            editor.putBoolean("REMOVE_STATUSBAR", true);
            editor.commit();
            layoutStatusbar.setVisibility(View.GONE);
            // Removing a view that is not attached throws, so the parent check guards repeated
            // disabled starts.
            if (layoutStatusbar.getParent() != null) {
                wm.removeView(layoutStatusbar);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNoti() {
        Log.d("devtag", "====onCREATEnoti===");
        checkParamView = false;
        sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing false marks the strip as present, the opposite of what the disabled branch and
        // onDestroy write.
        editor.putBoolean("REMOVE_STATUSBAR", false);
        editor.commit();
        // create statusbar
        int statusheight = (int) Math.ceil(25.0F * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(this);
        layoutStatusbar = (RelativeLayout) inflater.inflate(R.layout.layout_statusbar_switch, null, false);
        // TYPE_SYSTEM_ERROR places the strip above other windows. NOT_FOCUSABLE leaves key input
        // with the app underneath, NOT_TOUCH_MODAL passes touches outside the strip to the windows
        // behind, and LAYOUT_IN_SCREEN positions it in full-screen coordinates from the top edge.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, statusheight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Added straight away, so the strip is on screen from creation until onStartCommand
        // decides whether to keep it.
        wm.addView(layoutStatusbar, params);

        // view add winmng
        viewAdd = (RelativeLayout) inflater.inflate(R.layout.view_add, null);
        // The helper fills the height but has no LAYOUT_IN_SCREEN flag, unlike the strip. Its
        // laid-out height is what the listener below compares against stored screen sizes.
        paramsAdd = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        paramsAdd.gravity = Gravity.START | Gravity.TOP;
        wmViewAdd = (WindowManager) getSystemService(WINDOW_SERVICE);

        // toggle the status bar by the height of the helper view
        viewAdd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // FULL_SCREEN_HEIGHT and FULL_SCREEN_WIDTH are only read here. A match against
                // either hides the strip and any other height shows it. With neither key stored,
                // both default to 0. This runs on every layout pass, so it can override the
                // VISIBLE set in onStartCommand.
                if (viewAdd.getHeight() == sharedPreferences.getInt("FULL_SCREEN_HEIGHT", 0)) {
                    layoutStatusbar.setVisibility(View.GONE);
                } else if (viewAdd.getHeight() == sharedPreferences.getInt("FULL_SCREEN_WIDTH", 0)) {
                    layoutStatusbar.setVisibility(View.GONE);
                } else {
                    layoutStatusbar.setVisibility(View.VISIBLE);
                }
            }
        });
        wm.addView(viewAdd, paramsAdd);

        // The four signal bars come from the ids img_batt1 to img_batt4, and MyPhoneStateListener
        // shows them as bars one to four.
        img_signal1 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt1);
        img_signal2 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt2);
        img_signal3 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt3);
        img_signal4 = (ImageView) layoutStatusbar.findViewById(R.id.img_batt4);

        img_wifi = (ImageView) layoutStatusbar.findViewById(R.id.img_wifi);
        img_batter = (ImageView) layoutStatusbar.findViewById(R.id.img_batter);
        img_bluetooth = (ImageView) layoutStatusbar.findViewById(R.id.img_bluetooth);
        img_plane = (ImageView) layoutStatusbar.findViewById(R.id.img_plane);
        img_charging = (ImageView) layoutStatusbar.findViewById(R.id.img_charging);
        tv_mobi = (TextView) layoutStatusbar.findViewById(R.id.tv_mobi);
        tv_batter = (TextView) layoutStatusbar.findViewById(R.id.tv_batter);
        // This row, looked up as ln_battery, is the one that the SIGNAL preference hides.
        ln_signal = (LinearLayout) layoutStatusbar.findViewById(R.id.ln_battery);
        RelativeLayout layoutStatus = (RelativeLayout) layoutStatusbar.findViewById(R.id.status_bar_layout);
        viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);

        tv_today = (TextView) layoutStatusbar.findViewById(R.id.tv_today);
        tv_noti = (TextView) layoutStatusbar.findViewById(R.id.tv_noti);
        tv_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click moves the pager and restyles the tabs at once. onPageSelected
                // restyles again when the page really changes, which does no harm because both
                // paths set the same look.
                viewPager.setCurrentItem(1);
                setCurrentItem1();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                setCurrentItem0();
            }
        });
        btn_arrow = (ImageView) layoutStatusbar.findViewById(R.id.btn_arrow);
        btn_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here fires onClose, which shrinks the window back to the strip.
                swipeLayout1.close();
            }
        });
        // Both the resting and the sliding status rows are forced to the strip height, so the
        // visible bar matches the window height in params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusheight);
        layoutStatus.setLayoutParams(layoutParams);
        RelativeLayout layoutStatusbarWhenSlide = (RelativeLayout) layoutStatusbar.findViewById(R.id.status_bar_layout_when_slide);
        layoutStatusbarWhenSlide.setLayoutParams(layoutParams);
        swipeLayout1 = (SwipeLayout) layoutStatusbar.findViewById(R.id.call_list_noti1);

        // Full-screen version of the strip params. The pulled-down panel uses it so it is not
        // clipped to the strip height.
        paramsAfter = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;

        modelList = new ArrayList<ModeliNoty>();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the Today page; any other position gets the notifications tab style.
                if (position != 0) {
                    setCurrentItem1();
                } else {
                    setCurrentItem0();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Taps on the surface do not close the panel. Closing goes through the arrow,
        // eventClickCallBack or a swipe.
        swipeLayout1.setClickToClose(false);
        swipeLayout1.addOnLayoutListener(new SwipeLayout.OnLayout() {
            @Override
            public void onLayout(SwipeLayout v) {
                // On each panel layout, a pending checkParamView puts the strip params back once.
                // The pager also snaps back to page 0, so the panel reopens on Today.
                if (checkParamView) {
                    wm.updateViewLayout(layoutStatusbar, params);
                    checkParamView = false;
                }
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        swipeLayout1.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // The window must grow to paramsAfter before the panel slides out. Otherwise the
                // panel would be drawn inside the strip's height.
                if (checkParamView) {
                    wm.updateViewLayout(layoutStatusbar, params);
                } else {
                    wm.updateViewLayout(layoutStatusbar, paramsAfter);
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Shrinking back to params matters because, with NOT_TOUCH_MODAL, a full-screen
                // overlay would take every touch meant for the apps below.
                wm.updateViewLayout(layoutStatusbar, params);
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
    }

    /**
     * Styles the Today tab as selected: its checked shape gets black text, and the notifications
     * tab gets its plain shape with white text. setCurrentItem1 mirrors this, and the two must
     * stay in line with pager positions 0 and 1.
     */
    private void setCurrentItem0() {
        tv_today.setBackgroundResource(R.drawable.custom_leftshap_arrowchecked);
        tv_noti.setBackgroundResource(R.drawable.custom_rightshap_arrow);

        tv_noti.setTextColor(Color.parseColor("#ffffff"));
        tv_today.setTextColor(Color.parseColor("#000000"));
    }

    private void setCurrentItem1() {
        tv_noti.setBackgroundResource(R.drawable.custom_rightshap_arrowchecked);
        tv_today.setBackgroundResource(R.drawable.custom_leftshap_arrow);
        tv_noti.setTextColor(Color.parseColor("#000000"));
        tv_today.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * MOBINAME overrides the carrier text. A missing key and a stored empty string both fall back
     * to Utility.getGSMMobile.
     */
    private void setNameMobi() {
        String nameMobile = sharedPreferences.getString("MOBINAME", Utility.getGSMMobile(this));
        if (nameMobile.equalsIgnoreCase("")) {
            tv_mobi.setText("" + Utility.getGSMMobile(this));
        } else {
            tv_mobi.setText("" + nameMobile);
        }
    }

    /**
     * Both flags default to true, so the signal row and the battery percentage show until a
     * setting turns them off. The BATTERY flag hides only the text, not img_batter.
     */
    private void setVisility() {
        boolean signal = sharedPreferences.getBoolean("SIGNAL", true);
        boolean battery = sharedPreferences.getBoolean("BATTERY", true);

        if (signal) {
            ln_signal.setVisibility(View.VISIBLE);
        } else {
            ln_signal.setVisibility(View.GONE);
        }
        if (battery) {
            tv_batter.setVisibility(View.VISIBLE);
        } else {
            tv_batter.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the signal-strength callbacks. onDestroy stops them by passing MyListener with
     * LISTEN_NONE.
     */
    private void getSignalStrengths() {
        MyListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * level is read with a default of 0, so an intent without it shows 0% and the lowest icon. The
     * ranges include their lower bound and exclude the upper one: 37 falls in [30, 40) and shows
     * battery_40, and only 100 shows the full icon. A value outside 0 to 100 leaves the icon
     * unchanged.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            tv_batter.setText(level + "%");
            if (level >= 0 && level < 5) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_5));
            } else if (level >= 5 && level < 10) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_10));
            } else if (level >= 10 && level < 20) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_20));
            } else if (level >= 20 && level < 30) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_30));
            } else if (level >= 30 && level < 40) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_40));
            } else if (level >= 40 && level < 50) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_50));
            } else if (level >= 50 && level < 60) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_60));
            } else if (level >= 60 && level < 70) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_70));
            } else if (level >= 70 && level < 80) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_70));
            } else if (level >= 80 && level < 90) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_80));
            } else if (level >= 90 && level < 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_90));
            } else if (level == 100) {
                img_batter.setImageDrawable(getResources().getDrawable(R.drawable.battery_fill));
            }
        }
    };

    private BroadcastReceiver ChargingOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_charging.setVisibility(View.VISIBLE);
        }
    };

    private BroadcastReceiver ChargingOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // INVISIBLE rather than GONE keeps the icon's space in the row, so the items beside it
            // do not shift when charging stops.
            img_charging.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Passing a null receiver returns the current sticky battery intent without registering
     * anything. The result is true if the status is CHARGING or the plug is USB or AC. A full
     * battery on AC reports status FULL but plug AC, so it still counts.
     */
    private boolean isPhonePluggedIn(Context context) {
        boolean charging = false;

        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean batteryCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        if (batteryCharge)
            charging = true;
        if (usbCharge)
            charging = true;
        if (acCharge)
            charging = true;

        return charging;
    }

    /**
     * Runs on both connectivity and Wi-Fi state changes. The strength icon is refreshed only when
     * a scan result's BSSID equals the connected one; with no match, or no scan results yet, the
     * previous image stays.
     */
    private BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                img_wifi.setVisibility(View.VISIBLE);

                Log.d("devtag", "onl");
                List<ScanResult> results = wifi.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifi.getConnectionInfo().getBSSID())) {
                        // five levels, 0 to 4, as 0 to 100 percent
                        int level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
                        // Integer math: level 3 gives 300 / 4 = 75 and wifi_black_2, and level 1
                        // gives 25 and wifi_black_0. Level 0 gives 0, which matches no branch and
                        // keeps the old image.
                        int levelPecent = level * 100 / 4;
                        if (levelPecent >= 100) {
                            img_wifi.setImageResource(R.drawable.wifi_black_3);
                        } else if (levelPecent >= 75) {
                            img_wifi.setImageResource(R.drawable.wifi_black_2);
                        } else if (levelPecent >= 50) {
                            img_wifi.setImageResource(R.drawable.wifi_black_1);
                        } else if (levelPecent >= 25) {
                            img_wifi.setImageResource(R.drawable.wifi_black_0);
                        }
                    }
                }
            } else {
                img_wifi.setVisibility(View.GONE);
            }
        }
    };

    @SuppressWarnings("static-access")
    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            // Before API 17 airplane mode is read from Settings.System, and from then on from
            // Settings.Global. The NewApi suppression covers the Global call. Any nonzero value
            // means on, which swaps the carrier text for the plane icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.System.getInt(context
                                .getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }
            } else {
                if (Settings.Global.getInt(context
                                .getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                    img_plane.setVisibility(View.VISIBLE);
                    tv_mobi.setVisibility(View.GONE);
                } else {
                    img_plane.setVisibility(View.GONE);
                    tv_mobi.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private final BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The TURNING_ON and TURNING_OFF states, and the ERROR default, leave the icon as it
            // is. Only the settled ON and OFF states change it.
            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        img_bluetooth.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        img_bluetooth.setVisibility(View.VISIBLE);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };

    /**
     * Maps the GSM strength to bars: 0 hides all four, 1 to 5 shows one, 6 to 10 two, 11 to 15
     * three, and anything above 15 four. For example, 12 shows three bars and 5 shows one.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (signalStrength.getGsmSignalStrength() == 0) {
                img_signal1.setVisibility(View.GONE);
                img_signal2.setVisibility(View.GONE);
                img_signal3.setVisibility(View.GONE);
                img_signal4.setVisibility(View.GONE);
            } else if (signalStrength.getGsmSignalStrength() > 0 && signalStrength.getGsmSignalStrength() <= 5) {
                img_signal1.setVisibility(View.VISIBLE);
                img_signal2.setVisibility(View.GONE);
                img_signal3.setVisibility(View.GONE);
                img_signal4.setVisibility(View.GONE);
            } else if (signalStrength.getGsmSignalStrength() > 5 && signalStrength.getGsmSignalStrength() <= 10) {
                img_signal1.setVisibility(View.VISIBLE);
                img_signal2.setVisibility(View.VISIBLE);
                img_signal3.setVisibility(View.GONE);
                img_signal4.setVisibility(View.GONE);
            } else if (signalStrength.getGsmSignalStrength() > 10 && signalStrength.getGsmSignalStrength() <= 15) {
                img_signal1.setVisibility(View.VISIBLE);
                img_signal2.setVisibility(View.VISIBLE);
                img_signal3.setVisibility(View.VISIBLE);
                img_signal4.setVisibility(View.GONE);
            } else {
                img_signal1.setVisibility(View.VISIBLE);
                img_signal2.setVisibility(View.VISIBLE);
                img_signal3.setVisibility(View.VISIBLE);
                img_signal4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each broadcast starts one AsyncGetNotificationBroadcast, and the intent's seri extra becomes
     * the new modelList.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {
            @Override
            protected void onPreExecute() {
                try {
                    viewPagerAdapterSevice = new ViewPagerAdapterSevice(ServiceNotiOn.this, modelList, eventClickCallBack);
                    viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Intent... params) {
                try {
                    // Runs on a worker thread and assigns the list straight to the shared field.
                    // Exceptions here, such as a wrong extra type, are printed and the task still
                    // goes on to onPostExecute.
                    modelList = (ArrayList<ModeliNoty>) params[0].getSerializableExtra("seri");
                    Log.e("bao nhieu ", "co " + modelList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Back on the main thread, a new adapter over the replaced list is attached and
                // the pager returns to page 0. Every update therefore resets the user's page.
                viewPagerAdapterSevice = new ViewPagerAdapterSevice(ServiceNotiOn.this, modelList, eventClickCallBack);
                viewPager = (ViewPager) layoutStatusbar.findViewById(R.id.viewPager);

                viewPager.setAdapter(viewPagerAdapterSevice);
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Repeats the listener check and receiver swap from onStartCommand, but inside doInBackground,
     * so the registration and the list request run on a worker thread.
     */
    class checkNotiOnAsyn extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String notificationListenerString = Settings.Secure.getString(
                    getContentResolver(), "enabled_notification_listeners");
            if (notificationListenerString == null
                    || !notificationListenerString.contains(getPackageName())) {
            } else {
                // one receiver at a time, only for this app's own broadcasts
                if (nReceiver != null) {
                    unregisterReceiver(nReceiver);
                }
                nReceiver = new NotificationReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("NOTIFICATION_LISTENER");
                Utility.registerOwnReceiver(ServiceNotiOn.this, nReceiver, filter);
                Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                i.putExtra("command", "list");
                sendBroadcast(i);
            }
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Only while ENABLE_NOTY is still true does it clear the flag, mark the strip removed and
        // detach it. When the flag is false, the strip is left to the detach in onStartCommand's
        // disabled branch. sharedPreferences is non-null because onCreate set it.
        boolean enabled = sharedPreferences.getBoolean("ENABLE_NOTY", false);
        if (enabled) {
            sharedPreferences = this.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ENABLE_NOTY", false);
            editor.putBoolean("REMOVE_STATUSBAR", true);
            editor.commit();
            wm.updateViewLayout(layoutStatusbar, params);
            wm.removeView(layoutStatusbar);
        }
        try {
            unregisterReceiver(mBatInfoReceiver);
            unregisterReceiver(ChargingOnReceiver);
            unregisterReceiver(ChargingOffReceiver);
            unregisterReceiver(StrengthWifi);
            unregisterReceiver(ActionAirPlane);
            unregisterReceiver(mReceiverBlutooth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nReceiver != null) {
            unregisterReceiver(nReceiver);
        }
        if (Tel != null) {
            // Stops the signal callbacks so they no longer update views of a removed window.
            Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        }
        // viewAdd is removed in every case, since createNoti always adds it.
        wm.removeView(viewAdd);

        super.onDestroy();

    }

    /**
     * Handed to every ViewPagerAdapterSevice. Any click it reports closes the panel, whatever the
     * check argument is, and onClose then shrinks the window.
     */
    EventClickCallBack eventClickCallBack = new EventClickCallBack() {
        @Override
        public void eventClickListenner(boolean check) {
            swipeLayout1.close();
        }
    };


}
