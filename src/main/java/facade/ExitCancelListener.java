/*
 * Handles the exit dialog's cancel button by closing the dialog and then telling the caller's
 * ExitCallback that the exit was called off.
 */
package facade;

import android.content.DialogInterface;

import api.ExitCallback;

class ExitCancelListener implements DialogInterface.OnClickListener {
  final VivoSdkFacade owner;
  final ExitCallback listener;

  ExitCancelListener(VivoSdkFacade owner, ExitCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
    this.listener.onExitCancel();
  }
}
