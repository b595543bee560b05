/*
 * A settings screen for the lock screen. It offers switches for the lock, the passcode, sound,
 * vibration, camera and status-bar items, plus dialogs for the unlock text, time format and
 * wallpaper. Stored values are read into the switches by setupData without firing events. After
 * that, tapping a row flips its switch, and the switch's checked-change callback saves the new
 * "Yes"/"No" value and runs its side effect. The passcode screens report back through
 * onActivityResult, which re-syncs the switches from preferences, and setStartClicked stops one
 * programmatic pin-switch change from reopening those screens.
 */
package com.quatalia.lockscreenios10pro.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.callbacks.OnHomePressedListener;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.configs.HomeWatcher;
import com.quatalia.lockscreenios10pro.controllers.LockscreenController;
import com.quatalia.lockscreenios10pro.dialog.DialogNameMobi;
import com.quatalia.lockscreenios10pro.iNoty.SelectFormatTimeActivity;
import com.quatalia.lockscreenios10pro.iNoty.ServiceNotiOn;
import com.quatalia.lockscreenios10pro.screens.ILockMainActivity;
import com.quatalia.lockscreenios10pro.screens.QuestionChangepinActivity;
import com.quatalia.lockscreenios10pro.screens.QuestionPasscodeActivity;
import com.quatalia.lockscreenios10pro.screens.SetPassCodeActivity;
import com.quatalia.lockscreenios10pro.screens.WallpaperActivity;
import com.quatalia.lockscreenios10pro.screens.WeatherActivity;
import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.DeviceUtil;
import com.quatalia.lockscreenios10pro.utils.FileUtil;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.utils.blurimages.BlurImageUtil;
import com.quatalia.lockscreenios10pro.widgets.views.ButtonIos;
import com.quatalia.lockscreenios10pro.widgets.views.RadioButtonIos;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.lib.rose.hopeso.comon.ConnectionNet;

