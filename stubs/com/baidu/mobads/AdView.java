// Stand-in for the Baidu ad SDK's AdView: serves no ads, so it is an empty view that takes no room.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}
}
