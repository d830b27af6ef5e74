/*
 * Connects a SmartFox client to Lua code in a Cocos2d-x app for a card game, and relays messages
 * both ways. Callers use the public static methods to connect, log in and send extension requests.
 * SmartFox events come back through dispatch, which routes connection, login and extension
 * responses to private handlers. Each handler flattens the server payload into a JSON string and
 * posts it to one Lua callback on the GL thread. The single instance, the SmartFox client, the Lua
 * callback id and the connection id are static state: connectSfs sets them and
 * distoryCommunication clears them. Room-level requests are also gated by a timestamp that login
 * and every server heartbeat refresh.
 */
package org.cocos2dx.lua;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

//TwoEightBar sfs 
public class TwoEightBarSfs implements IEventListener{
	/**
	 * Created lazily by getInstance or connectSfs and set back to null by distoryCommunication.
	 * The static request methods dereference it directly, so they require connectSfs to have run
	 * first.
	 */
	private static TwoEightBarSfs _instance = null;
	/**
	 * Created once by initSfs and reused across reconnects until destroySfs sets it to null. login
	 * and getRoomVar use it directly, so they also depend on connectSfs having run.
	 */
	private static SmartFox _sfsClient = null;

	/**
	 * Caller-supplied id, echoed as "id" in every connection and login message sent to Lua.
	 */
	private static int _sfsId;
	/**
	 * Lua callback handle that callLuaFunctionWithString receives for every outgoing message.
	 */
	private static int _luaFunctionId;

	/**
	 * Milliseconds of the last login or server heartbeat. It starts at 0, so before loginSuccess
	 * the age computed in sendRequest is far above 180000 and every room request reports a lost
	 * connection instead of sending.
	 */
	private long _lastTime;

    /**
     * Creates the instance without setting _luaFunctionId or _sfsId. If this runs before the first
     * connectSfs, connectSfs finds an instance already present and leaves both ids at 0.
     */
    public static TwoEightBarSfs getInstance()
    {
        if(_instance == null)
        {
        	_instance = new TwoEightBarSfs();
        }
        return _instance;
    }   

    @SuppressWarnings("unchecked")
	@Override
	public void dispatch(BaseEvent evt) throws SFSException {
		// Each branch reads its own keys from this map. The LOGIN_ERROR branch parses errorCode
		// through its text, so a value outside -32768..32767 throws NumberFormatException out of
		// dispatch.
		Map<String,Object> map = evt.getArguments();
		// A CONNECTION event carries a "success" flag. Unboxing it assumes the key is present.
		if(evt.getType().equals(SFSEvent.CONNECTION)) {
			if((Boolean )map.get("success")) {
				connectSuccess();
			}else{
				connectFail();
			}
		}else if (evt.getType().equals(SFSEvent.LOGIN)) {
			loginSuccess();
		}else if (evt.getType().equals(SFSEvent.LOGIN_ERROR)) {
			//errorCode is short
			short errorCode = Short.parseShort(map.get("errorCode").toString());
			loginFail(errorCode);
		}else if (
				evt.getType().equals(SFSEvent.ROOM_JOIN) 		|| 
				evt.getType().equals(SFSEvent.ROOM_JOIN_ERROR)  ||
				evt.getType().equals(SFSEvent.USER_ENTER_ROOM) ||
				evt.getType().equals(SFSEvent.USER_EXIT_ROOM) 	||
				evt.getType().equals(SFSEvent.USER_VARIABLES_UPDATE) ||
				evt.getType().equals(SFSEvent.ROOM_VARIABLES_UPDATE)){
			//ignore
		}else if (evt.getType().equals(SFSEvent.EXTENSION_RESPONSE)){
			// Extension responses carry "cmd" and "params"; onExtensionMessage picks the handler
			// from cmd.
			onExtensionMessage(map);
		}else if (evt.getType().equals(SFSEvent.CONNECTION_LOST)) {
			// Lua receives the same CONNECTION_LOST message that sendRequest and
			// sendRequestWithoutRoom produce when they refuse to send, so it cannot tell the two
			// causes apart.
			connectLost();
		}else if (evt.getType().equals(SFSEvent.LOGOUT)) {
			//ignore
		}
	}
	
    /**
     * The client is built and this listener is registered for nine event types only on the first
     * call. Later calls reuse the same client and listeners and simply connect again. Event types
     * not registered here never reach dispatch.
     */
    private void initSfs(String ip,int port)
    {
    	if(_sfsClient == null){
            _sfsClient = new SmartFox();
            _sfsClient.addEventListener(SFSEvent.CONNECTION, this);
            _sfsClient.addEventListener(SFSEvent.LOGOUT, this);
            _sfsClient.addEventListener(SFSEvent.LOGIN, this);             
            _sfsClient.addEventListener(SFSEvent.LOGIN_ERROR, this);            
            _sfsClient.addEventListener(SFSEvent.ROOM_JOIN, this);
            _sfsClient.addEventListener(SFSEvent.EXTENSION_RESPONSE, this); 
            _sfsClient.addEventListener(SFSEvent.ROOM_VARIABLES_UPDATE, this);
            _sfsClient.addEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
            _sfsClient.addEventListener(SFSEvent.CONNECTION_LOST, this);
    	}
    	
    	// The outcome arrives later as a CONNECTION event, which dispatch turns into
    	// connectSuccess or connectFail.
    	_sfsClient.connect(ip, port);
    }
    