public class MainIlockActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout rllActivitySettingPreview, rllActivitySettingScreenlock, rllActivitySettingSetpin,
			rllActivitySettingChangepin;
	private RelativeLayout rllActivitySettingWeather, rllActivitySettingWallpaper, rllActivitySettingDateformat,
			rllActivitySettingSettext;
	private RelativeLayout rll_activity_Customize_cariers_name, rllActivitySettingSound, rllActivitySettingVibration;
	private RelativeLayout rllActivitySettingShare, rllActivitySettingRate, rllActivitySettingCamera,
			rll_activity_setting_Time_format;
	private SwitchButton swcActivitySettingScreenlock, swcActivitySettingSetpin, swcActivitySettingSound,
			swcActivitySettingVibration;
	private SwitchButton swcActivitySettingCamera;
	/**
	 * One-shot guard read by onCheckedChanged. Code sets it to false just before it changes the
	 * pin switch itself; the pin branch then skips onClickedSetPin and sets it back to true. While
	 * it is false, the other switches' callbacks are skipped as well.
	 */
	private boolean setStartClicked = true;

	/**
	 * Created in setupData and released in onDestroy. It stays null if MediaPlayer.create fails,
	 * which is why onClickedSound checks it.
	 */
	private MediaPlayer mMediaPlayer;

	private HomeWatcher mHomeWatcher;
	private RelativeLayout rll_activity_statusbar;
	private RelativeLayout rll_activity_show_Signal_strength;
	/**
	 * The private "SAVE" file holding ACCESS, ENABLE_NOTY, SIGNAL, BATTERY and REMOVE_STATUSBAR.
	 * It is separate from the values kept through SharedPreferencesUtil.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Cached copy of the stored SIGNAL flag. showSignalStrength re-reads the stored value before
	 * toggling, so this field is not the source of truth.
	 */
	private boolean signal;
	private boolean battery;
	private SwitchButton swc_activity_setting_statusBar;
	private SwitchButton swc_activity_setting_show_Signal_strength;
	private RelativeLayout rll_activity_Show_battery_percentage;
	private SwitchButton swc_activity_setting_Show_battery_percentage;

	/**
	 * Holds the most recently created instance. It is assigned in onCreate and cleared when that
	 * instance is destroyed.
	 */
	private static MainIlockActivity mMainIlockActivity;

	/**
	 * Returns null before any instance has been created and after the current one is destroyed, so
	 * callers must check for null.
	 */
	public static MainIlockActivity getInstance() {
		return mMainIlockActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ConnectionNet.runSer(this);
		mMainIlockActivity = this;
		// Pressing or long-pressing Home finishes this screen. The watcher is started in onResume
		// and stopped in onStop.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				finish();
			}

			@Override
			public void onHomeLongPressed() {
				finish();
			}
		});
		// Must be assigned before setupData, which reads SIGNAL, BATTERY and ENABLE_NOTY from this
		// file.
		sharedPreferences = getSharedPreferences("SAVE", Activity.MODE_PRIVATE);
		// Runs after the listeners are attached; it moves the switches without running
		// onCheckedChanged.
		setupData();
	}

	/**
	 * The framework calls this from setContentView, so all views are found and all listeners
	 * attached before onCreate reaches setupData. Only the lock, pin, sound, vibration and camera
	 * switches get a checked-change listener; the status-bar and battery switches get click
	 * listeners instead.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		rllActivitySettingPreview = (RelativeLayout) findViewById(R.id.rll_activity_setting_preview);
		rllActivitySettingScreenlock = (RelativeLayout) findViewById(R.id.rll_activity_setting_screenlock);
		swcActivitySettingScreenlock = (SwitchButton) findViewById(R.id.swc_activity_setting_screenlock);
		rllActivitySettingSetpin = (RelativeLayout) findViewById(R.id.rll_activity_setting_setpin);
		swcActivitySettingSetpin = (SwitchButton) findViewById(R.id.swc_activity_setting_setpin);
		rllActivitySettingChangepin = (RelativeLayout) findViewById(R.id.rll_activity_setting_changepin);
		rllActivitySettingWeather = (RelativeLayout) findViewById(R.id.rll_activity_setting_weather);
		rllActivitySettingWallpaper = (RelativeLayout) findViewById(R.id.rll_activity_setting_wallpaper);
		rllActivitySettingDateformat = (RelativeLayout) findViewById(R.id.rll_activity_setting_dateformat);
		rllActivitySettingSettext = (RelativeLayout) findViewById(R.id.rll_activity_setting_settext);
		rllActivitySettingSound = (RelativeLayout) findViewById(R.id.rll_activity_setting_sound);
		swcActivitySettingSound = (SwitchButton) findViewById(R.id.swc_activity_setting_sound);
		rllActivitySettingVibration = (RelativeLayout) findViewById(R.id.rll_activity_setting_vibration);
		swcActivitySettingVibration = (SwitchButton) findViewById(R.id.swc_activity_setting_vibration);
		rllActivitySettingShare = (RelativeLayout) findViewById(R.id.rll_activity_setting_share);
		rllActivitySettingRate = (RelativeLayout) findViewById(R.id.rll_activity_setting_rate);
		rllActivitySettingCamera = (RelativeLayout) findViewById(R.id.rll_activity_setting_camera);
		swcActivitySettingCamera = (SwitchButton) findViewById(R.id.swc_activity_setting_camera);

		rll_activity_statusbar = (RelativeLayout) findViewById(R.id.rll_activity_statusbar);
		rll_activity_show_Signal_strength = (RelativeLayout) findViewById(R.id.rll_activity_show_Signal_strength);
		rll_activity_Show_battery_percentage = (RelativeLayout) findViewById(R.id.rll_activity_Show_battery_percentage);

		swc_activity_setting_statusBar = (SwitchButton) findViewById(R.id.swc_activity_setting_statusBar);
		swc_activity_setting_show_Signal_strength = (SwitchButton) findViewById(
				R.id.swc_activity_setting_show_Signal_strength);
		swc_activity_setting_Show_battery_percentage = (SwitchButton) findViewById(
				R.id.swc_activity_setting_Show_battery_percentage);

		rllActivitySettingPreview.setOnClickListener(this);
		rllActivitySettingScreenlock.setOnClickListener(this);
		rllActivitySettingSetpin.setOnClickListener(this);
		rllActivitySettingChangepin.setOnClickListener(this);
		rllActivitySettingWeather.setOnClickListener(this);
		rllActivitySettingWallpaper.setOnClickListener(this);
		rllActivitySettingDateformat.setOnClickListener(this);
		rllActivitySettingSettext.setOnClickListener(this);
		rllActivitySettingSound.setOnClickListener(this);
		rllActivitySettingVibration.setOnClickListener(this);
		rllActivitySettingShare.setOnClickListener(this);
		rllActivitySettingRate.setOnClickListener(this);
		rllActivitySettingCamera.setOnClickListener(this);

		swc_activity_setting_statusBar.setOnClickListener(this);

		swcActivitySettingScreenlock.setOnCheckedChangeListener(this);
		swc_activity_setting_Show_battery_percentage.setOnClickListener(this);

		rll_activity_Show_battery_percentage.setOnClickListener(this);

		swcActivitySettingSetpin.setOnCheckedChangeListener(this);
		swcActivitySettingSound.setOnCheckedChangeListener(this);
		swcActivitySettingVibration.setOnCheckedChangeListener(this);
		swcActivitySettingCamera.setOnCheckedChangeListener(this);

		rll_activity_statusbar.setOnClickListener(this);
		rll_activity_show_Signal_strength.setOnClickListener(this);
		rll_activity_setting_Time_format = (RelativeLayout) findViewById(R.id.rll_activity_setting_Time_format);
		rll_activity_setting_Time_format.setOnClickListener(this);
		rll_activity_Customize_cariers_name = (RelativeLayout) findViewById(R.id.rll_activity_Customize_cariers_name);
		rll_activity_Customize_cariers_name.setOnClickListener(this);
	}

	/**
	 * Puts the stored state into the switches and normalises it. For each "Yes"/"No" key, any
	 * value other than a case-insensitive "Yes" is rewritten as "No". For example, an absent
	 * "Vibrate" leaves the switch off and saves "No".
	 */
	public void setupData() {
		mMediaPlayer = MediaPlayer.create(MainIlockActivity.this, R.raw.screen_sound);
		// The lock service is started or stopped to match the stored "Start" value. "ISLOCK" is
		// also written to agree with it, so the two always agree after this runs.
		if (SharedPreferencesUtil.getpreferences(this, "Start").equalsIgnoreCase("Yes")) {
			Log.d("devlog", "SharedPreferencesUtil.savePreferences(this,Start- yes);");
			SharedPreferencesUtil.setBoolean("ISLOCK", true);
			SharedPreferencesUtil.savePreferences(this, "Start", "Yes");
			swcActivitySettingScreenlock.setCheckedImmediatelyNoEvent(true);
			LockscreenController.getInstance(MainIlockActivity.this).startLockscreenService();
		} else {
			SharedPreferencesUtil.setBoolean("ISLOCK", false);
			Log.d("devlog", "SharedPreferencesUtil.savePreferences(this,Start- no);");
			SharedPreferencesUtil.savePreferences(this, "Start", "No");
			swcActivitySettingScreenlock.setCheckedImmediatelyNoEvent(false);
			LockscreenController.getInstance(MainIlockActivity.this).stopLockscreenService();
		}
		if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
			swcActivitySettingSetpin.setCheckedImmediatelyNoEvent(true);
		} else {
			swcActivitySettingSetpin.setCheckedImmediatelyNoEvent(false);
			SharedPreferencesUtil.savePreferences(this, "SetPasscode", "No");
		}

		if (SharedPreferencesUtil.getpreferences(this, "Screen_Sound").equalsIgnoreCase("Yes")) {
			swcActivitySettingSound.setCheckedImmediatelyNoEvent(true);
		} else {
			swcActivitySettingSound.setCheckedImmediatelyNoEvent(false);
			SharedPreferencesUtil.savePreferences(this, "Screen_Sound", "No");
		}

		if (SharedPreferencesUtil.getpreferences(this, "Vibrate").equalsIgnoreCase("Yes")) {
			swcActivitySettingVibration.setCheckedImmediatelyNoEvent(true);
		} else {
			swcActivitySettingVibration.setCheckedImmediatelyNoEvent(false);
			SharedPreferencesUtil.savePreferences(this, "Vibrate", "No");
		}

		if (SharedPreferencesUtil.getpreferences(this, "camera").equalsIgnoreCase("Yes")) {
			swcActivitySettingCamera.setCheckedImmediatelyNoEvent(true);
		} else {
			swcActivitySettingCamera.setCheckedImmediatelyNoEvent(false);
			SharedPreferencesUtil.savePreferences(this, "camera", "No");
		}
		// SIGNAL and BATTERY default to true, and ENABLE_NOTY defaults to false. The three
		// status-bar switches have no checked-change listener from this class, so plain setChecked
		// here triggers nothing in it.
		signal = sharedPreferences.getBoolean("SIGNAL", true);
		battery = sharedPreferences.getBoolean("BATTERY", true);
		swc_activity_setting_statusBar.setChecked(sharedPreferences.getBoolean("ENABLE_NOTY", false));
		if (signal == true) {
			swc_activity_setting_show_Signal_strength.setChecked(true);
		} else {
			swc_activity_setting_show_Signal_strength.setChecked(false);
		}
		if (battery == true) {
			swc_activity_setting_Show_battery_percentage.setChecked(true);
		} else {
			swc_activity_setting_Show_battery_percentage.setChecked(false);
		}
	}

	/**
	 * Rows that own a switch only flip that switch. Saving and side effects happen later, in
	 * onCheckedChanged, because setChecked fires the checked-change listener whenever the state
	 * actually changes.
	 */
	@Override
	public void onClick(View v) {
		if (v == rllActivitySettingPreview) {
			onClickedPreview();
		} else if (v == rllActivitySettingScreenlock) {
			if (swcActivitySettingScreenlock.isChecked()) {
				swcActivitySettingScreenlock.setChecked(false);
			} else {
				swcActivitySettingScreenlock.setChecked(true);
			}
		} else if (v == rllActivitySettingSetpin) {
			if (swcActivitySettingSetpin.isChecked()) {
				swcActivitySettingSetpin.setChecked(false);
			} else {
				swcActivitySettingSetpin.setChecked(true);
			}
		} else if (v == rllActivitySettingChangepin) {
			// If the pin is off, the switch is turned on with the guard cleared. This stops
			// onCheckedChanged from opening SetPassCodeActivity, and onClickedChangePin then picks
			// the screen to open instead.
			if (!swcActivitySettingSetpin.isChecked()) {
				setStartClicked = false;
				swcActivitySettingSetpin.setChecked(true);
			}
			onClickedChangePin();
		} else if (v == rllActivitySettingWeather) {
			Intent intent = new Intent(this, WeatherActivity.class);
			startActivity(intent);
		} else if (v == rllActivitySettingWallpaper) {
			onClickedChangeWallpaper();
		} else if (v == rllActivitySettingSettext) {
			onClickedSetText();
		} else if (v == rllActivitySettingSound) {
			if (swcActivitySettingSound.isChecked()) {
				swcActivitySettingSound.setChecked(false);
			} else {
				swcActivitySettingSound.setChecked(true);
			}
		} else if (v == rllActivitySettingDateformat) {
			onClickedChangeTimeFormat();
		} else if (v == rllActivitySettingVibration) {
			if (swcActivitySettingVibration.isChecked()) {
				swcActivitySettingVibration.setChecked(false);
			} else {
				swcActivitySettingVibration.setChecked(true);
			}
		} else if (v == rllActivitySettingShare) {
			onClickedShare();
		} else if (v == rllActivitySettingRate) {
			onClickedRate();
		} else if (v == rllActivitySettingCamera) {
			if (swcActivitySettingCamera.isChecked()) {
				swcActivitySettingCamera.setChecked(false);
			} else {
				swcActivitySettingCamera.setChecked(true);
			}
		} else if (v == rll_activity_statusbar) {
			// Status-bar rows are gated on the stored ACCESS flag, which defaults to false.
			// Without it, only a toast is shown.
			boolean access = sharedPreferences.getBoolean("ACCESS", false);
			if (access) {
				if(swc_activity_setting_statusBar.isChecked()) {
					swc_activity_setting_statusBar.setChecked(false);
					// Turning off stops ServiceNotiOn but writes nothing to ENABLE_NOTY here.
					stopService(new Intent(MainIlockActivity.this, ServiceNotiOn.class));
				}else {
					swc_activity_setting_statusBar.setChecked(true);
					// Re-reads the same "SAVE" file into the field. ENABLE_NOTY=true is committed
					// before the service starts, so setupData shows the switch on at the next
					// create.
					sharedPreferences = getSharedPreferences("SAVE", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("ENABLE_NOTY", true);
					Log.d("devlog", "ENABLE_NOTY - true");
					editor.commit();
					startService(new Intent(MainIlockActivity.this, ServiceNotiOn.class));
				}
			} else {
				Toast.makeText(MainIlockActivity.this, "enable notification asscess, please!", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v == rll_activity_show_Signal_strength) {
			// The signal row is gated on the status-bar switch being on rather than on ACCESS.
			boolean access = swc_activity_setting_statusBar.isChecked();
			if (access) {
				showSignalStrength();
			} else {
				Toast.makeText(MainIlockActivity.this, "" + getResources().getString(R.string.enable_inoty),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == rll_activity_Show_battery_percentage) {
			// The battery, time-format and carrier-name rows all require ACCESS. Each shows the
			// same enable_inoty toast when it is missing.
			boolean access = sharedPreferences.getBoolean("ACCESS", false);
			if (access) {
				showBattery();
			} else {
				Toast.makeText(MainIlockActivity.this, "" + getResources().getString(R.string.enable_inoty),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == rll_activity_setting_Time_format) {
			boolean access = sharedPreferences.getBoolean("ACCESS", false);
			if (access) {
				startActivity(new Intent(MainIlockActivity.this, SelectFormatTimeActivity.class));
			} else {
				Toast.makeText(MainIlockActivity.this, "" + getResources().getString(R.string.enable_inoty),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == rll_activity_Customize_cariers_name) {
			boolean access = sharedPreferences.getBoolean("ACCESS", false);
			if (access) {
				DialogNameMobi cdd = new DialogNameMobi(MainIlockActivity.this);
				cdd.show();
			} else {
				Toast.makeText(MainIlockActivity.this, "" + getResources().getString(R.string.enable_inoty),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showSignalStrength() {
		// Toggles the stored value, not the switch's current state.
		signal = sharedPreferences.getBoolean("SIGNAL", true);
		if (signal == true) {
			swc_activity_setting_show_Signal_strength.setChecked(false);
			signal = false;
		} else {
			swc_activity_setting_show_Signal_strength.setChecked(true);
			signal = true;
		}
		// commit writes synchronously, so the new SIGNAL value is stored before ServiceNotiOn is
		// started below.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("SIGNAL", signal);
		editor.commit();
		// With ACCESS set, REMOVE_STATUSBAR is cleared and ServiceNotiOn is started again after
		// the change. showBattery follows the same steps.
		boolean access = sharedPreferences.getBoolean("ACCESS", false);
		if (access) {
			SharedPreferences.Editor editor2 = sharedPreferences.edit();
			editor2.putBoolean("REMOVE_STATUSBAR", false);
			editor2.commit();
			startService(new Intent(MainIlockActivity.this, ServiceNotiOn.class));
		}
	}

	/**
	 * Toggles the stored BATTERY value, which defaults to true, moves the switch to match and
	 * saves the new value. For example, a stored true becomes false and unchecks the switch.
	 */
	private void showBattery() {
		battery = sharedPreferences.getBoolean("BATTERY", true);
		if (battery == true) {
			swc_activity_setting_Show_battery_percentage.setChecked(false);
			battery = false;
		} else {
			swc_activity_setting_Show_battery_percentage.setChecked(true);
			battery = true;
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("BATTERY", battery);
		editor.commit();
		boolean access = sharedPreferences.getBoolean("ACCESS", false);
		if (access) {
			SharedPreferences.Editor editor2 = sharedPreferences.edit();
			editor2.putBoolean("REMOVE_STATUSBAR", false);
			editor2.commit();
			startService(new Intent(MainIlockActivity.this, ServiceNotiOn.class));
		}
	}

	/**
	 * Maps the new state to the "Yes"/"No" strings the handlers store. Every branch except the pin
	 * one only checks setStartClicked; only the pin branch resets it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String key;
		if (isChecked) {
			key = "Yes";
		} else {
			key = "No";
		}
		if (buttonView == swcActivitySettingScreenlock) {
			if (setStartClicked) {
				onClickedScreenLock(key);
			}
		} else if (buttonView == swcActivitySettingSetpin) {
			if (setStartClicked) {
				onClickedSetPin(key);
			} else {
				// Consumes the guard set just before a programmatic pin change. The flag is only
				// cleared when that change really flips the switch, because an unchanged
				// setChecked fires no callback and would leave the flag stuck at false.
				setStartClicked = true;
			}
		} else if (buttonView == swcActivitySettingSound) {
			if (setStartClicked) {
				onClickedSound(key);
			}
		} else if (buttonView == swcActivitySettingVibration) {
			if (setStartClicked) {
				onClickedVibration(key);
			}
		} else if (buttonView == swcActivitySettingCamera) {
			if (setStartClicked) {
				onClickedCamera(key);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Exceptions from the watcher are printed and ignored, so a failure never stops the
			// screen from resuming or stopping.
			mHomeWatcher.startWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			mHomeWatcher.stopWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		// Clears the static reference only if it still points to this instance. This way,
		// destroying an older instance does not wipe out a newer one.
		if (mMainIlockActivity == this) {
			mMainIlockActivity = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// KEY_REQUEST_GALLERY is the gallery pick started from the wallpaper dialog. "imageid" is set
		// to "0" alongside the custom path.
		if ((requestCode == Constant.KEY_REQUEST_GALLERY) && (resultCode == Activity.RESULT_OK) && (data != null)) {
			// The picked image's real path is stored as "ImagePath" and handed to
			// BlurImageUtil.onRunning.
			Uri uri = data.getData();

			String url = FileUtil.getRealPathFromUri(MainIlockActivity.this, uri);
			SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "ImagePath", url);
			SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "imageid", "0");
			BlurImageUtil.onRunning(MainIlockActivity.this, url);
		}
		// result code returned by the passcode screens
		if (resultCode == 10) {
			// Only the resultCode is checked, not the request code. The guard is cleared only when
			// setChecked will really flip the pin switch, so re-syncing it never reopens a
			// passcode screen.
			if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
				if (!swcActivitySettingSetpin.isChecked()) {
					setStartClicked = false;
				}
				swcActivitySettingSetpin.setChecked(true);
			} else {
				if (swcActivitySettingSetpin.isChecked()) {
					setStartClicked = false;
				}
				swcActivitySettingSetpin.setChecked(false);
				SharedPreferencesUtil.savePreferences(this, "SetPasscode", "No");
			}

			// No guard is cleared before this call. If the lock switch differs from the stored
			// "Start" value, onCheckedChanged runs onClickedScreenLock with that value.
			if (SharedPreferencesUtil.getpreferences(this, "Start").equalsIgnoreCase("Yes")) {
				swcActivitySettingScreenlock.setChecked(true);
			} else {
				swcActivitySettingScreenlock.setChecked(false);
				SharedPreferencesUtil.savePreferences(this, "Start", "No");
			}
		}
	}

	/**
	 * Saves the camera flag and, if an UnlockLayout instance exists, tells it to refresh its
	 * camera.
	 */
	private void onClickedCamera(String key) {
		SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "camera", key);
		if (UnlockLayout.getInstance() != null) {
			UnlockLayout.getInstance().updateCamera();
		}
		if (key.equalsIgnoreCase("Yes")) {
		}
	}

	/**
	 * Finishes any running ILockMainActivity first. It then shows the lock through the running
	 * service, or starts LockscreenViewService if there is no instance.
	 */
	public void onClickedPreview() {
		if (ILockMainActivity.getInstance() != null) {
			ILockMainActivity.getInstance().onFinish();
		}
		if (LockscreenViewService.getInstance() != null) {
			LockscreenViewService.getInstance().visibleLock(true);
		} else {
			Intent startLockscreenIntent = new Intent(MainIlockActivity.this, LockscreenViewService.class);
	        startService(startLockscreenIntent);
		}
	}

	/**
	 * Turning on saves "Start", starts the lock service and opens the notification-listener
	 * settings screen.
	 */
	public void onClickedScreenLock(String key) {
		if (key.equalsIgnoreCase("Yes")) {
			SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "Start", key);
			LockscreenController.getInstance(MainIlockActivity.this).startLockscreenService();
			SharedPreferencesUtil.setBoolean("ISLOCK", true);
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent);
		} else {
			// While a pin is set, turning off only unchecks the pin switch. That opens
			// QuestionPasscodeActivity through onClickedSetPin, and the lock switch is re-synced
			// later from "Start" in onActivityResult.
			if (swcActivitySettingSetpin.isChecked()) {
				swcActivitySettingSetpin.setChecked(false);
			} else {
				SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "Start", "No");
				LockscreenController.getInstance(MainIlockActivity.this).stopLockscreenService();
				SharedPreferencesUtil.setBoolean("ISLOCK", false);
			}
		}
	}

	/**
	 * Turning the pin off opens QuestionPasscodeActivity, and turning it on opens
	 * SetPassCodeActivity. Both use request code 11 and are handled through resultCode 10.
	 */
	public void onClickedSetPin(String key) {
		if (key.equalsIgnoreCase("No")) {
			Intent intent = new Intent(MainIlockActivity.this, QuestionPasscodeActivity.class);
			startActivityForResult(intent, 11);
		} else if (key.equalsIgnoreCase("Yes")) {
			Intent intent = new Intent(MainIlockActivity.this, SetPassCodeActivity.class);
			startActivityForResult(intent, 11);
		}
	}

	/**
	 * A stored "Passcode" of "No" or "0" counts as no passcode, which leads to
	 * SetPassCodeActivity. Any other value leads to QuestionChangepinActivity.
	 */
	public void onClickedChangePin() {
		if (SharedPreferencesUtil.getpreferences(this, "Passcode").equalsIgnoreCase("No")
				|| SharedPreferencesUtil.getpreferences(this, "Passcode").equalsIgnoreCase("0")) {
			Intent intent = new Intent(MainIlockActivity.this, SetPassCodeActivity.class);
			startActivityForResult(intent, 11);
		} else {
			Intent intent = new Intent(MainIlockActivity.this, QuestionChangepinActivity.class);
			startActivityForResult(intent, 11);
		}
	}

	public void onClickedSetText() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_settext);

		final EditText edtDialogSettext = (EditText) dialog.findViewById(R.id.edt_dialog_settext);
		ButtonIos btnDialogTextOk = (ButtonIos) dialog.findViewById(R.id.btn_dialog_text_ok);
		ButtonIos btnDialogTextCancel = (ButtonIos) dialog.findViewById(R.id.btn_dialog_text_cancel);
		// A stored "name" of "0" counts as unset, so the field is prefilled with the default
		// unlock text.
		if (SharedPreferencesUtil.getpreferences(this, "name").equalsIgnoreCase("0")) {
			edtDialogSettext.setText("> Slide to unlock");
		} else {
			edtDialogSettext.setText(SharedPreferencesUtil.getpreferences(this, "name"));
		}
		btnDialogTextOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Whatever is typed is saved as "name" with no check, including an empty string.
				SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "name", edtDialogSettext.getText().toString());
				Log.e("name", SharedPreferencesUtil.getpreferences(MainIlockActivity.this, "name"));
				dialog.dismiss();
			}
		});
		btnDialogTextCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void onClickedChangeTimeFormat() {
		final Dialog dialog = new Dialog(this);

		// FEATURE_NO_TITLE has to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.dialog_changetimeformat);
		RadioButtonIos rdbChangetimeformat12 = (RadioButtonIos) dialog.findViewById(R.id.rdb_changetimeformat_12);

		RadioButtonIos rdbChangetimeformat24 = (RadioButtonIos) dialog.findViewById(R.id.rdb_changetimeformat_24);
		// "No" means 24-hour and anything else means 12-hour, as on the lock. The radio is checked
		// before its listener is attached, so showing the dialog neither saves nor closes it.
		if (!SharedPreferencesUtil.getpreferences(this, "TimeFormat").equalsIgnoreCase("No")) {
			rdbChangetimeformat12.setChecked(true);
		} else {
			rdbChangetimeformat24.setChecked(true);
		}
		ButtonIos btnChangetimeformatCancel = (ButtonIos) dialog.findViewById(R.id.btn_changetimeformat_cancel);
		dialog.show();

		btnChangetimeformatCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		// Choosing 12-hour saves "Yes" and choosing 24-hour saves "No". Either choice closes the
		// dialog at once, so re-selecting the current option does nothing because no change fires.
		rdbChangetimeformat12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "TimeFormat", "Yes");
					dialog.cancel();
				}
			}
		});
		rdbChangetimeformat24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "TimeFormat", "No");
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * Offers three choices. Gallery starts the system image picker, New opens WallpaperActivity,
	 * and Cancel just closes the dialog.
	 */
	public void onClickedChangeWallpaper() {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.dialog_setwallpaper);
		dialog.show();

		ButtonIos btnLayoutSetwallpaperGallery = (ButtonIos) dialog
				.findViewById(R.id.btn_layout_setwallpaper_gallery);

		ButtonIos btnLayoutSetwallpaperNew = (ButtonIos) dialog.findViewById(R.id.btn_layout_setwallpaper_new);

		ButtonIos btnLayoutSetwallpaperCancel = (ButtonIos) dialog
				.findViewById(R.id.btn_layout_setwallpaper_cancel);

		btnLayoutSetwallpaperGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The request code is matched in onActivityResult, which stores the picked image's
				// path.
				startActivityForResult(intent, Constant.KEY_REQUEST_GALLERY);
				dialog.dismiss();
			}
		});
		// WallpaperActivity is started without a result, so this path never passes through
		// onActivityResult.
		btnLayoutSetwallpaperNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MainIlockActivity.this, WallpaperActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		btnLayoutSetwallpaperCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Saves the flag and, only when turning on, plays the bundled screen sound once as a sample.
	 */
	public void onClickedSound(String key) {
		SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "Screen_Sound", key);
		if (key.equalsIgnoreCase("Yes")) {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		}
	}

	/**
	 * Saves the flag and calls DeviceUtil.runVibrate only when turning on.
	 */
	public void onClickedVibration(String key) {
		SharedPreferencesUtil.savePreferences(MainIlockActivity.this, "Vibrate", key);
		if (key.equalsIgnoreCase("Yes")) {
			DeviceUtil.runVibrate(MainIlockActivity.this);
		}
	}

	/**
	 * Sends plain text holding the store link for this package, so the link follows the package
	 * name.
	 */
	public void onClickedShare() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT,
				"Try this application, and you will love it \n http://play.google.com/store/apps/details?id="
						+ getPackageName());
		intent.setType("text/plain");
		startActivity(intent);
	}

	public void onClickedRate() {
		launchMarket();
	}

	/**
	 * This local SharedPreferences shadows the field and reads the separate "FirtInstall" file.
	 * While its int "check" is 0, Back shows a rating prompt instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {
		final SharedPreferences sharedPreferences;
		final SharedPreferences.Editor editor;
		sharedPreferences = getSharedPreferences("FirtInstall", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		int checkFirst = getSharedPreferences("FirtInstall", MODE_PRIVATE).getInt("check", 0);

		if (checkFirst == 0) {
			final SweetAlertDialog dialog = new SweetAlertDialog(MainIlockActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
			dialog.setTitleText("Please!");
			dialog.setContentText("Rate our app 5 stars! Thank you so much!");
			dialog.setCustomImage(R.drawable.rate2);
			dialog.setCancelText(getResources().getString(R.string.later));
			dialog.setConfirmText(getResources().getString(R.string.yes));
			dialog.showCancelButton(true);
			// "Later" finishes the screen without saving, so the prompt appears again on the next
			// Back.
			dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					// Confirming opens the store and stores check=1, after which Back behaves
					// normally. The dialog is dismissed but the screen stays open.
					launchMarket();
					editor.putInt("check", 1);
					editor.commit();
					dialog.dismiss();
				}
			}).show();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Tries the store's market: scheme first and falls back to its web page when no app handles
	 * that. If both fail, it shows a toast.
	 */
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

			} catch (Exception e1) {
				Toast toast = Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
