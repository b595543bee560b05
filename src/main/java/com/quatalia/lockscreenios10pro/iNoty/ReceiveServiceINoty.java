/*
 * Keeps a grid of notifications fed by broadcasts from a notification listener, and lets the user
 * clear entries from it. onCreate builds the GridView first, so the grid exists before any result
 * arrives. onStartCommand then registers NotificationReceiver and broadcasts a "list" request, but
 * only when this app is an enabled notification listener. Each reply is unpacked on a background
 * thread into the shared mModelList, and onPostExecute wraps that list in a new GridViewAdapter on
 * the main thread. Removing an item sends a "clearnoti" broadcast and drops the entry locally.
 */
package com.quatalia.lockscreenios10pro.iNoty;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.quatalia.lockscreenios10pro.GridViewAdapter;
import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.utils.Utility;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;

import java.util.ArrayList;

public class ReceiveServiceINoty extends Service {
    private NotificationReceiver nReceiver;
    private ArrayList<ModeliNoty> mModelList;
    private static UnlockLayout layout;
    private TelephonyManager Tel;

    private GridViewAdapter adapter;
    private GridView gridView;
    private boolean checkParamView;
    private SwipeLayout swipeLayout1;

    private WindowManager wm;
    private RelativeLayout layoutStatusbar;
    private RelativeLayout viewAdd;
    private LinearLayout ln_signal;
    WindowManager.LayoutParams params = null;
    WindowManager.LayoutParams paramsAdd = null;
    WindowManager.LayoutParams paramsAfter = null;
    private WindowManager wmViewAdd;
    private View mRootView;

    private ImageView img_batter, btn_arrow, img_charging,
            img_plane, img_wifi, img_bluetooth,
            img_signal1, img_signal2, img_signal3, img_signal4;

    private TextView tv_noti, tv_nullnoti, tv_today, tv_mobi, tv_batter;
    private SharedPreferences sharedPreferences;
    private String formatTime = "";
    private String bluetooth = "";
    int checkid = 0;
    GridViewAdapter.RemoveNoti removeNoti = new GridViewAdapter.RemoveNoti() {
        @Override
        public void Remove(int index) {
        }
    };

    @Override
    public void onCreate() {
        createNoti();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The secure setting holds the enabled notification listener components as one string. A
        // plain substring test for the package name decides whether to ask for the list; when the
        // setting is null or lacks the package, nothing is registered or sent.
        String notListenerString = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        if (notListenerString != null && notListenerString.contains(this.getPackageName())) {
            // one receiver at a time, only for this app's own broadcasts
            if (nReceiver != null) {
                unregisterReceiver(nReceiver);
            }
            nReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFICATION_LISTENER");
            Utility.registerOwnReceiver(this, nReceiver, filter);
            // The "list" request goes out only after the receiver is registered, so a reply sent
            // at once still finds it.
            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
            i.putExtra("command","list");
            sendBroadcast(i);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void createNoti() {
        // a grid of its own: the lock's UnlockLayout stays the lock's
        gridView = new GridView(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null check covers a service destroyed before any start where the listener was
        // enabled.
        if (nReceiver != null) {
            unregisterReceiver(nReceiver);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts its own task, and each finished task builds a fresh adapter.
            new AsyncGetNotificationBroadcast().execute(intent);
        }

        class AsyncGetNotificationBroadcast extends AsyncTask<Intent, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Intent... intents) {
                try {
                    // Runs off the main thread. A missing "seri" extra leaves mModelList null, and
                    // the size() call then throws; the catch logs it, and onPostExecute still runs
                    // with that value.
                    mModelList = (ArrayList<ModeliNoty>) intents[0].getSerializableExtra("seri");
                    Log.e("bao nhieu ", "co " + mModelList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // the adapter's own list: a later broadcast replaces mModelList
                final ArrayList<ModeliNoty> mModelList = ReceiveServiceINoty.this.mModelList;
                // Example: with entries [A, B, C] and index 1, the broadcast carries B's package,
                // tag and id or key, and only then is B removed, leaving [A, C]. Reading after
                // remove(index) would send C's data instead.
                adapter = new GridViewAdapter(ReceiveServiceINoty.this, mModelList, new GridViewAdapter.RemoveNoti() {
                    @Override
                    public void Remove(int index) {
                        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                        i.putExtra("command","clearnoti");
                        // Concatenating with "" turns a null package or tag into the text "null"
                        // rather than a null extra.
                        i.putExtra("packagerNoti", ""+mModelList.get(index).getPakage());
                        i.putExtra("tagNoti", ""+mModelList.get(index).getTagNoty());
                        // Before Lollipop a notification is cancelled by its id, later by its key
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            i.putExtra("idNotyRemove",mModelList.get(index).getIdNoty());
                        } else {
                            i.putExtra("idNotyRemove",mModelList.get(index).getKeyNoty());
                        }

                        // Logs the int id on every API level, even where the key was sent.
                        Log.e("devtag", "idNotyRemove from: "+mModelList.get(index).getIdNoty());
                        sendBroadcast(i);

                        // Removal comes after the broadcast, and notifyDataSetChanged follows so
                        // the grid redraws from the shortened list.
                        mModelList.remove(index);
                        adapter.notifyDataSetChanged();
                        adapter.setMode(Attributes.Mode.Multiple);
                        gridView.setSelected(false);
                    }
                });
                // setAdapter on the gridView made in createNoti replaces the previous adapter, so
                // the grid shows the latest reply.
                gridView.setAdapter(adapter);
            }
        }
    }
}
