/*
 * Drives the lock end to end under Robolectric. Tests store preferences with save, open the lock
 * through the preview row or the screen-off receiver, then find the overlay in the shadow window
 * manager and act on it with clicks and synthetic touch sequences. Robolectric only records
 * started services and activities, so the helpers pop them from its queues and run them by hand,
 * in the order the code starts them. Results are checked against views, shadows of system services
 * and the intents that were started or broadcast.
 */
package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.iNoty.ReceiveServiceINoty;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.pro.MainIlockActivity;
import com.quatalia.lockscreenios10pro.screens.ILockActionActivity;
import com.quatalia.lockscreenios10pro.screens.ILockMainActivity;
import com.quatalia.lockscreenios10pro.services.LockscreenService;
import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The lock screen: shown at screen off and by the preview row, slide to unlock with and
 * without passcode, clock, slide text, camera icon, control panel, shortcuts, notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Preferences written through this application are the ones the lock reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The overlay root that startLock found; every view lookup in the tests goes through it.
     */
    private View lock;

    @Before
    public void setUp() {
        // Every AsyncTask runs its background work at once on the calling thread. Its posted
        // result still waits until the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Closes the lock a test left: the service's instance is static. */
    @After
    public void tearDown() {
        if (LockscreenViewService.getInstance() != null) {
            LockscreenViewService.getInstance().closeLock();
        }
    }

    private void save(String... keyValues) {
        // Arguments come in key and value pairs, so save("camera", "Yes") writes one entry; an odd
        // count indexes past the end.
        for (int i = 0; i < keyValues.length; i += 2) {
            SharedPreferencesUtil.savePreferences(app, keyValues[i], keyValues[i + 1]);
        }
    }

    /** Starts the app and taps the preview row. */
    private void preview() {
        // The activity is taken through create, start and resume before the row is clicked. The
        // click is expected to start LockscreenViewService, which startLock then runs.
        Robolectric.buildActivity(MainIlockActivity.class).setup().get()
                .findViewById(R.id.rll_activity_setting_preview).performClick();
        startLock();
    }

    /** Runs the LockscreenViewService that was started and finds its overlay. */
    private void startLock() {
        // The service is built from the recorded intent and started with flags 0 and start id 1.
        // Idling the looper then runs its posted work, so the overlay reaches the window manager.
        Robolectric.buildService(LockscreenViewService.class, nextService(LockscreenViewService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        lock = overlay();
    }

    private View overlay() {
        // A null result means no lock is shown, and tests use that to detect an unlock.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.frl_layout_lockscreen_container) != null) {
                return view;
            }
        }
        return null;
    }

    private Intent nextService(Class<?> service) {
        Intent intent;
        // Earlier intents in the queue are dropped. An empty queue yields null, and the loop then
        // fails the test with a NullPointerException.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private Intent nextActivity(String action) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!action.equals(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()));
        return intent;
    }

    private ILockMainActivity lockActivity() {
        // Tests keep this activity so they can check whether the unlock finished it.
        return Robolectric.buildActivity(ILockMainActivity.class, nextActivity(ILockMainActivity.class.getName())).setup().get();
    }

    private String text(int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        lock.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a control panel checkbox and gives its new state. */
    private boolean toggle(int id) {
        // Asserts that the box flipped and returns its new state, which callers compare with the
        // matching system setting.
        boolean checked = ((CheckBox) lock.findViewById(id)).isChecked();
        click(id);
        assertEquals(!checked, ((CheckBox) lock.findViewById(id)).isChecked());
        return !checked;
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        // Sends a down event, four evenly spaced moves 50 ms apart and an up at 250 ms, so
        // swipe(10, 300, 330, 300) passes x = 90, 170, 250 and 330. Equal start and end points
        // make a tap.
        long time = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Runs the ILockActionActivity a shortcut started and gives the app it opened. */
    private Intent shortcut(int id, String action) {
        click(id);
        // The shortcut starts ILockActionActivity, and running that activity starts the target
        // app, whose intent is returned.
        Robolectric.buildActivity(ILockActionActivity.class, nextActivity(ILockActionActivity.class.getName())).setup();
        return nextActivity(action);
    }

    @Test
    public void screenOffShowsLockWithTimeDateSlideTextAndWallpaper() {
        // The screenlock row starts LockscreenService. Creating the service registers its
        // screen-off receiver, and no overlay exists yet.
        Robolectric.buildActivity(MainIlockActivity.class).setup().get()
                .findViewById(R.id.rll_activity_setting_screenlock).performClick();
        Robolectric.buildService(LockscreenService.class, nextService(LockscreenService.class)).create();
        assertNull(overlay());

        // Idling delivers the broadcast. The service is expected to start LockscreenViewService,
        // which startLock runs.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        startLock();

        assertEquals(View.VISIBLE, lock.getVisibility());
        // The default clock is 12-hour, so the hour has one or two digits and the am/pm field is
        // filled.
        assertTrue(text(R.id.txv_layout_unlock_time).matches("\\d{1,2}:\\d\\d"));
        assertFalse(text(R.id.txv_layout_unlock_am).isEmpty());
        assertTrue(text(R.id.txv_layout_unlock_day).contains(", "));
        assertEquals("> Slide to Unlock", text(R.id.stv_layout_unlock));
        BitmapDrawable wallpaper = (BitmapDrawable) ((ImageView) lock.findViewById(R.id.imv_layout_lockscreen_wallpaper)).getDrawable();
        assertNotNull(wallpaper.getBitmap());
        // The camera icon stays hidden unless "camera" is "Yes"; cameraIconOpensCameraAndCloses
        // covers that case.
        assertEquals(View.GONE, lock.findViewById(R.id.img_layout_unlock_camera).getVisibility());
        assertNotNull(nextActivity(ILockMainActivity.class.getName()));
    }

    @Test
    public void previewShowsChosenWallpaperAndBlurFollowsPanel() throws Exception {
        // Writes two 4x4 PNG files: the chosen wallpaper, and the blurred file at the path
        // BlurImageUtil writes.
        File picture = new File(app.getFilesDir(), "picked.jpg");
        File blur = new File(app.getFilesDir() + Constant.DEFAULT_FOLDERNAME, Constant.DEFAULT_FILENAME);
        blur.getParentFile().mkdirs();
        for (File file : new File[]{picture, blur}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        save("imageid", "0", "ImagePath", picture.getPath());
        preview();

        ImageView wallpaper = (ImageView) lock.findViewById(R.id.imv_layout_lockscreen_wallpaper);
        // getCreatedFromPath tells which file each bitmap was decoded from.
        assertEquals(picture.getPath(), shadowOf(((BitmapDrawable) wallpaper.getDrawable()).getBitmap()).getCreatedFromPath());
        ImageView blurred = (ImageView) lock.findViewById(R.id.imv_layout_lockscreen_blur);
        assertEquals(blur.getPath(), shadowOf(((BitmapDrawable) blurred.getDrawable()).getBitmap()).getCreatedFromPath());
        assertEquals(0f, blurred.getAlpha(), 0f);
        // Swiping up from 5 px above the bottom edge to y = 200 opens the panel and makes the blur
        // opaque; a sideways swipe then leaves the lock shown.
        swipe(160, lock.getHeight() - 5, 160, 200);
        assertEquals(1f, blurred.getAlpha(), 0f);
        swipe(10, 300, lock.getWidth() - 10, 300);
        assertNotNull(overlay());
    }

    @Test
    public void slideUnlocksAtOnceWithSoundAndVibration() {
        // Each media source gets a 500 ms duration so the shadow player can start. The create
        // listener captures the shadow of the player the lock makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        save("Screen_Sound", "Yes", "Vibrate", "Yes");
        preview();
        ILockMainActivity lockActivity = lockActivity();

        // A swipe from right to left keeps the lock; the swipe from left to right that follows
        // unlocks it.
        swipe(lock.getWidth() - 10, 300, 10, 300);
        assertNotNull(overlay());
        swipe(10, 300, lock.getWidth() - 10, 300);

        assertNull(overlay());
        assertTrue(lockActivity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void slideWithPasscodeAsksForIt() {
        save("SetPasscode", "Yes", Constant.PASS_CODE, "1234");
        preview();
        ILockMainActivity lockActivity = lockActivity();

        // With a passcode set, the swipe hides the overlay instead of removing it, brings
        // ILockMainActivity forward for entry, and does not vibrate.
        swipe(10, 300, lock.getWidth() - 10, 300);
        assertEquals(View.GONE, lock.getVisibility());
        assertNotNull(nextActivity(ILockMainActivity.class.getName()));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        TextView input = (TextView) lockActivity.findViewById(R.id.edt_passcode_input);
        input.setText("1111");
        // A wrong code shows a toast and keeps both the activity and the overlay; the right code
        // finishes the activity and removes the overlay.
        lockActivity.findViewById(R.id.btn_passcode_ok).performClick();
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(lockActivity.isFinishing());
        assertNotNull(overlay());

        input.setText("1234");
        lockActivity.findViewById(R.id.btn_passcode_ok).performClick();
        assertTrue(lockActivity.isFinishing());
        assertNull(overlay());
    }

    @Test
    public void clockIn24HoursAndOwnSlideText() {
        // "No" selects the 24-hour clock, and "name" replaces the slide text.
        save("TimeFormat", "No", "name", "Swipe, friend");
        // a time zone where it is now past midnight: the hour shows as 0
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone zone = TimeZone.getDefault();
        // Picks the offset that makes the local hour 0: at 09:xx UTC it picks GMT-9, and at 15:xx
        // UTC it picks GMT+9. An hour of 0 gives GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour <= 12 ? -hour : 24 - hour)));
        try {
            // The quoted pattern prints a literal 0 and the minutes. The time is read before and
            // after preview, so a minute that ticks over in between still passes.
            SimpleDateFormat format = new SimpleDateFormat("0:mm");
            String before = format.format(new Date());
            preview();
            assertTrue(text(R.id.txv_layout_unlock_time).equals(before)
                    || text(R.id.txv_layout_unlock_time).equals(format.format(new Date())));
        } finally {
            // Restored in finally so that later tests get the original zone.
            TimeZone.setDefault(zone);
        }
        assertEquals("", text(R.id.txv_layout_unlock_am));
        assertEquals("Swipe, friend", text(R.id.stv_layout_unlock));
    }

    @Test
    public void cameraIconOpensCameraAndCloses() {
        save("camera", "Yes");
        preview();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.img_layout_unlock_camera).getVisibility());
        // a finger's tap on it, beside the collapsed panel's arrow
        View camera = lock.findViewById(R.id.img_layout_unlock_camera);
        int[] at = new int[2];
        camera.getLocationInWindow(at);
        // The centre of the icon in window coordinates; swipe with equal points delivers a tap
        // there.
        float x = at[0] + camera.getWidth() / 2f, y = at[1] + camera.getHeight() / 2f;
        swipe(x, y, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap starts ILockActionActivity, and running it opens the still-image camera and
        // closes the lock.
        Robolectric.buildActivity(ILockActionActivity.class, nextActivity(ILockActionActivity.class.getName())).setup();
        assertNotNull(nextActivity(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        assertNull(overlay());
    }

    @Test
    public void shortcutsWithPasscodeKeepThePhoneLocked() {
        save("SetPasscode", "Yes", Constant.PASS_CODE, "1234");
        preview();
        ILockMainActivity lockActivity = lockActivity();
        // The timer shortcut hides the lock and leaves ILockMainActivity running, so the passcode
        // is still needed.
        assertNotNull(shortcut(R.id.imv_layout_slideup_timmer, AlarmClock.ACTION_SET_TIMER));
        assertEquals(View.GONE, lock.getVisibility());
        assertFalse(lockActivity.isFinishing());
        // Home in the opened app brings the lock back, its shortcuts working
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        for (int id : new int[]{R.id.img_layout_unlock_camera, R.id.imv_layout_slideup_timmer,
                R.id.imv_layout_slideup_calculator, R.id.imv_layout_slideup_camera}) {
            assertTrue(lock.findViewById(id).isClickable());
        }
        Intent calculator = shortcut(R.id.imv_layout_slideup_calculator, Intent.ACTION_MAIN);
        // The calculator is opened with ACTION_MAIN and a selector that carries the calculator
        // category.
        assertTrue(calculator.getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void controlPanelTogglesAndBrightness() {
        preview();
        ILockMainActivity lockActivity = lockActivity();
        // Each toggle is compared with the state it changes: Wi-Fi, Bluetooth, the auto-rotation
        // setting as 1 or 0, and mute as vibrate ringer mode.
        assertEquals(toggle(R.id.ckb_layout_slideup_wifi), ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(toggle(R.id.ckb_layout_slideup_bluetooth), BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(toggle(R.id.ckb_layout_slideup_orientation) ? 1 : 0,
                Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(toggle(R.id.ckb_layout_slideup_mute),
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);

        ((SeekBar) lock.findViewById(R.id.skb_layout_slideup_brightness)).setProgress(204);
        // Progress 204 is expected to set window brightness to 204/255 = 0.8 and to write the same
        // 204 to the system setting.
        assertEquals(0.8f, lockActivity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // airplane mode's settings open as the other shortcuts' apps do: the lock closes over them
        assertNotNull(shortcut(R.id.ckb_layout_slideup_plane, Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        assertNull(overlay());
    }

    @Test
    public void flashlightTurnsOnAndOff() {
        // The flash feature and a camera 0 entry let the lock open the camera. UnlockLayout.camera
        // holds the camera while the torch is on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        preview();
        click(R.id.imv_layout_slideup_flash);
        Camera torch = UnlockLayout.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
        assertTrue(shadowOf(torch).isPreviewing());
        click(R.id.imv_layout_slideup_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch.getParameters().getFlashMode());
        assertFalse(shadowOf(torch).isPreviewing());
        // off frees the camera for other apps; the next on opens it again
        assertTrue(shadowOf(torch).isReleased());
        assertNull(UnlockLayout.camera);
    }

    @Test
    public void notificationGridAndClearAll() {
        // Marks the app's NotificationListener as an enabled listener, so the lock shows the
        // notification grid.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".iNoty.NotificationListener");
        preview();
        ArrayList<ModeliNoty> notifications = new ArrayList<ModeliNoty>();
        for (String title : new String[]{"Mail", "Chat"}) {
            ModeliNoty notification = new ModeliNoty();
            notification.setTitle(title);
            notification.setName("Hello from " + title);
            notification.setTime(System.currentTimeMillis());
            notifications.add(notification);
        }
        // a copy: clear all empties the list the lock got
        app.sendBroadcast(new Intent("NOTIFICATION_LISTENER").putExtra("seri", new ArrayList<ModeliNoty>(notifications)));
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) lock.findViewById(R.id.gridViewNotification);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_clearNoti).getVisibility());
        // a tapped notification starts ReceiveServiceINoty, which leaves the lock as it is
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.Itemname).performClick();
        // Runs the service the tap started.
        Robolectric.buildService(ReceiveServiceINoty.class, nextService(ReceiveServiceINoty.class)).create().startCommand(0, 1);
        click(R.id.tv_clearNoti);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.GONE, lock.findViewById(R.id.tv_clearNoti).getVisibility());
        // The last broadcast is expected to be the clear-all command.
        Intent clear = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("clearallnoti", clear.getStringExtra("command"));
        swipe(10, 300, lock.getWidth() - 10, 300);
        assertNull(overlay());
        // the closed lock listens no more
        app.sendBroadcast(new Intent("NOTIFICATION_LISTENER").putExtra("seri", notifications));
        // The grid of the closed overlay still has no entries after the second broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());
    }
}
