package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

/**
 * Replacement for the SmartFox API's data object, which no registry here serves: the members that
 * TwoEightBarSfs calls, and toJson for the wire. A getter throws when its key is missing or its
 * value does not convert.
 */
public interface ISFSObject {
	void putInt(String key, int value);

	void putBool(String key, boolean value);

	void putUtfString(String key, String value);

	Integer getInt(String key);

	Long getLong(String key);

	Boolean getBool(String key);

	String getUtfString(String key);

	Collection<Integer> getIntArray(String key);

	Collection<Long> getLongArray(String key);

	Collection<String> getUtfStringArray(String key);

	boolean containsKey(String key);

	String toJson();
}
