/*
 * Holds the integer request ids that this package's handlers and caches pass to their super
 * constructors, grouped in ranges starting at 1, 10001, 20001, 30001 and 40001, plus URI parts,
 * parameter keys and MODE_, TYPE_ and CODE_ numbers. Every request id here differs from the
 * others.
 */
package app.bridge;

/**
 * Request ids passed to the ActionRequest and CacheRequest constructors.
 */
public class UnionConstants {

    /**
     * Of the ids from 1 to 18, this package's requests use ACCOUNT_ID, MSG_ID_2,
     * ASSIT_SETTINGS_ID, INSTALL_APK_ID, LOGOUT_CODE_ID, PING_ID, RESTART_APP_ID and REPORT_ID.
     */
    public static final int ACCOUNT_ID = 1;
    public static final int MSG_ID_2 = 2;
    public static final int ASSIT_SETTINGS_ID = 3;//同步assistSettings
    public static final int INSTALL_APK_ID = 4;//安装APK
    public static final int LOGOUT_CODE_ID = 6;//设置logoutCode，缓存
    public static final int MSG_ID_7 = 7;
    public static final int PAYLOAD_ID = 8;
    public static final int RESTORE_LOGIN_STATE_ID = 9;
    public static final int OPEN_JUMP_ID = 10;
    public static final int PING_ID = 11;
    public static final int RESTART_APP_ID = 12;
    public static final int MSG_ID_13 = 13;
    public static final int REPORT_ID = 14;
    public static final int MSG_ID_15 = 15;
    public static final int LOGIN_INFO_ID = 16;
    public static final int MSG_ID_17 = 17;
    public static final int JUMP_TYPE_ID = 18;
    /**
     * AssistWindowCache, AssistHideDelayCache, AssistPositionHandler, AssistShowHandler and
     * AssistDismissHandler use 10001, 10002, 10004, 10005 and 10006.
     */
    public static final int ASSIT_WINDOW_ID = 10001;
    public static final int HIDE_DELAY_ID = 10002;
    public static final int MSG_ID_10003 = 10003;
    public static final int ASSIT_POSITION_ID = 10004;//修改助手坐标
    public static final int ASSIT_SHOW_ID = 10005;
    public static final int ASSIT_DISMISS_ID = 10006;
    public static final int MSG_ID_10007 = 10007;
    /**
     * In this range ExitConfirmHandler, CommunityInfoHandler and RealNameHandler use 20005, 20006
     * and 20007.
     */
    public static final int MSG_ID_20001 = 20001;
    public static final int LOGOUT_ID = 20002;
    public static final int LOGIN_CANCEL_ID = 20003;
    public static final int MSG_ID_20004 = 20004;
    public static final int EXIT_CONFIRM_ID = 20005;
    public static final int COMMUNITY_ID = 20006;
    public static final int REAL_NAME_ID = 20007;//获取实名制信息
    public static final int MSG_ID_30001 = 30001;
    public static final int MSG_ID_30002 = 30002;
    public static final int MSG_ID_30003 = 30003;
    public static final int QUERY_ORDER_ID = 30004;
    public static final int QUERY_ORDER_RESULT_ID = 30005;
    public static final int MSG_ID_40001 = 40001;
    /**
     * AppIdCheckHandler is the only class here using an id from the 40001 range.
     */
    public static final int APP_ID_CHECK_ID = 40002;

    /**
     * SCHEME "appunion" + "://" + HOST "union.example" + PATH "/openjump" spells JUMP_URI, but
     * JUMP_URI is its own literal, so changing a part leaves it unchanged.
     */
    public static final String HOST = "union.example";
    public static final String PATH = "/openjump";
    public static final String JUMP_URI = "appunion://union.example/openjump";

    public static final String SDK_VERSION_KEY = "sdkVersion";
    /**
     * GAME_JUMP_URI shares the "/openjump" path but has its own scheme and host, with no separate
     * constants for them.
     */
    public static final String GAME_JUMP_URI = "appgame://game.example/openjump";
    public static final String PAGE_SIZE_KEY = "pageSize";
    public static final String HIDE_NAV_BAR_KEY = "hideNavBar";
    public static final String IS_ACTIVATE_KEY = "isActivate";
    public static final String LAST_LOGIN_OPEN_ID_KEY = "lastLoginOpenId";
    public static final String LOGIN_FROM_ASSIST_KEY = "loginFromAssist";
    public static final String SCHEME = "appunion";

    /**
     * MODE_ values share numbers with request ids.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    /**
     * The TYPE_ values are named by their numbers, and TYPE_13 and TYPE_14 match MSG_ID_13 and
     * REPORT_ID.
     */
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_25 = 25;
    public static final int TYPE_26 = 26;
    public static final int TYPE_27 = 27;
    public static final int TYPE_30 = 30;
    public static final int TYPE_31 = 31;
    public static final int TYPE_39 = 39;
    public static final int TYPE_40 = 40;
    public static final int TYPE_45 = 45;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final String J_TYPE_KEY = "j_type";
    public static final String JUMP_URI_KEY = "jumpuri";
    public static final String ORIENTATION_KEY = "orientation";
    public static final String CLIENT_PKG_KEY = "clientPkg";
    public static final String FULLSCREEN_KEY = "fullscreen";
}
