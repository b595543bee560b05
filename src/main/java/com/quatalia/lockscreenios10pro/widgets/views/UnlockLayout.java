/*
 * Builds the lock screen's unlock view: a clock and date, a shimmering slide hint, a sliding-up
 * panel with system toggles, brightness and quick-launch buttons, and a grid of notifications. The
 * host calls fromXml, which stores the context and container in static fields before inflating, so
 * onFinishInflate can bind views, wire listeners and, when this package is an enabled notification
 * listener, register NotificationReceiver and broadcast a "list" command. openLayout then adds the
 * view to its container, starts InitDataTask to fill the clock, registers for minute ticks that
 * rerun that task, and syncs the toggles with the device state. closeLayout undoes the
 * registrations and removes the view. Received notification lists replace mModelList and rebuild
 * the grid adapter, whose remove callback and the clear-all text send commands back by broadcast.
 */
package com.quatalia.lockscreenios10pro.widgets.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.quatalia.lockscreenios10pro.GridViewAdapter;
import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.callbacks.UnLockLayoutCallBack;
import com.quatalia.lockscreenios10pro.configs.StaticMethod;
import com.quatalia.lockscreenios10pro.models.ListNoti;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.utils.Utility;
import com.quatalia.lockscreenios10pro.screens.ILockActionActivity;
import com.quatalia.lockscreenios10pro.screens.ILockMainActivity;
import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.DpiUtil;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.utils.SystemUtil;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * unlock layout
 */
