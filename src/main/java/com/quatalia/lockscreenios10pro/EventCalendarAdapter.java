package com.quatalia.lockscreenios10pro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quatalia.lockscreenios10pro.models.EventModel;

import java.util.List;

public class EventCalendarAdapter extends BaseAdapter {
    private List<EventModel> mList;

    public EventCalendarAdapter(List<EventModel> list, Context context) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
