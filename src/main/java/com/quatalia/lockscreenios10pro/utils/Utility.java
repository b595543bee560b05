package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;

import com.quatalia.lockscreenios10pro.models.EventModel;

import java.util.ArrayList;
import java.util.List;

public class Utility {
    public static List<EventModel> readCalendarEventToday(Context context) {
        return new ArrayList<>();
    }

    public static List<EventModel> readCalendarEventToMorow(Context context) {
        return new ArrayList<>();
    }

    public static String getGSMMobile(Context context) {
        return "";
    }
}
