package com.quatalia.lockscreenios10pro.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

public class LoadBlurTask extends AsyncTask<Integer, Void, Bitmap> {
    private int CAMERA_WIDTH, CAMERA_HEIGHT;
    private Bitmap mBitmap;
    private Context mContext;
    private Dialog dialog;
    private Callback mCallback;

    public LoadBlurTask(Context mContext, Bitmap mBitmap, Callback mCallback) {
        super();
        this.mContext = mContext;
        this.mBitmap = mBitmap;
        this.mCallback = mCallback;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        CAMERA_WIDTH = dm.widthPixels;
        CAMERA_HEIGHT = dm.heightPixels;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_wheel);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (SharedPreferencesUtil.getpreferences(mContext, "installapp").equalsIgnoreCase("1")) dialog.show();
    }

    @Override
    protected void onPostExecute(Bitmap aBitmap) {
        mCallback.onPostExecute(aBitmap);
        if (dialog.getWindow() != null) dialog.dismiss();
        super.onPostExecute(aBitmap);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return null;
    }

    public interface Callback {
        void onPostExecute(Bitmap newBitmap);
    }
}
