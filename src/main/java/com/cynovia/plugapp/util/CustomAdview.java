/*
 * Places one banner ad, from either the QQ BannerView SDK or the Baidu AdView SDK, into a list
 * header, a list footer or a given layout. Each method reads an int stored through
 * Sharedpreference under a page tag, picks the SDK from it and writes back the other value, so
 * successive calls for one tag alternate between the two SDKs. The list-based methods inflate
 * R.layout.adview and put the banner into its adview_jyx container. Every method except the two
 * setQQAdview overloads skips ads when TimeUtils.getNtime returns true.
 */
package com.cynovia.plugapp.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobads.AdView;
import com.solmelix.util.Sharedpreference;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.cynovia.viodplugcard.ContryFragment;
import com.yx.jyx.video.R;

public class CustomAdview {
	/****
	 * 头部广告管理
	 */
	public void setAdview(ListView listview, final Activity activity, String activityname) {
		// The inflated row becomes the header itself; the banner goes into its adview_jyx child,
		// which stays empty when ads are skipped.
		View adview = activity.getLayoutInflater().inflate(R.layout.adview, null);
		LinearLayout Jyxadview = (LinearLayout) adview.findViewById(R.id.adview_jyx);
		// 广告展示
		if (!TimeUtils.getNtime(activity)) {
			int key = Sharedpreference.getinstance(activity).getint(activityname);
			// A stored 0 shows the QQ banner and stores 1, and any other value shows Baidu and
			// stores 0, so calls for one tag run QQ, Baidu, QQ and so on.
			switch (key) {
			case 0:
				Sharedpreference.getinstance(activity).setint(activityname, 1);
				 // 设置广告条的appId和广告位Id
				 BannerView qqBanner_view = new
				 BannerView(activity,
				 ADSize.BANNER, "YOUR_QQ_AD_APP_ID", "YOUR_QQ_AD_POS_ID"); 
				 qqBanner_view.setRefresh(30); 
				 qqBanner_view.loadAD();
					Jyxadview.addView(qqBanner_view);
				break;

			default:
				Sharedpreference.getinstance(activity).setint(activityname, 0);
				AdView baiduadview = new AdView(activity);
				Jyxadview.addView(baiduadview);
				break;
			}
		}
		// Added whether or not a banner was placed, so the list always gains this header row.
		listview.addHeaderView(adview);
	}

	public void setfootAdview(ListView listview, final Activity activity, String activityname) {
		View adview = activity.getLayoutInflater().inflate(R.layout.adview, null);
		LinearLayout Jyxadview = (LinearLayout) adview.findViewById(R.id.adview_jyx);
		// 广告展示
		if (!TimeUtils.getNtime(activity)) {
			int key = Sharedpreference.getinstance(activity).getint(activityname);
			// Mirror of setAdview's rotation: a stored 1 shows Baidu and stores 0, and anything
			// else, including 0, shows QQ and stores 1.
			switch (key) {
			case 1:
				Sharedpreference.getinstance(activity).setint(activityname, 0);
				AdView baiduadview = new AdView(activity);
				Jyxadview.addView(baiduadview);
				break;

			default:
				Sharedpreference.getinstance(activity).setint(activityname, 1);
				 // 设置广告条的appId和广告位Id
				 BannerView qqBanner_view = new
				 BannerView(activity,
				 ADSize.BANNER, "YOUR_QQ_AD_APP_ID", "YOUR_QQ_AD_POS_ID"); 
				 qqBanner_view.setRefresh(30); 
				 qqBanner_view.loadAD();
					Jyxadview.addView(qqBanner_view);
				break;
			}
		}
		// As with the header, the footer row is added even when ads are skipped.
		listview.addFooterView(adview);
	}

	/**
	 * 首页的广告管理
	 * @param Pfview 首页的父id
	 * @param activity 要展示该广告的act
	 * @param activityname 页面tag 保存上次广告展示商的tag标记
	 */
	public void setHomeViewadview(LinearLayout Pfview,Activity activity,String activityname){
		if (!TimeUtils.getNtime(activity)) {
			// The SDK is chosen from the value stored under ContryFragment's class name, but the
			// flipped value is written under activityname, so these calls alternate only when
			// activityname is that class name. The banner goes straight into Pfview, with no
			// inflated wrapper.
			int key = Sharedpreference.getinstance(activity).getint(ContryFragment.class.getName());
			switch (key) {
			case 0:
				Sharedpreference.getinstance(activity).setint(activityname, 1);
				 // 设置广告条的appId和广告位Id
				 BannerView qqBanner_view = new
				 BannerView(activity,
				 ADSize.BANNER, "YOUR_QQ_AD_APP_ID", "YOUR_QQ_AD_POS_ID"); 
				 qqBanner_view.setRefresh(30); 
				 qqBanner_view.loadAD();
				 Pfview.addView(qqBanner_view);
				break;
			default:
				Sharedpreference.getinstance(activity).setint(activityname, 0);
				AdView baiduadview = new AdView(activity);
				Pfview.addView(baiduadview);
				break;
			}
		}
		
	}
	public void setQQAdview(ListView listview, final Activity activity, String activityname) {
		View adview = activity.getLayoutInflater().inflate(R.layout.adview, null);
		LinearLayout Jyxadview = (LinearLayout) adview.findViewById(R.id.adview_jyx);
		// 广告展示

		int key = Sharedpreference.getinstance(activity).getint(activityname);
		// Same rotation as setAdview but without the TimeUtils check, so a banner is placed on
		// every call.
		switch (key) {
		case 0:
			Sharedpreference.getinstance(activity).setint(activityname, 1);
			 // 设置广告条的appId和广告位Id
			 BannerView qqBanner_view = new
			 BannerView(activity,
			 ADSize.BANNER, "YOUR_QQ_AD_APP_ID", "YOUR_QQ_AD_POS_ID"); 
			 qqBanner_view.setRefresh(30); 
			 qqBanner_view.loadAD();
				Jyxadview.addView(qqBanner_view);
			break;

		default:
			Sharedpreference.getinstance(activity).setint(activityname, 0);
			AdView baiduadview = new AdView(activity);
			Jyxadview.addView(baiduadview);
			break;
		}

		listview.addHeaderView(adview);
	}

	/**
	 * Overload for a container the caller supplies: same rotation, no time check, and nothing is
	 * inflated or attached to a list.
	 */
	public void setQQAdview(LinearLayout Jyxadview, final Activity activity, String activityname) {
		// 广告展示

		int key = Sharedpreference.getinstance(activity).getint(activityname);
		switch (key) {
		case 0:
			Sharedpreference.getinstance(activity).setint(activityname, 1);
			 // 设置广告条的appId和广告位Id
			 BannerView qqBanner_view = new
			 BannerView(activity,
			 ADSize.BANNER, "YOUR_QQ_AD_APP_ID", "YOUR_QQ_AD_POS_ID"); 
			 qqBanner_view.setRefresh(30); 
			 qqBanner_view.loadAD();
				Jyxadview.addView(qqBanner_view);
			break;

		default:
			Sharedpreference.getinstance(activity).setint(activityname, 0);
			AdView baiduadview = new AdView(activity);
			Jyxadview.addView(baiduadview);
			break;
		}

	}
		
}
