/*
 * Callback that VivoSdk.exit hands to the facade's exit dialog.
 */
package api;

public interface ExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