public class UnlockLayout extends RelativeLayout implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by all instances; startFlashLight opens it lazily on the first torch request and
     * releases and nulls it when the torch is turned off, so the next on call opens it again.
     */
    public static Camera camera;
    /**
     * Replaced by fromXml on every inflation, so getInstance always returns the most recently
     * inflated layout.
     */
    private static UnlockLayout layout;
    /**
     * Bound in onFinishInflate and used by updateVisiableWeather as the parent for Weatherlayout;
     * being static, it belongs to the latest inflated layout.
     */
    private static LinearLayout lnlLayoutUnlockWeather;
    /**
     * Written by fromXml before inflation, which lets onFinishInflate, the listeners and the
     * background tasks use it without a reference to the instance.
     */
    private static Context mContext;
    private static ViewGroup mContainer;
    /**
     * Null while weather is hidden and right after fromXml; updateVisiableWeather creates it only
     * when null and the setting is on, so a second Weatherlayout is never opened on top of the
     * first.
     */
    private static Weatherlayout weatherLayout;
    public SlidingUpPanelLayout sluLayoutUnlock;
    /**
     * True between the time-tick registration in openLayout and the unregistration in closeLayout
     * or onDetachedFromWindow.
     */
    public boolean isRegistered;
    public ImageView imvLayoutSlideupTimmer, imvLayoutSlideupCalculator, imvLayoutSlideupCamera, imgLayoutUnlockCamera;
    public final String TAG = "UnlockLayout";
    /**
     * rootview
     */
    private RelativeLayout rllLayoutUnlockRootview;
    /**
     * textview time
     */
    private TextView txvLayoutUnlockTime;
    /**
     * Shows the AM/PM marker; empty when the 24-hour format is selected.
     */
    private TextView txvLayoutUnlockAm;
    /**
     * textview day
     */
    private TextView txvLayoutUnlockDay;
    /**
     * textview about
     */
    private ShimmerTextView stvLayoutUnlock;
    /**
     * checkbox
     */
    private CheckBox ckbLayoutSlideupPlane, ckbLayoutSlideupWifi,
            ckbLayoutSlideupBluetooth, ckbLayoutSlideupOrientation,
            ckbLayoutSlideupMute;
    /**
     * seekbar brightness
     */
    private SeekBar skbLayoutSlideupBrightness;
    /**
     * imageview
     */
    private ImageView imgLayoutSlideupArrow,imgLayoutUnlockSlideup;
    /**
     * framelayout
     */
    private FrameLayout frlLayoutSlideupCameraheight;
    /**
     * True only while the panel is fully expanded, set in onPanelExpanded and cleared in
     * onPanelCollapsed; the root touch listener reads it to decide whether a tap collapses the
     * panel.
     */
    private boolean touch = false;
    /**
     * Loaded by InitDataTask in the background and applied in its onPostExecute: mClock1 for the
     * time, mClock2 for the date and hint outside the "vi" language.
     */
    private Typeface mClock1, mClock2;
    private Shimmer shimmer;
    /**
     * Null until the first notification list arrives; tv_clearNoti becomes visible only after it
     * is assigned, so the clear-all handler always finds it set.
     */
    private GridViewAdapter adapter;
    private GridView gridViewNotification;
    private TextView textView, tv_clearNoti;
    private ImageView imvLayoutSlideupFlash;

    public UnlockLayout(Context context) {
        super(context);
    }

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param view_group
     * @return unloklayout
     * @desc inflate the unlock layout and keep it as the shared instance
     */
    public static UnlockLayout fromXml(Context context, ViewGroup view_group) {
        Log.d("lockdev", "=== Vào unlockLayout");
        // Must be assigned before inflate, because inflation calls onFinishInflate, which reads
        // mContext.
        mContext = context;
        mContainer = view_group;
        // the new layout has its own weather slot
        weatherLayout = null;
        // attachToRoot is false, so the view is added to mContainer only later, in openLayout.
        layout = (UnlockLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_unlock, view_group, false);
        return layout;
    }

    /**
     * @return layout
     * @desc get view lay out
     */
    public static UnlockLayout getInstance() {
        return layout;
    }

    /**
     * @desc show or hide weather depending on the setting
     */
    public static void updateVisiableWeather() {
        // Also called at the end of openLayout, by which time onFinishInflate has bound
        // lnlLayoutUnlockWeather.
        if (SharedPreferencesUtil.isShowWeather(mContext)) {
            if (weatherLayout == null) {
                weatherLayout = Weatherlayout.fromXml(mContext,
                        lnlLayoutUnlockWeather);
                weatherLayout.openLayout();
            }
        } else {
            if (weatherLayout != null) {
                weatherLayout.closeLayout();
                weatherLayout = null;
            }
        }
    }

    public void updateCamera() {

        // Case-insensitive compare: "yes" or "YES" shows the camera shortcut; any other value
        // hides it.
        if (SharedPreferencesUtil.getpreferences(mContext, "camera").equalsIgnoreCase("Yes")) {
            imgLayoutUnlockCamera.setVisibility(View.VISIBLE);
        } else {
            imgLayoutUnlockCamera.setVisibility(View.GONE);
        }
    }

    /**
     * @desc bind views and listeners, and register the notification receiver
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rllLayoutUnlockRootview = (RelativeLayout) findViewById(R.id.rll_layout_unlock__rootview);

        lnlLayoutUnlockWeather = (LinearLayout) findViewById(R.id.lnl_layout_unlock_weather);

        txvLayoutUnlockTime = (TextView) findViewById(R.id.txv_layout_unlock_time);
        txvLayoutUnlockDay = (TextView) findViewById(R.id.txv_layout_unlock_day);
        stvLayoutUnlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        txvLayoutUnlockAm = (TextView) findViewById(R.id.txv_layout_unlock_am);
        imgLayoutUnlockCamera = (ImageView) findViewById(R.id.img_layout_unlock_camera);
        sluLayoutUnlock = (SlidingUpPanelLayout) findViewById(R.id.slu_layout_unlock);
        ckbLayoutSlideupPlane = (CheckBox) findViewById(R.id.ckb_layout_slideup_plane);
        ckbLayoutSlideupWifi = (CheckBox) findViewById(R.id.ckb_layout_slideup_wifi);
        ckbLayoutSlideupBluetooth = (CheckBox) findViewById(R.id.ckb_layout_slideup_bluetooth);
        ckbLayoutSlideupMute = (CheckBox) findViewById(R.id.ckb_layout_slideup_mute);
        ckbLayoutSlideupOrientation = (CheckBox) findViewById(R.id.ckb_layout_slideup_orientation);
        skbLayoutSlideupBrightness = (SeekBar) findViewById(R.id.skb_layout_slideup_brightness);
        imgLayoutSlideupArrow = (ImageView) findViewById(R.id.img_layout_slideup_arrow);
        gridViewNotification = (GridView) findViewById(R.id.gridViewNotification);
        textView = (TextView) findViewById(R.id.textView);
        tv_clearNoti = (TextView) findViewById(R.id.tv_clearNoti);
        imvLayoutSlideupFlash = (ImageView) findViewById(R.id.imv_layout_slideup_flash);
        imgLayoutUnlockSlideup = (ImageView) findViewById(R.id.img_layout_unlock_slideup);
        imvLayoutSlideupTimmer = (ImageView) findViewById(R.id.imv_layout_slideup_timmer);
        imvLayoutSlideupCalculator = (ImageView) findViewById(R.id.imv_layout_slideup_calculator);
        imvLayoutSlideupCamera = (ImageView) findViewById(R.id.imv_layout_slideup_camera);
        frlLayoutSlideupCameraheight = (FrameLayout) findViewById(R.id.frl_layout_slideup_cameraheight);
        imvLayoutSlideupFlash.setOnClickListener(onClickListener);
        imvLayoutSlideupTimmer.setOnClickListener(onClickListener);
        imvLayoutSlideupCalculator.setOnClickListener(onClickListener);
        imvLayoutSlideupCamera.setOnClickListener(onClickListener);
        imgLayoutUnlockCamera.setOnClickListener(onClickListener);
        tv_clearNoti.setOnClickListener(onClickListener);
        // Hidden until a list with at least one entry arrives, which also guarantees adapter and
        // mModelList exist when it is tapped.
        tv_clearNoti.setVisibility(View.GONE);

        // One listener serves all five toggles; onCheckedChanged tells them apart by comparing the
        // button with each field.
        ckbLayoutSlideupPlane.setOnCheckedChangeListener(this);
        ckbLayoutSlideupWifi.setOnCheckedChangeListener(this);
        ckbLayoutSlideupBluetooth.setOnCheckedChangeListener(this);
        ckbLayoutSlideupMute.setOnCheckedChangeListener(this);
        ckbLayoutSlideupOrientation.setOnCheckedChangeListener(this);

        // Range 0 to 255; onProgressChanged ignores values of 10 and below, so dragging to 8
        // leaves the brightness unchanged while 11 is applied.
        skbLayoutSlideupBrightness.setMax(255);
        skbLayoutSlideupBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Also fires for programmatic setProgress, such as the one in openLayout, so
                // restoring the current level writes it back when it is above 10.
                if (progress > 10) {
                    // Brightness is applied through the main activity, so nothing changes while no
                    // ILockMainActivity instance exists.
                    if (ILockMainActivity.getInstance() != null) {
                        SystemUtil.setBrightness(ILockMainActivity.getInstance(), progress);
                    }
                }
            }
        });

        rllLayoutUnlockRootview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches pass through while the panel is collapsed; while it is expanded, any
                // touch on the root collapses it and is consumed.
                boolean hasConsumed = false;
                if (touch) {
                    sluLayoutUnlock.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    hasConsumed = true;
                }
                return hasConsumed;
            }
        });

        sluLayoutUnlock.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @SuppressLint("NewApi")
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // Any movement swaps in the scroll arrow and hides the bottom shortcuts;
                // onPanelCollapsed brings the shortcuts back and onPanelExpanded sets the other
                // arrow.
                imgLayoutSlideupArrow.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_arrow_scroll));
                imgLayoutUnlockSlideup.setVisibility(View.GONE);
                imgLayoutUnlockCamera.setVisibility(View.GONE);
                // At exactly 0.5 neither branch runs and the hint keeps its current visibility.
                if (slideOffset > 0.5) {
                    stvLayoutUnlock.setVisibility(View.GONE);
                }
                if (slideOffset < 0.5) {
                    stvLayoutUnlock.setVisibility(View.VISIBLE);
                }
                // Receives every offset from 0 (collapsed) to 1 (expanded);
                // setUnLocklayoutCallBackListener must have been called before the panel can be
                // dragged, as this call has no null check.
                mUnLockLayoutCallBack.valueBlur(slideOffset);
            }

            @SuppressLint("NewApi")
            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                touch = true;
                imgLayoutSlideupArrow.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_arrow));


            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
                touch = false;
                // The camera shortcut returns only when the setting allows it, matching
                // updateCamera, while the slide-up arrow always returns.
                if (SharedPreferencesUtil.getpreferences(mContext, "camera").equalsIgnoreCase("Yes")) {
                    imgLayoutUnlockCamera.setVisibility(View.VISIBLE);
                }
                imgLayoutUnlockSlideup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });

        // Initialised with mContext before the camera setting is read just below.
        SharedPreferencesUtil.init(mContext);

        if (SharedPreferencesUtil.getpreferences(mContext, "camera").equalsIgnoreCase("Yes")) {
            imgLayoutUnlockCamera.setVisibility(View.VISIBLE);
        } else {
            imgLayoutUnlockCamera.setVisibility(View.GONE);
        }

        // Holds the enabled notification listener components as one string; a substring match on
        // this package name decides whether notifications are requested at all.
        final String notificationListenerString = Settings.Secure.getString(mContext.getContentResolver(), "enabled_notification_listeners");
        if (notificationListenerString != null && notificationListenerString.contains(mContext.getPackageName())) {


            // Created only in this branch, so nReceiver stays null without notification access and
            // closeLayout then skips unregistering it.
            nReceiver = new NotificationReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFICATION_LISTENER");

            Log.d("lockdev", "noti_vao unlock");

            // only this app's own broadcasts
            Utility.registerOwnReceiver(mContext, nReceiver, filter);

            // Sends a "list" command to the listener-service action, limited to this package;
            // lists delivered on NOTIFICATION_LISTENER are handled by NotificationReceiver, which
            // reads them from the "seri" extra.
            final Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            i.setPackage(mContext.getPackageName());
            i.putExtra("command", "list");
            mContext.sendBroadcast(i);

        } else {
            Log.d("lockdev", "notificationListenerString");

        }


    }

    /**
     * @desc add the layout to its container, moving views up if the device has soft keys
     */
    public void openLayout() {

        // Requires LockscreenViewService to be running, since its window manager is read here;
        // with soft keys, bottom margins grow to 33 dp (75 dp for the hint) and the camera slot
        // and panel height become 88 dp.
        if (StaticMethod.hasSoftKeys(mContext, LockscreenViewService.getInstance().mWindowManager)) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) imgLayoutUnlockSlideup.getLayoutParams();
            layoutParams.bottomMargin = (int) DpiUtil.dipToPx(mContext, 33);
            imgLayoutUnlockSlideup.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) stvLayoutUnlock.getLayoutParams();
            layoutParams1.bottomMargin = (int) DpiUtil.dipToPx(mContext, 75);
            stvLayoutUnlock.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParamsFr = (LinearLayout.LayoutParams) frlLayoutSlideupCameraheight.getLayoutParams();
            layoutParamsFr.height = (int) DpiUtil.dipToPx(mContext, 88);
            frlLayoutSlideupCameraheight.setLayoutParams(layoutParamsFr);

            LinearLayout.LayoutParams layoutParamsln = (LinearLayout.LayoutParams) imvLayoutSlideupFlash.getLayoutParams();

            layoutParamsln.bottomMargin = (int) DpiUtil.dipToPx(mContext, 33);
            imvLayoutSlideupFlash.setLayoutParams(layoutParamsln);

            LinearLayout.LayoutParams layoutParamsln1 = (LinearLayout.LayoutParams) imvLayoutSlideupTimmer.getLayoutParams();
            layoutParamsln1.bottomMargin = (int) DpiUtil.dipToPx(mContext, 33);
            imvLayoutSlideupTimmer.setLayoutParams(layoutParamsln1);

            LinearLayout.LayoutParams layoutParamsln2 = (LinearLayout.LayoutParams) imvLayoutSlideupCamera.getLayoutParams();
            layoutParamsln2.bottomMargin = (int) DpiUtil.dipToPx(mContext, 33);
            imvLayoutSlideupCamera.setLayoutParams(layoutParamsln2);

            LinearLayout.LayoutParams layoutParamsln3 = (LinearLayout.LayoutParams) imvLayoutSlideupCalculator.getLayoutParams();
            layoutParamsln3.bottomMargin = (int) DpiUtil.dipToPx(mContext, 33);
            imvLayoutSlideupCalculator.setLayoutParams(layoutParamsln3);

            // The panel height is deferred through post onto the view's message queue instead of
            // being set directly.
            sluLayoutUnlock.post(new Runnable() {
                @Override
                public void run() {
                    if (sluLayoutUnlock != null) {
                        sluLayoutUnlock.setPanelHeight((int) DpiUtil.dipToPx(mContext, 88));
                    }
                }
            });
        }

        // Runs once per inflated layout; adding a view that already has a parent throws
        // IllegalStateException.
        mContainer.addView(this);
        // Fills the clock and date right away instead of waiting for the first minute tick.
        new InitDataTask().execute();

        try {
            if (!isRegistered) {
            }
            // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in
            // code, so this registration drives every later clock refresh.
            mContext.registerReceiver(timeReceiver, new IntentFilter(
                    Intent.ACTION_TIME_TICK));
            isRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only toggles that are on get set; because the checked-change listener is already
        // attached, each setChecked(true) also calls the matching SystemUtil setter with true,
        // while off states and airplane mode keep the checkbox's inflated state.
        if (SystemUtil.isWifiEnble(mContext)) {
            ckbLayoutSlideupWifi.setChecked(true);
        }
        if (SystemUtil.isBluetoothEnble())
            ckbLayoutSlideupBluetooth.setChecked(true);
        if (SystemUtil.isAutoOrientaitonEnable(mContext))
            ckbLayoutSlideupOrientation.setChecked(true);
        if (SystemUtil.isSilentEnable(mContext))
            ckbLayoutSlideupMute.setChecked(true);
        skbLayoutSlideupBrightness.setProgress(SystemUtil.getBrightness(mContext));

        requestFocus();
        requestLayout();
        // Creates or closes the weather panel to match the current setting.
        updateVisiableWeather();
    }

    /**
     * @desc unregister the time and notification receivers and remove the layout
     */
    public void closeLayout() {

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch keeps a repeated close from failing.
            mContext.unregisterReceiver(timeReceiver);
            // Cleared before removeView so that onDetachedFromWindow, triggered by the removal,
            // does not unregister a second time.
            isRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // registered at inflate; a closed layout is not opened again, the next lock inflates anew
        if (nReceiver != null) {
            mContext.unregisterReceiver(nReceiver);
        }
        mContainer.removeView(this);
        clearFocus();

    }

    /**
     * Computes time, marker, weekday and month name off the main thread and writes them into the
     * views in onPostExecute; a new instance runs on every open and every minute tick, since an
     * AsyncTask executes only once.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        String weekday;

        String month;
        String dayOfMonth;
        String dayOfWeekInMonthText;
        String hourText;
        String time;

        String amPm;

        @Override
        protected Void doInBackground(Void... params) {

            // Shimmer and both typefaces are recreated on each run and stored in the outer fields
            // that onPostExecute reads.
            shimmer = new Shimmer();

            mClock1 = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/normal-font.ttf");
            mClock2 = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/bold-font.ttf");

            final Calendar calendar = Calendar.getInstance();
            int dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int hour = calendar.get(Calendar.HOUR);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Day of month without padding, for example "5".
            dayOfMonth = String.valueOf(calendar.get(Calendar.DATE));
            dayOfWeekInMonthText = String.valueOf(dayOfWeekInMonth);
            hourText = String.valueOf(hour);
            if (hourText.length() < 2) {
                String padded = "0" + hourText;
            }
            if (dayOfWeekInMonthText.length() < 2) {
                String padded = "0" + dayOfWeekInMonthText;
            }
            Date currentLocalTime = new Date();
            // Default 12-hour form without hour padding: 14:05 shows "2:05" with marker "PM"; this
            // stays when TimeFormat is neither "Yes" nor "No".
            SimpleDateFormat date = new SimpleDateFormat("h:mm");
            time = date.format(currentLocalTime);

            SimpleDateFormat am = new SimpleDateFormat("a");
            amPm = am.format(currentLocalTime);

            // "Yes" keeps the 12-hour form; "No" switches to "H:mm" below, so 14:05 reads "14:05"
            // with an empty marker.
            if (SharedPreferencesUtil.getpreferences(mContext,
                    "TimeFormat").equalsIgnoreCase("Yes")) {
                Date currentLocalTime1 = new Date();
                SimpleDateFormat date1 = new SimpleDateFormat("h:mm");
                time = date1.format(currentLocalTime1);

                SimpleDateFormat am1 = new SimpleDateFormat("a");
                amPm = am1.format(currentLocalTime1);
            }
            if (SharedPreferencesUtil.getpreferences(mContext,
                    "TimeFormat").equalsIgnoreCase("No")) {
                Date currentLocalTime2 = new Date();
                SimpleDateFormat date2 = new SimpleDateFormat("H:mm");
                time = date2.format(currentLocalTime2);

                amPm = "";
            }

            // Four or more M letters make SimpleDateFormat print the full month name in the
            // default locale.
            SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");

            month = month_date.format(calendar.getTime());

            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
            weekday = weekdayFormat.format(new Date());

            // Writes onsound as true on every run, including each minute tick.
            addStateSound(mContext, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // onPostExecute runs on the main thread, this Handler posts to that thread's looper,
            // and run() is called directly on the Thread object, so every view update below
            // executes on the main thread.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // A stored "name" of "0" shows the built-in hint; any other stored
                            // value is shown in its place.
                            if (SharedPreferencesUtil.getpreferences(mContext, "name").equalsIgnoreCase("0")) {
                                stvLayoutUnlock.setText("> Slide to Unlock");
                            } else {
                                stvLayoutUnlock.setText(SharedPreferencesUtil.getpreferences(mContext, "name"));
                            }

                            // Restarted with a two-second cycle on every run, including each
                            // minute tick.
                            shimmer.setDuration(2000L);
                            shimmer.start(stvLayoutUnlock);

                            txvLayoutUnlockTime.setTypeface(mClock1);

                            Locale dhlocale = Locale.getDefault();
                            String languageDH = dhlocale.getLanguage();

                            // For the "vi" language the date reads weekday, day, month and the
                            // bold typeface is not applied; otherwise it reads weekday, month,
                            // day.
                            boolean isLang = languageDH.equals("vi");
                            txvLayoutUnlockTime.setText(time);
                            txvLayoutUnlockAm.setText(String.valueOf(amPm));

                            if (!isLang) {
                                txvLayoutUnlockDay.setText(weekday + ", " + month + " " + dayOfMonth);
                                txvLayoutUnlockDay.setTypeface(mClock2);
                                stvLayoutUnlock.setTypeface(mClock2);

                            } else {
                                txvLayoutUnlockDay.setText(weekday + ", " + dayOfMonth + " " + month);

                            }

                        }
                    }).run();
                }
            });

        }

        /**
         * Stored in the "dovui" preferences file; commit writes synchronously, here on the task's
         * background thread.
         */
        public void addStateSound(Context context, boolean onsound) {
            SharedPreferences prefs = context.getSharedPreferences("dovui", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("onsound", onsound);

            editor.commit();
        }
    }

    /**
     * This receiver will be notified when time change and then we will update
     * UI.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the tick action triggers a refresh.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                new InitDataTask().execute();
            }

        }

    };
    /**
     * Flipped by each flash tap; it is not read back from the camera.
     */
    private boolean flashOn = false;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == imvLayoutSlideupFlash) {
                final PackageManager packageManager = mContext
                        .getPackageManager();
                if (SystemUtil.isFlashSupported(packageManager)) {

                    // The icon swap is posted to the main thread while the camera call runs at
                    // once, so the icon changes after this click handler returns.
                    if (flashOn) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imvLayoutSlideupFlash
                                                .setImageResource(R.drawable.ic_slide_flash_normal);
                                    }
                                }).run();
                            }
                        });
                        startFlashLight(false);
                        flashOn = false;
                    } else {

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imvLayoutSlideupFlash
                                                .setImageResource(R.drawable.ic_slide_flash_pressed);
                                    }
                                }).run();
                            }
                        });
                        startFlashLight(true);
                        flashOn = true;
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .create();
                    // TYPE_SYSTEM_ALERT gives the dialog its own system window, since mContext
                    // need not be an activity.
                    alertDialog.getWindow().setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alertDialog.setTitle("No Camera Flash");
                    alertDialog
                            .setMessage("The device's camera doesn't support flash.");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The OK button only logs; the dialog dismisses itself.
                                    Log.e("err",
                                            "The device's camera doesn't support flash.");
                                }
                            });
                    alertDialog.show();
                }
            } else if (v == imvLayoutSlideupCalculator) {
                // All four launch buttons are disabled so further taps cannot start another
                // ILockActionActivity; this code does not re-enable them except the one case
                // below.
                imgLayoutUnlockCamera.setClickable(false);
                imvLayoutSlideupCalculator.setClickable(false);
                imvLayoutSlideupTimmer.setClickable(false);
                imvLayoutSlideupCamera.setClickable(false);
                // A running ILockActionActivity is finished first so only one remains; "key_start"
                // tells the new one which screen to open: "calculator", "alarm" or "camera".
                if (ILockActionActivity.getInstance()!=null){
                    ILockActionActivity.getInstance().onFinish();
                }
                Intent intent = new Intent(mContext, ILockActionActivity.class);
                // Needed to start an activity from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_start", "calculator");
                mContext.startActivity(intent);
            } else if (v == imvLayoutSlideupTimmer) {
                imgLayoutUnlockCamera.setClickable(false);
                imvLayoutSlideupCalculator.setClickable(false);
                imvLayoutSlideupTimmer.setClickable(false);
                imvLayoutSlideupCamera.setClickable(false);
                if (ILockActionActivity.getInstance()!=null){
                    ILockActionActivity.getInstance().onFinish();
                }
                Intent intent = new Intent(mContext, ILockActionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_start", "alarm");
                mContext.startActivity(intent);
            } else if (v == imvLayoutSlideupCamera) {
                imgLayoutUnlockCamera.setClickable(false);
                imvLayoutSlideupCalculator.setClickable(false);
                imvLayoutSlideupTimmer.setClickable(false);
                imvLayoutSlideupCamera.setClickable(false);
                if (ILockActionActivity.getInstance()!=null){
                    ILockActionActivity.getInstance().onFinish();
                }
                Intent intent = new Intent(mContext, ILockActionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_start", "camera");
                mContext.startActivity(intent);
            } else if (v == imgLayoutUnlockCamera) {
                 // Same launch as the panel camera button, but afterwards imvLayoutSlideupCamera
                 // alone is made clickable again.
                 imgLayoutUnlockCamera.setClickable(false);
                imvLayoutSlideupCalculator.setClickable(false);
                imvLayoutSlideupTimmer.setClickable(false);
                imvLayoutSlideupCamera.setClickable(false);
                if (ILockActionActivity.getInstance()!=null){
                    ILockActionActivity.getInstance().onFinish();
                }
                Intent intent = new Intent(mContext, ILockActionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_start", "camera");
                mContext.startActivity(intent);
                imvLayoutSlideupCamera.setClickable(true);

            }else if (v==tv_clearNoti){
                // Tells the listener service to clear every notification, then empties the local
                // list and hides this button without waiting for a new list.
                final Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                i.setPackage(mContext.getPackageName());
                i.putExtra("command", "clearallnoti");
                mContext.sendBroadcast(i);
                mModelList.clear();
                tv_clearNoti.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                adapter.setMode(Attributes.Mode.Multiple);
            }

        }
    };
    private SharedPreferences sharedPreferences;
    private AudioManager mAudioManager;

    /**
     * @param isChecked
     * @param buttonView
     * @desc when checked checkbox
     */

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle forwards its new state straight to the device setting; this also fires for
        // the programmatic setChecked calls in openLayout.
        if (buttonView == ckbLayoutSlideupPlane) {
            SystemUtil.setAirPlaneMode(mContext,isChecked);
        } else if (buttonView == ckbLayoutSlideupWifi) {
            SystemUtil.toggleWiFi(mContext,isChecked);
        } else if (buttonView == ckbLayoutSlideupBluetooth) {
            SystemUtil.setBluetooth(isChecked);
        } else if (buttonView == ckbLayoutSlideupOrientation) {
            SystemUtil.setAutoOrientationEnabled(mContext,isChecked);
        } else if (buttonView == ckbLayoutSlideupMute) {
            SystemUtil.setSilentEnable(mContext,isChecked);
        }
    }

    /**
     * Opens the camera only when the static field is null, so repeated on calls reuse it; off
     * always stops the preview, releases the camera and clears the field, so off with no camera
     * open opens one just to release it.
     */
    public void startFlashLight(boolean on) {
        if (camera == null) {
            camera = Camera.open();
        }
        final Camera.Parameters p = camera.getParameters();
        if (on) {
            Log.i("info", "torch is turn on!");
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            // The camera needs a preview target before startPreview; a SurfaceTexture serves as
            // one without any visible view.
            SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(mPreviewTexture);
            } catch (IOException ex) {
            }
            camera.startPreview();
        } else {
            Log.i("info", "torch is turn off!");
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * @desc unregister the time receiver when the layout is detached
     */
    @Override
    protected void onDetachedFromWindow() {
        // Runs on removal from the window, including the removeView in closeLayout.
        super.onDetachedFromWindow();
        // closeLayout may already have unregistered the receiver
        if (isRegistered) {
            mContext.unregisterReceiver(timeReceiver);
            isRegistered = false;
        }

    }

    /**
     * Receives the slide offsets from onPanelSlide; must be set before the panel moves.
     */
    private UnLockLayoutCallBack mUnLockLayoutCallBack;

    public void setUnLocklayoutCallBackListener(UnLockLayoutCallBack unLocklayoutCallBack) {
        mUnLockLayoutCallBack = unLocklayoutCallBack;
    }

    /**
     * Non-null only when notification access was granted at inflation.
     */
    private NotificationReceiver nReceiver;

    private List<ModeliNoty> mListNoti;

    private ListNoti listNotySave;

    /**
     * Replaced whole by each received broadcast; the grid adapter, its remove callback and the
     * clear-all handler all work on this same list.
     */
    private ArrayList<ModeliNoty> mModelList;

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        // Each broadcast starts its own task: the list is unpacked off the main thread and the
        // grid is rebuilt in onPostExecute.
        new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Intent... params) {
                try {

                    // With no "seri" extra the cast yields null and size() throws into the catch,
                    // leaving mModelList null; a value that is not an ArrayList fails the cast and
                    // leaves the previous list.
                    mModelList = (ArrayList<ModeliNoty>) params[0].getSerializableExtra("seri");
                    Log.e("bao nhieu ", "co " + mModelList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A new adapter wraps the received list on every broadcast.
                adapter = new GridViewAdapter(mContext, mModelList, new GridViewAdapter.RemoveNoti() {
                    @Override
                    public void Remove(int index) {
                        // Asks the listener service to cancel one notification, identified by
                        // package, tag and either id or key, then drops it from the local list at
                        // the same index.
                        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                        i.setPackage(mContext.getPackageName());
                        i.putExtra("command", "clearnoti");
                        // The empty-string concatenation turns a null package or tag into the text
                        // "null".
                        i.putExtra("packagerNoti", "" + mModelList.get(index).getPakage());
                        i.putExtra("tagNoti", "" + mModelList.get(index).getTagNoty());

                        // Before Lollipop the numeric id is sent, from Lollipop on the
                        // notification key, both under the same extra name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            i.putExtra("idNotyRemove", mModelList.get(index).getIdNoty());
                        } else {
                            i.putExtra("idNotyRemove", mModelList.get(index).getKeyNoty());
                        }
                        Log.e("lockdev", "idNotyRemove from: " + mModelList.get(index).getIdNoty());
                        mContext.sendBroadcast(i);
                        // Removed only after the extras are read, so index still points at the
                        // entry being cancelled.
                        mModelList.remove(index);
                        adapter.notifyDataSetChanged();
                        adapter.setMode(Attributes.Mode.Multiple);
                        gridViewNotification.setSelected(false);

                    }
                });

                gridViewNotification.setAdapter(adapter);
                // Clear-all is offered only when the list has at least one entry.
                if (mModelList.size() != 0) {
                    tv_clearNoti.setVisibility(View.VISIBLE);
                } else {
                    tv_clearNoti.setVisibility(View.GONE);
                }
            }
        }
    }
}
