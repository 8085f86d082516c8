package com.cynovia.bean;

import com.alibaba.fastjson.JSON;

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

	/** The answer in json, or null when json is no JSON object (an error page, an empty body). */
	public static J_Bean parse(String json) {
		try {
			return JSON.parseObject(json, J_Bean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
