/*
 * Builds the lock overlay once in onCreate and then shows or hides it. onCreate inflates
 * layout_lockscreen into a FrameLayout that watches touches, and sets the wallpaper and the saved
 * blur image. It then attaches UnlockLayout with this service as its callback and adds the whole
 * view to the window manager. Every start command calls visibleLock(true), which shows the view
 * and puts a fresh ILockMainActivity under it. A swipe ends in unlock, which either hides the view
 * for the passcode or calls closeLock. closeLock removes the view, clears mInstance and stops the
 * service, so the next start builds everything again.
 */
package com.quatalia.lockscreenios10pro.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.callbacks.UnLockLayoutCallBack;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.models.DataModel;
import com.quatalia.lockscreenios10pro.screens.ILockMainActivity;
import com.quatalia.lockscreenios10pro.utils.DeviceUtil;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;

/**
 * Lays the lock screen over everything: the chosen wallpaper, its blurred copy (shown as the
 * control panel slides up) and UnlockLayout. A left-to-right swipe across the lock unlocks it.
 */
public class LockscreenViewService extends Service implements UnLockLayoutCallBack {
    private static final String TAG = "LockscreenViewService";
    /**
     * The static handle the activities read. It is set in onCreate and cleared in closeLock, so
     * null means no overlay is attached.
     */
    private static LockscreenViewService mInstance;
    public WindowManager mWindowManager;
    private FrameLayout mLockView;
    private ImageView imvLayoutLockscreenBlur;
    private UnlockLayout mUnlockLayout;

    public static LockscreenViewService getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mLockView = new FrameLayout(this) {
            // Where the current gesture started, in this view's coordinates.
            private float mDownX, mDownY;

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // The children get the event first, so buttons and the sliding panel keep working.
                // The swipe check only watches events and never consumes them.
                boolean handled = super.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - mDownX;
                    // Unlocking needs a rightward move longer than a third of the width (integer
                    // division), more horizontal than vertical, with the panel collapsed. On a
                    // 1080-pixel-wide view the limit is 360, so a swipe from x 100 to x 500 with
                    // 50 pixels of vertical drift passes (400 > 360 and 400 > 50).
                    if (dx > getWidth() / 3 && dx > Math.abs(event.getY() - mDownY)
                            && mUnlockLayout.sluLayoutUnlock.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        unlock();
                    }
                }
                return handled;
            }
        };
        LayoutInflater.from(this).inflate(R.layout.layout_lockscreen, mLockView);
        loadWallpaper((ImageView) mLockView.findViewById(R.id.imv_layout_lockscreen_wallpaper));
        imvLayoutLockscreenBlur = (ImageView) mLockView.findViewById(R.id.imv_layout_lockscreen_blur);
        // The blurred copy is read from the app's files. If the file is absent or can't be
        // decoded, decodeFile returns null and the blur layer stays empty.
        File blurFile = new File(getFilesDir() + Constant.DEFAULT_FOLDERNAME, Constant.DEFAULT_FILENAME);
        imvLayoutLockscreenBlur.setImageBitmap(BitmapFactory.decodeFile(blurFile.getPath()));
        mUnlockLayout = UnlockLayout.fromXml(this, (ViewGroup) mLockView.findViewById(R.id.frl_layout_lockscreen_container));
        mUnlockLayout.setUnLocklayoutCallBackListener(this);
        mUnlockLayout.openLayout();
        // A full-screen system window type that sits above ordinary app windows.
        // FLAG_LAYOUT_IN_SCREEN and FLAG_FULLSCREEN make it cover the status bar area, and
        // TRANSLUCENT keeps alpha in the view's pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mLockView, params);
    }

    /**
     * "imageid" 1..44 is one of the app's wallpapers; "0" with an "ImagePath" is the picked picture.
     */
    private void loadWallpaper(ImageView imageView) {
        String imageId = SharedPreferencesUtil.getpreferences(this, "imageid");
        String imagePath = SharedPreferencesUtil.getpreferences(this, "ImagePath");
        // The picked picture is used only when "imageid" is "0" and a path was saved.
        if (imageId.equals("0") && !imagePath.equals("0")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            return;
        }
        // Otherwise the id picks a bundled wallpaper, 1-based. Math.max turns "0" into the first
        // wallpaper: "0" and "1" both give index 0, and "5" gives index 4.
        String wallpaper = DataModel.getWallpapers().get(Math.max(Integer.parseInt(imageId), 1) - 1);
        try {
            imageView.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(wallpaper)));
        } catch (IOException e) {
            Log.e(TAG, "no wallpaper " + wallpaper, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including the first one right after onCreate, shows the overlay.
        // With START_NOT_STICKY, a process killed by the system does not bring this service back
        // until the next screen off starts it.
        visibleLock(true);
        return START_NOT_STICKY;
    }

    /**
     * Shows the lock with ILockMainActivity under it, or hides it.
     */
    public void visibleLock(boolean visible) {
        if (visible) {
            mLockView.setVisibility(View.VISIBLE);
            // a shortcut left its icons unclickable
            mUnlockLayout.imgLayoutUnlockCamera.setClickable(true);
            mUnlockLayout.imvLayoutSlideupTimmer.setClickable(true);
            mUnlockLayout.imvLayoutSlideupCalculator.setClickable(true);
            mUnlockLayout.imvLayoutSlideupCamera.setClickable(true);
            // one ILockMainActivity at a time, on top, even when the lock shows again
            if (ILockMainActivity.getInstance() != null) {
                ILockMainActivity.getInstance().onFinish();
            }
            Intent intent = new Intent(this, ILockMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // GONE keeps the view attached to the window manager, so showing it again needs no
            // second addView.
            mLockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void valueBlur(float blur) {
        // setAlpha takes 0 to 1: 0 leaves only the sharp wallpaper, and 1 covers it fully with the
        // blurred copy.
        imvLayoutLockscreenBlur.setAlpha(blur);
    }

    /**
     * Slide to unlock: with a passcode the overlay hides and ILockMainActivity asks for it,
     * otherwise the lock closes at once.
     */
    private void unlock() {
        // Sound and vibration are on only for "Yes", in any letter case. Keys that were never
        // saved read "0" and count as off.
        if (SharedPreferencesUtil.getpreferences(this, "Screen_Sound").equalsIgnoreCase("Yes")) {
            MediaPlayer.create(this, R.raw.screen_sound).start();
        }
        if (SharedPreferencesUtil.getpreferences(this, "Vibrate").equalsIgnoreCase("Yes")) {
            DeviceUtil.runVibrate(this);
        }
        if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
            visibleLock(false);
            // the passcode screen to the front, should Home have sent it back
            Intent intent = new Intent(this, ILockMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            closeLock();
        }
    }

    /**
     * Removes the overlay, closes ILockMainActivity and stops; the next screen off starts it again.
     */
    public void closeLock() {
        // The view is removed from the window before mInstance is cleared. Clearing mInstance
        // before the activity finishes means a late Home press in ILockMainActivity no longer
        // reaches the removed view.
        mUnlockLayout.closeLayout();
        mWindowManager.removeView(mLockView);
        mInstance = null;
        if (ILockMainActivity.getInstance() != null) {
            ILockMainActivity.getInstance().onFinish();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
