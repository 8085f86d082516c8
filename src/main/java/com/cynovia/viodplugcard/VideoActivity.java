/*
 * Shows the device's audio or video entries in a swipe list. onCreate sets the layout and calls
 * findview. findview attaches an ad view and a header holding a tip text, a progress bar and an
 * empty-state image, then calls initdata. initdata loads the list from AudioProvider on a
 * background thread and posts it to the main-thread handler as message 1. The handler builds the
 * adapter and swaps the progress bar for either the empty image or nothing. getFiles is a separate
 * recursive file scanner that collects into a shared list field, and removeDuplicate deduplicates
 * a list in place.
 */
package com.cynovia.viodplugcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.util.Sharedpreference;
import com.nineoldandroids.view.SwipeListView;
import com.cynovia.adpter.AudioAdpter;
import com.cynovia.bean.Audio;
import com.cynovia.plugapp.util.AbstractProvider;
import com.cynovia.plugapp.util.AudioProvider;
import com.cynovia.plugapp.util.CustomAdview;
import com.yx.jyx.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created at field initialisation on the main thread, so its messages run where the views can
	 * be touched; what 1 carries the List<Audio> from initdata.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					audioadpter=new AudioAdpter(VideoActivity.this);
					@SuppressWarnings("unchecked")
					List<Audio> list=(List<Audio>) msg.obj;
					// A null result is treated as an empty list, so the empty image still shows.
					if(list==null){
						list=new ArrayList<Audio>();
					}
					audioadpter.setdata(list);
					audioadpter.setactivity(VideoActivity.this);
					listview.setAdapter(audioadpter);
					if(list.size()==0){
						Eimage.setVisibility(View.VISIBLE);
					}else{
						Eimage.setVisibility(View.GONE);
					}
					audioadpter.notifyDataSetChanged();
					// The progress bar is hidden whether or not any entries were found.
					PgBar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	private SwipeListView listview;
	private AudioAdpter audioadpter;
	private ProgressBar PgBar;
	private ImageView Eimage;
	private TextView TipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.mysend_ui);
		TextView titleview = (TextView) findViewById(R.id.title);
		titleview.setText(getString(R.string.my_video_str));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findview();
	}

	private void findview() {
		listview = (SwipeListView) findViewById(R.id.id_swipelistview);
		CustomAdview cadview=new CustomAdview();
		cadview.setAdview(listview, this,VideoActivity.class.getName());
		View hview=getLayoutInflater().inflate(R.layout.list_netapp_ui, null);
		TipView = (TextView) hview.findViewById(R.id.textView1);
		TipView.setOnClickListener(this);
		PgBar = (ProgressBar) hview.findViewById(R.id.progressBar3);
		Eimage = (ImageView) hview.findViewById(R.id.image);
		// The header is added here, before the handler later calls setAdapter.
		listview.addHeaderView(hview);
		initdata();
	}

	private void initdata() {
		// The provider query runs off the main thread; the result returns through the handler
		// because views may be updated only on the main thread.
		new Thread(){
			public void run() {
				AbstractProvider provider=new AudioProvider(VideoActivity.this);
				List<Audio> list = provider.getList();
				Message msg=new Message();
				msg.what=1;
				msg.obj=list;
				handler.sendMessage(msg);
				// The flag is written after the message is posted, so it may be stored before or
				// after the list appears.
				Sharedpreference.getinstance(VideoActivity.this).setint("sd_moves", 1);
				super.run();
			};
		}.start();
		
	}
	
	/**
	 * Shared by all recursive getFiles calls; results from repeated scans accumulate, because
	 * nothing here clears it.
	 */
	List<Audio> list=new ArrayList<Audio>();
	@SuppressLint("NewApi") 
	List<Audio> getFiles(String Path) {   
        File root = new File(Path);   
        File[] files = root.listFiles();   
        if(files!=null){
            for(File file:files){   
             if(file!=null){
              try {
               if(file.isDirectory()){   
                getFiles(file.getAbsolutePath());   
            }else{   
              if(
                    file.getAbsolutePath().endsWith(".asf")||
                    file.getAbsolutePath().endsWith(".avi")||
                    file.getAbsolutePath().endsWith(".m4u")||
                    file.getAbsolutePath().endsWith(".m4v")||
                    file.getAbsolutePath().endsWith(".mov")||
                    file.getAbsolutePath().endsWith(".mpe")||
                    file.getAbsolutePath().endsWith(".mpeg")||
                    file.getAbsolutePath().endsWith(".mpg")||
                    file.getAbsolutePath().endsWith(".mpg4")||
                    file.getAbsolutePath().endsWith(".flv")||
                    file.getAbsolutePath().endsWith(".rmvb")||
                    file.getAbsolutePath().endsWith(".m3u")||
                    file.getAbsolutePath().endsWith(".m4a")||
                    file.getAbsolutePath().endsWith(".m4b")||
                    file.getAbsolutePath().endsWith(".m4p")||
                    file.getAbsolutePath().endsWith(".mp2")||
                    file.getAbsolutePath().endsWith(".mpga")
                    ){      
            // Built only from file metadata: image holds the parent directory path, the tag fields
            // stay empty and duration is 0.
            Audio m=new Audio();
            m.path=file.getAbsolutePath();
            m.image=file.getParent();
            m.size=file.length();
            m.displayName=file.getName();
            m.album="";
            m.artist="";
            m.mimeType="";
            m.duration=0;
            m.title=file.getName();
            list.add(m);
            Log.i("aa", file.getAbsolutePath());
        }}}catch (Exception e) {
        	e.printStackTrace();
		}
    }}}
    return list;   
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

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			uifinish(this);
			break;
		}
		// The back key is reported as handled after uifinish; other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Mutates and returns the same list. Equality comes from Audio's equals and hashCode, and the
	 * original order is lost because the entries pass through a HashSet.
	 */
	public static List<Audio> removeDuplicate(List<Audio> list) {
		HashSet<Audio> h = new HashSet<Audio>(list);
		list.clear();
		list.addAll(h);
		return list;
	}
}