    /**
     * Unregisters the same nine event types that initSfs registered, disconnects, and drops the
     * client, so the next initSfs builds a fresh SmartFox. Requires a client to exist.
     */
    private void destroySfs()
    {
    	_sfsClient.removeEventListener(SFSEvent.CONNECTION, this);
        _sfsClient.removeEventListener(SFSEvent.LOGOUT, this);
        _sfsClient.removeEventListener(SFSEvent.LOGIN, this);             
        _sfsClient.removeEventListener(SFSEvent.LOGIN_ERROR, this);            
        _sfsClient.removeEventListener(SFSEvent.ROOM_JOIN, this);
        _sfsClient.removeEventListener(SFSEvent.EXTENSION_RESPONSE, this);         
        _sfsClient.removeEventListener(SFSEvent.ROOM_VARIABLES_UPDATE, this);
        _sfsClient.removeEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
        _sfsClient.removeEventListener(SFSEvent.CONNECTION_LOST, this);
        _sfsClient.disconnect();
    	_sfsClient = null;
    }
    
    // treats the connection as lost when no heartbeat arrived within 180 seconds
    private void sendRequest(String cmd,SFSObject sfsObj)
    {
		// For example, with the last heartbeat at 1,000,000 ms, a request at 1,150,000 has an age
		// of 150,000 and is sent. At 1,200,000 the age is 200,000, so Lua gets CONNECTION_LOST and
		// nothing is sent, although the socket stays open.
		if(_sfsClient.isConnected()){
			if(System.currentTimeMillis() - _lastTime < 180000)
				_sfsClient.send(new ExtensionRequest(cmd,sfsObj,_sfsClient.getLastJoinedRoom()));
			else
				connectLost();
		}else
		{
			// A request made while disconnected is dropped, not queued; Lua is only told the
			// connection is lost.
			connectLost();
		}
    }
    
    /**
     * Unlike sendRequest, this path has no heartbeat age check and names no room. It can send
     * before a room is joined and after the 180 s window has run out.
     */
    private void sendRequestWithoutRoom(String cmd,SFSObject sfsObj)
    {
		if(_sfsClient.isConnected()){
			// A null room sends the request without any room attached.
			_sfsClient.send(new ExtensionRequest(cmd,sfsObj,null));
		}else
		{
			connectLost();
		}
    }
    
