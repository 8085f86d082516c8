package com.solmelix.cache;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a list row's views, kept as the row's tag so they are looked up once.
 */
public class CacheView {
	public TextView TOne, TTwo, TThree, textview1, textview2, textview3;
	public ImageView Image1, imageOne;
	public RelativeLayout R1;
	public LinearLayout L1, linear1;
	public Button but1, but2;
	public ProgressBar pbar1;
}
