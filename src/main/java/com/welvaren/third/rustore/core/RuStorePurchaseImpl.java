/*
 * Runs a store purchase from start to server confirmation. pay first asks the server to
 * pre-register the payment under a random UUID, then launches the store SDK payment whether or not
 * that succeeded. The SDK delivers results to the listener set by setPayListener. That listener
 * unpacks the purchase fields and splits the developer payload, then requestOrder posts them to
 * orderUrl. The server's answer goes to both the SDK's consume listener and the caller's
 * PayCallback, with 0 for success and 1 for failure. orderUrl and prePayUrl are shared state,
 * empty by default, and must be set before pay and before results arrive.
 */
package com.welvaren.third.rustore.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.pay.PayFlowHelper;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.UUID;

import org.json.JSONObject;

public class RuStorePurchaseImpl implements IPurchase {

     /**
      * requestOrder posts every purchase result to this URL.
      */
     private String orderUrl = "";
     /**
      * Passed to PayFlowHelper.prePay at the start of each pay call.
      */
     private String prePayUrl = "";

     /**
      * Returns false without touching its arguments; this implementation is configured through the
      * setters and setPayListener instead.
      */
     @Override
     public boolean init(Context context, PayResult payResult, PayCallback callback){
          return false;
     }

     public boolean invoke(String funcName, PayResult payMethod, PayCallback callback) {
          return false;
     }

     public void setOrderUrl(String orderUrl) {
          this.orderUrl = orderUrl;
     }

     public void setPrePayUrl(String prePayUrl) {
          this.prePayUrl = prePayUrl;
     }

     /**
      * The callback may be null; each branch checks it before calling. resultCode 0 sends the
      * purchase to the server, while 1 and any other code go straight to the callback with an
      * empty PayResult.
      */
     public void setPayListener(final Activity activity, final PayCallback callback) {
          FNThirdSdkFactory.getInstance().setPayListener(activity,
                  FNThirdSdkType.RUSTORE, new FNThirdSdkParams(), new FNThirdSdkCallback() {
                    @Override
                    public void onCallback(int resultCode, String msg, FNThirdSdkParams params) {
                         if(resultCode == 0) {
                              // Only pay_type "1" counts as the charge flow; any other value,
                              // including null, takes the replenishment branch, where "2" and "3"
                              // differ only in what is logged.
                              String payType = params.get("pay_type");
                              // isChargeChat decides later whether the pre-pay uuid is sent with
                              // the order request.
                              boolean isChargeChat = "1".equals(payType);
                              if("1".equals(payType)) {
                                   Ut.logBaseI("RuStorePurchaseImpl", "RuS充值成功流程");
                              } else {
                                   Ut.logBaseI("RuStorePurchaseImpl", "RuS补单流程");
                                   if ("3".equals(payType)) {
                                        Ut.logBaseI("RuStorePurchaseImpl", "查单RuS补单流程");
                                   }else if ("2".equals(payType)) {
                                        Ut.logBaseI("RuStorePurchaseImpl", "支付RuS补单流程");
                                   }
                              }

                              String productId = params.get("productId");
                              String orderId = params.get("orderId");
                              String invoiceId = params.get("invoice_id");
                              String subscriptionToken = params.get("subscription_token");
                              String purchaseState = params.get("purchase_state");
                              String prePayUuid = params.get("prePayUuid");
                              // parse yields null when the payload is absent or lacks the
                              // separator; requestOrder then sends an empty callback_info and no
                              // auth header.
                              DevelopPayload devPayload = DevelopPayload.parse(params.get("develop_payload"));
                              FNThirdSdkParams.TransformCallback consumeListener = null;
                              // The consume listener is optional; when absent, only the caller's
                              // callback hears the server result.
                              if (params.getObj("consume_listener") != null) {
                                   consumeListener = (FNThirdSdkParams.TransformCallback) params.getObj("consume_listener");
                              }
                              // Starts with reauthed false, which leaves room for one
                              // token-refresh retry in onFailure.
                              requestOrder(activity, productId, orderId, invoiceId, subscriptionToken, purchaseState,
                                      devPayload, prePayUuid, consumeListener, callback, isChargeChat, false);
                         } else if(resultCode == 1) {
                              if(callback != null) {
                                   callback.onCallback(1, msg, new PayResult());
                              }
                         } else {
                              Ut.logCommonI("RuStorePurchaseImpl", "其他code：" + resultCode);
                              if(callback != null) {
                                   callback.onCallback(resultCode, msg, new PayResult());
                              }
                         }
                    }
          });
     }

