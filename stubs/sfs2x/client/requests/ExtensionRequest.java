package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.json.JSONObject;

import sfs2x.client.entities.Room;

/** Replacement for the SmartFox client API's extension request, which no registry here serves. */
public class ExtensionRequest extends BaseRequest {
	public ExtensionRequest(String extCmd, ISFSObject params, Room room) {
		message.put("type", "extension").put("cmd", extCmd).put("params", new JSONObject(params.toJson()));
		if (room != null) {
			message.put("room", room.getName());
		}
	}
}
