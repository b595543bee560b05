/*
 * Binds ModeliNoty entries into grid_item rows for a plain list, with no swipe handling, custom
 * font or click callback. getView builds a new row on every call and fills it the same way as the
 * swipe adapter. It shows title and body text, or the entry's remote view in the container frame
 * when the entry has no name, along with a relative time. Taps send the entry's pending intent,
 * and all of them except the whole-row tap also start ReceiveServiceINoty. The trash button passes
 * the position to the owner's RemoveNoti.
 */
package com.quatalia.lockscreenios10pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.iNoty.ReceiveServiceINoty;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;

import java.util.List;

public class NotificationLockScreenAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Shared by reference with the caller; the count and items follow whatever the caller does to
	 * this list.
	 */
	private List<ModeliNoty> mModelList;

	public NotificationLockScreenAdapter(Context context,
			List<ModeliNoty> modelList, RemoveNoti removeNoti) {
		this.mContext = context;
		this.mModelList = modelList;
		this.removeNoti = removeNoti;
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
		return position;
	}

	/**
	 * A separate interface from the one in GridViewAdapter, so an owner implements the one
	 * matching the adapter it uses.
	 */
	public interface RemoveNoti {
		void Remove(int position);
	}

	private RemoveNoti removeNoti;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The convertView argument is replaced by a fresh inflation, so no state carries over from
		// an earlier row.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.grid_item, null);
		Log.d("thunt", "getView NotificationLockScreen");
		final TextView txtTitle = (TextView) convertView
				.findViewById(R.id.Itemname);
		final ModeliNoty m = mModelList.get(position);
		final TextView txtContent = (TextView) convertView
				.findViewById(R.id.text_content);
		TextView textTime = (TextView) convertView.findViewById(R.id.text_time);
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.icon);
		FrameLayout viewParent = (FrameLayout) convertView
				.findViewById(R.id.container);
		
		// The whole-row tap only sends the pending intent and does not start the service.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					m.getPendingIntent().send();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		textTime.setText(getTimeAgo(m.getTime()));
		// A null name marks an entry that carries only a remote view.
		if (m.getName() == null) {
			Log.d("mModelList", "getRemoteView null ");
			if (mModelList.get(position).getRemoteView() != null) {
				txtContent.setVisibility(View.GONE);
				txtTitle.setVisibility(View.GONE);
				viewParent.setVisibility(View.VISIBLE);
				View viewRemote = mModelList.get(position).getRemoteView()
						.apply(mContext, viewParent);
				// Because the row is freshly inflated, the container holds only this remote view.
				viewParent.addView(viewRemote);
				viewParent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							m.getPendingIntent().send();
							final Intent intent = new Intent(mContext,
									ReceiveServiceINoty.class);
							// The service is started after the intent is sent; if send throws, the
							// service is not started.
							mContext.startService(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		} else {
			txtContent.setText(m.getName());
			txtTitle.setText(m.getTitle());
		}

		// The title handler starts the service before sending the intent, so the service starts
		// even if send then fails.
		txtTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					final Intent intent = new Intent(mContext,
							ReceiveServiceINoty.class);
					mContext.startService(intent);
					m.getPendingIntent().send();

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

					final Intent intent = new Intent(mContext,
							ReceiveServiceINoty.class);
					mContext.startService(intent);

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
					final Intent intent = new Intent(mContext,
							ReceiveServiceINoty.class);
					mContext.startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// decodeByteArray returns null for bytes it cannot decode, and the icon then keeps its
		// layout default.
		try {

			if (m.getImaBitmap() != null) {
				final Bitmap bmp = BitmapFactory.decodeByteArray(
						m.getImaBitmap(), 0, m.getImaBitmap().length);
				if (bmp != null) {
					if (bmp != null) {
						imageView.setImageBitmap(bmp);
					}
				}

				// The listener captures this call's position and reports it to the owner on tap.
				convertView.findViewById(R.id.trash).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								removeNoti.Remove(position);
							}
						}
						);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * Same buckets as GridViewAdapter.getTimeAgo; for example, 90 seconds gives a diff of 90,000,
	 * which is at least 60,000 but under 120,000, so the result is "a minute ago", while 45
	 * minutes gives 2,700,000 / 60,000 = "45 minutes ago".
	 */
	public static String getTimeAgo(long time) {
		long timeSystem = System.currentTimeMillis();
		String toOut = null;
		// Future, zero or negative timestamps leave the result null.
		if (time <= timeSystem && time > 0) {
			final long diff = timeSystem - time;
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
			} else {
				toOut = diff / DAY_MILLIS + " days ago";
			}
		}
		return toOut;
	}

}
