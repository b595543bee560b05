/*
 * Builds a two-page pager: page 0 shows today's date plus calendar events for today and tomorrow,
 * and page 1 shows a grid of notification models that can be removed one at a time or all at once.
 * instantiateItem inflates and wires each page and keeps its views in fields, which setDateTime
 * and ReadEventsTask then fill in, so both must run after page 0's views are bound. Calendar reads
 * run on a background task, and the views are updated in onPostExecute on the UI thread. Removal
 * edits the shared mModelList and sends a broadcast whose "command" extra tells the receiver what
 * to clear. Each of the four calendar-related taps also starts ServiceNotiOn and calls the
 * callback with true.
 */
package com.quatalia.lockscreenios10pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.quatalia.lockscreenios10pro.callbacks.EventClickCallBack;
import com.quatalia.lockscreenios10pro.iNoty.ServiceNotiOn;
import com.quatalia.lockscreenios10pro.models.EventModel;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Page views are built directly as Views and not as fragments, so instantiateItem returns the page
 * View itself.
 */
public class ViewPagerAdapterSevice extends PagerAdapter {

    private Context mContext;
    TextView tv_day;
    TextView tv_dayofweek;
    GridView gridView;
    GridViewAdapter adapter;
    View view;
    private SharedPreferences sharedPreferences;

    /**
     * Same list object the caller passed in, since only the reference is stored, so removals and
     * clears here also change the caller's list.
     */
    private ArrayList<ModeliNoty> mModelList;
    private ListView lvEventToday;
    private LinearLayout lnl_today;
    private TextView tv_noEvent;
    private TextView tv_noEventTomorrow;
    private EventClickCallBack eventClickCallBack;
    /**
     * Start as empty lists on page 0 and are replaced wholesale by ReadEventsTask with the lists
     * read from the calendar.
     */
    private List<EventModel> listEventToday;
    private List<EventModel> listEventTomorrow;
    private EventCalendarAdapter eventTodayAdapter;
    private EventCalendarAdapter eventTomorrowAdapter;

