package sfs2x.client.core;

import java.util.Map;

/**
 * Replacement for the SmartFox client API's event names, which no registry here serves. A line
 * from the server carries the name of the event it is dispatched as in its "type".
 */
public class SFSEvent extends BaseEvent {
	public static final String CONNECTION = "connection";
	public static final String CONNECTION_LOST = "connectionLost";
	public static final String LOGIN = "login";
	public static final String LOGIN_ERROR = "loginError";
	public static final String LOGOUT = "logout";
	public static final String ROOM_JOIN = "roomJoin";
	public static final String ROOM_JOIN_ERROR = "roomJoinError";
	public static final String USER_ENTER_ROOM = "userEnterRoom";
	public static final String USER_EXIT_ROOM = "userExitRoom";
	public static final String USER_VARIABLES_UPDATE = "userVariablesUpdate";
	public static final String ROOM_VARIABLES_UPDATE = "roomVariablesUpdate";
	public static final String EXTENSION_RESPONSE = "extensionResponse";

	public SFSEvent(String type, Map<String, Object> arguments) {
		super(type, arguments);
	}
}
