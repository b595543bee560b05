/*
 * Feeds a list view from a list of EventModel, one row of layout item_event per event showing its
 * name text and its start text. The adapter reads the list it was given on every call, so count
 * and rows follow that list. A row view handed back by the list view is reused, and only its two
 * texts are set again.
 */
package com.quatalia.lockscreenios10pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.models.EventModel;

import java.util.List;

/**
 * One row per calendar event: its name and start time.
 */
public class EventCalendarAdapter extends BaseAdapter {
    /**
     * Held, not copied: changes to this list show once the list view is told to refresh, for
     * example through notifyDataSetChanged.
     */
    private List<EventModel> mList;
    private Context mContext;

    public EventCalendarAdapter(List<EventModel> list, Context context) {
        mList = list;
        mContext = context;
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
        // The position doubles as the id, so an id only stays with its event while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for its layout params but not attached (false), because the
            // list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event, parent, false);
        }
        EventModel event = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_event_name)).setText(event.getNameOfEvent());
        ((TextView) convertView.findViewById(R.id.tv_event_start)).setText(event.getStartDatesEvent());
        return convertView;
    }
}
