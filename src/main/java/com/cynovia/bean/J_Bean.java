package com.cynovia.bean;

import java.util.List;

/**
 * A server answer: J_return tells whether it found anything, J_data holds a list and X_data one
 * item. The home grid uses imagesrc as an icon resource.
 */
public class J_Bean {
	public boolean J_return;
	public List<VoiceBean> J_data;
	public VoiceBean X_data;
	public int imagesrc;
}
