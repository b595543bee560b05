/*
 * Saves and restores a list of ModeliNoty as Gson JSON under LIST_NOTI_LOCK in the private "SAVE"
 * preferences. Call setListModelNoty before setDataFromSharedPreferences, because that method
 * writes the field. getDataFromSharedPreferences reads straight from storage and does not touch
 * the field.
 */
package com.quatalia.lockscreenios10pro.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ListNoti {
    private List<ModeliNoty> listModelNoty;

    public List<ModeliNoty> getListModelNoty() {
        return listModelNoty;
    }

    public void setListModelNoty(List<ModeliNoty> listModelNoty) {
        this.listModelNoty = listModelNoty;
    }

    public List<ModeliNoty> getDataFromSharedPreferences(Context mContext) {
        Gson gson = new Gson();
        String jsonPreferences = mContext.getApplicationContext().getSharedPreferences("SAVE", Context.MODE_PRIVATE).getString("LIST_NOTI_LOCK", "");
        // The anonymous TypeToken subclass keeps the List<ModeliNoty> element type that erasure
        // would otherwise drop, so Gson builds ModeliNoty objects. Their transient pendingIntent
        // and remoteView come back null.
        Type type = new TypeToken<List<ModeliNoty>>() {
        }.getType();
        List<ModeliNoty> modeliNoty = gson.fromJson(jsonPreferences, type);
        return modeliNoty;
    }

    public void setDataFromSharedPreferences(Context mContext) {
        Gson gson = new Gson();
        String jsonCurNoti = gson.toJson(listModelNoty);
        SharedPreferences sharedPref = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LIST_NOTI_LOCK", jsonCurNoti);
        editor.commit();
    }
}
