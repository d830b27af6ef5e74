/*
 * Keeps the values in an org.json object, so the getters follow org.json: a missing key throws
 * JSONException in this stub, whereas SmartFox's SFSObject getters give null for a key that is
 * absent.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the SmartFox API's data object, which no registry here serves. It is held as a
 * JSON object; arrays come back as ArrayList, as TwoEightBarSfs casts them.
 */
public class SFSObject implements ISFSObject {
	private final JSONObject data;

	public SFSObject() {
		this(new JSONObject());
	}

	private SFSObject(JSONObject data) {
		this.data = data;
	}

	public static SFSObject newFromJsonData(String json) {
		return new SFSObject(new JSONObject(json));
	}

	@Override
	public String toJson() {
		return data.toString();
	}

	@Override
	public void putInt(String key, int value) {
		data.put(key, value);
	}

	@Override
	public void putBool(String key, boolean value) {
		data.put(key, value);
	}

	@Override
	public void putUtfString(String key, String value) {
		data.put(key, value);
	}

	@Override
	public Integer getInt(String key) {
		return data.getInt(key);
	}

	@Override
	public Long getLong(String key) {
		return data.getLong(key);
	}

	@Override
	public Boolean getBool(String key) {
		return data.getBoolean(key);
	}

	@Override
	public String getUtfString(String key) {
		return data.getString(key);
	}

	@Override
	public Collection<Integer> getIntArray(String key) {
		return array(key, JSONArray::getInt);
	}

	@Override
	public Collection<Long> getLongArray(String key) {
		return array(key, JSONArray::getLong);
	}

	@Override
	public Collection<String> getUtfStringArray(String key) {
		return array(key, JSONArray::getString);
	}

	private <T> Collection<T> array(String key, BiFunction<JSONArray, Integer, T> item) {
		JSONArray array = data.getJSONArray(key);
		ArrayList<T> values = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			values.add(item.apply(array, i));
		}
		return values;
	}

	@Override
	public boolean containsKey(String key) {
		return data.has(key);
	}
}
