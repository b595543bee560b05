/*
 * Lets the user choose one of the bundled wallpapers for the lock screen. The grid shows the
 * thumbnails from DataModel.getThumbs, each decoded from the assets when its cell is drawn. A tap
 * stores the 1-based index as "imageid" for LockscreenViewService.loadWallpaper. It then hands the
 * full wallpaper at the same position in DataModel.getWallpapers to BlurImageUtil for the blurred
 * copy, and finishes. The two DataModel lists must stay in the same order, because one position
 * indexes both.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.models.DataModel;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.utils.blurimages.BlurImageUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * A grid of the wallpapers in the assets. A tap makes that one the lock's ("imageid" 1 to 44),
 * makes its blurred copy and closes.
 */
public class WallpaperActivity extends Activity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        GridView grvActivityWallpaper = (GridView) findViewById(R.id.grv_activity_wallpaper);
        // Resource id 0 never gets inflated, because getView is overridden and builds its own
        // views.
        grvActivityWallpaper.setAdapter(new ArrayAdapter<String>(this, 0, DataModel.getThumbs()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused cell keeps its ImageView and only its bitmap changes. The asset is
                // decoded again each time a cell is drawn.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(loadAsset(getItem(position)));
                return imageView;
            }
        });
        grvActivityWallpaper.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is stored as "1", because loadWallpaper subtracts one and treats "0" as a
        // picture picked by the user.
        SharedPreferencesUtil.savePreferences(this, "imageid", String.valueOf(position + 1));
        BlurImageUtil.onRunning(this, loadAsset(DataModel.getWallpapers().get(position)));
        finish();
    }

    private Bitmap loadAsset(String path) {
        try {
            InputStream in = getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("WallpaperActivity", "can't open " + path, e);
            // A missing or unreadable asset gives null, which leaves the cell empty or passes null
            // on to BlurImageUtil.
            return null;
        }
    }
}
