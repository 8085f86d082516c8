/*
 * Shows a paged list of entries fetched over HTTP and, on opening, loads an interstitial ad shown
 * as a popup. findview binds the Nvadpter adapter to the drop-down list and requests the first
 * page. Reaching the bottom requests the page held in page. getdata's callback parses the body
 * into J_Bean and either replaces or appends the adapter data, depending on whether page is 0. It
 * then advances page and posts Jhandler message 1 to stop bottom loading or 2 to keep it on.
 * Pulling down only resets page to 0; the next bottom load refetches from the start.
 */
package com.cynovia.viodplugcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.SildingFinishLayout;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.cynovia.adpter.Nvadpter;
import com.cynovia.bean.J_Bean;
import com.cynovia.bean.VoiceBean;
import com.cynovia.plugapp.util.CustomAdview;
import com.yx.jyx.video.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class NightColorActivity extends BaseActivity implements View.OnClickListener{
	private DropDownListView listview;
	List<VoiceBean> data = new ArrayList<VoiceBean>();
	private Nvadpter voiceadpter;
	private static final String Store = "ios_x";
	/**
	 * Index of the next page to request; 0 means the response replaces the list instead of
	 * extending it.
	 */
	private int page =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.night_color_ui);
		findview();
		showAsPopup();
	}

	private void findview() {
		listview = (DropDownListView) findViewById(R.id.list);	
		CustomAdview adview = new CustomAdview();
		adview.setQQAdview(listview, this, SearchActivity.class.getName());
		voiceadpter = new Nvadpter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);		
		// Bottom style plus auto-load makes reaching the end of the list fire the bottom listener
		// below.
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(voiceadpter);
		TextView callview = (TextView) findViewById(R.id.title);
		callview.setText(R.string.title_night_color);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						NightColorActivity.this.finish();
					}
				});
		// 可以通过view设置touch范围
		mSildingFinishLayout.setTouchView(listview);
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// page only advances in onSuccess, so after a failed request this asks for the
				// same page again.
				getdata(page);
			}
		});
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page = 0;
				listview.setOnBottomStyle(true);
			}
		});
		getdata(page);
	}	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}

	}
	/**
	 * Message 1 turns bottom loading off (no more pages); message 2 keeps it on. Both end the
	 * loading indicators and set the footer text.
	 */
	private Handler Jhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(false);
					listview.setFooterDefaultText("加载完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(true);
					listview.setFooterDefaultText("加载完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private void getdata(int limit) {
		// limit is sent as the page parameter; the other query parameters are fixed.
		String path = "http://api.example/Mothed/Interface/SelectSeedsMoveinfo.php?page="
		         + limit+"&term=1&type=午夜电影&store=";

		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only the indicators stop; page and the bottom style stay as they were, so the
				// next bottom load retries.
				listview.onDropDownComplete();
				listview.onBottomComplete();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				J_Bean Bean = J_Bean.parse(t.toString());
				// a body that is no JSON object (an error page, an empty body) is a failed request
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					// Returning here skips page++, so the same page is requested next time.
					return;
				}
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Bean.J_return) {
					// Page 0 replaces the data; later pages are appended to the adapter's current
					// list, e.g. 20 shown plus 20 received gives 40.
					if (page == 0) {
						voiceadpter.setdata(Bean.J_data);
					} else {
						List<VoiceBean> jdata = (List<VoiceBean>) voiceadpter
								.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try {
						// An empty page also reaches the size check below, which posts message 1
						// again.
						if (Bean.J_data.size() == 0) {
							Jhandler.sendEmptyMessage(1);
							ToastUtil.showToast(NightColorActivity.this, "未搜索到数据",
									2000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// A full page (20 or more items) suggests more may follow and keeps
						// loading on; e.g. 7 items marks the last page.
						if (Bean.J_data.size() >= 20) {
							Jhandler.sendEmptyMessage(2);
						} else {
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A false J_return ends paging, yet page still advances below.
					Jhandler.sendEmptyMessage(1);
					Log.i("aa", "false");
					ToastUtil.showToast(NightColorActivity.this, "未搜索到数据",
							2000);
				}
				// page advances after every parsed response, so the next bottom load asks for the
				// following page.
				page++;
				super.onSuccess(t);
			}
		});
	}

	// 关闭输入键盘
	private void closeinput() {
		// peekDecorView returns null before the window decor exists; then there is nothing to
		// hide.
		View view = NightColorActivity.this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private InterstitialAD iad;
    private void showAsPopup() {
        // getIAD creates iad before iad.loadAD runs, and the listener is set first so a received
        // ad is shown at once; a missing ad is only logged.
        getIAD().setADListener(new AbstractInterstitialADListener() {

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
    
    private InterstitialAD getIAD() {
        // Created lazily once and reused on later calls.
        if (iad == null) {
            iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID");
        }
        return iad;
    }
}
