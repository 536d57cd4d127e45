/*
 * Handles the exit dialog's confirm button. It closes the dialog, tells the ExitCallback, closes
 * the PayManager singleton, and then reports a statistics record holding the milliseconds since
 * the facade's init.
 */
package facade;

import android.content.DialogInterface;

import java.util.HashMap;

import stats.ContextUtils;

import api.ExitCallback;

import pay.PayManager;

class ExitConfirmListener implements DialogInterface.OnClickListener {
  final VivoSdkFacade owner;
  final ExitCallback listener;

  ExitConfirmListener(VivoSdkFacade owner, ExitCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
    this.listener.onExitConfirm();
    PayManager.getInstance().close();
    // Time spent in the game since init
    long time = System.currentTimeMillis() - this.owner.startTime;
    // Reads owner.context and owner.startTime, which are set only in VivoSdkFacade.init, so init
    // must run before this dialog is confirmed.
    HashMap data = new HashMap();
    data.put("startTime", String.valueOf(System.currentTimeMillis()));
    data.put("key", "109");
    data.put("value", String.valueOf(time));
    ContextUtils.reportStatistics(data, this.owner.context, 1, this.owner.context.getPackageName(), null);
  }
}
