package com.cynovia.bean;

import java.io.Serializable;

/**
 * One film as the server sends it. fastjson fills the public fields by name, and the bean travels
 * between screens as an intent extra.
 */
public class VoiceBean implements Serializable {
	public String title, content, time, image, type, mark, code, baidu, p2p;
}
