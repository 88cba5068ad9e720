/*
 * Builds a full-screen identity form from code (name, gender, birth date, phone plus SMS code, and
 * optionally email plus emailed code), checks each field as it changes and posts it to a server.
 * The constructor settles config and listener, then setupView adds the title bar, an optional tip
 * bar, an optional footer and the scrolling form in that order, since later views anchor to
 * earlier ids. Six validity flags, set by text watchers and the date picker, gate the submit
 * button. Code requests start a 30-second countdown on success, and SMS failures feed an abnormal
 * count that can reveal a skip button.
 */
package com.welvaren.base.plugin.base.extension.realname.nativeui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.realname.RealNameWindowConfig;
import com.welvaren.base.plugin.base.extension.realname.RealNameManager2;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.CaptchaCenter;
import com.welvaren.base.plugin.base.login.verify.EMailVerify;
import com.welvaren.base.plugin.base.utils.DatePickerUtil;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.UiUtils;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.base.plugin.base.utils.ui.component.CustomCheckBox;
import com.welvaren.base.plugin.base.utils.ui.component.FixedWidthLabelTextView;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Extends RelativeLayout so the title bar, tip bar, footer and form scroll can be placed with
 * BELOW, ABOVE and ALIGN_PARENT rules against each other's generated ids; the view itself fills
 * its parent.
 */
public class RealNameView extends RelativeLayout {

    /**
     * Scratch layout params shared by every builder: each builder assigns a fresh instance before
     * adding rules, so any new builder must do the same or it will carry the previous view's rules
     * into its own addView call.
     */
    private RelativeLayout.LayoutParams relativeParams;
    /**
     * Scratch params for children of LinearLayouts, reassigned before each use in the same way as
     * relativeParams.
     */
    private LinearLayout.LayoutParams linearParams;

    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView closeIcon;       // close icon at the top right, only added when cancelable
    private Button skipButton;         // skip button, added once the skip conditions are met

    private LinearLayout noticeContainer; // top tips bar
    private TextView noticeText;

    private LinearLayout footerContainer; // bottom tips area
    private TextView footerText;
    private Button contactButton; // customer service button

    /**
     * Sized to fill exactly the gap between the tip bar or title bar above and the footer or
     * parent bottom below, so the form rows scroll while the bars stay fixed.
     */
    private ScrollView formScroll;

    // form rows
    private FixedWidthLabelTextView nameLabel;
    private EditText nameInput;
    private ImageView nameStatusIcon;
    private TextView nameErrorText;

    private FixedWidthLabelTextView genderLabel;
    private CustomCheckBox maleBox;
    private CustomCheckBox femaleBox;
    private CustomCheckBox privateBox;

    private FixedWidthLabelTextView birthLabel;
    private EditText birthInput;
    private ImageView birthStatusIcon;
    private TextView birthErrorText;

    private FixedWidthLabelTextView phoneLabel;
    private EditText phoneInput;
    private ImageView phoneStatusIcon;
    private TextView phoneErrorText;

    private EditText smsCodeInput;
    private ImageView smsCodeStatusIcon;
    private Button sendSmsButton;
    private TextView smsCodeErrorText;

    private FixedWidthLabelTextView emailLabel;
    private EditText emailInput;
    private ImageView emailStatusIcon;
    private TextView emailErrorText;

    private EditText emailCodeInput;
    private ImageView emailCodeStatusIcon;
    private Button sendEmailButton;
    private TextView emailCodeErrorText;

    /**
     * One listener serves submit, both send-code buttons, the contact button and the skip button,
     * dispatching by identity. Buttons that were never built stay null and so never match. Submit
     * checks isFormValid again even though the button is disabled while the form is invalid.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == submitButton) {
                if (isFormValid()) {
                    submitRealName();
                }
            } else if (v == sendSmsButton) {
                sendSmsCode();
            } else if (v == sendEmailButton) {
                sendEmailCode();
            } else if (v == contactButton) {
                openCustomerService();
            } else if (v == skipButton) {
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_click_skip_btn", "");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };
    /**
     * Non-null while a countdown runs; isCountingDown reads this so validators don't re-enable the
     * send button mid-countdown. It is cleared in onFinish and in onDetachedFromWindow.
     */
    private CountDownTimer smsCountDown;
    private CountDownTimer emailCountDown;
    private Button submitButton;
    /**
     * Chosen by the caller; when true the close icon is shown and updateSkipButton never adds a
     * skip button.
     */
    private boolean cancelable;
    /**
     * Never null after construction, so the builders call its getters without checks.
     */
    private RealNameWindowConfig windowConfig;

    /**
     * Receives onCancel from the close icon and skip button and onVerified after a successful
     * submit; it may be null, and every call is guarded.
     */
    RealNameActivity.RealNameListener listener;

    // validity flags of the form fields (invalid by default)
    private boolean nameValid = false;
    private boolean birthValid = false;
    private boolean phoneValid = false;
    private boolean smsCodeValid = false;
    private boolean emailValid = false;
    private boolean emailCodeValid = false;

    /**
     * A null config is replaced by a default one. The email flags are settled before setupView
     * because addSubmitButton ends with refreshSubmitButton, which reads every flag.
     */
    public RealNameView(Context context, boolean cancelable, RealNameWindowConfig windowConfig, RealNameActivity.RealNameListener listener) {
        super(context);
        this.cancelable = cancelable;
        this.windowConfig = windowConfig != null ? windowConfig : new RealNameWindowConfig();
        this.listener = listener;

        // Without email rows there are no watchers that could ever set these flags, so they start
        // true; otherwise the submit button could never enable.
        if (!isEmailRequired()) {
            emailValid = true;
            emailCodeValid = true;
        }
        setupView(context);
    }

