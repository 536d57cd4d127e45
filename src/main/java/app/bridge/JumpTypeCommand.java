/*
 * Cache request that stores the jump type as a numeric string under "jumpType" and ignores any
 * response.
 */
package app.bridge;

import android.content.Context;

import api.JumpOptions;

public class JumpTypeCommand extends CacheRequest {

    private static final String JUMP_TYPE_KEY = "jumpType";

    public JumpTypeCommand() {
        super(UnionConstants.JUMP_TYPE_ID);
    }

    public void setJumpType(JumpOptions.JumpType jumpType) {
        int type = 0;
        // FORUM maps to 1 and every other type to 0, so a non-forum type stores "0". A null
        // jumpType throws NullPointerException here.
        switch (jumpType) {
            default:
                type = 0;
                break;

            case FORUM:
                type = 1;
                break;
        }
        putParam(JUMP_TYPE_KEY, String.valueOf(type));
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
