// Stand-in for the swipe library's BaseSwipeAdapter (com.daimajia.swipe), which no registry serves:
// a BaseAdapter that makes a row with generateView when there is none and binds it with fillValues.
// In Single mode a row that opens closes the row open before it; in Multiple rows open on their own.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mMode = Attributes.Mode.Single;
    private SwipeLayout mOpenRow;
    private final SwipeLayout.SwipeListener mCloseOpenRow = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Only the row that last started opening is closed here; the library's adapter closes
            // every other open row in Single mode.
            if (mMode == Attributes.Mode.Single && mOpenRow != null && mOpenRow != layout) {
                mOpenRow.close();
            }
            mOpenRow = layout;
        }

        @Override public void onOpen(SwipeLayout layout) {}
        @Override public void onStartClose(SwipeLayout layout) {}
        @Override public void onClose(SwipeLayout layout) {}
        @Override public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {}
        @Override public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {}
    };

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            ((SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position))).addSwipeListener(mCloseOpenRow);
        }
        fillValues(position, v);
        return v;
    }
}