    /**
     * Order matters: the tip bar anchors BELOW the title bar's id, and buildFormScroll reads
     * noticeContainer and footerContainer to pick its top and bottom anchors, so both optional
     * bars must already exist or stay null before it runs.
     */
    private void setupView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.parseColor(ColorConfig.sRealNameBgColor));
        buildTitleBar(context);
        buildEmailNotice(context);
        buildFooter(context);
        buildFormScroll(context);
    }

    /**
     * Adds a 48dp bar pinned to the top with a centered bold title, then places at most one
     * right-hand control: the close icon when cancelable, otherwise the skip button if the config
     * allows it at open time.
     */
    private void buildTitleBar(Context context) {
        titleBar = new RelativeLayout(context);
        titleBar.setId(View.generateViewId());
        titleBar.setBackgroundColor(Color.parseColor(ColorConfig.sRealNameTitleBgColor));
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 48));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(relativeParams);
        addView(titleBar);
        titleText = new TextView(context);
        titleText.setText("X\u00e1c minh danh t\u00ednh");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 18));
        titleText.setTextColor(Color.BLACK);
        UiUtils.setTextBold(titleText);
        titleText.setGravity(Gravity.CENTER);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleText, relativeParams);
        if (cancelable) {
            addCloseIcon(context);
        } else if (shouldShowSkipImmediately() || shouldShowSkipAfterCount(context)) {
            addSkipButton(context);
        }
    }

    /**
     * Adds the close icon at the top right of the title bar.
     */
    private void addCloseIcon(final Context context) {
        // Repeated calls are a no-op, so only one close icon is ever added.
        if (closeIcon != null) {
            return;
        }
        // Marking the view cancelable makes updateSkipButton refuse to add a skip button into the
        // same right-hand slot as the close icon.
        this.cancelable = true;
        closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(BaseResourceUtils.getDrawable("ic_close.png"));
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_click_close_btn", "");
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
        // A 16dp square icon, right-aligned with a 16dp margin and vertically centered in the 48dp
        // bar.
        relativeParams = new LayoutParams(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.rightMargin = DensityUtil.dp2px(context, 16);
        titleBar.addView(closeIcon, relativeParams);
    }


    /**
     * Records a failed request and re-checks whether the skip button should appear.
     */
    private void refreshSkipButton() {
        // Called only from the SMS send failure paths, so only those failures feed the count;
        // email send and submit failures never do.
        RealNameManager2.getInstance().recordAbnormalCount(getContext());
        // Re-checks right after recording, so a failure that brings the count to the threshold
        // shows the button at once without reopening the view.
        updateSkipButton();
    }

    /**
     * Adds the skip button once the abnormal count reaches the configured threshold.
     */
    private void updateSkipButton() {
        // Bails out when cancelable or a close icon is present, a skip button already exists, or
        // skipping is disabled; the log records which of these held.
        if (cancelable || closeIcon != null || skipButton != null || windowConfig == null || !windowConfig.getSkipEnabled()) {
            Ut.logBaseI("RealNameView", "Travellet\u8df3\u8fc7\u6309\u94ae\u9608\u503c\u68c0\u67e5\u8df3\u8fc7\uff1acancelable=" + cancelable + ", hasCloseIcon=" + (closeIcon != null) + ", hasSkipButton=" + (skipButton != null) + ", hasWindowConfig=" + (windowConfig != null) + ", skipButtonOpen=" + (windowConfig != null && windowConfig.getSkipEnabled()));
            return;
        }
        int threshold = windowConfig.getSkipThreshold();
        int count = RealNameManager2.getInstance().getAbnormalCount(getContext());
        // Unlike at open time, a threshold of 0 or less never adds the button here, because such
        // configs already showed it in buildTitleBar. With threshold 3, a count of 2 keeps it
        // hidden and a count of 3 adds it.
        boolean showSkipButton = threshold > 0 && count >= threshold;
        Ut.logBaseI("RealNameView", "Travellet\u8df3\u8fc7\u6309\u94ae\u9608\u503c\u68c0\u67e5\uff1acount=" + count + ", threshold=" + threshold + ", showSkipButton=" + showSkipButton);
        if (showSkipButton) {
            addSkipButton(getContext());
        }
    }

    /**
     * Whether the skip button is shown right away (skip enabled and threshold not above 0).
     */
    private boolean shouldShowSkipImmediately() {
        // A threshold of 0 or below means no failures are needed before skipping is offered.
        boolean show = windowConfig != null && windowConfig.getSkipEnabled() && windowConfig.getSkipThreshold() <= 0;
        if (show) {
            Ut.logBaseI("RealNameView", "Travellet\u8df3\u8fc7\u6309\u94ae\u7acb\u5373\u5c55\u793a\uff1athreshold=" + windowConfig.getSkipThreshold());
        }
        return show;
    }

    /**
     * Whether the skip button is shown on opening because the abnormal count already reached the threshold.
     */
    private boolean shouldShowSkipAfterCount(Context context) {
        if (windowConfig == null || !windowConfig.getSkipEnabled()) {
            return false;
        }
        int threshold = windowConfig.getSkipThreshold();
        // Non-positive thresholds are left to shouldShowSkipImmediately, so this path only handles
        // counts measured against a positive threshold.
        if (threshold <= 0) {
            return false;
        }
        // The count is read from RealNameManager2 rather than kept in this view, so its value at
        // open time depends on what that manager has recorded before.
        int count = RealNameManager2.getInstance().getAbnormalCount(context);
        boolean showSkipButton = count >= threshold;
        Ut.logBaseI("RealNameView", "Travellet\u8df3\u8fc7\u6309\u94ae\u9608\u503c\u68c0\u67e5\uff08\u6253\u5f00\u754c\u9762\u65f6\uff09\uff1acount=" + count
                + ", threshold=" + threshold + ", showSkipButton=" + showSkipButton);
        return showSkipButton;
    }

    /**
     * Adds the skip button to the title bar.
     */
    private void addSkipButton(Context context) {
        // No-op on repeat, so buildTitleBar and updateSkipButton can both call this without
        // duplicating the button.
        if (skipButton != null) {
            return;
        }
        skipButton = new Button(context);
        skipButton.setText("B\u1ecf qua");
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 14));
        skipButton.setTextColor(Color.parseColor("#FFFFFF"));
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setPadding(0, 0, 0, 0);
        skipButton.setBackground(UiUtils.getRadiusDrawable(ColorConfig.sRealNameThemeColor, DensityUtil.dp2px(context, 4)));
        // Routed through the shared clickListener, which logs the click and calls
        // listener.onCancel, just as the close icon does.
        skipButton.setOnClickListener(clickListener);
        // A 72 by 32dp button, right-aligned with a 12dp margin, in the same slot the close icon
        // would use.
        relativeParams = new LayoutParams(DensityUtil.dp2px(context, 72), DensityUtil.dp2px(context, 32));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.rightMargin = DensityUtil.dp2px(context, 12);
        titleBar.addView(skipButton, relativeParams);
    }

    private void buildFormScroll(Context context) {
        formScroll = new ScrollView(context);
        formScroll.setId(View.generateViewId());
        // A height of 0 combined with BELOW and ABOVE or ALIGN_PARENT_BOTTOM rules makes the
        // scroll stretch to exactly the space between the top bar and the footer.
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        relativeParams.addRule(RelativeLayout.BELOW, noticeContainer == null ? titleBar.getId() : noticeContainer.getId());
        if (footerContainer == null) {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            relativeParams.addRule(RelativeLayout.ABOVE, footerContainer.getId());
        }
        formScroll.setLayoutParams(relativeParams);
        addView(formScroll);
        // A RelativeLayout inside the scroll lets every row anchor to a view of the row before it;
        // 8dp padding on all sides.
        RelativeLayout scrollLayout = new RelativeLayout(context);
        scrollLayout.setPadding(DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 8));
        formScroll.addView(scrollLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Call order is required: each row anchors BELOW a view built by the previous one (gender
        // below nameInput, birth below genderLabel, phone below birthInput, SMS code below
        // phoneInput), and the submit button anchors below the last row.
        addNameRow(context, scrollLayout);
        addGenderRow(context, scrollLayout);
        addBirthRow(context, scrollLayout);
        addPhoneRow(context, scrollLayout);
        addSmsCodeRow(context, scrollLayout);
        // Email rows are built only when the config asks for email verification; otherwise
        // emailInput, emailCodeInput, sendEmailButton and their icons and error texts stay null.
        if (isEmailRequired()) {
            addEmailRow(context, scrollLayout);
            addEmailCodeRow(context, scrollLayout);
        }
        addSubmitButton(context, scrollLayout);
    }

    /**
     * Shows the config's top tips; an empty value skips the bar entirely and leaves
     * noticeContainer null, which buildFormScroll then reads as "anchor to the title bar".
     */
    private void buildEmailNotice(Context context) {
        String topTips = windowConfig.getTopTips();
        if (Ut.isStringEmpty(topTips)) {
            return;
        }
        noticeContainer = new LinearLayout(context);
        noticeContainer.setId(View.generateViewId());
        noticeContainer.setOrientation(LinearLayout.VERTICAL);
        noticeContainer.setBackgroundColor(Color.parseColor("#FFF8E8"));
        // 28dp tall: the weighted text takes the 28dp minus the divider added last, whose height
        // of 1 is a raw pixel value, not dp.
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 28));
        relativeParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(noticeContainer, relativeParams);
        noticeText = createNoticeText(context, topTips);
        noticeText.setId(View.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        textParams.leftMargin = DensityUtil.dp2px(context, 12);
        textParams.rightMargin = DensityUtil.dp2px(context, 12);
        noticeContainer.addView(noticeText, textParams);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E4E8EC"));
        noticeContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Empty bottom tips mean no footer and no contact button; contactButton then stays null and
     * the form scroll runs to the bottom of the parent.
     */
    private void buildFooter(Context context) {
        String bottomTips = windowConfig.getBottomTips();
        if (Ut.isStringEmpty(bottomTips)) {
            return;
        }
        footerContainer = new LinearLayout(context);
        footerContainer.setId(View.generateViewId());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed 120dp height with 20dp side and 14dp bottom margins; the 40dp button and its
        // 12dp top margin leave the weighted text 68dp.
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 120));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.leftMargin = DensityUtil.dp2px(context,20);
        relativeParams.rightMargin = DensityUtil.dp2px(context,20);
        relativeParams.bottomMargin = DensityUtil.dp2px(context,14);
        addView(footerContainer, relativeParams);

        footerText = createFooterText(context, bottomTips);
        footerText.setId(View.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        footerContainer.addView(footerText, textParams);

        contactButton = createContactButton(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 132), DensityUtil.dp2px(context, 40));
        buttonParams.topMargin = DensityUtil.dp2px(context, 12);
        footerContainer.addView(contactButton, buttonParams);
    }

    private void addNameRow(Context context, RelativeLayout root) {
        nameLabel = createLabel(context, "H\u1ecd t\u00ean");
        nameLabel.setId(View.generateViewId());
        nameLabel.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 32));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.leftMargin = DensityUtil.dp2px(context, 4);
        // The 36dp top margin sets the first row's offset; later rows align left to this label and
        // sit 24dp below the previous row.
        relativeParams.topMargin = DensityUtil.dp2px(context, 36);
        root.addView(nameLabel, relativeParams);

        // The name status icon is the right-edge reference: every other status icon aligns its
        // right side to it, which lines up the whole icon column.
        nameStatusIcon = createStatusIcon(context);
        nameStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, nameLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameLabel.getId());
        relativeParams.rightMargin = DensityUtil.dp2px(context, 4);
        root.addView(nameStatusIcon, relativeParams);

        nameInput = createInputField(context, "H\u00e3y nh\u1eadp h\u1ecd t\u00ean c\u1ee7a b\u1ea1n");
        nameInput.setId(View.generateViewId());
        nameInput.setGravity(Gravity.CENTER_VERTICAL);
        // Caps raw input at 32 characters; the watcher trims, so leading or trailing spaces count
        // toward the cap but not toward validity.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // Each edit runs validateName and then refreshSubmitButton through ValueWatcher.
        nameInput.addTextChangedListener(new ValueWatcher() {
            @Override
            protected void onValueChanged(String value) {
                validateName(value);
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 32));
        // MATCH_PARENT width bounded by RIGHT_OF the label and LEFT_OF the icon makes the input
        // fill the space between them.
        relativeParams.addRule(RelativeLayout.RIGHT_OF, nameLabel.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, nameStatusIcon.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, nameLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameLabel.getId());
        relativeParams.leftMargin = DensityUtil.dp2px(context, 8);
        relativeParams.rightMargin = DensityUtil.dp2px(context, 8);
        root.addView(nameInput, relativeParams);


        // The error text sits in the 24dp gap under the row; the next row anchors to the input,
        // not to this text, so showing it doesn't shift the rows below.
        nameErrorText = createErrorText(context);
        nameErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, nameLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(context, 4);
        root.addView(nameErrorText, relativeParams);
    }

    private void addGenderRow(Context c, RelativeLayout root) {
        genderLabel = createLabel(c, "Gi\u1edbi t\u00ednh");
        genderLabel.setId(View.generateViewId());
        genderLabel.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, nameInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        root.addView(genderLabel, relativeParams);

        LinearLayout radioRow = new LinearLayout(c);
        radioRow.setId(View.generateViewId());
        radioRow.setOrientation(LinearLayout.HORIZONTAL);
        radioRow.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.RIGHT_OF, genderLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, genderLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, genderLabel.getId());
        relativeParams.leftMargin = DensityUtil.dp2px(c, 16);
        root.addView(radioRow, relativeParams);

        maleBox = createCheckBox(c, "Nam");
        // The three boxes act as one radio group: checking one clears the other two, and a box
        // that becomes unchecked while the other two are clear checks itself again, so the last
        // checked box can't be cleared by tapping it.
        maleBox.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox c, boolean checked) {
                if (checked) {
                    femaleBox.setChecked(false);
                    privateBox.setChecked(false);
                } else if (!femaleBox.isChecked() && !privateBox.isChecked()) {
                    c.setChecked(true);
                }
            }
        });
        radioRow.addView(maleBox);

        femaleBox = createCheckBox(c, "N\u1eef");
        femaleBox.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox c, boolean checked) {
                if (checked) {
                    maleBox.setChecked(false);
                    privateBox.setChecked(false);
                } else if (!maleBox.isChecked() && !privateBox.isChecked()) {
                    c.setChecked(true);
                }
            }
        });
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = DensityUtil.dp2px(c, 32);
        radioRow.addView(femaleBox, linearParams);

        privateBox = createCheckBox(c, "B\u00ed m\u1eadt");
        // Starts checked, so a gender is chosen from the start; submitRealName maps this box to S.
        privateBox.setChecked(true);
        privateBox.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox c, boolean checked) {
                if (checked) {
                    maleBox.setChecked(false);
                    femaleBox.setChecked(false);
                } else if (!maleBox.isChecked() && !femaleBox.isChecked()) {
                    c.setChecked(true);
                }
            }
        });
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = DensityUtil.dp2px(c, 32);
        radioRow.addView(privateBox, linearParams);
    }

    private void addBirthRow(final Context c, RelativeLayout root) {
        birthLabel = createLabel(c, "Ng\u00e0y sinh");
        birthLabel.setId(View.generateViewId());
        birthLabel.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, genderLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        root.addView(birthLabel, relativeParams);

        birthStatusIcon = createStatusIcon(c);
        birthStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 16), DensityUtil.dp2px(c, 16));
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, birthLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, birthLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, nameStatusIcon.getId());
        root.addView(birthStatusIcon, relativeParams);

        birthInput = createInputField(c, "H\u00e3y nh\u1eadp ng\u00e0y sinh c\u1ee7a b\u1ea1n");
        birthInput.setId(View.generateViewId());
        birthInput.setGravity(Gravity.CENTER_VERTICAL);
        // Not focusable and TYPE_NULL, so tapping never opens a keyboard; the click opens the date
        // picker instead, and the field only changes through it.
        birthInput.setFocusable(false);
        birthInput.setClickable(true);
        birthInput.setInputType(InputType.TYPE_NULL);
        birthInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current text and the number 18, the same age bound that
                // validateBirth enforces on the result.
                DatePickerUtil.showDatePicker(getContext(), birthInput.getText().toString(), 18, "Ch\u1ecdn ng\u00e0y sinh (ph\u1ea3i \u0111\u1ee7 18 tu\u1ed5i)", new DatePickerUtil.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String resultDate) {
                        birthInput.setText(resultDate);
                        // This field has no TextWatcher, so the selection callback must run
                        // validateBirth and refreshSubmitButton itself; dropping either leaves
                        // birthValid or the button stale.
                        validateBirth(resultDate);
                        refreshSubmitButton();
                    }
                });
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.RIGHT_OF, birthLabel.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, birthStatusIcon.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, birthLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, birthLabel.getId());
        relativeParams.leftMargin = DensityUtil.dp2px(c, 8);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(birthInput, relativeParams);
        birthErrorText = createErrorText(c);
        birthErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, birthLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, birthInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 4);
        root.addView(birthErrorText, relativeParams);
    }

    private void addPhoneRow(Context c, RelativeLayout root) {
        phoneLabel = createLabel(c, "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i");
        phoneLabel.setId(View.generateViewId());
        phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, birthInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        root.addView(phoneLabel, relativeParams);

        phoneStatusIcon = createStatusIcon(c);
        phoneStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 16), DensityUtil.dp2px(c, 16));
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, phoneLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, phoneLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, nameStatusIcon.getId());
        root.addView(phoneStatusIcon, relativeParams);

        phoneInput = createInputField(c, "H\u00e3y nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n");
        phoneInput.setId(View.generateViewId());
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        // The phone keyboard allows characters such as + or -, but isPhoneNumber accepts only ten
        // digits, so such entries show the format error.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.addTextChangedListener(new ValueWatcher() {
            @Override
            protected void onValueChanged(String value) {
                validatePhone(value);
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, phoneStatusIcon.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, phoneLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, phoneLabel.getId());
        relativeParams.leftMargin = DensityUtil.dp2px(c, 8);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(phoneInput, relativeParams);

        phoneErrorText = createErrorText(c);
        phoneErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, phoneLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, phoneInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 4);
        root.addView(phoneErrorText, relativeParams);
    }

    /**
     * Built right to left: status icon first, then the send button LEFT_OF it, then the input
     * LEFT_OF the button, because each rule can only reference an id that already exists.
     */
    private void addSmsCodeRow(Context c, RelativeLayout root) {
        smsCodeStatusIcon = createStatusIcon(c);
        smsCodeStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 16), DensityUtil.dp2px(c, 16));
        relativeParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, nameStatusIcon.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 30);
        root.addView(smsCodeStatusIcon, relativeParams);

        // Created disabled by createSendCodeButton; validatePhone enables it once the number is
        // exactly ten digits.
        sendSmsButton = createSendCodeButton(c, "G\u1eedi m\u00e3 x\u00e1c minh");
        sendSmsButton.setId(View.generateViewId());
        sendSmsButton.setOnClickListener(clickListener);
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 100), DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, smsCodeStatusIcon.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(sendSmsButton, relativeParams);

        smsCodeInput = createInputField(c, "Nh\u1eadp m\u00e3 x\u00e1c minh");
        smsCodeInput.setId(View.generateViewId());
        smsCodeInput.setGravity(Gravity.CENTER_VERTICAL);
        // A number keyboard, but validateSmsCode still requires exactly six digits.
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.addTextChangedListener(new ValueWatcher() {
            @Override
            protected void onValueChanged(String value) {
                validateSmsCode(value);
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, phoneInput.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, sendSmsButton.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(smsCodeInput, relativeParams);

        smsCodeErrorText = createErrorText(c);
        smsCodeErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, smsCodeInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, smsCodeInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 4);
        root.addView(smsCodeErrorText, relativeParams);
    }

    private void addEmailRow(Context c, RelativeLayout root) {
        emailLabel = createLabel(c, "Email");
        // Letter spacing is in ems, widening the short label text.
        emailLabel.setLetterSpacing(0.5f);
        emailLabel.setId(View.generateViewId());
        emailLabel.setGravity(Gravity.CENTER_VERTICAL);
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(c, 32));
        // Anchors below the SMS code input, the last view of the phone section.
        relativeParams.addRule(RelativeLayout.BELOW, getSmsCodeInputId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        root.addView(emailLabel, relativeParams);

        emailStatusIcon = createStatusIcon(c);
        emailStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 16), DensityUtil.dp2px(c, 16));
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, emailLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, emailLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, nameStatusIcon.getId());
        root.addView(emailStatusIcon, relativeParams);

        emailInput = createInputField(c, "H\u00e3y nh\u1eadp email c\u1ee7a b\u1ea1n");
        emailInput.setId(View.generateViewId());
        emailInput.setGravity(Gravity.CENTER_VERTICAL);
        // Whatever is typed is checked by Ut.isEmail on each change, and the send button follows
        // that result.
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.addTextChangedListener(new ValueWatcher() {
            @Override
            protected void onValueChanged(String value) {
                validateEmail(value);
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.RIGHT_OF, emailLabel.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, emailStatusIcon.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, emailLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, emailLabel.getId());
        relativeParams.leftMargin = DensityUtil.dp2px(c, 8);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(emailInput, relativeParams);

        emailErrorText = createErrorText(c);
        emailErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, emailLabel.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, emailInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 4);
        root.addView(emailErrorText, relativeParams);
    }

    /**
     * Built right to left like the SMS code row, for the same reason: each rule references an id
     * created just before.
     */
    private void addEmailCodeRow(Context c, RelativeLayout root) {
        emailCodeStatusIcon = createStatusIcon(c);
        emailCodeStatusIcon.setId(View.generateViewId());
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 16), DensityUtil.dp2px(c, 16));
        relativeParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, nameStatusIcon.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 30);
        root.addView(emailCodeStatusIcon, relativeParams);

        // Starts disabled; validateEmail enables it once Ut.isEmail accepts the address.
        sendEmailButton = createSendCodeButton(c, "G\u1eedi m\u00e3 x\u00e1c minh");
        sendEmailButton.setId(View.generateViewId());
        sendEmailButton.setOnClickListener(clickListener);
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 100), DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, emailCodeStatusIcon.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(sendEmailButton, relativeParams);

        emailCodeInput = createInputField(c, "Nh\u1eadp m\u00e3 x\u00e1c minh");
        emailCodeInput.setId(View.generateViewId());
        emailCodeInput.setGravity(Gravity.CENTER_VERTICAL);
        emailCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        emailCodeInput.addTextChangedListener(new ValueWatcher() {
            @Override
            protected void onValueChanged(String value) {
                validateEmailCode(value);
            }
        });
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(c, 32));
        relativeParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, emailInput.getId());
        relativeParams.addRule(RelativeLayout.LEFT_OF, sendEmailButton.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 24);
        relativeParams.rightMargin = DensityUtil.dp2px(c, 8);
        root.addView(emailCodeInput, relativeParams);

        emailCodeErrorText = createErrorText(c);
        emailCodeErrorText.setId(View.generateViewId());
        relativeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, emailCodeInput.getId());
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, emailCodeInput.getId());
        relativeParams.topMargin = DensityUtil.dp2px(c, 4);
        root.addView(emailCodeErrorText, relativeParams);
    }

    private void addSubmitButton(Context c, RelativeLayout root) {
        submitButton = new Button(c);
        submitButton.setId(View.generateViewId());
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackground(UiUtils.getRadiusDrawable(ColorConfig.sRealNameThemeColor, DensityUtil.dp2px(c, 4)));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c, 16));
        submitButton.setText("Ho\u00e0n th\u00e0nh");
        submitButton.setTextColor(Color.parseColor(ColorConfig.sRealNameBtnTextColor));
        submitButton.setOnClickListener(clickListener);
        relativeParams = new LayoutParams(DensityUtil.dp2px(c, 132), DensityUtil.dp2px(c, 40));
        // Anchors below the email code input when it exists, otherwise below the SMS code input,
        // so it always follows the last row.
        relativeParams.addRule(RelativeLayout.BELOW, getSubmitAnchorId());
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 90dp above and below leave space at the end of the scroll content.
        relativeParams.topMargin = DensityUtil.dp2px(c, 90);
        relativeParams.bottomMargin = DensityUtil.dp2px(c, 90);
        root.addView(submitButton, relativeParams);
        // Applies the initial look; at this point only the email flags can be true, so the button
        // starts disabled.
        refreshSubmitButton();
    }

    /**
     * Shared input style: single line, 12dp text, 8dp horizontal padding and a rounded 4dp
     * background with a 1dp stroke.
     */
    private EditText createInputField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 12));
        field.setTextColor(Color.parseColor(ColorConfig.sRealNameRegularTextColor));
        field.setHintTextColor(Color.parseColor(ColorConfig.sRealNameInputBarHintColor));
        field.setBackground(UiUtils.getRadiusDrawableWithStroke(ColorConfig.sRealNameInputBarBgColor, ColorConfig.sRealNameInputBarStrokeColor, DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 4)));
        field.setPadding(DensityUtil.dp2px(context, 8), 0, DensityUtil.dp2px(context, 8), 0);
        field.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        field.setSingleLine(true);
        return field;
    }

    private CustomCheckBox createCheckBox(Context context, String text) {
        CustomCheckBox checkBox = new CustomCheckBox(context);
        checkBox.setText(text);
        checkBox.setTextColor(Color.parseColor(ColorConfig.sRealNameRegularTextColor));
        checkBox.setImagePosition(CustomCheckBox.ImagePosition.LEFT);
        checkBox.setButtonDrawable(BaseResourceUtils.getDrawable("ic_rn_checked.png"),
                BaseResourceUtils.getDrawable("ic_rn_unchecked.png"));
        return checkBox;
    }

    /**
     * Every status icon starts on the unsuccessful image until its validator first runs.
     */
    private ImageView createStatusIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(BaseResourceUtils.getDrawable("ic_rn_unsuccessful.png"));
        return icon;
    }

    /**
     * Starts INVISIBLE, which keeps its space until first validation; setFieldState then switches
     * it between GONE and VISIBLE. The LinearLayout params set here are replaced by the
     * RelativeLayout params passed to addView.
     */
    private TextView createErrorText(Context c) {
        TextView errorText;
        errorText = new TextView(c);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c, 10));
        errorText.setTextColor(Color.parseColor(ColorConfig.sRealNameErrorTextColor));
        errorText.setVisibility(View.INVISIBLE);
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = DensityUtil.dp2px(c, 4);
        errorText.setLayoutParams(linearParams);
        return errorText;
    }

    /**
     * Creates the text of the top tips bar.
     */
    private TextView createNoticeText(Context c, String content) {
        TextView textView = new TextView(c);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c, 12));
        textView.setTextColor(Color.parseColor("#9A6818"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // single line marquee
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1); // scroll forever
        textView.setSelected(true); // marquee only runs while selected
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        return textView;
    }

    /**
     * Creates the text of the bottom tips area.
     */
    private TextView createFooterText(Context c, String content) {
        TextView textView = new TextView(c);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c,  10));
        textView.setTextColor(Color.parseColor("#66717D"));
        textView.setBackgroundColor(Color.parseColor("#EDF4FC"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DensityUtil.dp2px(c,  10), 0, DensityUtil.dp2px(c,  10), 0);
        textView.setLineSpacing(DensityUtil.dp2px(c,  2), 1.0f);
        return textView;
    }

    /**
     * Creates the customer service button.
     */
    private Button createContactButton(Context c) {
        // Routed through clickListener, which opens customer service.
        Button button = new Button(c);
        button.setText("Li\u00ean h\u1ec7 CSKH");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c, 16));
        button.setTextColor(Color.parseColor("#FFFFFF"));
        button.setGravity(Gravity.CENTER);
        button.setBackground(UiUtils.getRadiusDrawable(ColorConfig.sRealNameThemeColor, DensityUtil.dp2px(c,  4)));
        button.setOnClickListener(clickListener);
        return button;
    }

    /**
     * Single source for whether email rows exist, used by the constructor, the form builder, the
     * submit anchor, the submit params and the 4001 handler.
     */
    private boolean isEmailRequired() {
        return windowConfig != null && windowConfig.getEmailVerify();
    }

    /**
     * Valid only after addSmsCodeRow has created smsCodeInput.
     */
    private int getSmsCodeInputId() {
        return smsCodeInput.getId();
    }

    /**
     * emailCodeInput is null when the email rows were not built, so the null check backs up
     * isEmailRequired.
     */
    private int getSubmitAnchorId() {
        if (isEmailRequired() && emailCodeInput != null) {
            return emailCodeInput.getId();
        }
        return smsCodeInput.getId();
    }

    /**
     * Starts disabled via styleSendButton(false), so no code can be requested before the matching
     * field validates.
     */
    private Button createSendCodeButton(Context c, String text) {
        Button button = new Button(c);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(c, 12));
        button.setTextColor(Color.parseColor(ColorConfig.sRealNameBtnTextColor));
        styleSendButton(c, button, false);
        return button;
    }

    // ===================== styles =====================
    private void styleSendButton(Context c, Button b, boolean enabled) {
        if (enabled) {
            UiUtils.setRadiusRectangle(b, ColorConfig.sRealNameThemeColor, DensityUtil.dp2px(c, 4));
        } else {
            UiUtils.setRadiusRectangle(b, "#FF707070", DensityUtil.dp2px(c, 4));
        }
        b.setEnabled(enabled);
    }

    // ===================== form validation =====================
    private void validateName(String nameStr) {
        // Only emptiness is checked; the watcher passes trimmed text, so a name of only spaces is
        // invalid. Empty input hides the error text rather than showing a message.
        if (Ut.isStringEmpty(nameStr)) {
            setFieldState(nameStatusIcon, nameErrorText, false, "");
            nameValid = false;
            return;
        }
        setFieldState(nameStatusIcon, nameErrorText, true, "");
        nameValid = true;
    }

    private void validateBirth(String resultDate) {
        if (Ut.isStringEmpty(resultDate)) {
            setFieldState(birthStatusIcon, birthErrorText, false, "");
            birthValid = false;
            return;
        }
        try {
            // Accepts text split by "-" or "/"; fewer than three parts or non-numeric parts throw
            // and land in the catch as a format error.
            String[] parts = resultDate.split(resultDate.contains("-") ? "-" : "/");
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1; a default lenient Calendar rolls an
            // out-of-range month or day forward instead of throwing.
            birth.set(year, month - 1, day);
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Subtracts one year when this year's birthday hasn't come yet. E.g. a year difference
            // of 18, birth month index 5 day 15, now month index 5 day 14: same month, earlier
            // day, so the age becomes 17 and the field is rejected.
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            if (age < 18) {
                setFieldState(birthStatusIcon, birthErrorText, false, "Ch\u01b0a \u0111\u1ee7 18 tu\u1ed5i");
                birthValid = false;
            } else {
                setFieldState(birthStatusIcon, birthErrorText, true, "");
                birthValid = true;
            }
        } catch (Exception e) {
            setFieldState(birthStatusIcon, birthErrorText, false, "\u0111\u1ecbnh d\u1ea1ng l\u1ed7i");
            birthValid = false;
        }
    }

    /**
     * Each branch also restyles the SMS send button, but updateSendButton leaves it alone while a
     * countdown runs.
     */
    private void validatePhone(String phoneStr) {
        if (Ut.isStringEmpty(phoneStr)) {
            setFieldState(phoneStatusIcon, phoneErrorText, false, "");
            updateSendButton(sendSmsButton, true, false);
            phoneValid = false;
            return;
        }
        // Exactly ten digits: nine or eleven digits, spaces or a plus sign all fail.
        if (!isPhoneNumber(phoneStr)) {
            setFieldState(phoneStatusIcon, phoneErrorText, false, "\u0111\u1ecbnh d\u1ea1ng l\u1ed7i");
            updateSendButton(sendSmsButton, true, false);
            phoneValid = false;
            return;
        }
        setFieldState(phoneStatusIcon, phoneErrorText, true, "");
        updateSendButton(sendSmsButton, true, true);
        phoneValid = true;
    }

    /**
     * Empty input hides the error; anything other than exactly six digits shows the format
     * message.
     */
    private void validateSmsCode(String smsCodeStr) {
        if (Ut.isStringEmpty(smsCodeStr)) {
            setFieldState(smsCodeStatusIcon, smsCodeErrorText, false, "");
            smsCodeValid = false;
            return;
        }
        if (!isSixDigitCode(smsCodeStr)) {
            setFieldState(smsCodeStatusIcon, smsCodeErrorText, false, "\u0111\u1ecbnh d\u1ea1ng l\u1ed7i");
            smsCodeValid = false;
            return;
        }
        setFieldState(smsCodeStatusIcon, smsCodeErrorText, true, "");
        smsCodeValid = true;
    }

    /**
     * Mirrors validatePhone, but drives the email send button with isSms false.
     */
    private void validateEmail(String emailStr) {
        if (Ut.isStringEmpty(emailStr)) {
            setFieldState(emailStatusIcon, emailErrorText, false, "");
            updateSendButton(sendEmailButton, false, false);
            emailValid = false;
            return;
        }
        if (!Ut.isEmail(emailStr)) {
            setFieldState(emailStatusIcon, emailErrorText, false, "\u0111\u1ecbnh d\u1ea1ng l\u1ed7i");
            updateSendButton(sendEmailButton, false, false);
            emailValid = false;
            return;
        }
        setFieldState(emailStatusIcon, emailErrorText, true, "");
        updateSendButton(sendEmailButton, false, true);
        emailValid = true;
    }

    /**
     * Same six-digit rule as the SMS code.
     */
    private void validateEmailCode(String emailCodeStr) {
        if (Ut.isStringEmpty(emailCodeStr)) {
            setFieldState(emailCodeStatusIcon, emailCodeErrorText, false, "");
            emailCodeValid = false;
            return;
        }
        if (!isSixDigitCode(emailCodeStr)) {
            setFieldState(emailCodeStatusIcon, emailCodeErrorText, false, "\u0111\u1ecbnh d\u1ea1ng l\u1ed7i");
            emailCodeValid = false;
            return;
        }
        setFieldState(emailCodeStatusIcon, emailCodeErrorText, true, "");
        emailCodeValid = true;
    }

    // ===================== field state UI =====================
    private void setFieldState(ImageView icon, TextView errorText, boolean valid, String reason) {
        if (icon != null) {
            if (valid) {
                icon.setImageDrawable(BaseResourceUtils.getDrawable("ic_rn_successful.png"));
            }
            else {
                icon.setImageDrawable(BaseResourceUtils.getDrawable("ic_rn_unsuccessful.png"));
            }
        }
        if (errorText != null) {
            if (valid || Ut.isStringEmpty(reason)) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setText("*" + reason);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads all six flags, so every path that changes a flag must call this afterwards or the
     * button shows a stale state.
     */
    private void refreshSubmitButton() {
        if (isFormValid()) {
            submitButton.setEnabled(true);
            submitButton.setBackground(UiUtils.getRadiusDrawable(ColorConfig.sRealNameThemeColor, DensityUtil.dp2px(getContext(), 4)));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackground(UiUtils.getRadiusDrawable(ColorConfig.sRealNameThemeTranslucentColor, DensityUtil.dp2px(getContext(), 4)));
        }
    }

    private boolean isFormValid() {
        return nameValid && birthValid && phoneValid && smsCodeValid && emailValid && emailCodeValid;
    }

    /**
     * Without Unicode flags, \d matches only ASCII 0-9.
     */
    private boolean isPhoneNumber(String str) {
        return Pattern.matches("^\\d{10}$", str);
    }

    private boolean isSixDigitCode(String code) {
        return Pattern.matches("^\\d{6}$", code);
    }

    // ===================== send button state =====================
    private boolean isCountingDown(boolean isSms) {
        // A countdown counts as running while its timer object is stored; the fields are nulled in
        // onFinish and on detach.
        return isSms ? (smsCountDown != null) : (emailCountDown != null);
    }

    // a running countdown keeps the send button as it is
    private void updateSendButton(Button btn, boolean isSms, boolean valid) {
        if (!isCountingDown(isSms)) {
            styleSendButton(getContext(), btn, valid);
        }
    }


    // ===================== sending codes =====================
    private void sendSmsCode() {
        // the real name is sent along with the phone number
        if (!nameValid) {
            // Blocks the request and prompts on the name row. Phone validity isn't rechecked here
            // because the send button is only enabled while the phone is valid.
            Ut.logBaseI("RealNameView", "\u59d3\u540d\u672a\u8f93\u5165\uff0c\u65e0\u6cd5\u53d1\u9001\u624b\u673a\u9a8c\u8bc1\u7801");
            setFieldState(nameStatusIcon, nameErrorText, false, "H\u00e3y nh\u1eadp h\u1ecd t\u00ean c\u1ee7a b\u1ea1n");
            return;
        }
        Ut.logBaseI("RealNameView", "\u53d1\u9001\u624b\u673a\u9a8c\u8bc1\u7801");
        // The dialog is dismissed in both HTTP callbacks before any parsing, so it doesn't stay up
        // after a response or a transport failure.
        LoadingDialogUtil.show(getContext());
        // Common headers and params go first; real_name and mobile_no are added as trimmed text.
        CommonRequestInfo commonHttpRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sRealNameTravelletSmsCodeUrl)
                .addHead(commonHttpRequestInfo.getHeaders())
                .param(commonHttpRequestInfo.getParams())
                .param("real_name", nameInput.getText().toString().trim())
                .param("mobile_no", phoneInput.getText().toString().trim())
                .build();
        // Uses createWithTimeout(10), unlike submit, which uses the default client.
        HttpHelper.createWithTimeout(10).executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                LoadingDialogUtil.dismiss(getContext());
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The countdown starts only after a parsed success; the button stays
                        // disabled for its 30 seconds.
                        startCountdown(sendSmsButton, true);
                        FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_sms_code_succ", "");
                    }

                    @Override
                    public void onFailed(String msg, JSONObject bizData) {
                        Ut.logBaseE("RealNameView", "\u53d1\u9001\u5931\u8d25\uff1a" + msg);
                        Ut.toastCenterRoundRectMsg(getContext(), msg);
                        // Business failures count toward the skip threshold, as do parse
                        // exceptions and transport failures below.
                        refreshSkipButton();
                        FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_sms_code_failed", msg);
                    }

                    @Override
                    public void onException(Exception exception) {
                        Ut.logBaseException("RealNameView", exception);
                        refreshSkipButton();
                        FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_sms_code_failed", "Exception: " + exception.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                LoadingDialogUtil.dismiss(getContext());
                Ut.logBaseE("RealNameView", "\u53d1\u9001\u624b\u673a\u9a8c\u8bc1\u7801\u5931\u8d25\uff1a" + exception.getErrorCode() + ", msg:" + exception.getMessage());
                Ut.toastCenterRoundRectMsg(getContext(), "G\u1eedi m\u00e3 x\u00e1c minh th\u1ea5t b\u1ea1i");
                refreshSkipButton();
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_sms_code_failed", "HttpException: " + exception.getMessage());
            }
        });
    }

    private void sendEmailCode() {
        // No address check here: sendEmailButton is enabled only after validateEmail accepts the
        // address. The trimmed address goes to the captcha step first.
        Ut.logBaseI("RealNameView", "\u53d1\u9001\u90ae\u7bb1\u9a8c\u8bc1\u7801");
        // The dialog stays up through a captcha success and is dismissed by requestEmailVerify's
        // callbacks; the load error, failure and cancel branches dismiss it themselves.
        LoadingDialogUtil.show(getContext());
        CaptchaCenter.getInstance().showHWCaptcha(getContext(), emailInput.getText().toString().trim(), "", new CaptchaCenter.IHWCaptchaResultListener() {
            @Override
            public void onLoadErr(String errorMsg) {
                LoadingDialogUtil.dismiss(getContext());
                // Messages on this path are looked up through BaseLanguageUtils, whereas the SMS
                // path uses literal text.
                Ut.toastCenterRoundRectMsg(getContext(), BaseLanguageUtils.getValue("\u9a57\u8b49\u78bc\u52a0\u8f09\u5931\u6557"));
                Ut.logBaseE("RealNameView", "onLoadErr:" + errorMsg);
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_email_code_failed", "onLoadErr");
            }

            @Override
            public void onVerifySuc(String token, String farmZone, String farmId, String resultMsg, String uuid, String obxRaw) {
                Ut.logBaseI("RealNameView", "onVerifySuc:" + token);
                // Forwards the captcha results by position into requestEmailVerify's realName,
                // idCardNo, phoneNum and nvtkn parameters.
                requestEmailVerify(getContext(), farmId, resultMsg, farmZone, token);
            }

            @Override
            public void onVerifyFail(String errorMsg, String failReason, String json) {
                LoadingDialogUtil.dismiss(getContext());
                Ut.toastCenterRoundRectMsg(getContext(), BaseLanguageUtils.getValue("\u9a57\u8b49\u932f\u8aa4\uff0c\u8acb\u60a8\u7a0d\u5f8c\u91cd\u8a66"));
                Ut.logBaseE("RealNameView", "onVerifyFail:" + errorMsg + ",json:" + json);
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_email_code_failed", "onVerifyFail " + errorMsg + ",json:" + json);
            }

            @Override
            public void onVerifyCancel(String message) {
                LoadingDialogUtil.dismiss(getContext());
                // Cancel only dismisses and logs: no toast and no failure event.
                Ut.logBaseI("RealNameView", "onVerifyCancel:" + message);
            }

            @Override
            public void onNoVerify(String nvtkn) {
                Ut.logBaseI("RealNameView", "onNoVerify:" + nvtkn);
                // When no captcha is required, only the token is passed and the other three values
                // are empty.
                requestEmailVerify(getContext(), "", "", "", nvtkn);
            }
        });
    }

    // shared watcher for the input fields: passes the trimmed text on and refreshes the submit button
    abstract class ValueWatcher implements TextWatcher {
        /**
         * Subclasses validate and set their flag here; afterTextChanged calls refreshSubmitButton
         * right after, so the flag is already updated when the button is restyled.
         */
        protected abstract void onValueChanged(String value);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming here means validators never see surrounding whitespace while the field
            // still holds it; the request builders trim again when sending.
            onValueChanged(s.toString().trim());
            refreshSubmitButton();
        }
    }

    private void openCustomerService() {
        Ut.logBaseI("RealNameView", "\u6253\u5f00\u5b9e\u540d\u5236\u5ba2\u670d");
        // Passes the server and role ids from AppInfo; no result is handled here.
        SdkManager.getInstance().openCustomerServices(this.getContext(), AppInfo.getInstance().getServerId(), AppInfo.getInstance().getRoleId(), "");
    }

    // ===================== helpers =====================
    private void startCountdown(final Button btn, final boolean isSms) {
        // Disables the button first, so another tap can't start a second request while the timer
        // runs.
        styleSendButton(getContext(), btn, false);
        // 30 seconds with 1-second ticks; onTick shows whole seconds by integer division, e.g.
        // 29,400 ms left shows 29.
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                btn.setText(String.format("G\u1eedi l\u1ea1i (%d s)", sec));
            }

            @Override
            public void onFinish() {
                // The label resets, the timer field is cleared, and the button re-enables only if
                // its field is still valid; if the phone was edited to nine digits during the
                // countdown, it stays disabled until fixed.
                btn.setText("G\u1eedi m\u00e3 x\u00e1c minh");
                if (isSms) {
                    smsCountDown = null;
                    if (phoneValid) styleSendButton(getContext(), btn, true);
                } else {
                    emailCountDown = null;
                    if (emailValid) styleSendButton(getContext(), btn, true);
                }
            }
        };
        // A previous timer of the same kind is cancelled before being replaced, so two timers
        // never write to one button.
        if (isSms) {
            if (smsCountDown != null) {
                smsCountDown.cancel();
            }
            smsCountDown = timer;
        } else {
            if (emailCountDown != null) {
                emailCountDown.cancel();
            }
            emailCountDown = timer;
        }
        timer.start();
    }

    /**
     * Cancels both timers so no tick updates a detached button, nulls them so isCountingDown reads
     * false, and dismisses any loading dialog left by an in-flight request.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }
        if (emailCountDown != null) {
            emailCountDown.cancel();
            emailCountDown = null;
        }
        LoadingDialogUtil.dismiss(getContext());
    }

    private FixedWidthLabelTextView createLabel(Context context, String text) {
        FixedWidthLabelTextView label = new FixedWidthLabelTextView(context);
        // Every label gets the same fixed width of 72, so the inputs to its right start at the
        // same x on every row.
        label.setFixedWidth(72);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(context, 12));
        label.setTextColor(Color.BLACK);
        label.setText(text);
        UiUtils.setTextBold(label);
        return label;
    }

    private void submitRealName() {
        Ut.logBaseI("RealNameView", "\u63d0\u4ea4\u5b9e\u540d\u8ba4\u8bc1");
        // Reached only from the submit click after isFormValid passed.
        LoadingDialogUtil.show(getContext());
        // Maps the checked box to M, F or S; N is the fallback when none is checked.
        String gender = maleBox.isChecked() ? "M" : (femaleBox.isChecked() ? "F" : (privateBox.isChecked() ? "S" : "N"));
        // Strips both separators, so a YYYY-MM-DD or YYYY/MM/DD selection is sent as YYYYMMDD.
        String birthDate = birthInput.getText().toString().trim().replace("-", "").replace("/", "");
        CommonRequestInfo commonHttpRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo.Builder builder = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sRealNameTravelletVerifyUrl)
                .addHead(commonHttpRequestInfo.getHeaders())
                .param(commonHttpRequestInfo.getParams())
                .param("real_name", nameInput.getText().toString().trim())
                .param("gender", gender)
                .param("birthdate", birthDate)
                .param("mobile_no", phoneInput.getText().toString().trim())
                .param("mobile_otp", smsCodeInput.getText().toString().trim());
        // Email and email code are sent only when the email rows exist, matching what the form
        // collected.
        if (isEmailRequired()) {
            builder.param("email", emailInput.getText().toString().trim())
                    .param("email_verify_code", emailCodeInput.getText().toString().trim());
        }
        HttpInfo httpInfo = builder.build();
        // Uses the default client, unlike the SMS request's createWithTimeout(10).
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                LoadingDialogUtil.dismiss(getContext());
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            String rns_status = Ut.getJsonString(jsonObject, "rns_status", "");
                            // Only the exact string "yes" counts as verified; any other or missing
                            // status (default empty) gives a failure toast, and the listener isn't
                            // called.
                            if ("yes".equals(rns_status)) {
                                Ut.logBaseI("RealNameView", "\u5b9e\u540d\u8ba4\u8bc1\u6210\u529f");
                                Ut.toastCenterRoundRectMsg(getContext(), "Ho\u00e0n th\u00e0nh x\u00e1c minh");
                                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_succ", "");
                                if (listener != null) {
                                    listener.onVerified();
                                }
                            } else {
                                Ut.logBaseE("RealNameView", "\u5b9e\u540d\u8ba4\u8bc1\u5931\u8d25\uff0c\u8fd4\u56de\u72b6\u6001\uff1a" + rns_status);
                                Ut.toastCenterRoundRectMsg(getContext(), "L\u1ed7i, th\u1eed l\u1ea1i!");
                                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_failed", "rns_status:" + rns_status);
                            }
                        } catch (Exception e) {
                            Ut.logBaseException("RealNameView", e);
                            Ut.toastCenterRoundRectMsg(getContext(), "L\u1ed7i, th\u1eed l\u1ea1i!");
                            FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_failed", "parse error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String msg, JSONObject bizData) {
                        Ut.logBaseE("RealNameView", "\u5b9e\u540d\u8ba4\u8bc1\u5931\u8d25\uff1a" + msg);
                        FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_failed", "resultMsg:" + msg);
                        // The business code picks which field to flag; a missing code yields -1
                        // and falls through to the generic toast.
                        int rns_code = bizData.optInt("code", -1);
                        switch (rns_code) {
                            case 4001:
                                // email code rejected; shown on the email code row when that row exists
                                if (isEmailRequired()) {
                                    // Clearing the flag disables submit until the user edits this
                                    // field, whose watcher re-validates and can set it true again.
                                    setFieldState(emailCodeStatusIcon, emailCodeErrorText, false, msg);
                                    emailCodeValid = false;
                                    refreshSubmitButton();
                                } else {
                                    Ut.toastCenterRoundRectMsg(getContext(), Ut.isStringEmpty(msg) ? "L\u1ed7i, th\u1eed l\u1ea1i!" : msg);
                                }
                                break;
                            case 4002:
                                // SMS code rejected
                                setFieldState(smsCodeStatusIcon, smsCodeErrorText, false, msg);
                                // Same pattern: the SMS code watcher restores the flag on the next
                                // edit.
                                smsCodeValid = false;
                                refreshSubmitButton();
                                break;
                            case 4003:
                                // birth date rejected
                                setFieldState(birthStatusIcon, birthErrorText, false, msg);
                                // The birth field has no watcher, so only picking a date again
                                // re-runs validateBirth and can re-enable submit.
                                birthValid = false;
                                refreshSubmitButton();
                                break;
                            default:
                                Ut.toastCenterRoundRectMsg(getContext(), Ut.isStringEmpty(msg) ? "L\u1ed7i, th\u1eed l\u1ea1i!" : msg);
                                break;
                        }
                    }

                    @Override
                    public void onException(Exception exception) {
                        Ut.logBaseException("RealNameView", exception);
                        Ut.toastCenterRoundRectMsg(getContext(), "L\u1ed7i, th\u1eed l\u1ea1i!");
                        FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_failed", "verify exception:" + exception.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                // A transport failure only dismisses, toasts and logs; the form keeps its values,
                // so the user can submit again.
                LoadingDialogUtil.dismiss(getContext());
                Ut.logBaseE("RealNameView", "\u63d0\u4ea4\u5b9e\u540d\u8ba4\u8bc1\u5931\u8d25\uff1a" + exception.getErrorCode() + ", msg:" + exception.getMessage());
                Ut.toastCenterRoundRectMsg(getContext(), "L\u1ed7i, th\u1eed l\u1ea1i!");
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_verify_failed", "verify error:" + exception.getMessage());
            }
        });
    }

    /**
     * Sends the trimmed address with the given values and the REAL_NAME send type; on success it
     * starts the 30-second email countdown, and on failure it shows the returned message. Both
     * branches dismiss the loading dialog opened by sendEmailCode.
     */
    private void requestEmailVerify(final Context c, String realName, String idCardNo, String phoneNum, String nvtkn) {
        BaseLoginAdapterImpl.getInstance().sendEmailVerify(c, emailInput.getText().toString().trim(), realName, idCardNo, phoneNum, nvtkn, EMailVerify.EmailSendType.REAL_NAME, new EMailVerify.ISendEmailCallback() {
            @Override
            public void onSuccess(String successMsg) {
                LoadingDialogUtil.dismiss(c);
                startCountdown(sendEmailButton, false);
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_email_code_succ", "");
            }

            @Override
            public void onFailed(String failedMsg) {
                LoadingDialogUtil.dismiss(c);
                Ut.toastCenterRoundRectMsg(c, failedMsg);
                FNSDKUtils.logFNCustomLogEvent(getContext(), "hw_realname", "rn_send_email_code_failed", failedMsg);
            }
        });
    }


}
