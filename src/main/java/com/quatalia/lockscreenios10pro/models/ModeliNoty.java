/*
 * Carries one notification's data between components as a Parcelable and into storage through
 * Gson: app name, title, icon bytes, time, package, id, tag, key and some state flags. The Parcel
 * form includes the PendingIntent and RemoteViews, which the transient marks keep out of the JSON.
 * A Parcel has no field names, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.quatalia.lockscreenios10pro.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class ModeliNoty implements Parcelable {
    String name;
    byte[] imaBitmap;
    String title;
    // transient: ListNoti's Gson saves no platform binder objects
    transient PendingIntent pendingIntent;
    long time;
    String pakage;
    private boolean isDelete;
    private String nameApp;
    private boolean statePlane,stateWifi;

    /**
     * The key is the value sent to cancel a notification on Lollipop and later; getIdNoty supplies
     * the value on older versions.
     */
    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String keyNoty) {
        this.keyNoty = keyNoty;
    }

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }

    /**
     * Declared among the methods, but still part of both the Parcel layout and the Gson JSON.
     */
    int idNoty;
    private String tagNoty;
    String keyNoty;
    public ModeliNoty(){
    }

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    private transient RemoteViews remoteView;
    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }

    /**
     * Example of the order rule: inserting a new readString before time would make readLong
     * consume bytes written for the old field list, shifting every value after it.
     */
    protected ModeliNoty(Parcel in) {
        name = in.readString();
        imaBitmap = in.createByteArray();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        isDelete = in.readByte() != 0;
        nameApp = in.readString();
        statePlane = in.readByte() != 0;
        stateWifi = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR field by name; the platform uses it to rebuild
     * objects and arrays from a Parcel.
     */
    public static final Creator<ModeliNoty> CREATOR = new Creator<ModeliNoty>() {
        @Override
        public ModeliNoty createFromParcel(Parcel in) {
            return new ModeliNoty(in);
        }

        @Override
        public ModeliNoty[] newArray(int size) {
            return new ModeliNoty[size];
        }
    };

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero reports that the written contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // writeByteArray accepts null and createByteArray then returns null, so a missing icon
        // survives the round trip.
        parcel.writeByteArray(imaBitmap);
        parcel.writeString(title);
        // The flags argument is passed on to the nested PendingIntent and RemoteViews.
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
        parcel.writeByte((byte) (isDelete ? 1 : 0));
        parcel.writeString(nameApp);
        parcel.writeByte((byte) (statePlane ? 1 : 0));
        parcel.writeByte((byte) (stateWifi ? 1 : 0));
    }
}
