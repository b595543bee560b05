/*
 * Mirrors the device's active notifications to the rest of the app and carries out clear commands
 * for it. onCreate registers NLServiceReceiver for one private action, records ACCESS as true and
 * starts ServiceNotiOn; onDestroy reverses all three. Every posted or removed notification
 * broadcasts a "list" command to that action. The receiver answers by running GetObjectNotiAsyn,
 * which snapshots all active notifications into ModeliNoty objects and broadcasts them under
 * "NOTIFICATION_LISTENER". The same receiver also handles "clearnoti" and "clearallnoti" sent with
 * that action.
 */
package com.quatalia.lockscreenios10pro.iNoty;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.RemoteViews;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NotificationListener extends NotificationListenerService {
    Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NLServiceReceiver nlservicereciver;
    private Intent intent;
    private SharedPreferences sharedPreferences;
    private boolean access;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        // The same action carries the list, clearnoti and clearallnoti commands.
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        // only this app's own broadcasts may clear notifications
        Utility.registerOwnReceiver(this, nlservicereciver, filter);

        intent = new Intent(NotificationListener.this, ServiceNotiOn.class);
        sharedPreferences = getSharedPreferences(Constant.SAVE, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // ACCESS is set true here and back to false in onDestroy, marking the listener as running.
        editor.putBoolean(Constant.ACCESS, true);
        editor.commit();
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nlservicereciver);
        sharedPreferences = getSharedPreferences(Constant.SAVE, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(Constant.ACCESS, false);
        editor.commit();
        // Uses the intent built in onCreate, so onCreate must have run first.
        stopService(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Posting and removal both trigger a full re-list, not a delta; setPackage keeps the
        // broadcast inside this app.
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.setPackage(getPackageName());
        i.putExtra("command", "list");
        sendBroadcast(i);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.setPackage(getPackageName());
        i.putExtra("command", "list");
        sendBroadcast(i);

    }

    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("thunt", "intent: " + intent.getStringExtra("command"));
            // Each broadcast must carry a command extra, since it is read without a null check.
            if (intent.getStringExtra("command").equals("clearnoti")) {
                String packNoty = intent.getStringExtra("packagerNoti");
                // The idNotyRemove extra is an int id below Lollipop and a key string from
                // Lollipop on, matching what GetObjectNotiAsyn stores as idNoty or keyNoty.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    int id = intent.getIntExtra("idNotyRemove", 0);
                    cancelNotification(packNoty, null, id);
                } else {
                    String key = intent.getStringExtra("idNotyRemove");
                    cancelNotification(key);
                }
            } else if (intent.getStringExtra("command").equals("list")) {
                // A fresh task each time, since an AsyncTask instance can execute only once.
                new GetObjectNotiAsyn().execute();
            } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                cancelAllNotifications();
            }
        }

    }

    /**
     * Builds the notification snapshot off the main thread and broadcasts it when done.
     */
    class GetObjectNotiAsyn extends AsyncTask<Void, Void, ArrayList<ModeliNoty>> {
        @Override
        protected ArrayList<ModeliNoty> doInBackground(Void... voids) {
            // a new list each time: the one sent before may still be in use
            ArrayList<ModeliNoty> models = new ArrayList<>();
            for (StatusBarNotification sbn : getActiveNotifications()) {
                ModeliNoty model = new ModeliNoty();
                model.setPendingIntent(sbn.getNotification().contentIntent);
                model.setTime(sbn.getPostTime());
                model.setTagNoty(sbn.getTag());
                model.setPakage(sbn.getPackageName());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    model.setIdNoty(sbn.getId());
                } else {
                    model.setKeyNoty(sbn.getKey());
                }
                model.setIsDelete(sbn.isClearable());
                try {
                    if (sbn.getNotification() != null && sbn.getNotification().extras != null) {
                        // A model gets either its text as the name or, when there is none, the big
                        // content view, falling back to the normal one.
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TEXT) != null) {
                            model.setName(sbn.getNotification().extras.get(Notification.EXTRA_TEXT).toString());
                        } else {
                            RemoteViews remoteView = sbn.getNotification().bigContentView;
                            if (remoteView == null) {
                                remoteView = sbn.getNotification().contentView;
                            }
                            model.setRemoteView(remoteView);
                        }
                        if (sbn.getNotification().extras.get(Notification.EXTRA_TITLE) != null) {
                            model.setTitle(sbn.getNotification().extras.get(Notification.EXTRA_TITLE).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The small icon is a resource id in the posting app, so that app's package
                // context is needed to load it; on failure this stays null.
                Context remotePackageContext = null;
                try {
                    remotePackageContext = getApplicationContext().createPackageContext(sbn.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The large icon is preferred; only without it is the small icon loaded.
                if (sbn.getNotification().largeIcon != null) {
                    Bitmap bitmapdeco = sbn.getNotification().largeIcon;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 5 is ignored.
                    bitmapdeco.compress(Bitmap.CompressFormat.PNG, 5, stream);
                    byte[] bytes = stream.toByteArray();
                    model.setImaBitmap(bytes);
                } else {
                    try {
                        Drawable icon = null;
                        try {
                            // A null package context throws here and is caught, leaving icon null;
                            // the else branch below then throws, and the outer catch leaves the
                            // model with no image.
                            icon = remotePackageContext.getResources().getDrawable(sbn.getNotification().icon);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmapdeco;
                        if (icon instanceof BitmapDrawable) {
                            bitmapdeco = ((BitmapDrawable) icon).getBitmap();
                        } else {
                            // Render the non-bitmap drawable into a bitmap of its intrinsic size
                            int w = icon.getIntrinsicWidth();
                            int h = icon.getIntrinsicHeight();
                            // Drawables with no intrinsic size report -1, which makes createBitmap
                            // throw; the outer catch handles it.
                            bitmapdeco = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmapdeco);
                            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            icon.draw(canvas);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapdeco.compress(Bitmap.CompressFormat.PNG, 5, stream);
                        byte[] bytes = stream.toByteArray();
                        model.setImaBitmap(bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The model is added even when text or image extraction failed.
                models.add(model);
            }
            return models;
        }

        @Override
        protected void onPostExecute(ArrayList<ModeliNoty> models) {
            super.onPostExecute(models);
            Intent in = new Intent("NOTIFICATION_LISTENER");
            in.setPackage(getPackageName());
            // Receivers read the list from the "seri" extra; ModeliNoty must be Parcelable for
            // this call to compile.
            in.putParcelableArrayListExtra("seri", models);
            sendBroadcast(in);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
