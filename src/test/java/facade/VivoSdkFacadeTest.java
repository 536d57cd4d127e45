package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;

import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.GameRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ExitCallback;
import api.RechargeOrder;
import union.core.SwitchPolicyManager;

/**
 * The H5 facade as the app starts it on a device of another maker.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoSdkFacadeTest extends GameRunner {
    private AppNativeBaseActivity game;
    private SdkFacade sdk;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void start() {
        game = startGame().get();
        shadowOf(game).clearNextStartedActivities(); // the splash's permission request
        sdk = SwitchPolicyManager.getInstance().getConfigHandler();
    }

    @Test
    public void leftoversAnswerAtOnceOpenTheGameCenterOrToast() {
        assertTrue(sdk instanceof VivoSdkFacade);
        sdk.openVivoGame(game);
        Uri link = shadowOf(game).getNextStartedActivity().getData();
        assertEquals("vivogame://game.vivo.com/openjump", link.buildUpon().clearQuery().toString());
        assertEquals("1", link.getQueryParameter("j_type"));
        assertEquals(game.getPackageName(), link.getQueryParameter("pkgName"));
        assertEquals(game.getPackageName(), link.getQueryParameter("t_from"));
        assertEquals("841", link.getQueryParameter("origin"));
        assertEquals("118", link.getQueryParameter("union_origin"));

        sdk.checkAuth(game, () -> calls.add("auth"));
        sdk.setLoginCallback((success, openId, authToken) -> calls.add(success + "[" + openId + authToken + "]"));
        sdk.payByPlatform(game, new RechargeOrder(), (code, request) -> calls.add(code + " " + request));
        assertEquals(Arrays.asList("auth", "false[]", "-11 null"), calls);
        sdk.onFunctionUnsupported(null);
        assertEquals("非vivo手机暂不支持此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogButtonsAndBackKeyReachTheCallback() {
        ExitCallback callback = new ExitCallback() {
            @Override
            public void onExitConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onExitCancel() {
                calls.add("cancel");
            }
        };
        sdk.showExitDialog(null, callback);
        sdk.showExitDialog(game, null);
        assertNull(ShadowDialog.getLatestDialog());

        AlertDialog dialog = exitDialog(callback);
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("确认退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertFalse(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isShowing());

        exitDialog(callback).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        exitDialog(callback).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel", "cancel", "confirm"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private AlertDialog exitDialog(ExitCallback callback) {
        sdk.showExitDialog(game, callback);
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
