/*
 * Checks the exit dialog of the facade that SwitchPolicyManager hands out once the game has
 * started. Before each test, start launches a fresh activity and takes the config handler. Calls
 * that arrive through the ExitCallback are recorded in calls, so a test can see that none fired.
 */
package facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.caltedex.main.AppNativeBaseActivity;
import com.caltedex.main.GameRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import api.ExitCallback;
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
        // The facade under test is whatever config handler the switch policy chose during
        // start-up.
        sdk = SwitchPolicyManager.getInstance().getConfigHandler();
    }

    @Test
    public void exitDialogNeedsActivityAndCallbackAndIgnoresOtherKeys() {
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
        // A null activity or a null callback shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        sdk.showExitDialog(game, callback);
        // The dialog is shown through the main looper, so it exists only after idling.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("确认退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Neither back nor a touch outside can close the dialog, so the player has to pick one of
        // its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // The dialog does not consume a volume key; it stays open and neither callback runs.
        assertFalse(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}
