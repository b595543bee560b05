/*
 * Turns a picture, given as a file path or as a bitmap, into its blurred copy through
 * LoadBlurTask, then writes the result as JPEG at quality 90 over the previous file. The path
 * overload decodes the file and delegates, so both overloads share the null check. Saving happens
 * only in the task's callback, after the blur is done.
 */
package com.quatalia.lockscreenios10pro.utils.blurimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quatalia.lockscreenios10pro.asynctasks.LoadBlurTask;
import com.quatalia.lockscreenios10pro.configs.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the lock screen's blurred wallpaper: Constant.DEFAULT_FILENAME in
 * Constant.DEFAULT_FOLDERNAME under the app's files.
 */
public class BlurImageUtil {
    public static void onRunning(Context context, String path) {
        onRunning(context, BitmapFactory.decodeFile(path));
    }

    public static void onRunning(final Context context, Bitmap bitmap) {
        // A path that is not a picture decodes to null: the old blurred wallpaper stays.
        if (bitmap == null) {
            Log.e("BlurImageUtil", "no picture to blur");
            return;
        }
        new LoadBlurTask(context, bitmap, new LoadBlurTask.Callback() {
            @Override
            public void onPostExecute(Bitmap newBitmap) {
                // The folder path is joined by string concatenation, so DEFAULT_FOLDERNAME has to
                // begin with a separator. LockScreenTest builds the same path in the same way.
                File folder = new File(context.getFilesDir() + Constant.DEFAULT_FOLDERNAME);
                folder.mkdirs();
                try {
                    // If the folder can't be made, opening the stream fails with an IOException,
                    // which is logged, and the old file stays.
                    FileOutputStream out = new FileOutputStream(new File(folder, Constant.DEFAULT_FILENAME));
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    Log.e("BlurImageUtil", "can't save the blurred wallpaper", e);
                }
            }
        }).execute();
    }
}
