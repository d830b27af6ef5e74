package sfs2x.client.entities;

/** Replacement for the SmartFox client API's room variable, which no registry here serves. */
public class RoomVariable {
	private final Object value;

	public RoomVariable(Object value) {
		this.value = value;
	}

	public int getIntValue() {
		return ((Number) value).intValue();
	}
}
