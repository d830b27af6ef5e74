package sfs2x.client.entities;

import org.json.JSONObject;

/** Replacement for the SmartFox client API's room, which no registry here serves: a name and its variables. */
public class Room {
	private final String name;
	private final JSONObject variables;

	public Room(String name, JSONObject variables) {
		this.name = name;
		this.variables = variables;
	}

	public String getName() {
		return name;
	}

	/** The variable of that name, or null when the room has none. */
	public RoomVariable getVariable(String varName) {
		return variables.has(varName) ? new RoomVariable(variables.get(varName)) : null;
	}
}
