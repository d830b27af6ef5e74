package sfs2x.client.core;

import com.smartfoxserver.v2.exceptions.SFSException;

/** Replacement for the SmartFox client API's event listener, which no registry here serves. */
public interface IEventListener {
	void dispatch(BaseEvent evt) throws SFSException;
}
