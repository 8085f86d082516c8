/*
 * Contract for any source that supplies a list of Audio objects.
 */
package com.cynovia.plugapp.util;

import com.cynovia.bean.Audio;

import java.util.List;

public interface AbstractProvider {
	/**
	 * 返回Audio的集合
	 */
	public List<Audio> getList();
}
