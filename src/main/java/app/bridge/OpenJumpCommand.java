/*
 * Builds and launches a jump to another screen through IntentLauncher. The jump comes either from
 * a jump type plus extra params or from a ready-made URL. The first constructor fills the params
 * before building the URL from them, so the URL and the later launch share the same values.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import invoker.BaseInvoker;
import union.core.UnionManager;
import util.SystemUtils;
import util.UrlBuilder;

public class OpenJumpCommand extends CacheRequest {

    private Activity activity;
    private String jumpUrl;

    public OpenJumpCommand(Activity activity, int type, Map map) {
        super(UnionConstants.OPEN_JUMP_ID);
        this.activity = activity;
        if (map != null) {
            putParams(map);
        }
        // Written after the caller's map, so a "j_type" entry in that map is replaced by type.
        putParam("j_type", String.valueOf(type));
        // Jump URL carrying the jump type and the extra params
        this.jumpUrl = UrlBuilder.build("gamejump://jump.example/openjump", getParams());
    }

    /**
     * This constructor sets no "j_type", so launchJumpWithType parses a missing value and passes
     * -1 unless the param is added later.
     */
    public OpenJumpCommand(Activity activity, String url) {
        super(UnionConstants.OPEN_JUMP_ID);
        this.activity = activity;
        this.jumpUrl = url;
    }

    public void launchJump() {
        IntentLauncher.launch(activity, jumpUrl, activity.getPackageName(), getParams());
    }

    public void launchJumpWithType() {
        UnionManager unionManager = UnionManager.getInstance();
        BaseInvoker baseInvoker = unionManager.getInvoker();
        String type = getParam("j_type");
        int finalType = SystemUtils.parseInt(type, -1);
        IntentLauncher.launchByType(activity, finalType, baseInvoker.getAppId(), getParams());
    }

    @Override
    protected void handleResponse(Context context, String jsonParams) {

    }
}
