/*
 * Drives the PayManager singleton with a plain Robolectric activity. startPay opens a cashier web
 * page whose URL fragment carries the order, and resumePay opens it again while a pay is in
 * progress. onPayFinished counts page finishes before it reports to the PayCallback. A new
 * startPay replaces the order in progress, and close drops it.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caltedex.main.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LoginInfo;
import api.PayCallback;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest extends GameRunner {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PayManager pay = PayManager.getInstance();
    private final List<String> results = new ArrayList<String>();
    /**
     * Records each delivery as "code transNo", so both the order and the content of the results
     * can be compared.
     */
    private final PayCallback callback = (code, request) -> results.add(code + " " + request.getTransNo());

    @Test
    public void cashierUrlCarriesTheOrderAndPushBySdkFollowsTheTransNo() {
        pay.startPay(activity, order("T1"), callback);
        Map<String, String> params = cashierParams();
        assertEquals("0", params.get("isDirectPay"));
        assertEquals("600", params.get("orderAmount"));
        assertEquals("Gems & more", params.get("productDesc"));
        assertEquals("MD5", params.get("signMethod"));
        assertEquals("T1", params.get("cpOrderNumber"));
        assertEquals("http://127.0.0.1/notify?a=1", params.get("notifyUrl"));
        // A non-empty transNo gives pushBySdk 0, while the empty transNo below gives 1.
        assertEquals("0", params.get("pushBySdk"));
        // The order carries no account fields, and none appear in the cashier query.
        assertFalse(params.containsKey("openid") || params.containsKey("extuid") || params.containsKey("token"));
        assertTrue(pay.isPaying());

        pay.startPay(activity, order(""), callback);
        assertEquals("1", cashierParams().get("pushBySdk"));
    }

    @Test
    public void eachReopenedPageSkipsOneFinishBeforeTheResultIsDelivered() {
        // Without an open pay, resumePay starts nothing.
        pay.resumePay(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        pay.startPay(activity, order("T1"), callback);
        pay.resumePay(activity);
        pay.resumePay(activity);
        // The first start and the two resumes each opened the cashier page with pageType 1, three
        // pages in all.
        for (int i = 0; i < 3; i++) {
            assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("pageType"));
        }
        // Each reopened page consumes one finish. The two resumes swallow two finishes, and the
        // third finish delivers -1 for T1 and ends the pay.
        pay.onPayFinished(activity);
        pay.onPayFinished(activity);
        assertTrue(results.isEmpty());
        pay.onPayFinished(activity);
        assertEquals(Arrays.asList("-1 T1"), results);
        assertFalse(pay.isPaying());

        pay.startPay(activity, order("T2"), callback);
        pay.resumePay(activity);
        // Starting T3 over T2 resets the count, so T2's resume no longer needs a finish; the
        // single finish reports T3, and T2 is never reported.
        pay.startPay(activity, order("T3"), callback);
        pay.onPayFinished(activity);
        assertEquals(Arrays.asList("-1 T1", "-1 T3"), results);
    }

    @Test
    public void aFinishWithoutAnOpenPayOrCallbackDeliversNothing() {
        pay.onPayFinished(activity);
        pay.startPay(activity, order("T1"), callback);
        // close drops the open pay, so the later finish has nothing to report.
        pay.close();
        pay.onPayFinished(activity);
        // A pay without a callback also finishes without delivering anything.
        pay.startPay(activity, order("T2"), null);
        pay.onPayFinished(activity);
        assertTrue(results.isEmpty());
    }

    private static LoginInfo order(String transNo) {
        return new LoginInfo.Builder().setAppId("A1").setTransNo(transNo).setNotifyUrl("http://127.0.0.1/notify?a=1")
                .setOrderAmount("600").setProductName("Gems").setProductDesc("Gems & more").setSignature("S1").build();
    }

    /** The query of the cashier page the last pay opened. */
    private Map<String, String> cashierParams() {
        Intent page = shadowOf(activity).getNextStartedActivity();
        String url = page.getStringExtra("webUrl");
        assertTrue(url.startsWith("https://pay.vivo.com.cn/vcoin/wap/cashier#"));
        Map<String, String> params = new HashMap<String, String>();
        // The order sits in the fragment rather than the query, so it is split by hand: each pair
        // at its first '=', then both sides are percent-decoded.
        for (String pair : Uri.parse(url).getEncodedFragment().split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(Uri.decode(keyValue[0]), Uri.decode(keyValue[1]));
        }
        return params;
    }
}
