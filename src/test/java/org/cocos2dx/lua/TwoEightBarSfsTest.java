/*
 * Drives TwoEightBarSfs through its static calls against a GameServer started on a free loopback
 * port for each test. What a call sends is taken from server.received, and what reaches Lua is
 * taken from the bridge's queue as "lua <id>: <json>" lines. Every wait polls for five seconds, so
 * a missing message fails the test instead of hanging it. The helpers connect with Lua function 7
 * and id 3, and loggedIn also logs in and drops the login line, so each test starts from extension
 * traffic only.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gameserver.GameServer;

/**
 * Each job of TwoEightBarSfs through its static calls, as the console joins them: AppActivity
 * created, the game-server stand-in in-process, Lua's lines taken from the engine stand-in.
 */
public class TwoEightBarSfsTest {
	/**
	 * The only zone the server accepts; a login to any other zone is answered with loginError, as
	 * loginToAnotherZoneFails expects.
	 */
	private static final String ZONE = "TwoEightBar";
	private GameServer server;

	/**
	 * Runs once per class: the constructor sets the static instance that the code reaches through
	 * getInstance, and every test then shares that activity and its GL thread.
	 */
	@BeforeClass
	public static void createActivity() {
		new AppActivity();
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which connect later reads back through getPort.
		server = new GameServer(0, ZONE);
		// The queue is static and outlives tests, so lines another test left, for example ones
		// arriving after its teardown, are dropped before they can be read as this test's.
		Cocos2dxLuaJavaBridge.received.clear();
	}

	@After
	public void stop() throws IOException {
		// Runs after every test, passed or failed, and before the server closes, so the next
		// test's connectSfs does not meet a client left from this one.
		TwoEightBarSfs.distoryCommunication();
		server.close();
	}

	private String luaLine() throws InterruptedException {
		// poll returns null on timeout, which the assertion turns into a failure with a message.
		String line = Cocos2dxLuaJavaBridge.received.poll(5, TimeUnit.SECONDS);
		assertNotNull("nothing reached Lua", line);
		return line;
	}

	/** The next message Lua's function 7 gets, which must be cmd. */
	private JSONObject lua(String cmd) throws InterruptedException {
		String line = luaLine();
		assertTrue(line, line.startsWith("lua 7: "));
		// The text after the fixed prefix is the JSON Lua got; e.g. "lua 7:
		// {\"cmd\":\"LOGIN_SUCCESS\"}" parses to an object whose cmd is LOGIN_SUCCESS.
		JSONObject message = new JSONObject(line.substring("lua 7: ".length()));
		assertEquals(cmd, message.getString("cmd"));
		return message;
	}

	private JSONObject pushed(String cmd, String params) throws Exception {
		// The server sends "<cmd> <params>" as an extensionResponse, and the Lua message must
		// carry that same cmd, so a rename on either side fails here.
		server.push(cmd + " " + params);
		return lua(cmd);
	}

	/** The params of the next request the server gets, which must be cmd. */
	private JSONObject request(String cmd) throws InterruptedException {
		// Every entry must be an extension request with a cmd; the login line has none, which is
		// why loggedIn removes it first.
		JSONObject request = server.received.poll(5, TimeUnit.SECONDS);
		assertNotNull("nothing reached the server", request);
		assertEquals(cmd, request.getString("cmd"));
		// Only params is returned, so tests that check the room field read the whole line from
		// server.received instead.
		return request.getJSONObject("params");
	}

	private void connect() throws InterruptedException {
		TwoEightBarSfs.connectSfs(7, "127.0.0.1", server.getPort(), 3);
		// The fourth argument of connectSfs comes back to Lua as "id", so 3 here.
		assertEquals(3, lua("CONNECT_SUCCESS").getInt("id"));
	}

	private void loggedIn() throws InterruptedException {
		connect();
		TwoEightBarSfs.login("alice", "secret", ZONE);
		lua("LOGIN_SUCCESS");
		// Takes the login line off the queue, so the first request() in a test sees the first
		// extension request rather than the login.
		server.received.take();
	}

	@Test
	public void connectAnswersWithTheSfsId() throws Exception {
		connect();
	}

	@Test
	public void connectWhereNothingListensFails() throws Exception {
		int port;
		// The socket is closed as soon as its port is read, so nothing listens there and the
		// connect is refused; Lua must get CONNECT_FAIL with id 3.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		TwoEightBarSfs.connectSfs(7, "127.0.0.1", port, 3);
		assertEquals(3, lua("CONNECT_FAIL").getInt("id"));
	}

