/*
 * Callback that hands a single FileBean back to its implementer.
 */
package com.cynovia.plugapp.util;

import com.cynovia.bean.FileBean;

public interface TextOnbackClass {
	void onbacktext(FileBean fileBean);
}
