/*
 * Checks that a login result dispatched with a null second argument reaches every listener
 * registered with WebManager as a cancel, and never as a login or logout.
 */
package union.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.caltedex.main.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.LoginListener;

@RunWith(RobolectricTestRunner.class)
public class WebManagerTest extends GameRunner {
    @Test
    public void aSignInWithoutAResultIsACancelForEveryListener() {
        final List<String> calls = new ArrayList<String>();
        LoginListener listener = new LoginListener() {
            @Override
            public void onVivoAccountLogin(String username, String openId, String authToken) {
                calls.add("login " + username + " " + openId + " " + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                calls.add("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                calls.add("cancel");
            }
        };
        WebManager web = WebManager.getInstance();
        // The same listener is registered twice, once for a plain Activity and once for a
        // WebPageActivity. Each registration is called on its own, so one dispatch should record
        // two cancels.
        web.addCallback(Robolectric.buildActivity(Activity.class).get(), listener);
        web.addCallback(Robolectric.buildActivity(WebPageActivity.class).get(), listener);

        web.dispatchLoginResult(0, null, 0);
        // An exact list, so any login or logout call, or a missing cancel, fails the test.
        assertEquals(Arrays.asList("cancel", "cancel"), calls);
    }
}