    public ViewPagerAdapterSevice(Context context, ArrayList<ModeliNoty> list, EventClickCallBack eventClickCallBack) {
        this.mModelList = list;
        this.mContext = context;
        this.eventClickCallBack = eventClickCallBack;

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        switch (position) {
            case 0:
                // Inflated with a null parent, so root layout params from the XML are not applied;
                // the view is attached later with addView.
                view = inflater.inflate(R.layout.fragment_note, null);
                tv_dayofweek = (TextView) view.findViewById(R.id.tv_dayofweek);
                tv_day = (TextView) view.findViewById(R.id.tv_day);
                lvEventToday = (ListView) view.findViewById(R.id.lv_event_today);
                TextView text_calendar = (TextView) view.findViewById(R.id.text_calendar);
                lnl_today = (LinearLayout) view.findViewById(R.id.lnl_today);
                tv_noEvent = (TextView) view.findViewById(R.id.tv_noEvent);
                tv_noEventTomorrow = (TextView) view.findViewById(R.id.tv_noEventTomorrow);
                sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);

                // The font is loaded from assets each time this page is built.
                Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontsan.otf");
                text_calendar.setTypeface(type);
                tv_dayofweek.setTypeface(type);
                tv_day.setTypeface(type);
                tv_noEvent.setTypeface(type);
                tv_noEventTomorrow.setTypeface(type);
                listEventToday = new ArrayList<>();
                listEventTomorrow = new ArrayList<>();

                lvEventToday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getItemAtPosition returns the adapter's element, which is an EventModel
                        // because the list is backed by the event list.
                        EventModel eventRow = (EventModel) parent.getItemAtPosition(position);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("content://com.android.calendar/events/" + eventRow.getIdEvent()));
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);

                        // ServiceNotiOn is started after the calendar screen is launched, and then
                        // the owner is told through the callback that an event was opened.
                        Intent intentService = new Intent(mContext, ServiceNotiOn.class);
                        mContext.startService(intentService);

                        eventClickCallBack.eventClickListenner(true);
                    }
                });
                // Must run after tv_day and tv_dayofweek are assigned above, because it writes
                // straight into those fields.
                setDateTime();

                tv_noEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_INSERT on the Events content URI opens the calendar's new-event
                        // editor.
                        Intent intent = new Intent(Intent.ACTION_INSERT);
                        intent.setData(CalendarContract.Events.CONTENT_URI);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                        Intent intentService = new Intent(mContext, ServiceNotiOn.class);
                        // Here the callback fires before startService, unlike the list item
                        // handler, which starts the service first.
                        eventClickCallBack.eventClickListenner(true);
                        mContext.startService(intentService);
                    }
                });

                tv_noEventTomorrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_INSERT);
                        intent.setData(CalendarContract.Events.CONTENT_URI);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                        Intent intentService = new Intent(mContext, ServiceNotiOn.class);
                        eventClickCallBack.eventClickListenner(true);
                        mContext.startService(intentService);
                    }
                });

                view.findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // ACTION_EDIT with the event item MIME type asks a calendar app to open an
                        // event editor.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        mContext.startActivity(intent);

                        Intent intentService = new Intent(mContext, ServiceNotiOn.class);
                        mContext.startService(intentService);

                        eventClickCallBack.eventClickListenner(true);

                    }
                });
                // The task's results are written into the page 0 fields bound above, so it has to
                // start after those views are found.
                new ReadEventsTask().execute();
                // Index 0 puts the page first among the pager's children; the pager positions
                // pages itself, so child order does not decide which page shows.
                collection.addView(view, 0);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_noti, null);

                final TextView tv_nullnoti;
                gridView = (GridView) view.findViewById(R.id.gridView);
                tv_nullnoti = (TextView) view.findViewById(R.id.tv_nullnoti);

                final TextView tv_clearNoti;
                tv_clearNoti = (TextView) view.findViewById(R.id.tv_clearNoti);

                Typeface type2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontsan.otf");
                tv_nullnoti.setTypeface(type2);

                // When the list is null, the grid gets no adapter and its visibility is left as
                // inflated.
                if(mModelList!=null){
                    // An empty list hides the grid and the clear-all button and shows the "No
                    // Notifications" placeholder instead.
                    if (mModelList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                        tv_nullnoti.setVisibility(View.VISIBLE);
                        tv_clearNoti.setVisibility(View.GONE);
                        tv_nullnoti.setText("No Notifications");
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        tv_clearNoti.setVisibility(View.VISIBLE);
                        tv_nullnoti.setVisibility(View.GONE);
                    }
                    adapter = new GridViewAdapter(mContext, mModelList, new GridViewAdapter.RemoveNoti() {
                        @Override
                        public void Remove(int pos) {
                            // The broadcast carries a "command" extra plus the package, tag and id
                            // or key of the item at pos, read before that item is removed below.
                            Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                            i.putExtra("command", "clearnoti");
                            // Concatenating with "" stores the extra as a String; a null getter
                            // result becomes the text "null".
                            i.putExtra("packagerNoti", "" + mModelList.get(pos).getPakage());
                            i.putExtra("tagNoti", "" + mModelList.get(pos).getTagNoty());
                            // Below Lollipop the numeric id is sent, and from Lollipop on the key
                            // is sent, both under the same extra name.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                i.putExtra("idNotyRemove", mModelList.get(pos).getIdNoty());
                            } else {
                                i.putExtra("idNotyRemove", mModelList.get(pos).getKeyNoty());
                            }
                            Log.e("thunt", "idNotyRemove from: " + mModelList.get(pos).getIdNoty());
                            mContext.sendBroadcast(i);
                            // remove(int) shifts later items down by one, so positions held by the
                            // adapter change after notifyDataSetChanged.
                            mModelList.remove(pos);
                            adapter.notifyDataSetChanged();
                            // the last one gone: as after Clear all
                            if (mModelList.size() == 0) {
                                gridView.setVisibility(View.GONE);
                                tv_nullnoti.setVisibility(View.VISIBLE);
                                tv_clearNoti.setVisibility(View.GONE);
                                tv_nullnoti.setText("No Notifications");
                            }
                            // The swipe mode starts as Single at setup and becomes Multiple after
                            // any single removal or clear-all.
                            adapter.setMode(Attributes.Mode.Multiple);
                            gridView.setSelected(false);
                        }
                    }
                    );
                    // The grid adapter gets the same callback, so taps inside the grid can report
                    // to the same owner.
                    adapter.eventClickCallBack = eventClickCallBack;
                    gridView.setAdapter(adapter);
                    // Focus is turned off on the grid so that it does not take focus from touch.
                    gridView.setFocusableInTouchMode(false);
                    gridView.setFocusable(false);
                    adapter.setMode(Attributes.Mode.Single);
                    gridView.setSelected(false);

                }
                tv_clearNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clear-all sends only the "clearallnoti" command with no item details,
                        // then empties the shared list.
                        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
                        i.putExtra("command", "clearallnoti");
                        mContext.sendBroadcast(i);
                        mModelList.clear();
                        tv_clearNoti.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        adapter.setMode(Attributes.Mode.Multiple);
                        gridView.setVisibility(View.GONE);
                        tv_nullnoti.setVisibility(View.VISIBLE);
                        tv_clearNoti.setVisibility(View.GONE);
                        tv_nullnoti.setText("No Notifications");
                    }
                });
                collection.addView(view, 0);
                break;
            default:
                break;
        }
        // Positions other than 0 and 1 return null without adding a view; getCount limits the
        // pager to those two.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The object is the View returned by instantiateItem, so it can be removed directly.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself, so a plain identity check matches a page
        // to its key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild existing pages.
        return super.getItemPosition(object);
    }

    /**
     * Builds a day/month/year string from the current Calendar, parses it back to a Date and
     * formats the weekday and "MMM dd" labels. For example, DAY_OF_MONTH 5 and MONTH 5 give "5/6/"
     * plus the year, and tv_day shows the short name of the sixth month followed by "05".
     */
    private void setDateTime() {
        Calendar calendar = Calendar.getInstance();

        int dayOfmonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to match the MM field of the parse pattern.
        int month = (calendar.get(Calendar.MONTH)) + 1;
        int year = calendar.get(Calendar.YEAR);

        String input_date = dayOfmonth + "/" + month + "/" + year;
        // Lenient parsing accepts the single-digit day and month produced above; the default
        // locale decides the weekday and month names.
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        Date dt1;

        try {
            dt1 = format1.parse(input_date);
            // DateFormat.format returns a CharSequence, which is cast to String here.
            String DateInString = (String) DateFormat.format("EEEE", dt1);
            tv_dayofweek.setText(DateInString + ",");

            String stringMonth = (String) DateFormat.format("MMM", dt1); // Jun
            String day = (String) DateFormat.format("dd", dt1); // 20

            tv_day.setText(stringMonth + " " + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so it can read and write the adapter's list and view fields
     * directly.
     */
    class ReadEventsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the UI thread and only assigns the two list fields; all view changes wait
            // for onPostExecute.
            listEventToday = Utility.readCalendarEventToday(mContext);
            listEventTomorrow = Utility.readCalendarEventToMorow(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // With no events today the lnl_today placeholder is shown instead of the list;
            // otherwise a new adapter is set on every run.
            if (listEventToday.size() == 0) {
                lnl_today.setVisibility(View.VISIBLE);
                lvEventToday.setVisibility(View.GONE);
            } else {
                lnl_today.setVisibility(View.GONE);
                lvEventToday.setVisibility(View.VISIBLE);
                eventTodayAdapter = new EventCalendarAdapter(listEventToday, mContext);
                lvEventToday.setAdapter(eventTodayAdapter);
                lvEventToday.setFocusableInTouchMode(false);
                lvEventToday.setFocusable(false);
                lvEventToday.setSelected(false);
            }

            // The tomorrow text depends on the count. Zero uses a string resource, one uses the
            // singular sentence, and more uses the plural sentence. For 3 events it reads "There
            // are 3 events scheduled, and the first one starts on" followed by the first event's
            // start.
            if (listEventTomorrow.size() == 0) {
                tv_noEventTomorrow.setText(mContext.getResources().getString(R.string.no_event_tomorrow));
            } else if (listEventTomorrow.size() == 1) {
                tv_noEventTomorrow.setText("There are " + listEventTomorrow.size() + " event scheduled, and it starts on " + listEventTomorrow.get(0).getStartDatesEvent());
            } else {
                tv_noEventTomorrow.setText("There are " + listEventTomorrow.size() + " events scheduled, and the first one starts on " + listEventTomorrow.get(0).getStartDatesEvent());
            }
        }
    }

}
