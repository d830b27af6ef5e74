/*
 * Replacement for the SmartFox Java client, which no registry here serves: a real TCP client with
 * only the members that TwoEightBarSfs calls. The line format, one JSON object a line in UTF-8:
 *   client to server  {"type":"login","user":U,"password":P,"zone":Z,"params":{...}}
 *                     {"type":"extension","cmd":C,"params":{...},"room":NAME}   (no room: no "room")
 *   server to client  {"type":"login"}
 *                     {"type":"loginError","errorCode":N}
 *                     {"type":"roomJoin","room":NAME,"variables":{...}}
 *                     {"type":"extensionResponse","cmd":C,"params":{...}}
 * A server line's type is the SFSEvent it is dispatched as, with its other fields as the event's
 * arguments ("params" as an SFSObject). The game-server stand-in, gameserver.GameServer, speaks it.
 */
package sfs2x.client;

import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.BaseRequest;

public class SmartFox {
	private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();
	private volatile Socket socket;
	private volatile Room lastJoinedRoom;

	public void addEventListener(String eventType, IEventListener listener) {
		listeners.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void removeEventListener(String eventType, IEventListener listener) {
		List<IEventListener> registered = listeners.get(eventType);
		if (registered != null) {
			registered.remove(listener);
		}
	}

	/** Connects on a thread of its own, which then dispatches each line that the server sends. */
	public void connect(String host, int port) {
		Thread reader = new Thread(() -> run(host, port), "SmartFox " + host + ":" + port);
		reader.setDaemon(true);
		reader.start();
	}

	private void run(String host, int port) {
		Socket connection;
		try {
			connection = new Socket(host, port);
		} catch (IOException e) {
			dispatchEvent(SFSEvent.CONNECTION, Map.of("success", false));
			return;
		}
		socket = connection;
		dispatchEvent(SFSEvent.CONNECTION, Map.of("success", true));
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				receive(new JSONObject(line));
			}
		} catch (IOException e) {
			// closed by disconnect, or broken
		}
		// After disconnect the socket is no longer this connection, and nothing is dispatched.
		if (socket == connection) {
			disconnect();
			// The event carries no arguments here, unlike the SmartFox client, whose
			// CONNECTION_LOST carries a "reason".
			dispatchEvent(SFSEvent.CONNECTION_LOST, Map.of());
		}
	}

	private void receive(JSONObject message) {
		Map<String, Object> arguments = new HashMap<>(message.toMap());
		if (message.has("params")) {
			arguments.put("params", SFSObject.newFromJsonData(message.getJSONObject("params").toString()));
		}
		if (message.getString("type").equals(SFSEvent.ROOM_JOIN)) {
			lastJoinedRoom = new Room(message.getString("room"), message.getJSONObject("variables"));
			arguments.put("room", lastJoinedRoom);
		}
		dispatchEvent(message.getString("type"), arguments);
	}

	private void dispatchEvent(String type, Map<String, Object> arguments) {
		for (IEventListener listener : listeners.getOrDefault(type, List.of())) {
			try {
				listener.dispatch(new SFSEvent(type, arguments));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isConnected() {
		return socket != null;
	}

	/** Writes the request as one line; a client that is not connected sends nothing. */
	public synchronized void send(BaseRequest request) {
		Socket connection = socket;
		if (connection == null) {
			return;
		}
		try {
			connection.getOutputStream().write((request.toJson() + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches no event, unlike the SmartFox client, where a call to disconnect raises
	 * CONNECTION_LOST with the reason "manual".
	 */
	public void disconnect() {
		Socket connection = socket;
		socket = null;
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Room getLastJoinedRoom() {
		return lastJoinedRoom;
	}
}
