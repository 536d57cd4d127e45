/*
 * Immutable holder for three credential strings, set once by the constructor and only read
 * afterwards; ResponseParser leaves any missing one null.
 */
package pay;

/**
 * The signed-in player's ids that the cashier page needs.
 */
public class UserInfo {
    private final String openId;
    private final String extUid;
    private final String token;

    public UserInfo(String openId, String extUid, String token) {
        this.openId = openId;
        this.extUid = extUid;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getToken() {
        return token;
    }
}
