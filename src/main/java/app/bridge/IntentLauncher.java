package app.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens jump links as VIEW intents bound to one package.
 */
public class IntentLauncher {
    /**
     * The params go into the link's query and into the extras. Nothing happens when no activity
     * of the package takes the link.
     */
    public static void launch(Context context, String uri, String packageName, Map params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (params != null) {
            for (Object key : params.keySet()) {
                String value = params.get(key) == null ? null : String.valueOf(params.get(key));
                builder.appendQueryParameter(String.valueOf(key), value);
                intent.putExtra(String.valueOf(key), value);
            }
        }
        intent.setData(builder.build());
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("IntentLauncher", "no activity for " + uri + " in " + packageName);
        }
    }

    /**
     * Opens the game-center link of the given jump type, bound to this app's package.
     */
    public static void launchByType(Context context, int jType, String appId, Map params) {
        Map all = new HashMap(params);
        all.put(UnionConstants.J_TYPE_KEY, String.valueOf(jType));
        all.put("appId", appId);
        launch(context, UnionConstants.GAME_JUMP_URI, context.getPackageName(), all);
    }
}
