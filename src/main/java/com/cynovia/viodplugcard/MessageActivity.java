/*
 * Lists stored push messages from the Messages table, newest first, in a swipe list that closes
 * when slid away. initdata loads every row as ContentValues into Messageadpter and switches the
 * empty-state view. Each row's remove button deletes that row by id from both the table and the
 * adapter's list. Its action button acts by type: 1 plays the url in MainActivity, 2 opens the url
 * in a browser through XUtil, 3 opens ContentActivity with a VoiceBean, and any other value opens
 * the down_videoapk_url resource. Opening the screen also closes the push notification.
 */
package com.cynovia.viodplugcard;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.db.SqlHelper;
import com.solmelix.father.BaseActivity;
import com.solmelix.push.NotifiManagerClass;
import com.solmelix.util.XUtil;
import com.solmelix.view.NoMessageView;
import com.solmelix.view.SildingFinishLayout;
import com.nineoldandroids.view.SwipeListView;
import com.cynovia.bean.VoiceBean;
import com.cynovia.plugapp.util.CustomAdview;
import com.yx.jyx.video.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

	private Messageadpter adpter;
	private SwipeListView listview;
	private NoMessageView Noview;
	private View mEmptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.push_ui);
		((TextView) this.findViewById(R.id.title)).setText("\u6d88\u606f\u4e2d\u5fc3");
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.back).setVisibility(View.VISIBLE);
		Noview = new NoMessageView();
		findthisview();
		initdata();
		NotifiManagerClass notif = new NotifiManagerClass(this);
		notif.CloseNotification();

	}

	private void findthisview() {

		listview = (SwipeListView) findViewById(R.id.id_swipelistview);
		// Noview builds the empty-state view attached to listview; initdata shows it when the
		// query returns no rows.
		mEmptyLayout = Noview.setview(this, listview);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				MessageActivity.this.finish();
			}
		});
		// Lets the slide-to-finish layout share touches with the swipe list.
		mSildingFinishLayout.setTouchView(listview);

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private void initdata() {

		// Ordering by id descending puts the highest id, the newest row, first.
		String sql = "select * from Messages order by id desc";
		List<ContentValues> values = SqlHelper.getinstance(this).ParseCursor(
				SqlHelper.getinstance(this).rawQuery(sql, null));
		adpter = new Messageadpter();
		adpter.setswipview(listview);
		CustomAdview adview = new CustomAdview();

		adview.setfootAdview(listview, this, MessageActivity.class.getName());
		adpter.setdata(values);
		listview.setAdapter(adpter);
		adpter.notifyDataSetChanged();
		if (adpter.getdata().size() == 0) {

			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setVisibility(View.GONE);
		}
		// Tapping the row itself acts only for type 1 with a non-empty url, starting MainActivity
		// with that url as the "url" extra; the other types are handled only by the action button.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				List<ContentValues> contentvalues = adpter.getdata();
				ContentValues value = contentvalues.get(position);

				if (value.getAsInteger("type") == 1) {

					String url = value.getAsString("url");
					if (url != null && !url.equals("")) {
						Intent intent = new Intent(MessageActivity.this,
								MainActivity.class);
						intent.putExtra("url", url);
						MessageActivity.this.startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.uifinish(this);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and finishes through uifinish, the same as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.uifinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter over the list given to setdata; deletions remove from that same list, so getdata and
	 * the displayed rows stay in step.
	 */
	class Messageadpter extends BaseAdapter {
		private List<ContentValues> values;
		private SwipeListView swipview;

		public void setswipview(SwipeListView swipeview) {
			this.swipview = swipeview;
		}

		public void setdata(List<ContentValues> values) {
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public List<ContentValues> getdata() {
			return values;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CacheView cacheview;
			// Views in the row layout are looked up once and stored in a CacheView tag, which
			// recycled rows reuse.
			if (convertView == null) {
				cacheview = new CacheView();
				convertView = getLayoutInflater().inflate(
						R.layout.message_item, null);
				cacheview.textview1 = (TextView) convertView
						.findViewById(R.id.title);
				cacheview.textview2 = (TextView) convertView
						.findViewById(R.id.message);
				cacheview.textview3 = (TextView) convertView
						.findViewById(R.id.timeview);
				cacheview.but1 = (Button) convertView
						.findViewById(R.id.id_remove);
				cacheview.linear1 = (LinearLayout) convertView
						.findViewById(R.id.id_front);
				cacheview.but2 = (Button) convertView.findViewById(R.id.play);
				cacheview.imageOne = (ImageView) convertView
						.findViewById(R.id.image1);
				cacheview.pbar1 = (ProgressBar) convertView
						.findViewById(R.id.progressBar1);
				convertView.setTag(cacheview);
			} else {
				cacheview = (CacheView) convertView.getTag();
			}
			cacheview.textview1.setText(values.get(position).getAsString(
					"title"));
			cacheview.textview2.setHint(values.get(position).getAsString(
					"message"));

			cacheview.textview3.setText(values.get(position).getAsString("time"));
			// A non-empty imagepath is loaded through FinalBitmap; a missing or empty one falls
			// back to the logo drawable.
			if (values.get(position).getAsString("imagepath") != null
					&& !values.get(position).getAsString("imagepath")
							.equals("")) {

				try {
					FinalBitmap.create(MessageActivity.this).display(
							cacheview.imageOne,
							values.get(position).getAsString("imagepath"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cacheview.imageOne.setImageResource(R.drawable.logo);
			}

			Log.i("aa", "" + values.get(position).getAsString("imagepath"));
			// Type 1 gets the video icon, 3 the image icon, and 2 or any other value the web icon;
			// the button is visible in every case.
			if (values.get(position).getAsInteger("type") == 1) {
				cacheview.but2.setVisibility(View.VISIBLE);
				cacheview.but2.setBackgroundResource(R.drawable.ic_action_video);
			} else if (values.get(position).getAsInteger("type") == 2) {
				cacheview.but2.setVisibility(View.VISIBLE);
				cacheview.but2.setBackgroundResource(R.drawable.ic_action_web);
			} else if (values.get(position).getAsInteger("type") == 3) {
				cacheview.but2.setVisibility(View.VISIBLE);
				cacheview.but2.setBackgroundResource(R.drawable.ic_action_image);
			} else {
				cacheview.but2.setVisibility(View.VISIBLE);
				cacheview.but2.setBackgroundResource(R.drawable.ic_action_web);
			}

			// Deletes the row from Messages by its id column, then removes it from the list,
			// refreshes, and closes any row left swiped open; when the list becomes empty, the
			// empty view is shown.
			cacheview.but1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues value = values.get(position);
					SqlHelper.getinstance(MessageActivity.this).batchDelete(
							"Messages", value.getAsInteger("id") + "");
					values.remove(position);
					notifyDataSetChanged();
					swipview.closeOpenedItems();
					if (Messageadpter.this.values.size() == 0) {
						if (mEmptyLayout != null) {
							mEmptyLayout.setVisibility(View.VISIBLE);
						} else {
							mEmptyLayout.setVisibility(View.GONE);
						}
					}
				}
			});
			cacheview.but2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any exception while opening the target is caught and only printed.
					try {
						ContentValues value = values.get(position);
						if (value.getAsInteger("type") == 1) {
							String url = value.getAsString("url");
							if (url != null && !url.equals("")) {
								Intent intent = new Intent(MessageActivity.this,
										MainActivity.class);
								intent.putExtra("url", url);
								MessageActivity.this.startActivity(intent);
							}
						} else if (value.getAsInteger("type") == 2) {
								XUtil.callbrows(MessageActivity.this, value.getAsString("url"));
						} else if (value.getAsInteger("type") == 3) {
							// For type 3, the row id travels in VoiceBean.content, sent together
							// with intentkey_mark 0.
							VoiceBean Bean = new VoiceBean();
							Bean.title = value.getAsString("title");
							Bean.content = value.getAsString("id");
							Intent intent = new Intent();
							intent.setClass(MessageActivity.this,
									ContentActivity.class);
							intent.putExtra("intentkey_mark", 0);
							intent.putExtra("intentkey_value", Bean);
							MessageActivity.this.startActivity(intent);
						} else {
							XUtil.callbrows(MessageActivity.this, getResources()
									.getString(R.string.down_videoapk_url));
						}

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			});

			return convertView;
		}

	}
}
