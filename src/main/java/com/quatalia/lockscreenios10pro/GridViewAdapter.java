/*
 * Shows a list of ModeliNoty notification entries as swipeable grid_item rows, with generateView
 * inflating each row and fillValues binding the entry at a position into it. A row shows either a
 * title and body text, or, when the entry has no name, the entry's remote view in the container
 * frame. Every row also shows a relative time from getTimeAgo. Taps on the row, its texts, its
 * icon or its remote content send the entry's pending intent. All of them except the whole-row tap
 * also start ReceiveServiceINoty, and each reports to eventClickCallBack when one is set. The
 * trash button hands the row's position to the owner's RemoveNoti.
 */
package com.quatalia.lockscreenios10pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quatalia.lockscreenios10pro.callbacks.EventClickCallBack;
import com.quatalia.lockscreenios10pro.iNoty.ReceiveServiceINoty;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;

import java.util.ArrayList;

public class GridViewAdapter extends BaseSwipeAdapter{

	private Context mContext;

	/**
	 * Shared by reference with the caller, so getCount and getItem always read its current
	 * contents.
	 */
	private ArrayList<ModeliNoty> mModelList;
	/**
	 * Receives the position of the row whose trash button was pressed; the adapter never removes
	 * entries itself.
	 */
	private RemoveNoti removeNoti;
	// set by the center, which closes when a notification is opened; the lock leaves it null
	EventClickCallBack eventClickCallBack;
	public GridViewAdapter(Context context,
			ArrayList<ModeliNoty> modelList,RemoveNoti removeNoti) {
		super();
		this.mContext = context;
		this.mModelList = modelList;
		this.removeNoti = removeNoti;	
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same swipe layout id inside grid_item serves every position.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.grid_item,null);
	}

	/**
	 * Implemented by the owner of the list, which decides how removing the entry at a position is
	 * done.
	 */
	public interface RemoveNoti{
		public void Remove(int position);
	}
	@Override
	public void fillValues( final int position, final View convertView) {
		final TextView txtTitle = (TextView) convertView.findViewById(R.id.Itemname);
		final ModeliNoty m = mModelList.get(position);
		final TextView txtContent = (TextView) convertView.findViewById(R.id.text_content);
		TextView textTime = (TextView) convertView.findViewById(R.id.text_time); 
		final ImageView imageView= (ImageView) convertView.findViewById(R.id.icon);
		FrameLayout viewParent= (FrameLayout) convertView.findViewById(R.id.container);
		
		// The font is loaded from assets on every bind and applied to all three text views.
		Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/fontsan.otf"); 
		txtTitle.setTypeface(type);
		txtContent.setTypeface(type);
		textTime.setTypeface(type);
		
		// A tap on the row itself only sends the pending intent and notifies the callback; any
		// exception, including a null intent, is caught and printed.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					m.getPendingIntent().send();
					if (eventClickCallBack != null) eventClickCallBack.eventClickListenner(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
			
		
		// getTimeAgo returns null for future or non-positive times, and the time view then shows
		// empty text.
		textTime.setText(getTimeAgo(m.getTime()));

		// A null name marks an entry that carries only a remote view.
		if(m.getName() == null)
		{
				if( mModelList.get(position).getRemoteView() != null ){
					 txtContent.setVisibility(View.GONE);
					 txtTitle.setVisibility(View.GONE);
					 viewParent.setVisibility(View.VISIBLE);
					 // apply() inflates the remote layout against viewParent, and the result then
					 // replaces what a reused row held there.
					 View viewRemote = mModelList.get(position).getRemoteView().apply(mContext, viewParent);
					 viewParent.removeAllViews();
					 viewParent.addView(viewRemote);	
					 // A tap on the remote content sends the intent first, then starts the
					 // service, then notifies the callback.
					 viewParent.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									m.getPendingIntent().send();	
									final Intent intent= new Intent(mContext,ReceiveServiceINoty.class);	
									mContext.startService(intent);
									if (eventClickCallBack != null) eventClickCallBack.eventClickListenner(true);
								} catch (Exception e) {
									e.printStackTrace();
								}			
							}
						});
				}
			
		}
		else{
			 // a reused row may come from a remote view entry
			 txtContent.setVisibility(View.VISIBLE);
			 txtTitle.setVisibility(View.VISIBLE);
			 viewParent.setVisibility(View.GONE);
			 txtContent.setText(m.getName());
			 txtTitle.setText(m.getTitle());
		}
		
		
		// The title handler starts the service before sending the intent, the reverse of the
		// content and icon handlers.
		txtTitle.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View view) {
				try {
					final Intent intent= new Intent(mContext,ReceiveServiceINoty.class);	
					mContext.startService(intent);
					m.getPendingIntent().send();	
					if (eventClickCallBack != null) eventClickCallBack.eventClickListenner(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		
		txtContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					
					m.getPendingIntent().send();
					final Intent intent= new Intent(mContext,ReceiveServiceINoty.class);	
					mContext.startService(intent);
					if (eventClickCallBack != null) eventClickCallBack.eventClickListenner(true);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});		
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					
					m.getPendingIntent().send();
					final Intent intent= new Intent(mContext,ReceiveServiceINoty.class);	
					mContext.startService(intent);
					if (eventClickCallBack != null) eventClickCallBack.eventClickListenner(true);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		});		

		// decodeByteArray returns null for bytes it cannot decode, and the icon then keeps its
		// previous image.
		try{

			if(m.getImaBitmap()!=null){
				final Bitmap bmp = BitmapFactory.decodeByteArray(m.getImaBitmap(), 0, m.getImaBitmap().length);
				if(bmp!=null){

					if(bmp != null){
						imageView.setImageBitmap(bmp);
					}	    		 			    	  
				}


				// The listener captures this bind's position, so it reports the index the entry
				// held when the row was filled.
				convertView.findViewById(R.id.trash)
				.setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								removeNoti.Remove(position);
							}
						}
						);


			}				
		}catch(Exception e){ e.printStackTrace();	}		

	}
	@Override
	public int getCount() {
		return mModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id shifts after any earlier entry is
		// removed.
		return position;
	}

	/**
	 * Millisecond units; DAY_MILLIS is 86,400,000, which still fits in an int.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * Maps elapsed time to a phrase by threshold, truncating with integer division; for example,
	 * 150 minutes ago gives a diff of 9,000,000, which is at least 90 minutes but under 24 hours,
	 * so 9,000,000 / 3,600,000 = "2 hours ago".
	 */
	public static String getTimeAgo(long time) {
		long timeSystem =   System.currentTimeMillis();
		String toOut = null;
		// Timestamps in the future, zero or negative leave the result null.
		if (time <= timeSystem && time > 0) {
			final long diff =        timeSystem - time;
			if (diff < MINUTE_MILLIS) {
				toOut = "just now";
			} else if (diff < 2 * MINUTE_MILLIS) {
				toOut = "a minute ago";
			} else if (diff < 50 * MINUTE_MILLIS) {
				toOut = diff / MINUTE_MILLIS + " minutes ago";
			} else if (diff < 90 * MINUTE_MILLIS) {
				toOut = "an hour ago";
			} else if (diff < 24 * HOUR_MILLIS) {
				toOut = diff / HOUR_MILLIS + " hours ago";
			} else if (diff < 48 * HOUR_MILLIS) {
				toOut = "yesterday";
			} 
			else {
				// From 48 hours on, whole days are counted, so 50 hours (180,000,000 ms) gives "2
				// days ago".
				toOut = diff / DAY_MILLIS + " days ago";
			}
		}
		return toOut;
	}

}
