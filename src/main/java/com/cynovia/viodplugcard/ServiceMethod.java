package com.cynovia.viodplugcard;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows received traffic once a second in the given TextView until cancelresource is called.
 */
public class ServiceMethod {
	private Activity act;
	private TextView Textview;

	public ServiceMethod(Activity act, TextView textview)
	{
		this.act = act;
		timer = new Timer();
		// Field initializers have run by now, so task and handler exist. The first run comes after
		// 1000 ms on the timer thread.
		timer.schedule(task, 1000, 1000);
		Textview = textview;
	}

	Timer timer = null;

	// samples received traffic once per second and posts the difference
	TimerTask task =new TimerTask() {
		private long old_KB;
		private long new_KB;

		public void run() 
		{

			 // The first tick, with no earlier reading, posts 0 rather than the whole total. After
			 // that, 5000 KB then 5030 KB posts 30.
			 new_KB = old_KB == 0 ? 0 : getUidRxBytes()-old_KB;
			 old_KB = getUidRxBytes();
			 Message msg = new  Message();
			 msg.what = 1;
			 msg.obj = new_KB;
			 handler.sendMessage(msg);
			
			
		}
	};
	
	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so ServiceMethod must be
	 * built on a Looper thread such as the main one.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			
			switch (msg.what)
			{
			case 1:
				
				long  i =Long.parseLong(msg.obj.toString());
				
				// Zero shows blank text whether or not a network is up; any other value shows e.g.
				// "30kb ".
				if (i==0)
				{
					if (isnetnow(act))
					{
						
						Textview.setText("");
					}
					else
					{
						Textview.setText("");
					}
				}
				else if (i<50) {
					
					Textview.setText(msg.obj.toString()+"kb"+" ");
				}
				else if (i<100) {
					Textview.setText(msg.obj.toString()+"kb"+" ");
				}
				else if (i<200) {
					Textview.setText(msg.obj.toString()+"kb"+" ");
				}
				else
				{
					Textview.setText(msg.obj.toString()+"kb"+" ");
				}
			
				break;

			default:
				break;
			}
			
			
		};
		
	};
	
	
	/**
	 * 
	 * <p>
	 * Title: isnetnow
	 * </p>
	 * <p>
	 * Description: 判断网络是否链接
	 * </p>
	 */
	public boolean isnetnow(Activity context) 
	{
		if (context != null) 
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) 
			{
				return mNetworkInfo.isAvailable();
			}
		}

		return false;
	}
	
	/**
	 * 
	 * <p>
	 * Title: getUidRxBytes
	 * </p>
	 * <p>
	 * Description: 获取接收流量（KB）
	 * </p>
	 */
	public long getUidRxBytes() 
	{
		PackageManager pm = act.getPackageManager();
		ApplicationInfo ai = null;
		try
		{
			ai = pm.getApplicationInfo("com.cynovia.viodplugcard", PackageManager.GET_ACTIVITIES);
		} 
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		// The uid only tests support; the value is the device-wide total, e.g. 2097152 bytes gives
		// 2048 KB, or 0 when unsupported or the app is not found.
		return (ai == null || TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB

	}
	
	
	public void cancelresource()
	{
		
		// timer is nulled after cancel, so a repeated call does nothing.
		if (timer!=null)
		{
			
			timer.cancel();
			timer = null;
		}
		if (timer!=null)
		{
			
			timer.cancel();
			timer = null;
		}
		

	}

}