    /**
     * Each connection message below carries only cmd and id. On a JSONException it only prints a
     * stack trace, and Lua receives nothing.
     */
    private void connectSuccess()
    {
    	try{
	    	JSONObject obj = new JSONObject();
	    	obj.put("cmd", GameCmd.CONNECT_SUCCESS);
	    	obj.put("id", _sfsId);
	    	sendMsgTolua(obj.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
    private void connectFail()
    {
    	try{
	    	JSONObject obj = new JSONObject();
	    	obj.put("cmd", GameCmd.CONNECT_FAIL);
	    	obj.put("id", _sfsId);
	    	sendMsgTolua(obj.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Also reached from both send paths when a request is refused; it never closes the client
     * itself.
     */
    private void connectLost()
    {
    	try{
    		JSONObject obj = new JSONObject();
    		obj.put("cmd", GameCmd.CONNECTION_LOST);
    		obj.put("id", _sfsId);
    		sendMsgTolua(obj.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
    private void loginSuccess()
    {
    	try{
    		// Starts the heartbeat window that sendRequest checks before every room request.
    		_lastTime = System.currentTimeMillis();
	    	JSONObject obj = new JSONObject();
	    	obj.put("cmd", GameCmd.LOGIN_SUCCESS);
	    	obj.put("id", _sfsId);
	    	sendMsgTolua(obj.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Carries the short errorCode parsed in dispatch, alongside cmd and id.
     */
    private void loginFail(short errorCode)
    {
    	try{
	    	JSONObject obj = new JSONObject();
	    	obj.put("cmd", GameCmd.LOGIN_FAIL);
	    	obj.put("id", _sfsId);
	    	obj.put("errorCode", errorCode);
	    	sendMsgTolua(obj.toString());
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Handlers are matched by exact string comparison, and the return after each match ensures
	 * only one handler runs. A cmd that matches none is dropped without any message to Lua. Every
	 * handler receives cmd, so the JSON "cmd" echoes the server's command string.
	 */
	@SuppressWarnings("unused")
	private void onExtensionMessage(Map<String,Object> args){
		// cmd is taken through toString, so the handlers compare plain text.
		String cmd = args.get("cmd").toString();
		ISFSObject params = (SFSObject) args.get("params");
		
		if(cmd.equals(TwoEightBarCmd.SCMD_LOGIN_SUC))
		{
			loginSucReturn(params,cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_JOIN_LOBBY)){
			joinLobbyReturn(params,cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_HEART)){
			heartReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_GAME_INFO))
		{
			getGameInfoReturn(params,cmd);		
			return;
		} 
		
		if(cmd.equals(TwoEightBarCmd.SCMD_JOIN_ROOM)){
			enterRoomSucReturn(params,cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_JOIN_ROOM_ERR)){
			enterRoomErrReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_ROOM_INFO)){
			getRoomInfoReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_READY)){
			readyReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_DISMISS_ROOM_SUCC)){
			dismissSucReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_DISMISS_OUT)){
			dismissOutReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_DISMISS_ROOM)){
			dismissFeedbackReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_LEAVE_ROOM)){
			playerLeaveRoomReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_GAME_OVER)){
			gameOverReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_EXIT_ROOM)){
			userExitRoomReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_N_MSG)){
			nMsgReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_UPDATE_ONLINE)){
			updateOnlineReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_CHAT_MSG)){
			chatMsgReturn(params, cmd);
			return;
		}
		
		//game play
		if(cmd.equals(TwoEightBarCmd.SCMD_TIMER)){
			gameTimerReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_UPDATE_STATE)){
			updateStateReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_FA_PAI)){
			gameStartReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_START)){
			startReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_GET_CARD)){
			getCardReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_GET_USER_CARDS)){
			getUserCardReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_SETTLEMENT)){
			gameResultReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_DISMISS_TIMER)){
			breakTimes(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_STAKE)){
			userMultipleReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_ZHUANG)){
			getPlayerHostReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_SIT_ZHUANG)){
			getHostReturn(params, cmd);
			return;
		}
		
		if(cmd.equals(TwoEightBarCmd.SCMD_OPEN_CARD)){
			openCardReturn(params, cmd);
			return;
		}
	}
	
	/**
	 * Each handler from here on catches every exception. A missing key, wrong type or short array
	 * is logged with the handler's name, and that whole message is dropped, so Lua receives
	 * nothing for it.
	 */
	private void loginSucReturn(ISFSObject params,String cmd)
	{
		try{
			int status = params.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", status);
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: loginSucReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards only the cmd; any params the server sent are ignored.
	 */
	private void joinLobbyReturn(ISFSObject params,String cmd)
	{
		try{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: joinLobbyReturn ");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The reply goes through sendRequestWithoutRoom because sendRequest would refuse it once the
	 * window it is about to refresh has run out. That refusal would leave a stale timestamp stuck
	 * in place.
	 */
	private void heartReturn(ISFSObject params,String cmd)
	{
		_instance.sendRequestWithoutRoom(TwoEightBarCmd.CCMD_HEART, new SFSObject());
		// Refreshed after the reply, so the next room request measures its age from this
		// heartbeat.
		_lastTime = System.currentTimeMillis();
	}
	
	/**
	 * Forwards the ucount number and the cardStr text unchanged.
	 */
	private void getGameInfoReturn(ISFSObject params,String cmd)
	{
		try{
			int ucount 	  = params.getInt("ucount");
			String cardStr = params.getUtfString("cardStr");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("ucount", ucount);
			obj.put("cardStr", cardStr);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getGameInfoReturn ");
			e.printStackTrace();
		}
	}
	
	private void enterRoomSucReturn(ISFSObject params,String cmd)
	{
		try{
			int chair        = params.getInt("chair");
			int uid 		 = params.getInt("uid");
			int roomId       = params.getInt("roomId");
			int head         = params.getInt("head");
			String headUrl   = params.getUtfString("headUrl");
			// URLEncoder uses form encoding: "a b/c" becomes "a+b%2Fc". Lua has to decode it
			// before use.
			headUrl 	     = URLEncoder.encode(headUrl);
			Long gold        = params.getLong("gold");
			String nick      = params.getUtfString("nick");
			String ip        = params.getUtfString("ip");
			int sex          = params.getInt("sex");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			obj.put("head", head);
			obj.put("headUrl", headUrl);
			obj.put("gold", gold);
			obj.put("nick", nick);
			obj.put("ip", ip);
			obj.put("sex", sex);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: enterRoomSucReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards only the server's error code.
	 */
	private void enterRoomErrReturn(ISFSObject params,String cmd)
	{
		try{
			int code        = params.getInt("code");
			
			JSONObject obj  = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("code", code);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: enterRoomErrRetur ");
			e.printStackTrace();
		}
	}

	/**
	 * Parallel server arrays become numbered JSON keys, because the message to Lua is one flat
	 * object.
	 */
	private void getRoomInfoReturn(ISFSObject params,String cmd)
	{
		try{
			JSONObject obj = new JSONObject();
			
			ArrayList<Integer> chair = (ArrayList<Integer>) params.getIntArray("chair");
			ArrayList<Integer> uid = (ArrayList<Integer>) params.getIntArray("uid");
			ArrayList<Integer> ready = (ArrayList<Integer>) params.getIntArray("ready");
			ArrayList<Integer> online = (ArrayList<Integer>) params.getIntArray("online");
			ArrayList<String>  nick = (ArrayList<String>) params.getUtfStringArray("nick");
			ArrayList<String> ipArr = (ArrayList<String>) params.getUtfStringArray("ipArr");
			ArrayList<Long> gold = (ArrayList<Long>) params.getLongArray("gold");
			ArrayList<Integer> head = (ArrayList<Integer>) params.getIntArray("head");
			ArrayList<String> headUrl = (ArrayList<String>) params.getUtfStringArray("headUrl");
			ArrayList<Integer> sexArr = (ArrayList<Integer>) params.getIntArray("sexArr");

			
			int chairSize = chair.size();
			obj.put("userSize", chairSize);
			// The keys are 1-based and each array is read at the same index. For example, chair
			// [4,2] gives userSize 2, chair_1=4 and chair_2=2. Any array shorter than chair
			// throws, and the whole message is dropped.
			for(int j = 1; j <= chairSize; j++)
			{
				obj.put("chair_" + j, chair.get(j-1));
				obj.put("uid_" + j, uid.get(j-1));
				obj.put("ready_" + j, ready.get(j-1));
				obj.put("online_" + j, online.get(j-1));
				obj.put("nick_" + j, nick.get(j-1));
				obj.put("ipArr_" + j, ipArr.get(j-1));
				obj.put("gold_" + j, gold.get(j-1));
				obj.put("head_" + j, head.get(j-1));
				// Each avatar URL is form-encoded like the single one in enterRoomSucReturn.
				obj.put("headUrl_" + j, (URLEncoder.encode(headUrl.get(j-1))));
				obj.put("sex_" + j, sexArr.get(j-1));
			}
			// Scalars are read after the loop; JSON key order does not matter to the receiver.
			int hid       = params.getInt("hid");
			int roomId    = params.getInt("roomId");
			int allTimes  = params.getInt("allTimes");
			int roomCount = params.getInt("roomCount");
			int status    = params.getInt("status");
			int gtype	  = params.getInt("gtype");
			String backup = params.getUtfString("backup");
			obj.put("cmd", cmd);
			obj.put("hid", hid);
			obj.put("roomId", roomId);
			obj.put("allTimes", allTimes);
			obj.put("roomCount", roomCount);
			obj.put("status", status);
			obj.put("backup", backup);
			obj.put("gtype", gtype);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getRoomInfoReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells Lua which chair and uid became ready.
	 */
	private void readyReturn(ISFSObject params,String cmd)
	{
		try{
			int chair = params.getInt("chair");
			int uid   = params.getInt("uid");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd",cmd);
			obj.put("chair", chair);
			obj.put("uid",   uid);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: readyReturn ");
			e.printStackTrace();
		}
	}
	
	private void dismissSucReturn(ISFSObject params,String cmd)
	{
		try{
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: dismissSucReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Identifies, by chair, uid and nick, who asked to dismiss the room.
	 */
	private void dismissOutReturn(ISFSObject params,String cmd)
	{
		try{
			int chair  = params.getInt("chair");
			int uid    = params.getInt("uid");
			String nick = params.getUtfString("nick");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", chair);
			obj.put("uid",   uid);
			obj.put("nick",  nick);
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: dismissOutReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * One player's answer to a dismiss request, with isAccept as sent.
	 */
	private void dismissFeedbackReturn(ISFSObject params,String cmd)
	{
		try{
			boolean isAccept = params.getBool("isAccept");
			int     uid      = params.getInt("uid");
			String  nick     = params.getUtfString("nick");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("isAccept", isAccept);
			obj.put("uid", uid);
			obj.put("nick", nick);
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: dismissFeedbackReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * The final summary; the player count comes from ids, and every other array must be at least
	 * as long.
	 */
	private void gameOverReturn(ISFSObject params,String cmd)
	{
		try{
			int hid = params.getInt("hid");
			ArrayList<Integer>  ids = (ArrayList<Integer>) params.getIntArray("ids");
			ArrayList<String> unames = (ArrayList<String>) params.getUtfStringArray("unames");
			ArrayList<Long> money = (ArrayList<Long>) params.getLongArray("money");
			
			ArrayList<Integer> heads = (ArrayList<Integer>) params.getIntArray("heads");
			ArrayList<String>  headUrls = ((ArrayList<String>)params.getUtfStringArray("headUrls"));
			
			// The server's "birds" array is forwarded under redDragon_j keys.
			ArrayList<Integer> redDragons = (ArrayList<Integer>) params.getIntArray("birds");
			ArrayList<Integer> twoEights  = (ArrayList<Integer>) params.getIntArray("twoEights");
			ArrayList<Integer> leopards   = (ArrayList<Integer>) params.getIntArray("leopards");
			int idsSize = ids.size();
			
			JSONObject obj = new JSONObject();
			obj.put("hid", hid);
			obj.put("userSize", idsSize);
			
			// For example, ids [10,20] yields userSize 2 and keys id_1..leopard_1 and
			// id_2..leopard_2.
			for(int j = 1; j <= idsSize; j++)
			{
				obj.put("id_" + j, ids.get(j-1));
				obj.put("uname_" + j, unames.get(j-1));
				obj.put("money_" + j, money.get(j-1));
				obj.put("head_" + j, heads.get(j-1));
				obj.put("headUrl_" + j, URLEncoder.encode(headUrls.get(j-1)));
				obj.put("redDragon_" + j, redDragons.get(j-1));
				obj.put("twoEight_" + j, twoEights.get(j-1));
				obj.put("leopard_" + j, leopards.get(j-1));
			}
			obj.put("cmd", cmd);
			
			sendMsgTolua(obj.toString());
			
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: gameOverReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether leaving succeeded and for which chair.
	 */
	private void userExitRoomReturn(ISFSObject params,String cmd)
	{
		try{
			boolean isSucc  = params.getBool("isSucc");
			int chair = params.getInt("chair");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("isSucc", isSucc);
			obj.put("chair", chair);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: userExitRoomReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Another player leaving; the Lua side gets uid and chair.
	 */
	private void playerLeaveRoomReturn(ISFSObject params,String cmd)
	{
		try{
		    int uid  = params.getInt("uid");
			int chair = params.getInt("chair");

			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("uid", uid);
			obj.put("chair", chair);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: playerLeaveRoomReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Text is forwarded unencoded here, unlike the txt of chatMsgReturn.
	 */
	private void nMsgReturn(ISFSObject params,String cmd)
	{
		try{
		    int uid  = params.getInt("uid");
			int chair = params.getInt("chair");
			String msg = params.getUtfString("msg");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("uid", uid);
			obj.put("chair", chair);
			obj.put("msg", msg);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: nMsgReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Online status of one chair, from the server's isOnline flag.
	 */
	private void updateOnlineReturn(ISFSObject params,String cmd)
	{
		try {
		    boolean isOnline = params.getBool("isOnline");
		    int  chair = params.getInt("chair");
		    JSONObject obj = new JSONObject();
		    obj.put("cmd",cmd);
		    obj.put("chair", chair);
		    obj.put("isOnline", isOnline);
		    sendMsgTolua(obj.toString());
		}catch(Exception e)	{
			System.err.println("ExtensionMessageError:::::::: updateOnlineReturn ");
			e.printStackTrace();
		}
	}

	/**
	 * Both headUrl and txt are form-encoded. A message "hi there" arrives in Lua as "hi+there",
	 * and quotes or non-ASCII characters arrive as %XX sequences.
	 */
	private void chatMsgReturn(ISFSObject params,String cmd)
	{
		try {
			int chair = params.getInt("chair");
			int uid   = params.getInt("uid");
			String nick = params.getUtfString("nick");
			String headUrl = params.getUtfString("headUrl");
			headUrl = URLEncoder.encode(headUrl);
			int head = params.getInt("head");
			String txt = params.getUtfString("txt");
			txt = URLEncoder.encode(txt);
			int type = params.getInt("type");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd",  cmd);
			obj.put("chair", chair);
			obj.put("uid", uid);
			obj.put("nick", nick);
			obj.put("headUrl", headUrl);
			obj.put("head", head);
			obj.put("txt", txt);
			obj.put("type", type);

			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: chatMsgReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Countdown value t for the given chair.
	 */
	private void gameTimerReturn(ISFSObject params,String cmd)
	{
		try {
			int chair = params.getInt("chair");
			int t     = params.getInt("t");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd",   cmd);
			obj.put("chair", chair);
			obj.put("t",     t);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: gameTimerReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards the new game state number.
	 */
	private void updateStateReturn(ISFSObject params,String cmd)
	{
		try{
			int state = params.getInt("state");
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("state", state);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: updateStateReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles SCMD_FA_PAI. playerNum is the size of uids, and chairs is read at the same indexes.
	 */
	private void gameStartReturn(ISFSObject params,String cmd)
	{
		try{
			ArrayList<Integer> uids = (ArrayList<Integer>) params.getIntArray("uids");
			ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
			JSONObject obj = new JSONObject();
			
			int playerNum = uids.size();
			obj.put("playerNum", playerNum);
			for(int j = 1 ;j <= playerNum; j++)
			{
				obj.put("uid_" + j, uids.get(j-1));
				obj.put("chair_"+ j, chairs.get(j-1));
			}
			
			int currTimes = params.getInt("currTimes");
			obj.put("cmd", cmd);
			obj.put("currTimes", currTimes);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: gameStartReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * ctrlid marks the player in control; the arrays are flattened as id_j, chair_j and que_j.
	 */
	private void startReturn(ISFSObject params,String cmd)
	{
		try{
			int ctrlid = params.getInt("ctrlid");
			ArrayList<Integer> ids   = (ArrayList<Integer>) params.getIntArray("ids");			
			// chairs arrives as a string array here, unlike the integer chair arrays in the other
			// handlers.
			ArrayList<String>  chairs = (ArrayList<String>)params.getUtfStringArray("chairs");
			ArrayList<Long> 	ques   = (ArrayList<Long>)   params.getLongArray("ques");
			JSONObject obj = new JSONObject();

			int userSize = ids.size();
			obj.put("userSize", userSize);
			for(int j = 1 ;j <= userSize; j++)
			{
				obj.put("id_" + j, ids.get(j-1));
				obj.put("chair_"+ j, chairs.get(j-1));
				obj.put("que_"+ j, ques.get(j-1));
			}
			obj.put("cmd", cmd);
			obj.put("ctrlid", ctrlid);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: startReturn ");
			e.printStackTrace();
		}
	}
	
	private void getCardReturn(ISFSObject params,String cmd)
	{
		try {
			int uid = params.getInt("uid");
			int chair = params.getInt("chair");
			// card is optional; when the key is absent Lua receives 0.
			int card = params.containsKey("card") ? params.getInt("card") : 0;
			int lastNum = params.getInt("lastNum");
			
			List<Integer> arrCard = (ArrayList<Integer>) params.getIntArray("cards");
			List<String> arrCtrl = (ArrayList<String>) params.getUtfStringArray("ctrlArr");
			List<Integer> arrOutCard = (ArrayList<Integer>)params.getIntArray("outArr");
			
			JSONObject  obj = new JSONObject();
			obj.put("cmd",cmd);
			obj.put("uid",uid);
			obj.put("chair",chair);
			obj.put("card",card);
			obj.put("lastNum",lastNum);

			// The three arrays are counted separately. For example, cards [11,12], outArr [] and
			// ctrlArr ["x"] give cardNum 2, outCardNum 0 and arrCardNum 1, with card_1, card_2 and
			// ctrl_1.
			int cardNum = arrCard.size();
			obj.put("cardNum",cardNum);
			for(int j = 1; j <= cardNum; j++)
			{
				obj.put("card_" + j, arrCard.get(j-1));
			}
			
			int outCardNum = arrOutCard.size();
			obj.put("outCardNum", outCardNum);
			for(int j = 1; j <= outCardNum; j++)
			{
				obj.put("outCard_" +j,arrOutCard.get(j-1));
			}
			
			// arrCardNum counts the ctrlArr entries, which are keyed ctrl_j.
			int arrCardNum = arrCtrl.size();
			obj.put("arrCardNum",arrCardNum);
			for(int j = 1; j <= arrCardNum; j++)
			{
				obj.put("ctrl_"+j, arrCtrl.get(j-1));
			}
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getCardReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Full table snapshot: banker chair, controlling chair and per-player hand data, plus the
	 * dismiss votes.
	 */
	private void getUserCardReturn(ISFSObject params,String cmd)
	{
		try {
			int hchair = params.getInt("hchair");
			int ctrlChair = params.getInt("ctrlChair");
			ArrayList<Integer> chairArr = (ArrayList<Integer>) params.getIntArray("chairs");
			ArrayList<String> handArr = (ArrayList<String>) params.getUtfStringArray("handArr");
			
			
			// The server's isDismiss flag is forwarded as "isBreaking".
			Boolean isBreaking = params.getBool("isDismiss");
			ArrayList<String> disArr = (ArrayList<String>) params.getUtfStringArray("disArr");
			
			
			String backup = params.getUtfString("backup");
			
			
			ArrayList<Integer> robberys = (ArrayList<Integer>) params.getIntArray("robbery");
			ArrayList<Integer> openCard = (ArrayList<Integer>) params.getIntArray("openCard");
			ArrayList<String> branchs = (ArrayList<String>) params.getUtfStringArray("branch");
			ArrayList<String> cardsNews = (ArrayList<String>) params.getUtfStringArray("cardsNews");

			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("hchair", hchair);
			obj.put("ctrlChair", ctrlChair);
			obj.put("isBreaking", isBreaking);
			obj.put("backup", backup);
			
			// userNum comes from chairs. handArr, robbery, branch, openCard and cardsNews must
			// each be at least as long.
			int userNum = chairArr.size();
			obj.put("userNum", userNum);
			for(int j = 1; j <= userNum; j++){
				obj.put("chair_" + j, chairArr.get(j-1));
				obj.put("hand_" + j, handArr.get(j-1));
				
				obj.put("robbery_" + j, robberys.get(j-1));
				obj.put("branch_" + j, branchs.get(j-1));
				obj.put("openCard_" + j, openCard.get(j-1));
				obj.put("cardsNew_" + j, cardsNews.get(j-1));
			}
			
			// Dismiss entries become break_1..break_n. With an empty disArr only disSize 0 is
			// sent.
			int disSize = disArr.size();
			for(int i = 1; i <= disSize; i++){
				obj.put("break_" + i, disArr.get(i-1));
			}
			obj.put("disSize", disSize);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getUserCardReturn ");
			e.printStackTrace();
		}
	}

	/**
	 * Settlement for one round; the player count is the size of uids, and nicks are forwarded
	 * under uname_j keys.
	 */
	private void gameResultReturn(ISFSObject params,String cmd){
		try {
			String info = params.getUtfString("info");
			ArrayList<Integer>  uids = (ArrayList<Integer>) params.getIntArray("uids");
			ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
			ArrayList<String> nicks = ((ArrayList<String>)params.getUtfStringArray("nicks"));
			ArrayList<Integer> heads = (ArrayList<Integer>) params.getIntArray("heads");
			ArrayList<String> headUrls = ((ArrayList<String>)params.getUtfStringArray("headUrls"));
			ArrayList<Integer> gold = (ArrayList<Integer>)params.getIntArray("gold");
			ArrayList<Integer> score = (ArrayList<Integer>) params.getIntArray("score");
			ArrayList<String> cards  = ((ArrayList<String>)params.getUtfStringArray("cards"));
			ArrayList<String>  cardsNews = (ArrayList<String>) params.getUtfStringArray("cardsNews");
			int hchair = params.getInt("hchair");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);			
			int userSize = uids.size();
			obj.put("userSize", userSize);
			for(int j = 1; j <= userSize; j++){
				obj.put("id_" + j, uids.get(j-1));
				obj.put("chair_" + j, chairs.get(j-1));
				obj.put("uname_" + j, nicks.get(j-1));
				obj.put("head_" + j, heads.get(j-1));
				// Avatar URLs are form-encoded as in the other player lists.
				obj.put("headUrl_" + j, URLEncoder.encode(headUrls.get(j-1)));
				obj.put("card_" + j, cards.get(j-1));
				obj.put("cardsNew_" + j, cardsNews.get(j-1));
				obj.put("gold_" + j, gold.get(j-1));
				obj.put("score_" + j, score.get(j-1));
			}
			obj.put("hchair", hchair);
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: gameResultReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards the dismiss countdown value "time".
	 */
	private void breakTimes(ISFSObject params, String cmd){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("time", params.getInt("time"));
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: breakTimes ");
			e.printStackTrace();
		}
	}
	
	private void userMultipleReturn(ISFSObject params,String cmd){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", 		cmd);
			obj.put("branch", 	params.getInt("branch"));
			// The server's "position" reaches Lua as "chair", mirroring how userMultiple sends
			// chair as "position".
			obj.put("chair", 	params.getInt("position"));
			obj.put("finish", 	params.getInt("finish"));
			obj.put("uid", 		params.getInt("uid"));
			obj.put("cards", 	params.getUtfString("cards"));
			obj.put("cardsNews", params.getUtfString("cardsNews"));
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: userMultipleReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports one player's robbery value with uid and chair.
	 */
	private void getPlayerHostReturn(ISFSObject params,String cmd){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd",		cmd);
			obj.put("robbery",  params.getInt("robbery"));
			obj.put("uid", 		params.getInt("uid"));
			obj.put("chair", 	params.getInt("chair"));
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getPlayerHostReturn ");
			e.printStackTrace();
		}
	}
	
	private void getHostReturn(ISFSObject params,String cmd){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("hchair", params.getInt("hchair"));
			obj.put("cards", params.getUtfString("cards"));
			obj.put("cardsNews", params.getUtfString("cardsNews"));
			ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
			// hostSize counts the chairs array; its entries become host_1..host_n.
			int hostSize = chairs.size();
			obj.put("hostSize", hostSize);
			for(int index = 1;index <= hostSize;index++){
				obj.put("host_" + index, chairs.get(index-1));
			}
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: getHostReturn ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reveals the cards and cardsNews strings for one chair.
	 */
	private void openCardReturn(ISFSObject params,String cmd){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("chair", params.getInt("chair"));
			obj.put("cards", params.getUtfString("cards"));
			obj.put("cardsNews", params.getUtfString("cardsNews"));
			
			sendMsgTolua(obj.toString());
		}catch(Exception e){
			System.err.println("ExtensionMessageError:::::::: openCardReturn ");
			e.printStackTrace();
		}
	}
	
	
    /**
     * Every message to Lua passes through here. It is logged to stdout, then runOnGLThread runs
     * the Lua callback on the Cocos2d-x GL thread rather than the thread that called this method.
     * msg is final so the Runnable can capture it.
     */
    private void sendMsgTolua(final String msg)
    {
    	System.out.println("msg:"+msg);
    	AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
			}
		});
    }
    
    /**
     * Same delivery path as sendMsgTolua, exposed for callers outside this class.
     */
    public void sendMsgToluaPublic(final String msg)
    {
    	System.out.println("msg:"+msg);
    	AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
			}
		});
    	
    }
    
    /**
     * The ids are stored only when the instance is first created. For example, connectSfs(7, ip,
     * port, 1) followed by connectSfs(9, ip, port, 2), with no distoryCommunication between them,
     * keeps callback 7 and id 1. Each call still connects again.
     */
    public static void connectSfs(int luaFunctionId,String ip, int port,int sfsId){
    	
    	if(_instance == null){
    		_instance = new TwoEightBarSfs();
    		_luaFunctionId = luaFunctionId;
    		_sfsId = sfsId;
    	}
    	_instance.initSfs(ip, port);
    }
    
    /**
     * Tearing down the client and nulling the instance lets the next connectSfs store new ids and
     * build a new client.
     */
    public static void distoryCommunication(){
    	if(_instance != null){
    		_instance.destroySfs();
    	}
    	_instance = null;
    }
    
    
    /**
     * Sends no request: it reads variables the client holds for the last joined room and posts
     * them straight to Lua. Only JSONException is caught, so a missing room or variable throws to
     * the caller.
     */
    public static void getRoomVar(){
    	JSONObject obj = new JSONObject();
    	try {
			obj.put("cmd",GameCmd.GET_ROOM_INFO);
			obj.put("playMode", _sfsClient.getLastJoinedRoom().getVariable("g_type").getIntValue());
			obj.put("maxRound", _sfsClient.getLastJoinedRoom().getVariable("r_time").getIntValue());
			obj.put("curRound", _sfsClient.getLastJoinedRoom().getVariable("curr_time").getIntValue());
			
			_instance.sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void login(String userid, String userpwd, String zone)
    {
        ISFSObject params = new SFSObject(); 
        // The password goes only in the login request's password field. type is always 0.
        params.putInt("type", 0);
        // Sent directly, with no connection or heartbeat check. The result arrives as a LOGIN or
        // LOGIN_ERROR event.
        _sfsClient.send(new LoginRequest(userid, userpwd, zone, params));
    }   
    
    //enter lobby
    public static void askEnterLobbyRoomMode() {
		// Skips the heartbeat window, so it works right after login, before any room is joined.
		SFSObject params = new SFSObject();
		_instance.sendRequestWithoutRoom(TwoEightBarCmd.CCMD_JOIN_LOBBY, params);
	}

    /**
     * This and the request methods below build a fresh SFSObject and go through sendRequest. They
     * are therefore refused while disconnected or once the heartbeat window has run out, and they
     * need the instance from connectSfs.
     */
    public static void getGameInfoMode()
    {
    	SFSObject params = new SFSObject();		
    	_instance.sendRequest(TwoEightBarCmd.CCMD_GAME_INFO,params);
    }
      
    /**
     * Shares CCMD_QUICKENTER_ROOM with joinRoomMode. This path sends timesIdx, gtype and state;
     * the join path sends rnum instead.
     */
    public static void createRoomMode(boolean iscreate,int timesIdx,int gtype,int state)
    {
    	final SFSObject params = new SFSObject();
		params.putBool("iscreate", iscreate);
		params.putInt("timesIdx",timesIdx);
		params.putInt("gtype", gtype);
		params.putInt("state", state);
		_instance.sendRequest(TwoEightBarCmd.CCMD_QUICKENTER_ROOM,params);
    }
    
    /**
     * Joins by room number rnum under the same command as createRoomMode.
     */
    public static void joinRoomMode(boolean iscreate,int rnum)
    {
    	final SFSObject params = new SFSObject();
    	params.putBool("iscreate", iscreate);
    	params.putInt("rnum", rnum);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_QUICKENTER_ROOM, params);
    }
    
    public static void isInRoomMode(){
    	final SFSObject params = new SFSObject();
    	_instance.sendRequest(TwoEightBarCmd.CCMD_CHECK_IN_ROOM, params);
    }
    
    public static void getRoomInfoMode(){
    	final SFSObject params = new SFSObject();
    	_instance.sendRequest(TwoEightBarCmd.CCMD_ROOM_INFO, params);
    }
    
    /**
     * Always sends ready=1; there is no un-ready value on this path.
     */
    public static void inRoomReadyMode(){
    	final SFSObject params = new SFSObject();
    	params.putInt("ready", 1);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_READY, params);
    }
    
    public static void userAskDismissMode(){
    	final SFSObject params = new SFSObject();
    	_instance.sendRequest(TwoEightBarCmd.CCMD_DISMISS_OUT, params);
    }
    
    /**
     * Answers another player's dismiss request; the outcome reaches Lua through SCMD_DISMISS_ROOM.
     */
    public static void acceptDismissMode(boolean isAccept){
    	final SFSObject params = new SFSObject();
    	params.putBool("isAccept", isAccept);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_ACCEPT_EXIT_ROOM, params);
    }
    
    public static void userExitRoomMode(){
    	final SFSObject params = new SFSObject();
    	_instance.sendRequest(TwoEightBarCmd.CCMD_EXIT_ROOM,params);
    }
    
    public static void nMsgMode(String msg){
    	final SFSObject params = new SFSObject();
    	params.putUtfString("msg",msg);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_N_MSG, params);
    }
    
    /**
     * The isOnline flag goes out under CCMD_USER_UNLINE.
     */
    public static void updateOnlineMode(boolean isOnline){
    	final SFSObject params = new SFSObject();
    	params.putBool("isOnline", isOnline);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_USER_UNLINE, params);
    }
    
    /**
     * txt is sent as given; only incoming chat is URL-encoded.
     */
    public static void chatMsgMode(int type ,String txt){
    	final SFSObject params = new SFSObject();
    	params.putInt("type", type);
    	params.putUtfString("txt", txt);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_CHAT_MSG, params);
    }
    
    public static void startTimer(int type){
    	final SFSObject params = new SFSObject();
    	params.putInt("type", type);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_TIMER, params);
    }
    
    /**
     * multiple is sent as "branch" and chair as "position"; userMultipleReturn maps them back when
     * the server replies.
     */
    public static void userMultiple(int multiple, int chair, int finish)
    {
    	final SFSObject params = new SFSObject();
    	params.putInt("branch", multiple);
    	params.putInt("position", chair);
    	params.putInt("finish", finish);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_STAKE,params);
    }
    
    /**
     * Sends the robbery value for the banker bid.
     */
    public static void getHost(int robbery){
    	final SFSObject params = new SFSObject();
    	params.putInt("robbery", robbery);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_SIT_ZHUANG,params);
    }
    
    /**
     * Sends ready=1 with CCMD_OPEN_CARD, the same payload that inRoomReadyMode uses.
     */
    public static void openCard(){
    	final SFSObject params = new SFSObject();
    	params.putInt("ready", 1);
    	_instance.sendRequest(TwoEightBarCmd.CCMD_OPEN_CARD, params);
    }
    
    /**
     * Asks for the table snapshot that getUserCardReturn forwards to Lua.
     */
    public static void getUserCardMode(){
    	final SFSObject params = new SFSObject();
    	_instance.sendRequest(TwoEightBarCmd.CCMD_GET_USER_CARDS, params);
    }
}
