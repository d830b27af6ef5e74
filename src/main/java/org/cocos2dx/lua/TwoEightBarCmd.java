/*
 * Holds the wire command strings for one card game as public static final String constants,
 * grouped into a first block of lobby and room codes and a later block of in-game codes. Constants
 * named SCMD carry an S or SR prefix and those named CCMD a C or CR prefix, matching the
 * server-versus-client direction given in their comments. Every value in the class is distinct, so
 * any received string maps back to at most one constant. A new code should keep both the prefix
 * convention and that uniqueness.
 */
package org.cocos2dx.lua;

/**
 * Paired client and server codes do not always share a numeric suffix, so one cannot be derived
 * from the other. For example, both ready codes end in 202 (S9001_202 and C9001_202), yet the
 * room-info pair is S9001_206 against C9001_204. The card-recovery pair is S9001_211 against
 * C9001_208. SCMD_SIT_ZHUANG (SR9005_03) and SCMD_ZHUANG (SR9005_02) carry the same comment but
 * are different codes. Each pairing must therefore be looked up constant by constant rather than
 * computed.
 */
public class TwoEightBarCmd {
	
	
	/** 服务器返回错误码 */
	public static final String SCMD_ERR_CODE = "S9001_03";
	/** 服务器返回提示信息，如 退出系统，断开网络连接时 */
	public static final String SCMD_SHOW_TIPS = "S9001_01";
	/** 加入房间失败 */
	public static final String SCMD_JOIN_ROOM_ERR = "S9001_02";
	/** 返回当前游戏时间与游戏状态 */
	public static final String SCMD_TIMER = "S9001_S01";
	/** 服务器通知，房间存在，提示玩家加入 */
	public static final String SCMD_JOIN_ROOM = "S9001_S06";
	/** 服务器发送用户的手牌 */
	public static final String SCMD_SEND_CARDS = "S9001_S05";
	/** 服务器通知，积分到达，游戏开始 */
	public static final String SCMD_START = "S9001_S04";
	/** 服务器通告房间主钟，主钟惨败决定此房间是否存在，如是非主钟会自动降为主钟 */
	public static final String SCMD_TICK_ROOM = "S9001_S03";
	/** 导致游戏结束 */
	public static final String SCMD_GAME_OVER = "S9001_101";
    /** 解散房间成功 */
	public static final String SCMD_DISMISS_ROOM_SUCC = "S9001_103";	
	/** 退出房间 */
	public static final String SCMD_EXIT_ROOM = "S9001_102";
   /** 离开房间通知 */
	public static final String SCMD_LEAVE_ROOM = "S9001_104";
   /** 状态更新 */
	public static final String SCMD_UPDATE_STATE = "S9001_105";
	/** 玩家取消准备消息*/
	public static final String SCMD_N_MSG = "S9001_203";
	/** 玩家准备开始 */
	public static final String SCMD_READY = "S9001_202";
	/** 游戏初始化信息 */
	public static final String SCMD_GAME_INFO = "S9001_201";
	/** 追加金额 */
	public static final String SCMD_APPEND_MONEY = "S9001_204";
        /** 房内信息 */
	public static final String SCMD_ROOM_INFO = "S9001_206";
	/** 解散房间 */
	public static final String SCMD_DISMISS_ROOM = "S9001_208";
	/** 解散房间外面通知 */
	public static final String SCMD_DISMISS_OUT = "S9001_207";
	/** 搜索房间 */
	public static final String SCMD_SEARCH_ROOM = "S9001_209";
	/** 更新在线 */
	public static final String SCMD_UPDATE_ONLINE = "S9001_210";
   /** 聊天 */
	public static final String SCMD_CHAT_MSG = "S9001_213";
   /** 用户离线 */
	public static final String SCMD_USER_UNLINE = "S9001_214";
   /** 用戶从闪退恢复时调用 */
	public static final String SCMD_GET_USER_CARDS = "S9001_211";
	/** 结果 */
	public static final String SCMD_SEC_GET_RESULT = "S9001_215";
	/** 进入大厅返回 */
	public static final String SCMD_JOIN_LOBBY = "S9001_216";
	/** 用户上线查找房间 */
	public static final String SCMD_CHECK_IN_ROOM = "S9001_212";
    /** hearttime */
	public static final String SCMD_HEART = "S9001_HH1";
	/** 桌子信息 */
	public static final String SCMD_LOGIN_SUC = "S9001_205";
	
	/////////////////////////////
	/////////大厅命令/////////
	////////////////////////////
	
	/** 快速进入房间 */
	public static final String CCMD_QUICKENTER_ROOM = "C9001_101";
	/** 退出房间 */
	public static final String CCMD_EXIT_ROOM = "C9001_102";
	/** 准备 */
	public static final String CCMD_READY = "C9001_202";
	/** 取消准备 */
	public static final String CCMD_N_MSG = "C9001_203";
	/** 游戏信息 */
	public static final String CCMD_GAME_INFO = "C9001_201";
	/** 服主添加金额 */
	public static final String CCMD_ROOM_INFO = "C9001_204";
	/** 解散房间 */
	public static final String CCMD_DISMISS_OUT = "C9001_205";
	/** 同意退房 */
	public static final String CCMD_ACCEPT_EXIT_ROOM = "C9001_206";
	/** 搜索房间 */	
	public static final String CCMD_SEARCH_ROOM = "C9001_207";
	/** 获取用户手牌 */		
	public static final String CCMD_GET_USER_CARDS = "C9001_208";	
	/** 检查 用户是否在房间中 */
	public static final String CCMD_CHECK_IN_ROOM = "C9001_209";

	/** 聊天 */
	public static final String CCMD_CHAT_MSG = "C9001_210";
	/** 离线 */
	public static final String CCMD_USER_UNLINE = "C9001_211";
	/** 结果 */
	public static final String CCMD_SEC_GET_RESULT = "C9001_212";
	/** 进入大厅 */
	public static final String CCMD_JOIN_LOBBY = "C9001_213";
    /** 心跳包 */
	public static final String CCMD_HEART = "C9001_HH1";
	
	/////////////////////////////
	/////////游戏命令/////////
	////////////////////////////
	/** 发牌 */
	public static final String SCMD_FA_PAI = "SR9004_03";
	/** 设置庄家通知 */
    public static final String SCMD_SIT_ZHUANG = "SR9005_03";
    /** 设置庄家通知 */
   	public static final String SCMD_ZHUANG = "SR9005_02";
    /** 下注成功通知 */
   	public static final String SCMD_STAKE = "SR9006_02";
    /** 结算 */
   	public static final String SCMD_SETTLEMENT = "SR9006_03";
   	/** 换牌成功*/
   	public static final String SCMD_CHANGE_CARD_SUCC = "SR9001_54";
   	/** 系统统一控制牌型*/
   	public static final String SCMD_SP_CTRL_CARD = "SR9001_52";
   	/** 发牌 */
    public static final String SCMD_GET_CARD = "SR9001_53" ;
    /** 系统处散房间超时 */
    public static final String SCMD_DISMISS_TIMER = "SR9001_55";
    
    /** 庄家闲家亮牌 */
    public static final String CCMD_OPEN_CARD = "CR9004_01";
    /** 庄家指定 */
    public static final String CCMD_SIT_ZHUANG = "CR9005_01";
    /** 闲家下注 */
    public static final String CCMD_STAKE = "CR9006_01";
    /** 剩余时间 */
    public static final String CCMD_TIMER = "CR9006_11";
    /** 服务器返回开牌通知 */
    public static final String SCMD_OPEN_CARD = "SR9004_02";
}