     public void pay(final Context context, final PayInfo payInfo) {
          // A fresh UUID per pay call; it goes to the pre-pay request and into the product's
          // prePayUuid so the payment can be matched to that record.
          final String uuid = UUID.randomUUID().toString();
          PayFlowHelper.prePay(context, prePayUrl, payInfo, uuid, new PayFlowHelper.PayFlowCallback() {
               @Override
               public void onSuccess() {
                    Ut.logCommonI("RuStorePurchaseImpl", "pre pay request success, use uuid: " + uuid);
                    startPay(context, payInfo, uuid);
               }

               @Override
               public void onFailed(String msg) {
                    // A failed pre-pay reports error 104023 (falling back to a fixed text for an
                    // empty message) and still starts the payment with a null uuid. requestOrder
                    // then omits the uuid because it is empty.
                    ReportManager.getInstance().reportError(104023, Ut.isStringEmpty(msg) ? "rustore pre order failed" : msg);
                    startPay(context, payInfo, null);
               }
          });
     }

     /**
      * The context must be an Activity or the cast throws ClassCastException. No callback is
      * passed here, so the outcome arrives only through the listener registered by setPayListener.
      */
     private void startPay(final Context context, PayInfo payInfo, String uuid) {
          FNThirdSdkProduct payProduct = new FNThirdSdkProduct();
          payProduct.productId = payInfo.getProductId();
          payProduct.token = payInfo.getToken();
          payProduct.uid = payInfo.getUid();
          payProduct.roleId = payInfo.getRoleId();
          payProduct.serverId = payInfo.getServerId();
          payProduct.callbackInfo = payInfo.getCallbackInfo();
          payProduct.prePayUuid = uuid;
          FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.RUSTORE, payProduct,
                               new FNThirdSdkParams(), null);
     }

     /**
      * 将透传参数加入订单请求
      */
     private void appendPayloadParams(HttpInfo httpInfo, DevelopPayload devPayload) {
          // Without a payload, callback_info is sent as an empty string and the server, role and
          // uid keys keep whatever the common params put there.
          if(devPayload == null) {
               Ut.logBaseI("developmentpayload为空,使用当前参数");
               httpInfo.getParam().put("callback_info", "");
          } else {
               // Empty payload fields are skipped so they do not overwrite values already under
               // those keys.
               httpInfo.getParam().put("callback_info", devPayload.callbackInfo);
               if(!Ut.isStringEmpty(devPayload.serverId)) {
                    httpInfo.getParam().put("server_id", devPayload.serverId);
               }
               if(!Ut.isStringEmpty(devPayload.roleId)) {
                    httpInfo.getParam().put("role_id", devPayload.roleId);
               }
               if(!Ut.isStringEmpty(devPayload.uid)) {
                    httpInfo.getParam().put("uid", devPayload.uid);
               }
               // The payload's uid and token also feed needsReauth when the request fails.
               PayFlowHelper.addAuthHeader(httpInfo, devPayload.uid, devPayload.token);
          }
     }

     /**
      * 向服务端提交订单
      * @param productId 产品id
      * @param orderId 订单id
      * @param purchaseState 支付状态
      * @param isChargeChat 是否为充值流程
      */
     private void requestOrder(final Context context, final String productId, final String orderId, final String invoiceId,
                               final String subscriptionToken, final String purchaseState, final DevelopPayload devPayload,
                               final String prePayUuid, final FNThirdSdkParams.TransformCallback consume_listener,
                               final PayCallback payCallback , final boolean isChargeChat, final boolean reauthed) {
          // Common headers and params go in first, then the purchase fields returned by the SDK.
          CommonRequestInfo commonRequestInfo = CommonParamsManager.getInstance().getDefaultCommonParams();
          HttpInfo httpInfo = new HttpInfo.Builder()
                  .method(HttpInfo.HttpMethod.POST)
                  .url(orderUrl)
                  .addHead(commonRequestInfo.getHeaders())
                  .param(commonRequestInfo.getParams())
                  .param("product_id", productId)
                  .param("orderId", orderId)
                  .param("invoiceId", invoiceId)
                  .param("subscriptionToken", subscriptionToken)
                  .param("purchaseState", purchaseState)
                  .build();
          // Runs after build because it writes into the built request's param map.
          appendPayloadParams(httpInfo, devPayload);
          // Example: pay_type "2" with a prePayUuid present sends no uuid; pay_type "1" with an
          // empty uuid sends none either.
          if (isChargeChat && !Ut.isStringEmpty(prePayUuid)) {
               httpInfo.getParam().put("uuid", prePayUuid);
          }
          HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
               @Override
               public void onSuccess(HttpResponse response) {
                    // A response that is not successful is reported as code 1 to both listeners
                    // without being parsed.
                    if(response.isSuccess()) {
                         ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {

                              @Override
                              public void onSuccess(Object result) {
                                   // Expects the parser to hand back a String.
                                   onOrderCreated((String) result);
                              }

                              // The consume listener is told before the caller, each with code 0
                              // and "pay suc".
                              public void onOrderCreated(String result) {
                                   Ut.logBaseI("RuStorePurchaseImpl", "RuS下单成功");
                                   if (consume_listener != null) {
                                        consume_listener.onCallback(0, "pay suc", new FNThirdSdkParams());
                                   }
                                   if (payCallback != null) {
                                        payCallback.onCallback(0, "pay suc", new PayResult());
                                   }
                              }

                              @Override
                              public void onFailed(String msg, JSONObject obj) {
                                   Ut.logBaseE("RuStorePurchaseImpl", "RuS下单失败: " + msg);
                                   if (consume_listener != null) {
                                        consume_listener.onCallback(1, "pay failed: " + msg, new FNThirdSdkParams());
                                   }
                                   if(payCallback != null) {
                                        payCallback.onCallback(1, "pay failed: " + msg, new PayResult());
                                   }
                              }

                              @Override
                              public void onException(Exception e) {
                                   Ut.logBaseException(e);
                                   Ut.logBaseE("RuStorePurchaseImpl", "RuS下单异常：" + e.getMessage());
                                   if (consume_listener != null) {
                                        consume_listener.onCallback(1, "pay exception: " + e.getMessage(), new FNThirdSdkParams());
                                   }
                                   if(payCallback != null) {
                                        payCallback.onCallback(1, "pay exception: " + e.getMessage(), new PayResult());
                                   }
                              }
                         });
                    } else {
                         if (consume_listener != null) {
                              consume_listener.onCallback(1, "pay failed: http response not success", new FNThirdSdkParams());
                         }
                         if(payCallback != null) {
                              payCallback.onCallback(1, "pay failed: http response not success", new PayResult());
                         }
                    }
               }

               @Override
               public void onFailure(ErrorCodeException error) {
                    // Retries only when a payload exists and needsReauth allows it. The retry
                    // passes reauthed true, so needsReauth can refuse a second one. The return
                    // stops this attempt from also reporting failure.
                    if (devPayload != null && PayFlowHelper.needsReauth(error, reauthed, devPayload.uid, devPayload.token)) {
                         Ut.logBaseI("RuStorePurchaseImpl", "Order returned 401, retry with updated token");
                         requestOrder(context, productId, orderId, invoiceId, subscriptionToken,
                                 purchaseState, devPayload, prePayUuid, consume_listener, payCallback,
                                 isChargeChat, true);
                         return;
                    }
                    // A null error is reported as "unknown error".
                    Ut.logBaseE("RuStorePurchaseImpl", "RuS下单失败，网络异常："
                            + (error == null ? "unknown error" : error.getMessage()));
                    if (consume_listener != null) {
                         consume_listener.onCallback(1, "pay internet error: " + (error == null ? "unknown error" : error.getMessage()), new FNThirdSdkParams());
                    }
                    if(payCallback != null) {
                         payCallback.onCallback(1, "pay internet error: " + (error == null ? "unknown error" : error.getMessage()), new PayResult());
                    }
               }
          });
     }

     /**
      * Immutable fields unpacked from the developer payload string that the SDK returns with a
      * purchase.
      */
     private static final class DevelopPayload {

          private final String callbackInfo;
          private final String token;
          private final String serverId;
          private final String roleId;
          private final String uid;

          private DevelopPayload(String callbackInfo,
                                 String token,
                                 String serverId,
                                 String roleId,
                                 String uid) {
               this.callbackInfo = callbackInfo;
               this.token = token;
               this.serverId = serverId;
               this.roleId = roleId;
               this.uid = uid;
          }

          /**
           * Splits on "_SSJJ_" and ignores the first segment. Example:
           * "x_SSJJ_cb_SSJJ_tk_SSJJ_s1_SSJJ_r1_SSJJ_u1" gives callbackInfo "cb", token "tk",
           * serverId "s1", roleId "r1" and uid "u1". Missing trailing segments become "", and
           * since split drops trailing empty strings, "x_SSJJ_cb_SSJJ_" has only two parts.
           */
          private static DevelopPayload parse(String developPayload) {
               if (developPayload != null && developPayload.contains("_SSJJ_")) {
                    String[] arr = developPayload.split("_SSJJ_");
                    String callbackInfo = arr.length >= 2 ? arr[1] : "";
                    String token = arr.length >= 3 ? arr[2] : "";
                    String serverId = arr.length >= 4 ? arr[3] : "";
                    String roleId = arr.length >= 5 ? arr[4] : "";
                    String uid = arr.length >= 6 ? arr[5] : "";
                    return new DevelopPayload(callbackInfo, token, serverId, roleId, uid);
               }
               return null;
          }
     }

}
