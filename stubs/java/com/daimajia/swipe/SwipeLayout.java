// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe), which no registry serves.
// The first child is the drawer revealed when open, the last child the surface that is dragged.
// A drawer as wide as the layout is revealed by pulling the surface down; a narrower one (a row's
// button) by swiping the surface to the left.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    private List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private boolean mClickToClose;
    private boolean mOpen;
    private boolean mDragging;
    private int mOffset;
    private int mStartOffset;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private int mTouchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The surface jumps shut at once here with no animation, unlike the library's SwipeLayout,
     * whose close() slides it back smoothly.
     */
    public void close() {
        settle(false);
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public void addOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.add(l);
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOpen && !mDragging) {
            applyOffset(distance());
        }
        for (OnLayout l : new ArrayList<>(mOnLayoutListeners)) {
            l.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        float along = isVertical() ? dy : -dx;
        float across = isVertical() ? dx : dy;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mStartOffset = mOffset;
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(along) > mTouchSlop && Math.abs(along) > Math.abs(across)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    getChildAt(0).setVisibility(VISIBLE);
                    for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                        if (mOpen) {
                            l.onStartClose(this);
                        } else {
                            l.onStartOpen(this);
                        }
                    }
                }
                if (mDragging) {
                    setOffset(mStartOffset + (int) along);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    float seconds = Math.max(ev.getEventTime() - mDownTime, 1) / 1000f;
                    for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                        l.onHandRelease(this, dx / seconds, dy / seconds);
                    }
                    settle(mOffset * 2 > distance());
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mClickToClose && mOpen
                        && isOnSurface(ev.getX(), ev.getY())) {
                    close();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void settle(boolean open) {
        if (!mDragging) {
            if (open == mOpen) {
                return;
            }
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                if (open) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
        }
        mDragging = false;
        mOpen = open;
        setOffset(open ? distance() : 0);
        getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            if (open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    private void setOffset(int offset) {
        applyOffset(Math.max(0, Math.min(offset, distance())));
        View surface = getChildAt(getChildCount() - 1);
        int left = (int) (surface.getLeft() + surface.getTranslationX());
        int top = (int) (surface.getTop() + surface.getTranslationY());
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            l.onUpdate(this, left, top);
        }
    }

    private void applyOffset(int offset) {
        mOffset = offset;
        View surface = getChildAt(getChildCount() - 1);
        if (isVertical()) {
            surface.setTranslationY(offset);
        } else {
            surface.setTranslationX(-offset);
        }
    }

    /**
     * The direction comes from the drawer's width in this stub; the library's SwipeLayout takes it
     * from the drag edge set on the layout.
     */
    private boolean isVertical() {
        return getChildAt(0).getWidth() >= getWidth();
    }

    private int distance() {
        View drawer = getChildAt(0);
        int d = isVertical() ? drawer.getHeight() : drawer.getWidth();
        return d > 0 ? d : (isVertical() ? getHeight() : getWidth());
    }

    private boolean isOnSurface(float x, float y) {
        View surface = getChildAt(getChildCount() - 1);
        float left = surface.getLeft() + surface.getTranslationX();
        float top = surface.getTop() + surface.getTranslationY();
        return x >= left && x < left + surface.getWidth() && y >= top && y < top + surface.getHeight();
    }
}
