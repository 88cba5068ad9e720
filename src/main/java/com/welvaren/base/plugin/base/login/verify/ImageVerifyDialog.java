/*
 * requestImage posts the common headers and params to the image endpoint; on success it decodes
 * the Base64 picture into a Bitmap, stores the key in mKey and moves to the UI thread to show it.
 * The dialog is built on the first show and reused afterwards: tapping the picture asks for a new
 * one with isRefresh true, OK dismisses and reports the trimmed code with the current key, and
 * Cancel dismisses and reports onCancel. Network, server and parse failures all go to
 * onRequestFailed carrying the same isRefresh flag, so the caller can tell a failed first load
 * from a failed refresh.
 */
package com.welvaren.base.plugin.base.login.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * A picture code: the server's image (Base64 "image" with its "key"), the code typed from it,
 * and a refresh.
 */
public class ImageVerifyDialog {

    /**
     * onVerifyInput and onCancel are called from the dialog's click handlers; onRequestFailed is
     * called straight from the request callbacks, with no switch to the UI thread.
     */
    public interface ImageVerifyCallback {
        void onVerifyInput(String code, String key);

        void onRequestFailed(boolean isRefresh);

        void onCancel();
    }

    private final Context mContext;
    private ImageVerifyCallback mCallback;
    private Dialog mDialog;
    private ImageView mImage;
    /**
     * Empty until the first picture arrives and replaced by every successful response, so OK
     * always sends the key of the latest picture.
     */
    private String mKey = "";

    public ImageVerifyDialog(Context context) {
        mContext = context;
    }

    public void setCallback(ImageVerifyCallback callback) {
        mCallback = callback;
    }

    public void requestImage(final boolean isRefresh) {
        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder().url(NetUrls.sGetImageGraphicUrl).method(HttpInfo.HttpMethod.POST)
                .addHead(info.getHeaders()).param(info.getParams()).build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parseObject(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A missing "image" value gives an empty string, which decodes to zero
                        // bytes, and the picture then comes out empty.
                        byte[] bytes = Base64.decode(Ut.getJsonString(data, "image", ""), Base64.DEFAULT);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Set before the UI post, so the key is already current when the new
                        // picture appears.
                        mKey = Ut.getJsonString(data, "key", "");
                        // Views may only be touched on the UI thread, and the response callback is
                        // not assumed to be on it.
                        Ut.runOnUiThread(mContext, new Runnable() {
                            @Override
                            public void run() {
                                show(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        failed(isRefresh);
                    }

                    @Override
                    public void onException(Exception e) {
                        failed(isRefresh);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                failed(isRefresh);
            }
        });
    }

    private void failed(boolean isRefresh) {
        if (mCallback != null) {
            mCallback.onRequestFailed(isRefresh);
        }
    }

    private void show(Bitmap bitmap) {
        // A dialog needs a live Activity; otherwise the picture is dropped without any callback.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Built only once; later calls reach the code below and just swap the bitmap.
        if (mDialog == null) {
            mDialog = DialogUtils.createDialog((Activity) mContext);
            FrameLayout root = new FrameLayout(mContext);
            LinearLayout panel = ViewFrame.createPanel(mContext, root);
            ViewFrame.addTitle(panel, BaseLanguageUtils.getValue("請輸入驗證碼"));
            mImage = new ImageView(mContext);
            mImage.setTag("image_verify_picture");
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open while the new picture loads; the image view is updated
                    // in place when it arrives.
                    requestImage(true);
                }
            });
            panel.addView(mImage);
            final EditText code = ViewFrame.addInput(panel, "", false, "image_verify_code");
            ViewFrame.addButton(panel, BaseLanguageUtils.getValue("確定"), "image_verify_ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing keeps the dialog, so the next requestImage shows it again with
                    // the earlier text still in the code field.
                    mDialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onVerifyInput(code.getText().toString().trim(), mKey);
                    }
                }
            });
            ViewFrame.addLink(ViewFrame.addRow(panel), BaseLanguageUtils.getValue("取消"), "image_verify_cancel").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (mCallback != null) {
                        mCallback.onCancel();
                    }
                }
            });
            DialogUtils.showDialog((Activity) mContext, mDialog, root, false);
        }
        mImage.setImageBitmap(bitmap);
        // Shows the dialog again if it was dismissed earlier; if it is already up, only the
        // picture changes.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
