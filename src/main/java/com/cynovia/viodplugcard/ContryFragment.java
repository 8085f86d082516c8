/*
 * Fragment that shows a paged list of items of one category, with an auto-scrolling header
 * carousel of images. onCreateView builds the view only once and starts two requests:
 * getnavigationimg, whose result goes through parsepageimage and xhandler to initpagedata, which
 * builds the carousel pages and their dot indicators, and putdata, which loads list pages. Between
 * onStart and onStop, a scheduled ScrollTask advances currentItem every five seconds and signals
 * handler, which moves the pager on the UI thread. The page field tracks the next list page;
 * Jhandler switches off bottom loading once the server returns nothing more.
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

public class ContryFragment extends Fragment {
	private View rootView, headview;
	/**
	 * currentItem is written by the scroll thread and by the page listener, and read by handler;
	 * page is the next page number putdata will request.
	 */
	private int currentItem, page = 0;
	private ChildViewPager viewPager;
	private LinearLayout Pfview;
	private DropDownListView listview;
	private VoiceAdpter voiceadpter;
	private GuidePageAdapter PageAdpter;
	List<VoiceBean> data = new ArrayList<VoiceBean>();
	private ScheduledExecutorService scheduledExecutorService;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 此方法在ui线程运行
			try {
				viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private ArrayList<View> pageViews = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused when the fragment's view is recreated; onDestroyView
		// detaches it so that it can be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_ui, container, false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			// 初始化ListView列表项
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			headview = getActivity().getLayoutInflater().inflate(
					R.layout.guid_ui, null);
			viewPager = (ChildViewPager) headview
					.findViewById(R.id.guidePages);
			Pfview = (LinearLayout) headview.findViewById(R.id.xpview);
			LinearLayout Jadview = (LinearLayout) headview
					.findViewById(R.id.apview);
			// This stores 0 on every creation, and the header always gets an AdView.
			Sharedpreference.getinstance(getActivity()).setint(
					ContryFragment.class.getName(), 0);
			AdView baiduadview = new AdView(getActivity());
			Jadview.addView(baiduadview);

			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setFooterDefaultText("加载中...");
			listview.setAdapter(voiceadpter);
			listview.addHeaderView(headview);
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			getnavigationimg();
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

				@Override
				public void onSingleTouch() {
					try {
						int iditem = viewPager.getCurrentItem();
						// The tapped page index also indexes the adapter's bean list, because
						// initpagedata builds both in the same order. Type 1 opens ContentActivity
						// without a mark, so the mark defaults to 0 and bean.content is fetched as
						// an id. Types 2 and 3 open bean.content in a browser, and other types do
						// nothing; a non-numeric type throws and is caught.
						VoiceBean bean = PageAdpter.getlist().get(iditem);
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
							XUtil.callbrows(getActivity(), bean.content);
							break;
						case 3:
							XUtil.callbrows(getActivity(), bean.content);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			listview.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 执行低部加载事件
					putdata(page);
				}
			});
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

				@Override
				public void onDropDown() {
					// 执行下拉刷新事件
					page = 0;
					putdata(page);
					listview.setOnBottomStyle(true);
				}

			});
			listview.onDropDown();
			putdata(page);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		super.onStart();
		// A shut-down executor cannot be restarted, so each onStart creates a new one; the first
		// tick comes after 1 second, then every 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Storing the position lets the auto-scroll continue from a page the user chose, and
			// the dot at the same index is marked as selected.
			currentItem = position;
			for (int i = 0; i < Pfview.getChildCount(); i++) {
				if (position == i) {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_select);
				} else {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_normal);
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 换页切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// With 3 pages and currentItem 2, (2 + 1) % 3 = 0, so the carousel wraps back to the
			// first page.
			synchronized (viewPager) {
				// 图片未加载时跳过，避免除以零终止定时任务
				if (pageViews.size() > 0) {
					currentItem = (currentItem + 1) % pageViews.size();
					// The message carries no data; handler reads currentItem directly.
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}

	private void getnavigationimg() {
		FinalHttp f = new FinalHttp();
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

	private void parsepageimage(String str) {
		try {
			// Parse errors and a false J_return are ignored, which leaves the carousel empty.
			J_Bean Bean = JSON.parseObject(str, J_Bean.class);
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

	private String imagepagepath = "http://video-api.example/Mothed/Interface/selecthead.php?index=2";

	private Handler xhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list arrives untyped in msg.obj, as set by parsepageimage.
				List<VoiceBean> pageimgs = (List<VoiceBean>) msg.obj;
				initpagedata(pageimgs);
				break;
			}
		};
	};

	private void initpagedata(List<VoiceBean> pageimgs) {
		try {
			// Clearing first keeps a repeated response from duplicating pages and dots.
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
				// Relative names get the image host prepended: "a.jpg" becomes that host followed
				// by "a.jpg".
				if (pageimgs.get(i).image.startsWith("http")) {
					FinalBitmap fb = FinalBitmap.create(getActivity());
					fb.display(imageview, pageimgs.get(i).image);
				} else {
					FinalBitmap fb = FinalBitmap.create(getActivity());
					fb.display(imageview, "http://video-images.example/"
							+ pageimgs.get(i).image);
				}

				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);

				// One dot per page, all starting as normal; onPageSelected marks the current one.
				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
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
	 * The argument is the page number. Page 0 replaces the adapter's data, and later pages are
	 * appended to it.
	 */
	private void putdata(int limit) {
		String path = "http://video-api.example/Mothed/Interface/SelectSeedsMoveinfo.php?page="
				+ limit + "&term=1&type=海外电影&store=";
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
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
					if (page == 0) {
						voiceadpter.setdata(Bean.J_data);
					} else {
						// This appends in place to the list the adapter already holds, then hands
						// it back.
						List<VoiceBean> jdata = (List<VoiceBean>) voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try {
						// An empty page means the end of the data, so bottom loading stops.
						if (Bean.J_data.size() == 0) {
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Jhandler.sendEmptyMessage(1);
				}
				// The page number advances even when J_return is false, so the next bottom load
				// asks for the following page.
				page++;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}

		});
	}

	/**
	 * Ends both loading states, disables bottom loading and shows the "no more data" footer text;
	 * only a pull-down refresh turns bottom loading back on.
	 */
	private Handler Jhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText("没有更多的数据");
				break;
			}
		};
	};
}
