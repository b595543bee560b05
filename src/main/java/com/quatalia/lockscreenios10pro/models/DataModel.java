/*
 * Builds asset paths for 44 numbered wallpapers and their thumbnails. Both lists use the same
 * numbering, so index n in one matches index n in the other.
 */
package com.quatalia.lockscreenios10pro.models;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataModel {
    public static DecimalFormat formatter = new DecimalFormat("00");

    public static List<String> getWallpapers() {
        List<String> listSticker = new ArrayList<String>();
        for (int i = 0; i < 44; i++) {
            // The "00" pattern zero-pads: i = 0 gives "01" and "wp/wpos901.jpg", and i = 43 gives
            // "44".
            String aFormatted = formatter.format(i+1);
            listSticker.add("wp/wpos9"+aFormatted+".jpg");
        }
        return listSticker;
    }

    public static List<String> getThumbs() {
        List<String> listSticker = new ArrayList<String>();
        for (int i = 0; i < 44; i++) {
            String aFormatted = formatter.format(i+1);
            listSticker.add("thumb/thumb_wpos9"+aFormatted+".jpg");
        }
        return listSticker;
    }
}
