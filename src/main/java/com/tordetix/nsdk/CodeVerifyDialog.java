/*
 * Shows a verification image decoded from Base64, a text field for the code and a send button,
 * with all views built in code. The layout is built in onCreate, so the views exist only after the
 * dialog is first shown. Three listener classes route clicks to callbacks set by the caller: close
 * goes to cancelCallback, send goes to sendCallback with the typed text, and tapping the image
 * goes to refreshCallback. A new image can then be put in place through reloadCodeImage.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetix.nsdk.privacy.DpUtil;

public class CodeVerifyDialog extends Dialog{

    private RelativeLayout headerLayout;
    private Button closeButton;
    private TextView tipText;
    private ImageView qrImage;
    /**
     * Package-private so that SendCodeClickListener can read the typed code.
     */
    EditText codeInput;
    private Button sendButton;
    private LinearLayout rootLayout;


    /**
     * The callbacks are package-private so the listener classes can call them. Each stays null
     * until its setter runs, and a click on the matching view before that throws
     * NullPointerException.
     */
    RefreshCallback refreshCallback;
    /**
     * Used for density conversion and view creation here, and for runOnUiThread in
     * SendCodeClickListener.
     */
    Activity activity;
    /**
     * Base64 text of the first image; it is decoded only when buildLayout runs.
     */
    private String imageData;
    SendCallback sendCallback;
    CancelCallback cancelCallback;


    public CodeVerifyDialog(Context context, String imageBase64) {
        super(context);
        this.imageData = imageBase64;
        // The context must be an Activity, otherwise this cast throws ClassCastException in the
        // constructor.
        this.activity = (Activity) context;
    }

    /**
     * Builds the panel from top to bottom: header with close button, tip text, image, code input,
     * send button. Every size goes through DpUtil.dip2px so it scales with screen density; for
     * example, the panel is requested as 300 by 320 dp.
     */
    private void buildLayout(){
        rootLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(DpUtil.dip2px(activity, 300), DpUtil.dip2px(activity, 320));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setPadding(DpUtil.dip2px(activity, 20), 0, DpUtil.dip2px(activity, 20), 0);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        GradientDrawable rootLayoutStyle = new GradientDrawable();
        rootLayoutStyle.setStroke(DpUtil.dip2px(activity, 1), Color.parseColor("#ffffff"));
        rootLayoutStyle.setShape(GradientDrawable.RECTANGLE);
        rootLayoutStyle.setCornerRadius(DpUtil.dip2px(activity, 10));
        rootLayoutStyle.setColor(Color.parseColor("#ffffffff"));

        // Outline for the code input: a gray 1 dp border with 6 dp corners and no fill.
        GradientDrawable emailTextStyle = new GradientDrawable();
        emailTextStyle.setStroke(DpUtil.dip2px(activity, 1), Color.parseColor("#9D9C9C"));
        emailTextStyle.setCornerRadius(DpUtil.dip2px(activity, 6));
        emailTextStyle.setShape(GradientDrawable.RECTANGLE);

        // Filled blue background with 10 dp corners for the send button.
        GradientDrawable sendButtonStyle = new GradientDrawable();
        sendButtonStyle.setStroke(DpUtil.dip2px(activity, 1), Color.parseColor("#508ADA"));
        sendButtonStyle.setCornerRadius(DpUtil.dip2px(activity, 10));
        sendButtonStyle.setShape(GradientDrawable.RECTANGLE);
        sendButtonStyle.setColor(Color.parseColor("#508ADA"));


        headerLayout = new RelativeLayout(activity);
        rootLayout.addView(headerLayout);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(activity, 40));
        headerLayout.setLayoutParams(headerLayoutParams);


        closeButton = new Button(activity);
        headerLayout.addView(closeButton);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(DpUtil.dip2px(activity, 25), DpUtil.dip2px(activity, 25));
        // Pins the close button to the right edge of the 40 dp header, with 8 dp on every side.
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.setMargins(DpUtil.dip2px(activity, 8), DpUtil.dip2px(activity, 8), DpUtil.dip2px(activity, 8), DpUtil.dip2px(activity, 8));
        closeButton.setLayoutParams(closeButtonParams);
        // Uses the platform's built-in close icon as the button background instead of text.
        closeButton.setBackground(activity.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setPadding(DpUtil.dip2px(activity, 10), 0, DpUtil.dip2px(activity, 10), 0);


        tipText = new TextView(activity);
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTextParams.setMargins(0, DpUtil.dip2px(activity, 5), 0, DpUtil.dip2px(activity, 5));
        tipText.setLayoutParams(tipTextParams);
        tipText.setTextColor(Color.parseColor("#000000"));
        rootLayout.addView(tipText);
        tipText.setText("为了您的账号安全，本次登录需输验证码");
        tipText.setTextSize(12);
        tipText.setGravity(Gravity.CENTER);


        qrImage = new ImageView(activity);
        rootLayout.addView(qrImage);
        LinearLayout.LayoutParams qrImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DpUtil.dip2px(activity,100));
        qrImageParams.setMargins(0,DpUtil.dip2px(activity,10),0,0);
        qrImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qrImage.setLayoutParams(qrImageParams);
        // The bitmap is null when the Base64 text or the image bytes cannot be decoded, and the
        // image view is then left empty.
        Bitmap bitmap = decodeBase64Image(imageData);
        qrImage.setImageBitmap(bitmap);



        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(DpUtil.dip2px(activity, 200), DpUtil.dip2px(activity, 30));
        emailParams.setMargins(0, DpUtil.dip2px(activity, 10), 0, 0);
        codeInput = new EditText(activity);
        rootLayout.addView(codeInput);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(activity, 36));
        editParams.setMargins(0, DpUtil.dip2px(activity, 10), 0, 0);
        codeInput.setPadding(DpUtil.dip2px(activity,10),0,DpUtil.dip2px(activity,10),0);
        codeInput.setLayoutParams(editParams);
        codeInput.setTextSize(10);
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setBackground(emailTextStyle);

        sendButton = new Button(activity);
        rootLayout.addView(sendButton);
        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dip2px(activity, 36));
        sendButtonParams.setMargins(0, DpUtil.dip2px(activity, 10), 0, 0);
        sendButton.setLayoutParams(sendButtonParams);
        // Style value 1 is Typeface.BOLD, applied to the default typeface.
        sendButton.setTypeface(null,1);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setPadding(DpUtil.dip2px(activity, 36), 0, DpUtil.dip2px(activity, 36), 0);
        sendButton.setText("发送");
        sendButton.setTextColor(Color.parseColor("#ffffffff"));
        sendButton.setTextSize(14);
        sendButton.setBackground(sendButtonStyle);
        // The content view is set only after all children have been added.
        setContentView(rootLayout);

        // Each listener keeps this dialog and reads the callback fields at click time, so
        // callbacks set after onCreate still take effect.
        closeButton.setOnClickListener(new CancelClickListener(this));

        sendButton.setOnClickListener(new SendCodeClickListener(this));

        qrImage.setOnClickListener(new RefreshClickListener(this));


    }

    /**
     * Returns null instead of throwing. Base64.decode throws IllegalArgumentException on malformed
     * input, which is caught here, and BitmapFactory returns null for bytes that are not an image.
     */
    public Bitmap decodeBase64Image(String base64){
        try {
            byte[] image = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * qrImage exists only after buildLayout, so this must run after the dialog was shown, and on
     * the UI thread like any view update.
     */
    public void reloadCodeImage(String imageBase64){
        Log.e("TAG", "ReloadCodeImage:刷新验证码 " );
        Bitmap bitmap = decodeBase64Image(imageBase64);
        qrImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate on first show, so the view tree is built once per dialog instance.
        buildLayout();

    }
}
