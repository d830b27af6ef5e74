package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Stand-in for the game server (SmartFoxServer with this game's extension), which is not rebuilt
 * here. It speaks the line format written at the top of sfs2x.client.SmartFox, listens on
 * 127.0.0.1, answers a login to its zone with LOGIN and any other with LOGIN_ERROR, prints each
 * request it receives and relays what its operator types to the connected client:
 *   <cmd> <params as JSON>            an extension response
 *   room <name> <variables as JSON>   joins the client to that room
 *   close                             ends the client's connection
 * It has no game rules. Start: GameServer <port> <zone>
 */
public class GameServer {
	/** Each request received, for tests to take. */
	public final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
	private final ServerSocket serverSocket;
	private final String zone;
	private volatile Socket client;

	public GameServer(int port, String zone) throws IOException {
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.zone = zone;
		daemon(this::accept, "GameServer accept");
	}

	private static void daemon(Runnable task, String name) {
		Thread thread = new Thread(task, name);
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				client = socket;
				daemon(() -> serve(socket), "GameServer client");
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket socket) {
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				JSONObject request = new JSONObject(line);
				if (request.getString("type").equals("login")) {
					System.out.println("login " + request.getString("user") + " zone " + request.getString("zone")
							+ " params " + request.getJSONObject("params"));
					// 2: this server has no such zone
					send(socket, request.getString("zone").equals(zone) ? new JSONObject().put("type", "login")
							: new JSONObject().put("type", "loginError").put("errorCode", 2));
				} else {
					System.out.println("request " + request.getString("cmd") + " " + request.getJSONObject("params")
							+ " room " + request.optString("room", "none"));
				}
				received.add(request);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Carries out one operator line: a pushed response, a room join, or close. */
	public void push(String line) throws IOException {
		Socket socket = client;
		if (socket == null) {
			throw new IOException("no client is connected");
		}
		String[] words = line.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "{}";
		if (words[0].equals("close")) {
			socket.close();
		} else if (words[0].equals("room")) {
			String[] room = rest.split("\\s+", 2);
			send(socket, new JSONObject().put("type", "roomJoin").put("room", room[0])
					.put("variables", new JSONObject(room.length > 1 ? room[1] : "{}")));
		} else {
			send(socket, new JSONObject().put("type", "extensionResponse").put("cmd", words[0])
					.put("params", new JSONObject(rest)));
		}
	}

	private synchronized void send(Socket socket, JSONObject message) throws IOException {
		socket.getOutputStream().write((message + "\n").getBytes(StandardCharsets.UTF_8));
	}

	public void close() throws IOException {
		serverSocket.close();
		Socket socket = client;
		if (socket != null) {
			socket.close();
		}
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("game server on 127.0.0.1:" + server.getPort() + ", zone " + args[1]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				try {
					server.push(line);
				} catch (Exception e) {
					System.out.println("error: " + e.getMessage());
				}
			}
		}
	}
}