	@Test
	public void loginSendsThePasswordOnlyInItsFieldAndTypeZero() throws Exception {
		connect();
		TwoEightBarSfs.login("alice", "secret", ZONE);
		lua("LOGIN_SUCCESS");
		JSONObject login = server.received.take();
		assertEquals("alice", login.getString("user"));
		assertEquals("secret", login.getString("password"));
		// The password must appear only at the top level of the login line, and the params carry
		// type 0 with no pwd key.
		assertFalse(login.getJSONObject("params").has("pwd"));
		assertEquals(0, login.getJSONObject("params").getInt("type"));
	}

	@Test
	public void loginToAnotherZoneFails() throws Exception {
		connect();
		TwoEightBarSfs.login("alice", "secret", "OtherZone");
		lua("LOGIN_FAIL");
	}

	@Test
	public void roomRequestBeforeLoginSendsNothing() throws Exception {
		connect();
		TwoEightBarSfs.createRoomMode(true, 2, 1, 0);
		// Expected without a login: Lua is told CONNECTION_LOST, and the 300 ms poll shows that no
		// request left the client.
		lua("CONNECTION_LOST");
		assertNull(server.received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void enterTheLobby() throws Exception {
		loggedIn();
		TwoEightBarSfs.askEnterLobbyRoomMode();
		request("C9001_213");
		pushed("S9001_216", "{}");
	}

	@Test
	public void createJoinAndFindARoom() throws Exception {
		loggedIn();
		TwoEightBarSfs.createRoomMode(true, 2, 1, 0);
		// similar compares the params regardless of key order, so exactly these four keys are
		// required: (true, 2, 1, 0) becomes iscreate true, timesIdx 2, gtype 1 and state 0.
		JSONObject create = new JSONObject("{gtype:1,iscreate:true,state:0,timesIdx:2}");
		assertTrue(create.similar(request("C9001_101")));
		// Joining uses the same command as creating, with the room number in rnum.
		TwoEightBarSfs.joinRoomMode(false, 123456);
		assertEquals(123456, request("C9001_101").getInt("rnum"));
		TwoEightBarSfs.isInRoomMode();
		request("C9001_209");
		JSONObject entered = pushed("S9001_S06", "{chair:2,uid:1001,roomId:123456,head:1,headUrl:'http://h/a b.png',"
				+ "gold:5000,nick:alice,ip:'127.0.0.1',sex:1}");
		// Lua gets headUrl form-encoded: ':' becomes %3A, '/' becomes %2F and a space becomes '+'.
		assertEquals("http%3A%2F%2Fh%2Fa+b.png", entered.getString("headUrl"));
		assertEquals(2, entered.getInt("chair"));
		assertEquals(3, pushed("S9001_02", "{code:3}").getInt("code"));
	}

	@Test
	public void roomAndGameInfo() throws Exception {
		loggedIn();
		// Joins the client to room r1 with these variables; no Lua line may come from the join,
		// because the next one read must be S9001_201.
		server.push("room r1 {g_type:1,r_time:8,curr_time:2}");
		assertEquals(4, pushed("S9001_201", "{ucount:4,cardStr:'1,2'}").getInt("ucount"));
		// getRoomVar must answer from the joined room's variables without any request, because the
		// next line the server gets is C9001_204. g_type 1 comes back as playMode, r_time 8 as
		// maxRound and curr_time 2 as curRound.
		TwoEightBarSfs.getRoomVar();
		JSONObject room = lua("GET_ROOM_INFO");
		assertEquals(1, room.getInt("playMode"));
		assertEquals(8, room.getInt("maxRound"));
		assertEquals(2, room.getInt("curRound"));
		TwoEightBarSfs.getRoomInfoMode();
		// The whole line is taken because the room name, r1, is outside params.
		JSONObject roomInfo = server.received.take();
		assertEquals("C9001_204", roomInfo.getString("cmd"));
		assertEquals("r1", roomInfo.getString("room"));
		TwoEightBarSfs.getGameInfoMode();
		request("C9001_201");
		// Parallel arrays reach Lua as keys numbered from 1, with userSize as their length. Here
		// chair [1,2] gives chair_2 = 2 and uid [11,12] gives uid_2 = 12. headUrl entries are
		// form-encoded, so 'u 1' becomes u+1 and 'u/2' becomes u%2F2.
		JSONObject info = pushed("S9001_206", "{chair:[1,2],uid:[11,12],ready:[1,0],online:[1,1],nick:[a,b],"
				+ "ipArr:[x,y],gold:[100,200],head:[3,4],headUrl:['u 1','u/2'],sexArr:[0,1],hid:11,roomId:9,"
				+ "allTimes:8,roomCount:2,status:0,gtype:1,backup:''}");
		assertEquals(2, info.getInt("userSize"));
		assertEquals(2, info.getInt("chair_2"));
		assertEquals(12, info.getInt("uid_2"));
		assertEquals("u+1", info.getString("headUrl_1"));
		assertEquals("u%2F2", info.getString("headUrl_2"));
		assertEquals(1, pushed("S9001_205", "{s:1}").getInt("s"));
	}

	@Test
	public void readyAndCancelReady() throws Exception {
		loggedIn();
		TwoEightBarSfs.inRoomReadyMode();
		// inRoomReadyMode takes no argument, yet it must send ready 1.
		assertEquals(1, request("C9001_202").getInt("ready"));
		TwoEightBarSfs.nMsgMode("wait");
		assertEquals("wait", request("C9001_203").getString("msg"));
		assertEquals(11, pushed("S9001_202", "{chair:1,uid:11}").getInt("uid"));
		assertEquals("wait", pushed("S9001_203", "{chair:1,uid:11,msg:wait}").getString("msg"));
	}

	@Test
	public void dismissTheRoomByVote() throws Exception {
		loggedIn();
		TwoEightBarSfs.userAskDismissMode();
		request("C9001_205");
		TwoEightBarSfs.acceptDismissMode(true);
		assertTrue(request("C9001_206").getBoolean("isAccept"));
		assertEquals("bob", pushed("S9001_207", "{chair:2,uid:12,nick:bob}").getString("nick"));
		assertFalse(pushed("S9001_208", "{isAccept:false,uid:12,nick:bob}").getBoolean("isAccept"));
		// A command prefixed SR, not S, must also reach Lua with its params.
		assertEquals(30, pushed("SR9001_55", "{time:30}").getInt("time"));
		pushed("S9001_103", "{}");
	}

	@Test
	public void leaveTheRoom() throws Exception {
		loggedIn();
		TwoEightBarSfs.userExitRoomMode();
		request("C9001_102");
		assertTrue(pushed("S9001_102", "{isSucc:true,chair:1}").getBoolean("isSucc"));
		assertEquals(12, pushed("S9001_104", "{uid:12,chair:2}").getInt("uid"));
	}

	@Test
	public void chat() throws Exception {
		loggedIn();
		TwoEightBarSfs.chatMsgMode(1, "hi");
		JSONObject sent = request("C9001_210");
		assertEquals(1, sent.getInt("type"));
		assertEquals("hi", sent.getString("txt"));
		JSONObject chat = pushed("S9001_213", "{chair:1,uid:11,nick:a,headUrl:'h',head:1,txt:'a b&c',type:1}");
		// '&' must arrive as %26 and the space as '+', the same form encoding as headUrl.
		assertEquals("a+b%26c", chat.getString("txt"));
	}

	@Test
	public void onlineStatus() throws Exception {
		loggedIn();
		TwoEightBarSfs.updateOnlineMode(false);
		assertFalse(request("C9001_211").getBoolean("isOnline"));
		assertFalse(pushed("S9001_210", "{isOnline:false,chair:2}").getBoolean("isOnline"));
	}

	@Test
	public void playAHand() throws Exception {
		loggedIn();
		TwoEightBarSfs.getHost(1);
		// getHost's argument is sent as robbery.
		assertEquals(1, request("CR9005_01").getInt("robbery"));
		TwoEightBarSfs.userMultiple(3, 2, 1);
		JSONObject multiple = request("CR9006_01");
		assertEquals(3, multiple.getInt("branch"));
		assertEquals(2, multiple.getInt("position"));
		TwoEightBarSfs.openCard();
		assertEquals(1, request("CR9004_01").getInt("ready"));
		TwoEightBarSfs.startTimer(2);
		assertEquals(2, request("CR9006_11").getInt("type"));

		assertEquals(1, pushed("SR9005_02", "{robbery:1,uid:11,chair:1}").getInt("robbery"));
		// The chairs array [1,2] is numbered into host_1 and host_2.
		JSONObject host = pushed("SR9005_03", "{hchair:1,cards:'',cardsNews:'',chairs:[1,2]}");
		assertEquals(2, host.getInt("host_2"));
		// Lua must get chair 2, a key that the pushed params do not contain.
		assertEquals(2, pushed("SR9006_02", "{branch:3,position:2,finish:1,uid:12,cards:'',cardsNews:''}").getInt("chair"));
		assertEquals("5,8", pushed("SR9004_02", "{chair:2,cards:'5,8',cardsNews:''}").getString("cards"));
		assertEquals(12, pushed("SR9004_03", "{uids:[11,12],chairs:[1,2],currTimes:1}").getInt("uid_2"));
		// 9000000000 is above the int maximum 2147483647, so que_1 must be carried as a long.
		JSONObject start = pushed("S9001_S04", "{ctrlid:11,ids:[11],chairs:['1'],ques:[9000000000]}");
		assertEquals(9000000000L, start.getLong("que_1"));
		JSONObject card = pushed("SR9001_53", "{uid:11,chair:1,lastNum:3,cards:[5,8],ctrlArr:[d],outArr:[]}");
		// The plain "card" key is 0 while cards [5,8] are numbered into card_1 and card_2 = 8.
		assertEquals(0, card.getInt("card"));
		assertEquals(8, card.getInt("card_2"));
		assertEquals("d", card.getString("ctrl_1"));
		assertEquals(2, pushed("S9001_105", "{state:2}").getInt("state"));
		assertEquals(15, pushed("S9001_S01", "{chair:1,t:15}").getInt("t"));
	}

	@Test
	public void results() throws Exception {
		loggedIn();
		JSONObject result = pushed("SR9006_03", "{info:'',uids:[11],chairs:[1],nicks:[a],heads:[1],headUrls:['h 1'],"
				+ "gold:[100],score:[5],cards:['5,8'],cardsNews:[''],hchair:1}");
		assertEquals("a", result.getString("uname_1"));
		assertEquals(5, result.getInt("score_1"));
		JSONObject over = pushed("S9001_101", "{hid:11,ids:[11],unames:[a],money:[100],heads:[1],headUrls:['h 1'],"
				+ "birds:[2],twoEights:[1],leopards:[0]}");
		assertEquals(2, over.getInt("redDragon_1"));
		assertEquals("h+1", over.getString("headUrl_1"));
	}

	@Test
	public void recoverAHandAfterACrash() throws Exception {
		loggedIn();
		TwoEightBarSfs.getUserCardMode();
		request("C9001_208");
		// The hand must come back with isDismiss true as isBreaking true, the second handArr entry
		// as hand_2 "1,1", and disSize equal to disArr's length, 1.
		JSONObject hand = pushed("S9001_211", "{hchair:1,ctrlChair:2,chairs:[1,2],handArr:['5,8','1,1'],isDismiss:true,"
				+ "disArr:[a],backup:'',robbery:[1,0],openCard:[1,1],branch:['3','2'],cardsNews:['','']}");
		assertTrue(hand.getBoolean("isBreaking"));
		assertEquals("1,1", hand.getString("hand_2"));
		assertEquals(1, hand.getInt("disSize"));
	}

	@Test
	public void heartbeatIsAnsweredWithoutARoom() throws Exception {
		loggedIn();
		// A room is joined first, and the heartbeat answer C9001_HH1 must still carry no room
		// field.
		server.push("room r1 {}");
		server.push("S9001_HH1 {}");
		JSONObject request = server.received.poll(5, TimeUnit.SECONDS);
		assertEquals("C9001_HH1", request.getString("cmd"));
		assertFalse(request.has("room"));
	}

	@Test
	public void connectionLostThenTeardownTakesNewIds() throws Exception {
		loggedIn();
		// The server closes its end, and Lua must be told CONNECTION_LOST with id 3, the id from
		// connect().
		server.push("close");
		assertEquals(3, lua("CONNECTION_LOST").getInt("id"));
		TwoEightBarSfs.distoryCommunication();
		// After teardown the new function 8 and id 4 must be used, not the 7 and 3 stored by the
		// first connect.
		TwoEightBarSfs.connectSfs(8, "127.0.0.1", server.getPort(), 4);
		String line = luaLine();
		assertTrue(line, line.startsWith("lua 8: "));
		assertEquals(4, new JSONObject(line.substring("lua 8: ".length())).getInt("id"));
	}

	@Test
	public void messageFromOtherJavaCodeReachesTheStoredFunction() throws Exception {
		connect();
		// Lua must get this JSON unchanged, sent to the function stored by connectSfs, 7.
		TwoEightBarSfs.getInstance().sendMsgToluaPublic("{\"cmd\":\"BATTERY_VALUE\",\"value\":80}");
		assertEquals(80, lua("BATTERY_VALUE").getInt("value"));
	}

	@Test
	public void messageWithAKeyMissingGivesLuaNothing() throws Exception {
		loggedIn();
		// uid is missing, so Lua must get nothing for this line, and the next Lua line must be the
		// complete S9001_202 that follows.
		server.push("S9001_202 {chair:1}");
		assertEquals(11, pushed("S9001_202", "{chair:1,uid:11}").getInt("uid"));
	}

	@Test
	public void commandThatNoBranchMatchesIsDropped() throws Exception {
		loggedIn();
		// No line may reach Lua for S9001_212, so the next Lua line must be S9001_216.
		server.push("S9001_212 {chair:1}");
		pushed("S9001_216", "{}");
	}
}
