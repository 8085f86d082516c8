/*
 * Shows one item's detail screen: a title, a text header above a list of images, and buttons that
 * copy a code, open a link, reveal a footer and fetch a torrent file. onCreate reads a VoiceBean
 * and a mark from the intent, then either asks the server for the item by id through getdata or
 * uses the bean as given. Both paths end in setdata, which fills the views and stores the code,
 * link and torrent URL as view tags that onClick later reads. Downtorrent reuses a cached file or
 * downloads it on a background thread, and then posts to thandler, which opens the download screen
 * on the main thread.
 */
package com.cynovia.viodplugcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.SildingFinishLayout;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.romancetech.p2p.GetDownloadActivity;
import com.cynovia.adpter.ContentImageAdapter;
import com.cynovia.bean.J_Bean;
import com.cynovia.bean.VoiceBean;
import com.cynovia.plugapp.util.BackFileListener;
import com.cynovia.plugapp.util.ConnectionHttp;
import com.cynovia.plugapp.util.Constant;
import com.cynovia.plugapp.util.FileCache;
import com.yx.jyx.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ContentActivity extends BaseActivity implements View.OnClickListener {

	private TextView Tview, Contentview, TipView, UrlCopy, MasterView,
			SeedClick;
	private DropDownListView listview;
	private ContentImageAdapter voiceadpter;
	/**
	 * Image URLs shared with the adapter; setdata appends to this list without clearing it.
	 */
	List<String> data = new ArrayList<String>();
	private Button ButtonCopy, BaiduClick;
	private View headview;
	private VoiceBean Bean;
	private int Mark;
	private InterstitialAd interAd;
	private InterstitialAD iad;
	private View PfooterView, BaiduControlView;

	/**
	 * Created with the activity on the main thread, so messages that Downtorrent sends from its
	 * worker thread are handled here on the UI thread; msg.obj is the torrent file path.
	 */
	private Handler thandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ProgressBarUtil.getinstance().CloseProgressBar();
				Intent intent = new Intent();
				intent.setClass(ContentActivity.this,
						GetDownloadActivity.class);
				intent.putExtra("torrent", msg.obj.toString());
				startActivity(intent);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.content_ui);
		Bean = (VoiceBean) getIntent().getSerializableExtra("intentkey_value");
		Mark = getIntent().getIntExtra("intentkey_mark", 0);
		Tview = (TextView) findViewById(R.id.title);
		// When the extra is missing, Bean is null and the exception is caught here, so the title
		// stays empty.
		try {
			Tview.setText(Bean.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findview();
		// Mark 0 treats Bean.content as the item id to fetch, and mark 1 means the bean already
		// holds everything; any other mark loads nothing.
		switch (Mark) {
		case 0:
			getdata(Bean.content);
			break;
		case 1:
			setdata(Bean);
			break;
		}
		// Creates the InterstitialAD up front so that showAD only has to load and show it.
		getIAD();
	}

	private void findview() {
		listview = (DropDownListView) findViewById(R.id.list);
		voiceadpter = new ContentImageAdapter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		headview = getLayoutInflater().inflate(R.layout.j_text_item_ui, null);
		Contentview = (TextView) headview.findViewById(R.id.text);
		LinearLayout Jadview = (LinearLayout) headview
				.findViewById(R.id.adview_jyx);

		// The stored value alternates per open: 0 shows a BannerView and stores 1, and anything
		// else shows an AdView and stores 0, so the first open gets the banner and the next gets
		// the AdView.
		int key = Sharedpreference.getinstance(this).getint(
				ContentActivity.class.getName());
		switch (key) {
		case 0:
			Sharedpreference.getinstance(this).setint(
					ContentActivity.class.getName(), 1);
			BannerView qqBanner_view = new BannerView(this, ADSize.BANNER,
					"YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
			qqBanner_view.setRefresh(30);
			qqBanner_view.loadAD();
			Jadview.addView(qqBanner_view);
			break;
		default:
			Sharedpreference.getinstance(this).setint(
					ContentActivity.class.getName(), 0);
			AdView baiduadview = new AdView(this);
			Jadview.addView(baiduadview);
			break;
		}
		PfooterView = findViewById(R.id.footer);
		BaiduControlView = findViewById(R.id.baidu_l);
		ButtonCopy = (Button) findViewById(R.id.button1);
		UrlCopy = (TextView) findViewById(R.id.textView1);
		SeedClick = (TextView) findViewById(R.id.seed);
		BaiduClick = (Button) findViewById(R.id.baiduyun);
		BaiduClick.setOnClickListener(this);
		SeedClick.setOnClickListener(this);
		UrlCopy.setOnClickListener(this);
		ButtonCopy.setOnClickListener(this);
		// Pull-down and bottom loading are off because all images arrive at once through setdata.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		// The header is added before setAdapter, which older Android versions of ListView require.
		listview.addHeaderView(headview);
		listview.setAdapter(voiceadpter);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TipView = (TextView) findViewById(R.id.textView2);
		// interAd must exist before any click, because onClick dereferences it.
		initadview();
		MasterView = (TextView) findViewById(R.id.next);
		MasterView.setText("播放");
		MasterView.setOnClickListener(this);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						ContentActivity.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(listview);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * The image field is comma-separated, so "a.jpg,b.jpg" adds two rows; the play button shows
	 * only when mark is "1".
	 */
	private void setdata(VoiceBean Bean) {
		Tview.setText(Bean.title);
		Contentview.setText(Bean.content);
		String[] images = Bean.image.split(",");
		for (int i = 0; i < images.length; i++) {
			data.add(images[i]);
		}
		voiceadpter.setdata(data);
		voiceadpter.notifyDataSetChanged();
		if (Bean.mark.equals("1")) {
			MasterView.setVisibility(View.VISIBLE);
		} else {
			MasterView.setVisibility(View.GONE);
		}
		// The tags are the only place these values are kept; onClick reads them back.
		ButtonCopy.setTag(Bean.code);
		UrlCopy.setTag(Bean.baidu);
		SeedClick.setTag(Bean.p2p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			// The tag is null until setdata has run, so clicks made while loading do nothing.
			if (v.getTag() == null) break;
			XUtil.callbrows(this, v.getTag().toString());
			// If no ad is ready, a load is started so that a later click can show one.
			if (interAd.isAdReady()) {
				interAd.showAd(this);
			} else {
				interAd.loadAd();
			}
			break;
		case R.id.button1:
			if (v.getTag() == null) break;
			XUtil.copy(v.getTag().toString(), this);
			ToastUtil.showToast(this, "提取成功，剪贴到编辑框即可", 2000);
			TipView.setVisibility(View.VISIBLE);
			// A successful copy also triggers the second interstitial, which shows as soon as it
			// is received.
			initJxAdView();
			break;
		case R.id.back:
			uifinish(this);
			break;

		case R.id.next:
			if (interAd.isAdReady()) {
				interAd.showAd(this);
			} else {
				interAd.loadAd();
			}
			ToastUtil.showToast(this, R.string.down_adview, 2000);
			PfooterView.setVisibility(View.VISIBLE);
			// Hides the torrent link when the item has no p2p value, including an empty string.
			if (SeedClick.getTag() == null
					|| SeedClick.getTag().toString().equals("")) {
				SeedClick.setVisibility(View.GONE);
			} else {
				SeedClick.setVisibility(View.VISIBLE);
			}
			try {
				// The count includes the header row, so count − 1 is the last image.
				listview.setSelection(listview.getCount() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.seed:
			try {
				// A missing tag throws here, and the exception is caught, so nothing happens.
				Downtorrent(v.getTag().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.baiduyun:
			BaiduControlView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means the default back handling, and with it onBackPressed, is
		// not reached through this key.
		boolean OnBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			OnBack = true;
		} else {
			OnBack = super.onKeyDown(keyCode, event);
		}
		return OnBack;
	}

	/**
	 * The progress bar is opened here and closed when the answer or the failure arrives.
	 */
	private void getdata(String id) {
		ProgressBarUtil.getinstance().Dpbar(this);
		// The id is appended to the query as is.
		String path = "http://video-api.example/Mothed/Interface/SelectitemSeedsMoveinfo.php?id="
				+ id + "&store=";
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(ContentActivity.this, "获取数据失败", 2000);
				ProgressBarUtil.getinstance().Cdpbar();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				J_Bean xBean = J_Bean.parse(t.toString());
				// a body that is no JSON object (an error page, an empty body) is a failed request
				if (xBean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				// The progress bar is closed on both branches; when J_return is false only a toast
				// is shown.
				if (xBean.J_return) {
					setdata(xBean.X_data);
				} else {
					ToastUtil.showToast(ContentActivity.this, "获取数据失败", 2000);
				}
				ProgressBarUtil.getinstance().Cdpbar();
				super.onSuccess(t);
			}
		});
	}

	private void initadview() {
		// After each dismissal a new ad is loaded, so the next click can usually show one without
		// waiting.
		interAd = new InterstitialAd(ContentActivity.this);
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {

			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdDismissed() {
				interAd.loadAd();
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
			}
		});
		// 加载插页广告数据
		interAd.loadAd();
	}

	private void initJxAdView() {
		showAD();
	}

	/**
	 * Lazily creates one InterstitialAD per activity and returns the same instance afterwards.
	 */
	private InterstitialAD getIAD() {
		if (iad == null) {
			iad = new InterstitialAD(ContentActivity.this, "YOUR_GDT_APP_ID",
					"YOUR_INTERSTITIAL_POS_ID");
		}
		return iad;
	}

	private void showAD() {
		// The listener is replaced on each call, and onADReceive shows the ad immediately, so
		// every copy click loads and displays a fresh ad.
		getIAD().setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				iad.show();
			}
		});
		iad.loadAD();
	}

	private void Downtorrent(String url) {
		// The cache file name is derived from the URL, so the same link maps to the same file
		// under the hidden folder and is downloaded only once.
		String path = Constant.SDCARDPATH + "/" + ".AplayVideo/file" + "/"
				+ FileCache.formatFileName(url) + ".torrent";
		if (new File(path).exists()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = path;
			thandler.sendMessage(msg);
		} else {
			// The download runs on its own thread; state 1 means success with filename as the
			// saved path, and other states are only logged.
			ConnectionHttp http = new ConnectionHttp(url,
					FileCache.formatFileName(url), new BackFileListener() {

						@Override
						public void onbacklistener(int state, String filename) {
							if (state == 1) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = filename;
								thandler.sendMessage(msg);
							} else {
								Log.i("aa", filename);
							}
						}
					});
			new Thread(http).start();
		}
	}
}
