/*
 * Builds a blurred, screen-sized copy of a bitmap off the main thread. The constructor fixes the
 * output size from the display. onPreExecute prepares a non-cancelable progress dialog, and shows
 * it only when the "installapp" preference equals "1". doInBackground shrinks the source to a
 * quarter of the screen, box-blurs it and scales it back up. onPostExecute passes the result to
 * the Callback and then dismisses the dialog; the Integer parameters are never read.
 */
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
    private int screenWidth, screenHeight;
    private Bitmap mBitmap;
    private Context mContext;
    private Dialog dialog;
    private Callback mCallback;

    public LoadBlurTask(Context mContext, Bitmap mBitmap, Callback mCallback) {
        super();
        this.mContext = mContext;
        this.mBitmap = mBitmap;
        this.mCallback = mCallback;
        // Screen size is read here, so the output matches the display as it was when the task was
        // constructed.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_wheel);
        // A system alert window type, so the dialog can appear above other windows.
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
        // Box blur of a quarter-size copy, scaled back up to the screen.
        int w = Math.max(1, screenWidth / 4), h = Math.max(1, screenHeight / 4), r = 3;
        // For a 1080x1920 screen, w=270 and h=480, so each array holds 129,600 pixels.
        int[] pixels = new int[w * h], blurred = new int[w * h];
        Bitmap.createScaledBitmap(mBitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int red = 0, green = 0, blue = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        // Coordinates are clamped to the edges: at x=0, dx from -3 to 0 all read
                        // column 0, so border pixels weigh more in the average.
                        int c = pixels[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                    }
                }
                // Clamping always yields exactly 7 * 7 = 49 samples, so n is the same for every
                // pixel.
                int n = (2 * r + 1) * (2 * r + 1);
                // Alpha is forced opaque, and division truncates, so a red sum of 9,810 over 49
                // samples gives 200.
                blurred[y * w + x] = 0xff000000 | (red / n) << 16 | (green / n) << 8 | (blue / n);
            }
        }
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(blurred, w, h, Bitmap.Config.ARGB_8888),
                screenWidth, screenHeight, true);
    }

    public interface Callback {
        void onPostExecute(Bitmap newBitmap);
    }
}
