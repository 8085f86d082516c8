/*
 * Searches items by a typed term and lists the results 20 per page. A tap on manager resets the
 * paging state, stores the term and calls getdata for page 0, and reaching the bottom of the list
 * calls getdata again with the stored page and term. Each response replaces the list for page 0 or
 * appends to it for later pages, moves page on and tells Jhandler whether more pages may follow.
 * Responses for a term other than the latest one are dropped, so results from an older search that
 * is still in flight never mix into the list.
 */
package com.cynovia.viodplugcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.solmelix.view.DropDownListView;
import com.solmelix.view.SildingFinishLayout;
import com.cynovia.adpter.VoiceAdpter;
import com.cynovia.bean.J_Bean;
import com.cynovia.bean.VoiceBean;
import com.cynovia.plugapp.util.CustomAdview;
import com.yx.jyx.video.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SearchActivity extends BaseActivity  implements View.OnClickListener
{

	List<VoiceBean> data = new ArrayList<VoiceBean>();
	private DropDownListView listview;
	private VoiceAdpter voiceadpter;
	/**
	 * Sent as the store parameter of every search request.
	 */
	private static final String Store = "yx_2015_11_16_ios_x";
	private ClearEditText Ctview;
	/**
	 * The next page to request. A new search resets it to 0, and each successful response sets it
	 * to one past the page that was answered.
	 */
	private int page = 0;
	/**
	 * The latest search term. The bottom listener reuses it, and the callbacks compare against it
	 * to drop stale answers.
	 */
	private String term = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.search_ui);
		
		 this.findview();
	}
	private void findview() 
	{
		
		listview = (DropDownListView) this.findViewById(R.id.list);
		
		// CustomAdview attaches its ad to the list, keyed by this class's name.
		CustomAdview adview = new CustomAdview();
		adview.setAdview(listview, this,SearchActivity.class.getName());
		
		voiceadpter = new VoiceAdpter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		this.findViewById(R.id.manager).setOnClickListener(this);
		// Bottom loading is prepared here, but its style stays off until the first search switches
		// it on in the manager click.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		// Reads the fields rather than captured values, so each bottom hit asks for the page that
		// the last success set.
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata(page, term, Store);
			}
		});
		listview.setAdapter(voiceadpter);
		Ctview = (ClearEditText) this.findViewById(R.id.term);
		this.findViewById(R.id.back).setOnClickListener(this);
		
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				
				
				SearchActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(listview);
	}
	
	
	/**
	 * 关闭时候动画
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	
	@Override
	public void onClick(View v) 
	{
	
		switch (v.getId()) 
		{
	   case R.id.back:
		
	    uifinish(this);
		break;
	   // Starts a new search: hides the keyboard, restarts at page 0 and records the term before
	   // the request, so the callbacks can check against it.
	   case R.id.manager:

		closeinput();
		page = 0;
		term = Ctview.getText().toString();
		this.getdata(page, term, Store);
		listview.setOnBottomStyle(true);
		break;
		}
	}
	/**
	 * The back key goes to uifinish and is reported as consumed.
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
	 * A what of 1 ends paging: loading completes and bottom loading is switched off. A what of 2
	 * keeps bottom loading on, because a full page may have more after it.
	 */
	private Handler Jhandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				try 
				{
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(false);
					listview.setFooterDefaultText("加载完成");
				
				} 
				catch (Exception e) 
				{
					
					e.printStackTrace();
				}
				break;
				
				
			case 2:
				try 
				{
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(true);
					listview.setFooterDefaultText("加载完成");
	
				} catch (Exception e)
				{
					
					e.printStackTrace();
				}
				
				break;
				
				

			default:
				break;
			} 
			
		};
	};
	
	
	
	
	/**
	 * The parameters shadow the fields. The callbacks read the parameters term and Jpage, which
	 * are the values this request was sent with.
	 */
	private void getdata(int Jpage ,String term,String store) 
	{
		// The raw term is kept if encoding throws.
		String encodedTerm = term;
		try {
			encodedTerm = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String path = "http://seeds.example/Mothed/Interface/Sreachmyseed.php?page="+Jpage+"&term="+encodedTerm+"&store="+store;
		
		
		FinalHttp fh =new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a search for "a" and then "b", a failure of the "a" request is ignored and
				// the list state is left to the "b" request.
				if (!term.equals(SearchActivity.this.term)) return;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				ToastUtil.showToast(SearchActivity.this, "获取数据失败", 2000);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				

			}

			@Override
			public void onSuccess( Object t)
			{
				
				// an answer to an earlier search than the one asked for last is dropped, as in onFailure
				if (!term.equals(SearchActivity.this.term)) return;
				Log.i("aa", t.toString()+"<<<<<<<<<<");
				J_Bean Bean = J_Bean.parse(t.toString());
				// a body that is no JSON object (an error page, an empty body) is a failed request
				if (Bean == null) {
					// Routing through onFailure ends the list's loading state and shows the
					// failure toast.
					onFailure(null, 0, t.toString());
					return;
				}
				try 
				{
					listview.onDropDownComplete();
					listview.onBottomComplete();
				} catch (Exception e) 
				{
		
					e.printStackTrace();
				}
				
				if (Bean.J_return) 
				{
					
			   	 // the page this request asked for decides, as a later request may have moved page on
			   	 if (Jpage==0)
			   	 {
			   		voiceadpter.setdata(Bean.J_data);
				 }
			   	 else
			   	 {
					// Appends to the adapter's current list: 20 rows plus a page of 15 gives 35,
					// and that short page of 15 then ends paging below.
					List<VoiceBean> jdata =(List<VoiceBean>) voiceadpter.getdata();
					jdata.addAll(Bean.J_data);
					voiceadpter.setdata(jdata);
				  }
			   	 
			   	voiceadpter.notifyDataSetChanged();	 
			   	
			   	
			   	try {
					// An empty page also tells the user that nothing was found. The size check
					// below then sends message 1 again.
					if (Bean.J_data.size()==0)
					{
						
						Jhandler.sendEmptyMessage(1);
						ToastUtil.showToast(SearchActivity.this, "未搜索到数据", 2000);
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			   	
			   	
			   	
			   try
			   {
					// a full page of 20 means more results may follow
					if (Bean.J_data.size()>=20)
					{
						Jhandler.sendEmptyMessage(2);
					}
					else
					{
						Jhandler.sendEmptyMessage(1);
					}
			   	
				} 
			   catch (Exception e)
			   {
				
					e.printStackTrace();
				}
				
				
				} 
				else 
				{
					// A J_return of false ends paging and reports that no results were found.
					Jhandler.sendEmptyMessage(1);
					Log.i("aa", "false");
				
					ToastUtil.showToast(SearchActivity.this, "未搜索到数据", 2000);
					
				}
				// page moves past the answered page on every successful HTTP response, even when
				// J_return is false.
				page = Jpage + 1;
				super.onSuccess(t);
			}
		});
		
	
	}
	/**
	 * Hides the soft keyboard. While the window has no decor view yet, peekDecorView returns null
	 * and nothing is done.
	 */
	private void closeinput() 
	{
		
		 View view =getWindow().peekDecorView();
		 if (view != null)
		 {
			 InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		 }
		
	}
}
