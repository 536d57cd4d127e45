/*
 * Action handler for COMMUNITY_ID that turns the plugin's parameters into a success flag, nickname
 * and avatar for UnionManager.
 */
package app.bridge;

import android.content.Context;
import union.core.UnionManager;

public class CommunityInfoHandler extends ActionRequest {

    public CommunityInfoHandler() {
        super(UnionConstants.COMMUNITY_ID);
    }

    @Override
    protected void onCallback(Context context, boolean flag) {
        // The check compares against String.valueOf(0), so only the exact text "0" counts as
        // success; "1" or "true" give false.
        boolean success = getParam("success").equals(String.valueOf(0));
        UnionManager.getInstance().onCommunityInfo(success, getParam("communityNickname"), getParam("communityAvatar"));
    }
}
