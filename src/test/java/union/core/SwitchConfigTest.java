/*
 * Tests that a model-list switch fetched from a local config server is stored as a flag on this
 * device, and that the handler chosen at each start follows the flag stored before that start. The
 * assertions pair a stored true flag with ForwardingSdkFacade, and an unset or false flag with
 * VivoSdkFacade. A second test feeds three replies straight to the config callback: the flag stays
 * set only when the value lists this device's model.
 */
package union.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltedex.main.GameRunner;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.SdkFlags;

import facade.ForwardingSdkFacade;
import facade.VivoSdkFacade;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import union.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest extends GameRunner {
    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), for the asynchronous fetch to set the flag.
     * It then returns the flag as it stands, so a timeout shows up as a failed assertion in the
     * caller.
     */
    static boolean awaitFlag(Context context, String key, boolean expected) throws InterruptedException {
        for (int i = 0; i < 100 && SdkFlags.getInstance(context).getFlag(key) != expected; i++) {
            Thread.sleep(50);
        }
        return SdkFlags.getInstance(context).getFlag(key);
    }

    @Test
    public void remoteSwitchIsStoredAndAppliedOnTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> values = new HashMap<String, String>();
        values.put("APKModelList", "all");
        ConfigServer server = new ConfigServer(values);
        // Must be set before the first restart so the fetch made at start reaches this server. The
        // server reads the same map, so later puts change its next answers.
        SdkStrings.configUrl = server.url();
        try {
            restartApp();
            assertTrue(SwitchPolicyManager.getInstance().getConfigHandler() instanceof VivoSdkFacade);
            assertTrue(awaitFlag(app, "APKModelList", true));
            // The config stops listing this device: the stored flag still decides this start.
            values.put("APKModelList", "other-model");
            restartApp();
            assertTrue(SwitchPolicyManager.getInstance().getConfigHandler() instanceof ForwardingSdkFacade);
            // Waits for this start's fetch to clear the flag that the next start will read.
            assertFalse(awaitFlag(app, "APKModelList", false));
            restartApp();
            // Third start reads the cleared flag, so the handler goes back to VivoSdkFacade.
            assertTrue(SwitchPolicyManager.getInstance().getConfigHandler() instanceof VivoSdkFacade);
        } finally {
            // In finally so the server's port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void configValueMatchesThisModelAndMissingDataClearsTheFlag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SwitchConfigCallback callback = new SwitchConfigCallback(SwitchPolicyManager.getInstance(), app, app, "H5ModelList");
        // The replies are a data string whose value lists "robolectric" (the model Robolectric
        // reports), an empty data string, and no data key at all.
        String[] replies = {"{\"data\":\"{\\\"value\\\":\\\"a,robolectric,b\\\"}\"}", "{\"data\":\"\"}", "{}"};
        StringBuilder flags = new StringBuilder();
        for (String reply : replies) {
            // Reset to true before each reply so that a 0 can only come from parseResponse
            // clearing it.
            SdkFlags.getInstance(app).putFlag("H5ModelList", true);
            callback.parseResponse(new JSONObject(reply));
            flags.append(SdkFlags.getInstance(app).getFlag("H5ModelList") ? 1 : 0);
        }
        // Only the first reply keeps the flag, giving "1", then "0" and "0".
        assertEquals("100", flags.toString());
    }
}
