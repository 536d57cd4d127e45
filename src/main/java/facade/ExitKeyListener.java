/*
 * Treats the back key on the exit dialog as a cancel: it closes the dialog and notifies the
 * ExitCallback.
 */
package facade;

import android.content.DialogInterface;
import android.view.KeyEvent;

import api.ExitCallback;

class ExitKeyListener implements DialogInterface.OnKeyListener {
  final VivoSdkFacade owner;
  final ExitCallback listener;

  ExitKeyListener(VivoSdkFacade owner, ExitCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dialogInterface.cancel();
      this.listener.onExitCancel();
      handled = true;
    }
    // Returns false for every other key, so the dialog's default key handling still applies to
    // them.
    return handled;
  }
}
