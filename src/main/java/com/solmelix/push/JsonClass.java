/*
 * Turns a pushed JSON string into a MessageBean through a lazily created shared instance. Missing
 * keys fall back to 0 or an empty string, so {"id":7,"title":"Hi"} gives id 7, type 0, title "Hi"
 * and an empty message, url and image path.
 */
package com.solmelix.push;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonClass {
	public static JsonClass jsonclass;

	public static JsonClass getinstance() {
		if (jsonclass == null) {
			jsonclass = new JsonClass();
		}
		return jsonclass;
	}

	public MessageBean parsestr(String str) {
		MessageBean message = new MessageBean();
		try {
			JSONObject js = new JSONObject(str);
			message.setId(js.has("id") ? js.getInt("id") : 0);
			message.setType(js.has("type") ? js.getInt("type") : 0);
			message.setTitle(js.has("title") ? js.getString("title") : "");
			message.setMessage(js.has("message") ? js.getString("message") : "");
			message.setUrl(js.has("url") ? js.getString("url") : "");
			message.setImagepath(js.has("imagepath")?js.getString("imagepath"):"");
			
			// Time is the moment of parsing, not a value from the JSON, on the 24-hour clock.
			SimpleDateFormat Format=new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");   
			String date=Format.format(new Date()); 
			message.setTime(date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
}
