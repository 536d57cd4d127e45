// Stand-in for the store's plugin app (package com.vivo.sdkplugin): the service the app's
// PluginChannel binds. Sign-in answers with a local account made on this device; billing answers
// unpaid (a pay comes back as not paid, a query as a failed payment) unless a test's own call to
// answerPays says otherwise; the exit question is confirmed without asking. A host registers the
// binder with Robolectric; push sends any plugin message to the app, and requests lists what it
// was asked.
package com.vivo.sdkplugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPluginService;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PluginService extends Service {
    private static boolean paid;
    private static String unpaidCode = "1";
    /** Every request received, as "id channel params". */
    public final List<String> requests = new ArrayList<String>();
    private final Binder binder = new Binder();

    /**
     * How later pays are answered: paid, or not paid with the given code.
     */
    public static void answerPays(boolean isPaid, String code) {
        paid = isPaid;
        unpaidCode = code;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Sends one plugin message to the app's registered client.
     */
    public void push(int id, String json) {
        binder.client.a(id, json);
    }

    class Binder extends IPluginService.Stub {
        IClient client;
        ISinglePayCallBack payCallback;
        ISinglePayCallBack directPayCallback;
        String openId;
        String authToken;

        @Override
        public boolean register(String packageName, IClient client, ISinglePayCallBack payCallback,
                                ISinglePayCallBack directPayCallback) {
            this.client = client;
            this.payCallback = payCallback;
            this.directPayCallback = directPayCallback;
            return true;
        }

        @Override
        public String request(String packageName, int id, String params, int channel, IClient reply) {
            requests.add(id + " " + channel + " " + params);
            try {
                JSONObject in = params == null ? new JSONObject() : new JSONObject(params);
                switch (id) {
                    case 1:
                        return signIn();
                    case 10:
                        pay(in);
                        return "{\"accepted\":\"true\"}";
                    case 30004:
                        reply.a(30005, new JSONObject().put("transNo", in.optString("orderNumber"))
                                .put("cpOrderNumber", in.optString("cpOrderNumber"))
                                .put("orderAmount", in.optString("orderAmount")).put("queryStatus", "1")
                                .put("tradeStatus", paid ? "1" : "0").put("pushBySdk", "0").toString());
                        return null;
                    case 20005:
                        reply.a(20005, new JSONObject().put("exit_type", "union_exit_confirm")
                                .put("client_pkgname", packageName).toString());
                        return null;
                    default:
                        return null;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        private String signIn() throws JSONException {
            if (openId == null) {
                openId = UUID.randomUUID().toString();
                authToken = UUID.randomUUID().toString();
            }
            return new JSONObject().put("openid", openId).put("authtoken", authToken).put("name", "local player")
                    .put("uid", openId).toString();
        }

        /**
         * A recharge is keyed by its orderId, a pay by the game's order number.
         */
        private void pay(JSONObject order) {
            String key = order.has("orderId") ? order.optString("orderId") : order.optString("cpOrderNumber");
            ISinglePayCallBack callback = order.has("payChannel") ? directPayCallback : payCallback;
            callback.onPayResult(key, paid, paid ? "0" : unpaidCode, paid ? "paid" : "not paid", null);
        }
    }
}
