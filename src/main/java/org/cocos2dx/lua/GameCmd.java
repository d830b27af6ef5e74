/*
 * Holds the string command codes for general connection, login, room and WeChat events, each
 * declared as a public static final constant whose value is exactly its own name. Because the
 * value equals the identifier, a code logged or received as text can be matched to its constant by
 * name alone. New games add their codes here.
 */
package org.cocos2dx.lua;

/**
 * 游戏中的所有命令码，如果需要添加游戏，请将命令码添加到这个文件
 */
public class GameCmd {
	
	/** 测试网络类型 */
	public static final String NET_WORK_TYPE = "NET_WORK_TYPE";
	/** 连接成功 */
	public static final String CONNECT_SUCCESS = "CONNECT_SUCCESS";
	/** 连接失败 */
	public static final String CONNECT_FAIL = "CONNECT_FAIL";
	/** 连接丢失 */
	public static final String CONNECTION_LOST = "CONNECTION_LOST";
	/** 登陆失败 */
	public static final String LOGIN_FAIL = "LOGIN_FAIL";
	/** 登陆成功 */
	public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
	/** 其他用户进入房间 */
	public static final String USER_JOIN = "USER_JOIN";
    /** 其他用户退出房间 */
	public static final String USER_EXIT = "USER_EXIT";
	/** 请求进入房间 */
	public static final String JOIN_ROOM = "JOIN_ROOM";
	/** 获取房间信息 */
	public static final String GET_ROOM_INFO = "GET_ROOM_INFO";
	/** 授权成功 */
	public static final String WCHAT_AUTH_SUCCESS = "WCHAT_AUTH_SUCCESS";
	/** 微信回调 */
	public static final String WCHAT_ERROR = "WCHAT_ERROR";
	/**
	 * Unlike its neighbours this code has no doc comment. Like every other constant here, it takes
	 * its own name as its value, so adding a code means keeping that pattern for the name-to-value
	 * match to hold.
	 */
	public static final String WCHAT_OTHER_SUCCESS = "WCHAT_OTHER_SUCCESS";
	/** 更新用户信息 */
	public static final String USER_INFO_UPDATE = "USER_INFO_UPDATE";
	/** 更新用户电量 */
	public static final String BATTERY_VALUE = "BATTERY_VALUE";
}
