package app.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import invoker.PluginChannel;
import util.JsonHelper;
import util.Logger;

/**
 * Sends requests to the store plugin and routes the plugin's messages, by id, to the
 * ActionRequest registered for it. Both run on the main thread.
 */
public class RequestDispatcher {
    private static RequestDispatcher instance;
    Context context;
    private PluginChannel channel;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<ActionRequest> actions = new SparseArray<ActionRequest>();
    private final ClientStubCallback replyClient = new ClientStubCallback(this);

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    private RequestDispatcher() {
        ActionRequest[] handlers = {new AppIdCheckHandler(), new AssistDismissHandler(), new AssistPositionHandler(),
                new AssistShowHandler(), new CommunityInfoHandler(), new ExitConfirmHandler(), new InstallApkHandler(),
                new LoginCancelCallback(), new LogoutCallback(), new QueryOrderCallback(), new RealNameHandler(),
                new RestartAppHandler()};
        for (ActionRequest action : handlers) {
            actions.put(action.getId(), action);
        }
    }

    /**
     * Called by the channel once the plugin has accepted the app.
     */
    public void attach(Context context, PluginChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    /**
     * Sends the command's params; the plugin's immediate reply goes back to the command. Without a
     * connected plugin the command is dropped.
     */
    public void dispatch(String packageName, CacheRequest command) {
        if (channel == null) {
            Logger.w("RequestDispatcher", "no plugin, request dropped");
            return;
        }
        String reply = channel.send(command.getId(), JsonHelper.toJson(command.getParams()), replyClient);
        handler.post(new CacheRunnable(this, command, packageName, reply));
    }

    /**
     * A message with no registered handler is dropped.
     */
    public void dispatch(int id, String data, boolean flag) {
        ActionRequest action = actions.get(id);
        if (action == null) {
            Logger.w("RequestDispatcher", "no handler for " + id);
            return;
        }
        handler.post(new ActionRunnable(this, action, data, flag));
    }
}
