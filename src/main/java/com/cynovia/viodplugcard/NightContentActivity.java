/*
 * Shows one item's detail screen: a header with the item text and a banner ad, a list of images,
 * and buttons that copy an extraction code, open a link in the browser or fetch a torrent for the
 * download screen. onCreate reads the item from the starting intent and either shows it at once
 * through setdata, or, when the mark extra is 0, first fetches the full record with getdata, which
 * then calls setdata. findview must run before either path, because setdata fills views that
 * findview looks up and onClick uses the interstitial that initadview creates. Torrent downloads
 * run on a worker thread and report back through thandler, which opens the download screen on the
 * UI thread.
 */
package com.cynovia.viodplugcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class NightContentActivity extends BaseActivity implements View.OnClickListener {
	
	private VoiceBean Bean;
	private TextView Tview;
	private TextView Contentview;
	private ContentImageAdapter voiceadpter;
	List<String> data = new ArrayList<String>();
	private DropDownListView listview;
	private View headview;
	private TextView TipView;
	private TextView MasterView;
	private Button  ButtonCopy;
	private TextView  UrlCopy;
	private TextView  SeedClick;
	private View PfooterView;
	/**
	 * With 0, the bean carries only an id in its content field and the full record must be
	 * fetched. With 1, the bean is already complete. Any other value loads nothing.
	 */
	private int Mark;
	private Button BaiduClick;
	private View  BaiduControlView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.content_ui);
		Bean = (VoiceBean) getIntent().getSerializableExtra("intentkey_value");
		Mark = getIntent().getIntExtra("intentkey_mark", 0);
		Tview = (TextView) this.findViewById(R.id.title);
		
		try {
			Tview.setText(Bean.title);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	
		
		this.findview();
		
		switch (Mark) {
		case 0:
			this.getdata(Bean.content);
			break;
		case 1:
			
			this.setdata(Bean);
			break;
		}
		
	}

	private void findview() 
	{
		listview = (DropDownListView) this.findViewById(R.id.list);
		
		voiceadpter = new ContentImageAdapter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		headview = this.getLayoutInflater().inflate(R.layout.j_text_item_ui, null);
		Contentview = (TextView) headview.findViewById(R.id.text);
		LinearLayout Jadview = (LinearLayout) headview.findViewById(R.id.adview_jyx);
    	
    	// alternate between the two banner providers on each visit
    	int key = Sharedpreference.getinstance(this).getint(ContentActivity.class.getName());
    	
    	// The counter is stored under ContentActivity's class name, not this class's. A stored 0
    	// writes 1 and shows the refreshing banner, and any other value writes 0 and shows the
    	// other banner, so three visits starting from 0 read 0, 1, 0.
    	switch (key) 
    	{
		case 0:
			Sharedpreference.getinstance(this).setint(ContentActivity.class.getName(),1);
			BannerView qqBanner_view = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_BANNER_POS_ID");
			qqBanner_view.setRefresh(30);
			qqBanner_view.loadAD();
			Jadview.addView(qqBanner_view);
			break;
		default:
			
			Sharedpreference.getinstance(this).setint(ContentActivity.class.getName(),0);
		
			AdView baiduadview =new AdView(this);
			Jadview.addView(baiduadview);
			
			break;
		}
    	// A custom promotion view sits under the banner, and its apponclik child is routed through
    	// onClick to J_jump_app.
    	View Jappvdview =this.getLayoutInflater().inflate(R.layout.customeadview, null);
    	Jadview.addView(Jappvdview);
    	Jappvdview.findViewById( R.id.apponclik).setOnClickListener(this);
    	
    	
		PfooterView = this.findViewById(R.id.footer);
		BaiduControlView = this.findViewById(R.id.baidu_l);
	    ButtonCopy = (Button)this.findViewById(R.id.button1);
	    UrlCopy =	(TextView) this.findViewById(R.id.textView1);
	    SeedClick =	(TextView) this.findViewById(R.id.seed);
	    BaiduClick =(Button) this.findViewById(R.id.baiduyun);
	    BaiduClick.setOnClickListener(this);
	    SeedClick.setOnClickListener(this);
		UrlCopy.setOnClickListener(this);
		ButtonCopy.setOnClickListener(this);
		
		// Paging and pull-to-refresh are off because this list is filled once from a single bean.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		// The header with the text and ads is added before setAdapter, which older ListView
		// versions require.
		listview.addHeaderView(headview);
		listview.setAdapter(voiceadpter);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.back).setVisibility(View.VISIBLE);
		
		
		TipView = (TextView) this.findViewById(R.id.textView2);
		
		
		// interAd must exist before any click reaches onClick, which calls isAdReady on it without
		// a null check.
		this.initadview();
		
		MasterView = (TextView) this.findViewById(R.id.next);
		MasterView.setText("播放");
		MasterView.setOnClickListener(this);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				
				NightContentActivity.this.finish();
				
				
			}
		});
		// The list is handed to the slide layout so that a swipe over it finishes the screen.
		mSildingFinishLayout.setTouchView(listview);
		
	}
	/**
	 * 关闭时候动画
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Replaces the default exit animation with a slide out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	
	/**
	 * Fills the header and the image list from a complete bean. The links are stored as view tags
	 * so that onClick can read them later without keeping the bean.
	 */
	private void setdata( VoiceBean Bean) 
	{
		
		Tview.setText(Bean.title);
		
		Contentview.setText(Bean.content);
		
		// Images arrive as one comma-separated string: "a.jpg,b.jpg" gives two rows, and an empty
		// string still gives one empty row. Rows are appended to data rather than replacing it.
		String[]  images=   Bean.image.split(",");
		for (int i = 0; i < images.length; i++) {
			
			data.add(images[i]);
		}
		voiceadpter.setdata(data);
		voiceadpter.notifyDataSetChanged();
		
		// Only a mark of "1" offers the play button, which reveals the download footer.
		if (Bean.mark.equals("1"))
		{
			MasterView.setVisibility(View.VISIBLE);
			
		}
		else
		{
			MasterView.setVisibility(View.GONE);
		}
		
		// These tags hold what onClick acts on: the extraction code to copy, the browser link and
		// the torrent link.
		ButtonCopy.setTag(Bean.code);
		UrlCopy.setTag(Bean.baidu);
		SeedClick.setTag(Bean.p2p);
	}

	
	@Override
	public void onClick(View v) 
	{
		
		switch (v.getId()) 
		{
		// Opens the stored link in a browser, then shows the interstitial if one is loaded or
		// otherwise starts loading one for a later click.
		case R.id.textView1:
			
			if (v.getTag() == null) break;
			XUtil.callbrows(this , v.getTag().toString());
			if (interAd.isAdReady())
			{
				interAd.showAd(this);
			}
			else
			{
				interAd.loadAd();
			}
			
			break;
		// Copies the extraction code, reveals the tip text and builds a fresh interstitial that
		// shows itself as soon as it arrives.
		case R.id.button1:
			
			if (v.getTag() == null) break;
			XUtil.copy(v.getTag().toString(), this);
			ToastUtil.showToast(this, "提取成功，剪贴到编辑框即可", 2000);
			TipView.setVisibility(View.VISIBLE);
			initJxAdView();
			break;
		case R.id.apponclik:
			
			J_jump_app();
			break;
			
		case R.id.back:
			
			
			uifinish(this);
			
			break;
			
			
		// Reveals the download footer and hides the torrent link when its tag is null or empty. It
		// then scrolls to the last list row.
		case R.id.next:
			
			if (interAd.isAdReady())
			{
				interAd.showAd(this);
			}
			else
			{
				interAd.loadAd();
			}
			ToastUtil.showToast(this, R.string.down_adview, 2000);
			
			PfooterView.setVisibility(View.VISIBLE);
			
			if (SeedClick.getTag()!=null&&!SeedClick.getTag().toString().equals(""))
			{
				SeedClick.setVisibility(View.VISIBLE);
			}
			else
			{
				SeedClick.setVisibility(View.GONE);
			}
			
			try {
				
				listview.setSelection(listview.getCount() - 1);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			break;
			
		// A null tag throws inside the try and is only logged. The popup ad loads either way.
		case R.id.seed:
			try {
				
				Downtorrent(v.getTag().toString());
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			initpopupJxAdView();
			break;
			
	// Reveals the BaiduControlView block. Nothing hides it again in this class.
	case R.id.baiduyun:
			
			BaiduControlView.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
		
		
	}

	/**
	 * The back key is handled here by uifinish and reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        switch (keyCode) 
        {
            case KeyEvent.KEYCODE_BACK:
                
                 uifinish(this);
                 
                result = true;
                break;
                
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
	
	}
	
	
	/**
	 * Fetches the full record for an id. The progress bar shown here is closed on both the failure
	 * and the success path, and a parsed reply with J_return true goes on to setdata with X_data.
	 */
	private void getdata(String id)  
	{
		
		ProgressBarUtil.getinstance().Dpbar(this);
		String path = "http://seeds.example/Mothed/Interface/SelectitemSeedsMoveinfo.php?id=" + id + "&store=";
		
		FinalHttp fh =new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(NightContentActivity.this, "获取数据失败", 2000);
				ProgressBarUtil.getinstance().Cdpbar();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				

			}

			@Override
			public void onSuccess( Object t)
			{
				
				Log.i("aa", t.toString()+"<<<<<<<<<<");
				J_Bean xBean = J_Bean.parse(t.toString());
				// a body that is no JSON object (an error page, an empty body) is a failed request
				if (xBean == null) {
					// Reusing onFailure gives the same toast and closes the progress bar, so the
					// success path has to return right after it.
					onFailure(null, 0, t.toString());
					return;
				}
				if (xBean.J_return) 
				{
					setdata(xBean.X_data);
					
				} 
				else
				{
					ToastUtil.showToast(NightContentActivity.this, "获取数据失败", 2000);
				}
				ProgressBarUtil.getinstance().Cdpbar();
				super.onSuccess(t);
			}
		});
		
	
	}

	private InterstitialAd interAd;
	/**
	 * Creates the interstitial used by the play and link clicks and starts its first load.
	 * Dismissing a shown ad loads the next one, so a later click can find one ready.
	 */
	private void initadview() 
	{
		
		interAd = new InterstitialAd(this);
		interAd.setListener(new InterstitialAdListener() {
				
				@Override
				public void onAdReady()
				{
					
					
				}
				@Override
				public void onAdPresent() {
					
				}

				@Override
				public void onAdFailed(String arg0) {
					
				}

				@Override
				public void onAdDismissed() {
					interAd.loadAd();
				}

				@Override
				public void onAdClick(InterstitialAd arg0) {

				}
			});
			interAd.loadAd();
	}
	/**
	 * Builds a new interstitial on every call and shows it as soon as it is received. A failed
	 * load only logs the error code.
	 */
	private void initJxAdView() 
	{
		
		final InterstitialAD iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
		iad.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) 
			{
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() 
			{
				iad.show();
			}
		});
		iad.loadAD();
		
	}
	
	
	
	/**
	 * Works like initJxAdView but for another placement, and shows the ad as a popup window.
	 */
	private void initpopupJxAdView() 
	{
		
		final InterstitialAD iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_POPUP_POS_ID");
		iad.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
			}

			@Override
			public void onADReceive() {
				iad.showAsPopupWindow();
			}
		});
		iad.loadAD();
		
	}

	
	/**
	 * Resolves a torrent link to a local file. A file already cached under the formatted name goes
	 * to thandler at once, and otherwise ConnectionHttp downloads it on a new thread. Either way
	 * the path reaches GetDownloadActivity as a message with what set to 1.
	 */
	private void Downtorrent(String url)
	{
		
		// The cache name comes from FileCache.formatFileName, so the same link maps to the same
		// file and a second tap skips the download.
		String path=Constant.SDCARDPATH+"/"+".AplayVideo/file"+"/"+FileCache.formatFileName(url)+".torrent";
		if (new File(path).exists())
		{
			Message msg = new Message();
			msg.what=1;
			msg.obj = path;
			thandler.sendMessage(msg);
		}
		else
		{
			ConnectionHttp http = new ConnectionHttp(url,FileCache.formatFileName(url), new BackFileListener() {
				
				@Override
				public void onbacklistener(int state, String filename)
				{
					// Only state 1 counts as a finished download. Any other state logs the
					// filename and opens nothing.
					if (state==1) {
						 Message msg = new Message();
						  msg.what=1;
						  msg.obj = filename;
						  thandler.sendMessage(msg);
						
					}
					else
					{
						Log.i("aa", filename);
					}
						
					
				}
			});
			
			new Thread(http).start();
		}
		
		
	}

	

	
	
	
	/**
	 * The handler is created with the activity on the UI thread, so messages posted from the
	 * download thread are handled there and can start an activity.
	 */
	private Handler thandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
			
			case 1:
				
				ProgressBarUtil.getinstance().CloseProgressBar();
				Intent intent = new Intent();
				intent.setClass(NightContentActivity.this, GetDownloadActivity.class);
				intent.putExtra("torrent", msg.obj.toString());
				startActivity(intent);
				break;
			default:
				break;
			}
		};
		
		
	};
	
	
	
	private void J_jump_app()
	{
		
		// Launches another installed app by explicit package and class name. If that app is
		// absent, startActivity throws and the download dialog is shown instead.
		Intent intent = new Intent();
		try {
			intent.setClassName("com.yx.y.s", "com.meitv.ui.WelComeActivity");
			startActivity(intent);
		
		} catch (Exception e) {
	
			disDataPopupwindow("http://apps.example/%E8%87%AA%E6%8B%8D%E8%A7%86%E9%A2%91.apk");
		}
	
	}
	
	private void disDataPopupwindow(final String url ) 
	{
		
		final UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); 
		// The width is set after show, once the dialog's window exists, and stretches the dialog
		// to the full display width.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); 
		dialog.getWindow().setAttributes(lp);
		
	}
	
}
