package sfs2x.client.requests;

import org.json.JSONObject;

/** Replacement for the SmartFox client API's request, which no registry here serves: one JSON line. */
public abstract class BaseRequest {
	protected final JSONObject message = new JSONObject();

	public String toJson() {
		return message.toString();
	}
}
