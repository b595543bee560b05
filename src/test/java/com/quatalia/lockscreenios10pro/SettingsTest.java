/*
 * Robolectric tests that start MainIlockActivity, tap its setting rows and then check what the
 * taps left behind: stored preference strings, started or stopped services, screens started for a
 * result, toasts, dialogs, a media player, the vibrator and a blurred wallpaper file. Values a
 * test needs are saved before the screen is built, because the screen reads them while it is being
 * created. Every tap is followed by draining the main looper, so work that a click posts has
 * finished before the asserts run. Passcode rows go through a second screen, which is built from
 * the captured intent and whose result code 10 is handed back to the main screen. Native graphics
 * mode gives real pixel data, which the blur check samples.
 */
package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.pro.MainIlockActivity;
import com.quatalia.lockscreenios10pro.screens.QuestionChangepinActivity;
import com.quatalia.lockscreenios10pro.screens.QuestionPasscodeActivity;
import com.quatalia.lockscreenios10pro.screens.SetPassCodeActivity;
import com.quatalia.lockscreenios10pro.screens.WallpaperActivity;
import com.quatalia.lockscreenios10pro.services.LockscreenService;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen's rows, each tapped on the started app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The application the screen runs in; preferences written through it before start() are the
     * ones the screen reads on creation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainIlockActivity start() {
        // setup() runs create, start and resume, so views exist and listeners are bound before the
        // first tap.
        return Robolectric.buildActivity(MainIlockActivity.class).setup().get();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs everything the click queued on the main looper, such as toasts, dialogs and started
        // screens, so the caller sees the finished result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pref(String key) {
        // Reads through the same utility the app saves with, so values compare as the strings the
        // app writes, "Yes" or "No".
        return SharedPreferencesUtil.getpreferences(app, key);
    }

    /** Opens the passcode screen the row starts, enters each code, and hands its result back. */
    private Activity passcode(MainIlockActivity main, int row, Class<?> screen, String... codes) {
        tap(main, row);
        // The row must use startActivityForResult; a plain start would leave this null and the
        // next line would throw.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Built from the captured intent, so any extras the main screen put on it reach the child
        // screen.
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), started.intent).setup().get();
        // Each code is typed and confirmed in turn; for example "" and then "1234" first gets the
        // empty code refused and then stores the digits.
        for (String code : codes) {
            ((EditText) activity.findViewById(R.id.edt_passcode_input)).setText(code);
            tap(activity, R.id.btn_passcode_ok);
        }
        // A wrong code leaves the screen open, so Back closes it; either path must end with result
        // code 10.
        if (!activity.isFinishing()) {
            activity.onBackPressed();
        }
        assertEquals(10, shadowOf(activity).getResultCode());
        // Feeds that result back to the main screen's onActivityResult with no data, as the system
        // would after the child closed.
        shadowOf(main).receiveResult(started.intent, 10, null);
        return activity;
    }

    /** A finger's tap on a switch: its row hands the touch to what lies under it. */
    private void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        // getLeft and getTop are relative to the parent, so this is the switch's centre in the
        // row's coordinates; for example a switch at left 600 and width 100 gives x 650.
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        ViewGroup row = (ViewGroup) view.getParent();
        // Sending the touch to the row rather than to the switch checks what a real finger would
        // trigger; a DOWN and an UP 10 ms apart make a short tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(Activity activity, int id) {
        // Casting to CompoundButton reads the checked state of any switch or check box alike.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void openingShowsTheStoredStateAndRunsNoHandler() {
        // Gives every media source a 60-second length, so the shadow player can prepare and play
        // whatever file the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Five flags set before creation, so every one of those switches must come up on.
        for (String key : new String[]{"Start", "SetPasscode", "Screen_Sound", "Vibrate", "camera"}) {
            SharedPreferencesUtil.savePreferences(app, key, "Yes");
        }
        SharedPreferencesUtil.savePreferences(app, Constant.PASS_CODE, "1234");
        // commit() writes at once, so the values are in the SAVE file before the activity reads
        // it.
        app.getSharedPreferences("SAVE", Context.MODE_PRIVATE).edit()
                .putBoolean("ENABLE_NOTY", true).putBoolean("SIGNAL", false).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launched with the launcher intent, the way a user opens the app.
        ActivityController<MainIlockActivity> controller = Robolectric.buildActivity(MainIlockActivity.class, launch).setup();
        MainIlockActivity main = controller.get();

        // The last three switches follow the SAVE file rather than the Yes flags; the signal
        // switch, whose stored value is false, is checked separately below.
        int[] on = {R.id.swc_activity_setting_screenlock, R.id.swc_activity_setting_setpin, R.id.swc_activity_setting_sound,
                R.id.swc_activity_setting_vibration, R.id.swc_activity_setting_camera, R.id.swc_activity_setting_statusBar,
                R.id.swc_activity_setting_Show_battery_percentage};
        for (int id : on) {
            assertTrue(checked(main, id));
        }
        assertFalse(checked(main, R.id.swc_activity_setting_show_Signal_strength));
        // Showing the stored state must not fire the switch handlers: no screen is started, no
        // sound plays and there is no vibration.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(main, "mMediaPlayer")).isPlaying());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // With Start at "Yes" exactly one service is started, the lock service; the following null
        // shows there was no second start.
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());
        // the switches answer taps at once
        tap(main, R.id.rll_activity_setting_sound);
        assertEquals("No", pref("Screen_Sound"));
        // closing releases the player and the static instance
        MediaPlayer player = (MediaPlayer) ReflectionHelpers.getField(main, "mMediaPlayer");
        controller.destroy();
        // END is the state a released shadow player ends up in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(null, MainIlockActivity.getInstance());
    }

    @Test
    public void setPasscodeRefusesEmptyAndStoresDigits() {
        MainIlockActivity main = start();
        // The empty code comes first, so the toast checked next is the refusal, and the second
        // code is the one stored.
        passcode(main, R.id.rll_activity_setting_setpin, SetPassCodeActivity.class, "", "1234");
        assertEquals("Enter a passcode, please!", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", pref(Constant.PASS_CODE));
        assertEquals("Yes", pref("SetPasscode"));
        assertTrue(checked(main, R.id.swc_activity_setting_setpin));
    }

    @Test
    public void removePasscodeNeedsTheRightOne() {
        // Both keys set beforehand, so the pin switch starts on and its row asks for the current
        // code before turning off.
        SharedPreferencesUtil.savePreferences(app, Constant.PASS_CODE, "1234");
        SharedPreferencesUtil.savePreferences(app, "SetPasscode", "Yes");
        MainIlockActivity main = start();
        // a wrong one, then Back: nothing changes and the switch goes back on
        passcode(main, R.id.rll_activity_setting_setpin, QuestionPasscodeActivity.class, "9999");
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", pref("SetPasscode"));
        assertTrue(checked(main, R.id.swc_activity_setting_setpin));
        // The right code clears the SetPasscode flag and the switch.
        passcode(main, R.id.rll_activity_setting_setpin, QuestionPasscodeActivity.class, "1234");
        assertEquals("No", pref("SetPasscode"));
        assertFalse(checked(main, R.id.swc_activity_setting_setpin));
        // the removed passcode is not asked for again
        passcode(main, R.id.rll_activity_setting_changepin, SetPassCodeActivity.class, "4321");
        assertEquals("4321", pref(Constant.PASS_CODE));
    }

    @Test
    public void changePasscodeAsksTheOldOneFirst() {
        SharedPreferencesUtil.savePreferences(app, Constant.PASS_CODE, "1234");
        SharedPreferencesUtil.savePreferences(app, "SetPasscode", "Yes");
        MainIlockActivity main = start();
        // The first code is checked against the stored "1234" and the second replaces it; the pin
        // switch stays on.
        passcode(main, R.id.rll_activity_setting_changepin, QuestionChangepinActivity.class, "1234", "5678");
        assertEquals("5678", pref(Constant.PASS_CODE));
        assertTrue(checked(main, R.id.swc_activity_setting_setpin));
    }

    @Test
    public void screenLockStartsAndStopsTheLockService() {
        MainIlockActivity main = start();
        // The first tap turns locking on, which sets Start, the ISLOCK flag in the ILock file and
        // starts the lock service; the second tap turns it off.
        tap(main, R.id.rll_activity_setting_screenlock);
        assertEquals("Yes", pref("Start"));
        assertTrue(app.getSharedPreferences("ILock", Context.MODE_PRIVATE).getBoolean("ISLOCK", false));
        assertEquals(LockscreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        tap(main, R.id.rll_activity_setting_screenlock);
        assertEquals("No", pref("Start"));
        // Drains the queue of stopped services and keeps the last one, so earlier stop records
        // cannot hide the lock service.
        Intent stopped = null;
        for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped = next;
        }
        assertEquals(LockscreenService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store query for this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    private Bitmap blurredWallpaper() throws InterruptedException {
        // The folder constant is joined to the files path as a string, then the file name is
        // added.
        File file = new File(app.getFilesDir() + Constant.DEFAULT_FOLDERNAME, Constant.DEFAULT_FILENAME);
        // The blur runs off the main thread, so this polls up to 100 times at 50 ms, about 5
        // seconds, and drains the looper each round; if no file appears, decodeFile returns null.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void galleryPictureIsStoredAndBlurred() throws Exception {
        // left half black, right half white
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // White first, then black over columns 0 to 99, which leaves a sharp edge at x = 100.
        picture.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(picture).drawRect(0, 0, 100, 200, black);
        // Written as a PNG to the cache folder and returned below through a file Uri, as if a
        // gallery had picked it.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_wallpaper);
        // The wallpaper row opens a dialog; its gallery button starts a pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_layout_setwallpaper_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // RESULT_OK with the file Uri as data is what a gallery returns after a pick.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), pref("ImagePath"));
        // "0" here, while the grid test below stores "3" for position 2, so grid items are stored
        // as position plus one and 0 marks a gallery picture.
        assertEquals("0", pref("imageid"));
        Bitmap blurred = blurredWallpaper();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The blurred file is scaled to the display size in both directions.
        assertEquals(width, blurred.getWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, blurred.getHeight());
        // the sharp edge in the middle comes out grey
        int grey = Color.red(blurred.getPixel(width / 2, blurred.getHeight() / 2));
        assertTrue("grey " + grey, grey > 40 && grey < 215);
    }

    @Test
    public void wallpaperGridTapStoresItsNumber() throws Exception {
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_wallpaper);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_layout_setwallpaper_new).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        GridView grid = (GridView) wallpapers.findViewById(R.id.grv_activity_wallpaper);
        // The grid offers 44 wallpapers.
        assertEquals(44, grid.getCount());
        // Clicks the view built for position 2 with id 2, so the click handler gets the same
        // position a real tap would.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("3", pref("imageid"));
        assertTrue(wallpapers.isFinishing());
        // A grid choice also writes the blurred file, so the same polling finds it.
        assertTrue(blurredWallpaper() != null);
    }

    @Test
    public void slideTextAndTimeFormatDialogsSave() {
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_settext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) dialog.findViewById(R.id.edt_dialog_settext);
        // With no name stored, the dialog shows the default slide text.
        assertEquals("> Slide to unlock", text.getText().toString());
        text.setText("Swipe me");
        dialog.findViewById(R.id.btn_dialog_text_ok).performClick();
        assertEquals("Swipe me", pref("name"));
        assertFalse(dialog.isShowing());

        // nothing stored: 12 h, as on the lock
        tap(main, R.id.rll_activity_setting_dateformat);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.rdb_changetimeformat_12)).isChecked());
        // Choosing 24 h stores "No" under TimeFormat and closes the dialog without any OK button.
        dialog.findViewById(R.id.rdb_changetimeformat_24).performClick();
        assertEquals("No", pref("TimeFormat"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void soundVibrationCameraSwitches() {
        // Needed so the sound switch can play its sample through the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_sound);
        assertEquals("Yes", pref("Screen_Sound"));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(main, "mMediaPlayer")).isPlaying());
        tap(main, R.id.rll_activity_setting_vibration);
        assertEquals("Yes", pref("Vibrate"));
        // Turning vibration on gives a single 100 ms vibration.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        tap(main, R.id.rll_activity_setting_camera);
        assertEquals("Yes", pref("camera"));
    }

    @Test
    public void rateOpensTheMarketElseSaysSo() {
        MainIlockActivity main = start();
        tap(main, R.id.rll_activity_setting_rate);
        // By default Robolectric lets any intent start, so the market link is simply recorded.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getData().toString());
        // From now on intents with no matching activity fail to start, so the second tap falls
        // back to the toast.
        shadowOf(app).checkActivities(true);
        tap(main, R.id.rll_activity_setting_rate);
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBarRowsNeedNotificationAccess() {
        MainIlockActivity main = start();
        // The signal and battery rows answer with this string resource, while the status bar row
        // has its own text.
        String enable = app.getString(R.string.enable_inoty);
        // a tap on a switch itself does what its row does
        touch(main, R.id.swc_activity_setting_statusBar);
        assertEquals("enable notification asscess, please!", ShadowToast.getTextOfLatestToast());
        // Without notification access the status bar switch stays off.
        assertFalse(checked(main, R.id.swc_activity_setting_statusBar));
        // With nothing stored both switches start on, and a refused touch leaves them on.
        for (int id : new int[]{R.id.swc_activity_setting_show_Signal_strength, R.id.swc_activity_setting_Show_battery_percentage}) {
            // Clearing toasts first stops a toast from an earlier round from passing the check.
            ShadowToast.reset();
            touch(main, id);
            assertEquals(enable, ShadowToast.getTextOfLatestToast());
            assertTrue(checked(main, id));
        }
        for (int row : new int[]{R.id.rll_activity_setting_Time_format, R.id.rll_activity_Customize_cariers_name}) {
            ShadowToast.reset();
            tap(main, row);
            assertEquals(enable, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backAsksForARatingUntilConfirmed() {
        MainIlockActivity main = start();
        // The first Back shows a rating prompt instead of closing.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming opens the market page; after that, Back closes the screen.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().startsWith("market://"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeClosesTheScreen() {
        MainIlockActivity main = start();
        // A close-system-dialogs broadcast with reason "homekey" is how the home key shows up; the
        // screen's receiver then finishes it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
