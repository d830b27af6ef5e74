package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.json.JSONObject;

/** Replacement for the SmartFox client API's login request, which no registry here serves. */
public class LoginRequest extends BaseRequest {
	public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
		message.put("type", "login").put("user", userName).put("password", password).put("zone", zoneName)
				.put("params", new JSONObject(params.toJson()));
	}
}
