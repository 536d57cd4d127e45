/*
 * Keeps one pending order in SdkPreferences as JSON so that an interrupted payment can be checked
 * or replayed later. saveCpOrderInfo and updateCpOrderInfo write that record, reprocessSavedOrder
 * hands it to the OrderProcessor, and clearCpOrderInfo drops it once a matching trans number is
 * final. queryOrder files the caller's LoginData under the trans number and dispatches the event
 * data, and onOrderResult later answers and removes that waiting callback.
 */
package reorder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkPreferences;

import app.bridge.MapCommand;
import app.bridge.RequestDispatcher;

import java.util.HashMap;
import java.util.Map;

import stats.ContextUtils;

import api.LoginData;
import api.LoginEvent;
import api.LoginInfo;
import api.OrderProcessor;
import api.PayRequest;

import util.JsonHelper;
import util.Logger;

public class ReOrderHelper {
  private Context context;
  /**
   * Holds waiting query callbacks keyed by trans number. A second query for the same number
   * replaces the first, and entries leave only through onOrderResult.
   */
  private HashMap pendingCallbacks = new HashMap();
  private OrderProcessor orderProcessor;

  public ReOrderHelper(Context context, OrderProcessor orderProcessor) {
    this.context = context;
    this.orderProcessor = orderProcessor;
  }

  public void reprocessSavedOrder() {
    // A null or invalid request from the saved record is skipped, and so is everything when no
    // OrderProcessor was given.
    PayRequest payRequest = PayRequest.from(getCpOrderInfo());
    if (payRequest != null && payRequest.isValid()) {
      if (this.orderProcessor != null) {
        this.orderProcessor.process(payRequest);
        ContextUtils.reportEvent(this.context, "9004", payRequest.getTransNo());
      }
    }
  }

  public void discardOrder(PayRequest payRequest) {
    if (payRequest == null) {
      return;
    }
    // The saved record is cleared only if it holds this trans number.
    clearCpOrderInfo(payRequest.getTransNo());
    ContextUtils.reportEvent(this.context, "9005", payRequest.getTransNo());
  }

  public void queryOrder(LoginEvent loginEvent, LoginData queryOrderCallback) {
    if (queryOrderCallback == null) {
      Logger.info("ReOrderHelper", "QueryOrderCallback is null!");
      return;
    }
    if ((loginEvent == null) || (!loginEvent.isSuccess())) {
      Logger.info("ReOrderHelper", "queryOrderResult: " + loginEvent);
      // A missing or failed event gets PAY_UNTREATED right away and is never dispatched.
      queryOrderCallback.onResult(PayRequest.OrderStatus.PAY_UNTREATED.getCode(), null);
      String packageName = this.context.getPackageName();
      String transNo = null;
      if (loginEvent != null) {
        transNo = loginEvent.getTransNo();
      }
      String status = String.valueOf(PayRequest.OrderStatus.PAY_UNTREATED.getCode());
      ContextUtils.reportEvent(this.context, "9006", transNo, status);
      if (Logger.debug) {
        Toast.makeText(this.context, packageName + " parameter error!", Toast.LENGTH_LONG).show();
      }
      return;
    }
    // The callback is answered later from onOrderResult, keyed by the trans number
    this.pendingCallbacks.put(loginEvent.getTransNo(), queryOrderCallback);
    MapCommand mapCommand = new MapCommand();
    mapCommand.sendMap(loginEvent.getData());
    String packageName = this.context.getPackageName();
    RequestDispatcher.getInstance().dispatch(packageName, mapCommand);
  }

  public void onOrderResult(PayRequest payRequest) {
    if (payRequest == null) {
      return;
    }
    Logger.info("ReOrderHelper", "onOrderResult, transNo = " + payRequest.getTransNo() + ", OrderStatus = " + payRequest.getOrderStatus());
    // An invalid result is downgraded to QUERY_FAILED before the check below, so it never clears
    // the saved order.
    if (!payRequest.isValid()) {
      payRequest.setOrderStatus(PayRequest.OrderStatus.QUERY_FAILED);
    }
    // Only a final success or failure clears the stored record, and any other status leaves it for
    // reprocessSavedOrder.
    if ((payRequest.getOrderStatus() == PayRequest.OrderStatus.PAY_SUCCESS) || (payRequest.getOrderStatus() == PayRequest.OrderStatus.PAY_FAILED)) {
      clearCpOrderInfo(payRequest.getTransNo());
    }
    LoginData queryOrderCallback = (LoginData) this.pendingCallbacks.get(payRequest.getTransNo());
    if (queryOrderCallback != null) {
      queryOrderCallback.onResult(payRequest.getOrderStatus().getCode(), payRequest);
      ContextUtils.reportEvent(this.context, "9006", payRequest.getTransNo(), String.valueOf(payRequest.getOrderStatus().getCode()));
    }
    // The entry is removed even when no callback was waiting, so each query is answered at most
    // once.
    this.pendingCallbacks.remove(payRequest.getTransNo());
  }

  public void clearCpOrderInfo(String transNo) {
    if (containsTransNo(transNo)) {
      Logger.info("ReOrderHelper", "clearCpOrderInfo, transNo = " + transNo);
      // The preferences hold a single record, so this wipes it whole.
      SdkPreferences.getInstance(this.context).clearCpOrderInfo();
    }
  }

  public void saveCpOrderInfo(LoginInfo loginInfo) {
    PayRequest payRequest = PayRequest.from(loginInfo);
    Logger.info("ReOrderHelper", "saveCpOrderInfo, info = " + payRequest);
    SdkPreferences.getInstance(this.context).putCpOrderInfo(JsonHelper.toJson(payRequest.toMap()));
  }

  private boolean containsTransNo(String transNo) {
    Map cpOrderInfo = getCpOrderInfo();
    if ((TextUtils.isEmpty(transNo)) || (cpOrderInfo == null)) {
      return false;
    }
    // transNo is matched against any value in the record, not against a specific key.
    return cpOrderInfo.containsValue(transNo);
  }

  public Map getCpOrderInfo() {
    String orderInfo = SdkPreferences.getInstance(this.context).getCpOrderInfo();
    return JsonHelper.toMap(orderInfo);
  }

  public void updateCpOrderInfo(PayRequest payRequest) {
    Map cpOrderInfo = getCpOrderInfo();
    if (cpOrderInfo != null) {
      String orderAmount = payRequest.getOrderAmount();
      // The ids are filled in only when the amount equals the saved orderAmount, and an empty new
      // id keeps the old one. For example, a saved amount of 600 and a request amount of 600 with
      // trans number T1 sets orderNumber to T1.
      if (TextUtils.equals(orderAmount, (CharSequence) cpOrderInfo.get("orderAmount"))) {
        if (!TextUtils.isEmpty(payRequest.getTransNo())) {
          cpOrderInfo.put("orderNumber", payRequest.getTransNo());
        }
        if (!TextUtils.isEmpty(payRequest.getCpOrderNo())) {
          cpOrderInfo.put("cpOrderNumber", payRequest.getCpOrderNo());
        }
      }
    }
    Logger.info("ReOrderHelper", "updateCpOrderInfo, info = " + cpOrderInfo);
    SdkPreferences.getInstance(this.context).putCpOrderInfo(JsonHelper.toJson(cpOrderInfo));
  }
}
