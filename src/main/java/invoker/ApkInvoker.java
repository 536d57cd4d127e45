package invoker;

import org.json.JSONException;
import org.json.JSONObject;

import account.LoginResult;
import app.bridge.UnionConstants;
import util.Logger;

/**
 * UnionManager's handle on the invoker in use: the plugin channel, or the in-app invoker when the
 * plugin app is missing.
 */
public class ApkInvoker {
    final BaseInvoker channel;

    public ApkInvoker(BaseInvoker channel) {
        this.channel = channel;
    }

    public BaseInvoker getInvoker() {
        return channel;
    }

    /**
     * Asks the plugin for its signed-in account; the account reaches UnionManager on the channel's
     * thread. A cancel comes back as a plugin message instead.
     */
    public void login() {
        if (!(channel instanceof PluginChannel)) {
            return;
        }
        PluginChannel pluginChannel = (PluginChannel) channel;
        String reply = pluginChannel.send(UnionConstants.ACCOUNT_ID, null, null);
        if (reply == null) {
            return;
        }
        try {
            pluginChannel.handler.post(new ConnectTask(this, LoginResult.fromJson(new JSONObject(reply))));
        } catch (JSONException e) {
            Logger.w("SdkToApkInvoker", "bad account reply: " + reply);
        }
    }

    public void destroy() {
        if (channel instanceof PluginChannel) {
            ((PluginChannel) channel).destroy();
        }
    }
}
