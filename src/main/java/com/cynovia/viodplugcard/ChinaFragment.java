/*
 * Shows a paged list of VoiceBean items fetched over HTTP, under a header with an ad view and an
 * image carousel that advances every five seconds. onCreateView builds the views once and starts
 * both fetches. The carousel JSON is parsed and passed through xhandler to build one page and one
 * indicator dot per item. List pages come through putdata, and the shared page counter decides
 * whether a response replaces the list or is appended to it. onStart creates the scroll scheduler
 * and onStop shuts it down, so each visible period gets a fresh executor.
 */
package com.cynovia.viodplugcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.DropDownListView;
import com.cynovia.adpter.GuidePageAdapter;
import com.cynovia.adpter.VoiceAdpter;
import com.cynovia.bean.J_Bean;
import com.cynovia.bean.VoiceBean;
import com.yx.jyx.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ChinaFragment extends Fragment {
	private DropDownListView listview;
	private VoiceAdpter voiceadpter;
	private View rootView;
	private int page = 0;

	private ChildViewPager viewPager;
	private View headview;
	private GuidePageAdapter PageAdpter;
	private LinearLayout Pfview;
	private int currentItem;
	private ScheduledExecutorService scheduledExecutorService;
	List<VoiceBean> data = new ArrayList<VoiceBean>();

	/**
	 * Created on the thread that constructs the fragment, so the scheduler thread can move the
	 * ViewPager on that thread instead of touching it directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a fragment that is shown again keeps its list, header
		// and loaded data without another fetch.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.list_ui, container, false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			headview = getActivity().getLayoutInflater().inflate(
					R.layout.guid_ui, null);
			viewPager = (ChildViewPager) headview
					.findViewById(R.id.guidePages);
			Pfview = (LinearLayout) headview.findViewById(R.id.xpview);
			LinearLayout Jadview = (LinearLayout) headview.findViewById(R.id.apview);
			Sharedpreference.getinstance(getActivity()).setint(ChinaFragment.class.getName(), 1);
			AdView baiduadview = new  AdView(getActivity());
			Jadview.addView(baiduadview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setAdapter(voiceadpter);
			listview.addHeaderView(headview);
			listview.setFooterDefaultText("加载中...");
			// The adapter starts with the still empty pageViews. initpagedata fills the pages
			// later and notifies the adapter.
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			getnavigationimg();
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					try {
						int iditem = viewPager.getCurrentItem();
						// Indexes the list set by setlist, which initpagedata fills in the same
						// order as the pages. A tap before any data has loaded throws, and the
						// outer catch absorbs it.
						VoiceBean bean = PageAdpter.getlist().get(iditem);
						// Type 1 opens ContentActivity with the bean, types 2 and 3 open
						// bean.content through XUtil.callbrows, and other values do nothing. A
						// type that is not a number is caught below.
						switch (Integer.parseInt(bean.type)) {
						case 1:
							try {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										ContentActivity.class);
								intent.putExtra("intentkey_value", bean);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							XUtil.callbrows(getActivity(),
									bean.content);
							break;
						case 3:
							XUtil.callbrows(getActivity(),
									bean.content);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			listview.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
               // Loads the page number stored by the last successful response. Failures leave it
               // unchanged, so the same page is asked for again.
               putdata(page);				
				}
			});
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
                 @Override
				public void onDropDown() {
					// Only resets the counter and re-enables bottom loading. The next putdata then
					// requests page 0, and its response replaces the list instead of being
					// appended.
					page = 0;
					listview.setOnBottomStyle(true);
				}
			});
			putdata(page);
			return rootView;
		} else {
			return rootView;
		}
	}

	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Saving the swiped position lets the timer continue from the page the user chose. The
			// dot at the same index is highlighted and all others are reset.
			currentItem = arg0;
			for (int i = 0; i < Pfview.getChildCount(); i++) {
				if (arg0 == i) {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_select);
				} else {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_normal);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first advance comes after one second, then one every five seconds. A shut-down
		// executor can't be reused, which is why one is created on each start.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the executor thread. Example with three pages: currentItem 2 becomes (2+1)%3
			// = 0, so the carousel wraps to the first page.
			synchronized (viewPager) {
				// pages may not be loaded yet
				if (pageViews.size() == 0) {
					return;
				}
				currentItem = (currentItem + 1) % pageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private ArrayList<View> pageViews = new ArrayList<View>();
	private String imagepagepath = "http://api.example/Mothed/Interface/selecthead.php?index=1";

	private void getnavigationimg() {
		FinalHttp f = new FinalHttp();
		// The response string is parsed in parsepageimage. Failures are only logged, so the
		// carousel stays empty.
		f.get(imagepagepath, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				parsepageimage(t.toString());
				super.onSuccess(t);
			}
		});
	}

	private Handler xhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<VoiceBean> pageimgs = (List<VoiceBean>) msg.obj;
				initpagedata(pageimgs);
				break;
			}
		}
	};

	private void parsepageimage(String json) {
		try {
			// A J_return of false sends nothing, and parse errors are printed and ignored. Only a
			// successful result reaches initpagedata through the handler.
			J_Bean Bean = JSON.parseObject(json, J_Bean.class);
			if (Bean.J_return) {
				Message msg = new Message();
				msg.obj = Bean.J_data;
				msg.what = 1;
				xhandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initpagedata(List<VoiceBean> pageimgs) {
		try {
			// Clearing the pages and dots first keeps a repeated load from doubling them.
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.image_item, null);
				ImageView imageview = (ImageView) view
						.findViewById(R.id.imageView1);
				TextView tview = (TextView) view.findViewById(R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).title);
				// Image values that already start with "http" are used as they are. Any other
				// value is treated as a path on the image host.
				if (pageimgs.get(i).image.startsWith("http")) {
					FinalBitmap.create(getActivity()).display(imageview,
							pageimgs.get(i).image);
				} else {
					FinalBitmap.create(getActivity()).display(imageview,
							"http://images.example/"
									+ pageimgs.get(i).image);
				}
				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);
				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
			}
			PageAdpter.setdata(pageViews);
			PageAdpter.setlist(pageimgs);
			PageAdpter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Message 1 ends loading for the list: it stops both progress states, turns off bottom loading
	 * and sets the footer text.
	 */
	private Handler Jhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				break;
			}
		}
	};
	
	
	/**
	 * limit is the page number sent as the page query parameter. The other query values are fixed.
	 */
	private void putdata(int limit) {
		String path = "http://api.example/Mothed/Interface/SelectSeedsMoveinfo.php?page="+limit+"&term=1&type=国产电影&store=";
		FinalHttp fh = new FinalHttp();
		fh.get(path,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only the progress states are cleared here, and page is not advanced.
				listview.onDropDownComplete();
				listview.onBottomComplete();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				J_Bean Bean = J_Bean.parse(t.toString());
				// a body that is no JSON object (an error page, an empty body) is a failed request
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				if (Bean.J_return) {
					// Page 0 replaces the adapter's list. Later pages are appended to the list the
					// adapter already holds and set back on it.
					if(page == 0){
						voiceadpter.setdata(Bean.J_data);
					}else{
						List<VoiceBean> jdata = (List<VoiceBean>)voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try{
					 // An empty page means there is nothing more to load, so bottom loading is
					 // switched off.
					 if(Bean.J_data.size() == 0){
						 Jhandler.sendEmptyMessage(1);
					 }
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					Jhandler.sendEmptyMessage(1);
				}
				// Advances after every parsed response, including one whose J_return is false. For
				// example, the first load uses page 0 and leaves page at 1 for the next bottom
				// load.
				page++;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}
		});
	}
}
