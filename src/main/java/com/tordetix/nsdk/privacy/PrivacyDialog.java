/*
 * A consent dialog built entirely in code. It has a bold title, a scrolling body with span-bearing
 * agreement text and a sideways strip of module cards, and a bottom strip of buttons whose taps
 * SelectionHandler turns into a saved choice. Callers set the title, content, modules, buttons and
 * UrlCallback, then show it. The first show runs onCreate, which builds the views through initView
 * with the lists set at that moment and then applies the title and content. show also stretches
 * the window to full size with orientation-dependent padding.
 */
package com.tordetix.nsdk.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordetix.nsdk.tool.NSdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class PrivacyDialog extends Dialog {
    /**
     * Last choice made in any instance ("1", "0" or "-1"), written by SelectionHandler; static, so
     * it outlives the dialog.
     */
    public static String selection;
    /**
     * Receives the chosen type; SelectionHandler calls it without a null check, so it must be set
     * before a handled button is tapped.
     */
    public UrlCallback callback;
    private String logTag = "TAG";
    RelativeLayout bottomLayout;
    /**
     * Kept as a SpannableString so the DialogSpan and AgreeSpan links inside reach the TextView.
     */
    private SpannableString content;
    /**
     * This list and modules start empty so the adapters always get a list; setButtons and
     * setModules replace them rather than fill them.
     */
    private List<ButtonBean> buttons = new ArrayList<>();
    private String dialogName = "调用隐私弹窗";
    private String title;
    private List<ModuleBean> modules = new ArrayList<>();
    private LinearLayout root;
    private ScrollView scrollView;
    private LinearLayout scrollContent;
    private TextView titleView;
    private TextView contentView;
    private RecyclerView moduleList;
    private ModuleAdapter moduleAdapter;
    private RecyclerView buttonList;
    private ButtonAdapter buttonAdapter;
    /**
     * Package-visible so SelectionHandler can open preferences through it.
     */
    Context context;
    public PrivacyDialog(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Prints the exception's full stack trace into an in-memory stream and returns it as one
     * string, decoded with the platform default charset, for logging.
     */
    public static String stackTraceToString(Exception e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream pout = new PrintStream(out);
        e.printStackTrace(pout);
        String ret = out.toString();
        return ret;
    }

    /**
     * Pushes title and content stored before onCreate into the new views; a null value leaves
     * initView's placeholder text in place. LinkMovementMethod is what routes taps to the
     * ClickableSpans in the content.
     */
    private void updateText() {
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Builds the view tree. The root is a vertical LinearLayout with a white background clipped to
     * DialogOutlineProvider's outline, holding a 40dp title, a ScrollView and a 45dp bottom
     * RelativeLayout. All steps share one try, so an exception part way through is only logged
     * with its stack trace.
     */
    private void initView() {
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#ffffffff"));
            root = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(layoutParams);
            root.setBackground(drawable);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setClipToPadding(false);
            root.setOutlineProvider(new DialogOutlineProvider(this));
            root.setClipToOutline(true);

            titleView = new TextView(context);
            root.addView(titleView);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 40));
            titleView.setLayoutParams(titleLayoutParams);
            titleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextSize(14);
            titleView.setTextColor(Color.parseColor("#080808"));
            titleView.setGravity(Gravity.CENTER);
            // Default title, shown unless setTitleText supplied one before onCreate.
            titleView.setText("青木互娱用户协议与隐私保护指引");

            scrollView = new ScrollView(context);
            root.addView(scrollView);
            // Zero height with weight 1 lets the scroll area take whatever height the title and
            // bottom bar leave; these params are applied to scrollView at the end of initView.
            LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F);

            scrollContent = new LinearLayout(context);
            scrollContent.setClipToPadding(false);
            scrollView.addView(scrollContent);
            // FrameLayout params because ScrollView is a FrameLayout; the 15dp side margins inset
            // both the body text and the cards.
            FrameLayout.LayoutParams contentScrollLayoutParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentScrollLayoutParams.setMargins(DpUtil.dpToPx(context, 15), 0, DpUtil.dpToPx(context, 15), 0);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.setLayoutParams(contentScrollLayoutParams);

            contentView = new TextView(context);
            scrollContent.addView(contentView);
            LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            contentView.setLayoutParams(contentViewLayoutParams);
            contentView.setTextSize(12);
            contentView.setTextColor(Color.parseColor("#080808"));
            // Placeholder replaced by updateText or by setContent once content is given.
            contentView.setText("内容描述");

            // Cards scroll sideways in a fixed 90dp band, 5dp below the text.
            moduleList = new RecyclerView(context);
            scrollContent.addView(moduleList);
            LinearLayout.LayoutParams moduleListLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 90));
            moduleListLayoutParams.setMargins(0, DpUtil.dpToPx(context, 5), 0, 0);
            moduleList.setLayoutParams(moduleListLayoutParams);
            LinearLayoutManager mlayoutManager = new LinearLayoutManager(context);
            mlayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            moduleList.setLayoutManager(mlayoutManager);
            // The adapter keeps this list reference; a later setModules swaps the field but not
            // what the adapter shows.
            moduleAdapter = new ModuleAdapter(context, modules);
            moduleList.setAdapter(moduleAdapter);

            // Bottom bar: 45dp tall with 15dp left and 5dp top and right padding; the 40dp button
            // list is aligned to its bottom edge.
            bottomLayout = new RelativeLayout(context);
            root.addView(bottomLayout);
            LinearLayout.LayoutParams bottomLayoutlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 45));
            bottomLayout.setLayoutParams(bottomLayoutlayoutParams);
            bottomLayout.setPadding(DpUtil.dpToPx(context, 15), DpUtil.dpToPx(context, 5), DpUtil.dpToPx(context, 5), 0);

            buttonList = new RecyclerView(context);
            bottomLayout.addView(buttonList);
            RelativeLayout.LayoutParams buttonListLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 40));
            buttonListLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonListLayoutParams.addRule(RelativeLayout.END_OF);
            buttonList.setLayoutParams(buttonListLayoutParams);
            LinearLayoutManager blayoutManager = new LinearLayoutManager(context);
            blayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            buttonList.setLayoutManager(blayoutManager);
            buttonAdapter = new ButtonAdapter(context, buttons);
            buttonList.setAdapter(buttonAdapter);
            // Routes button taps to SelectionHandler, which saves the choice, reports it and
            // closes the dialog or the process.
            buttonAdapter.setListener(new SelectionHandler(PrivacyDialog.this));
            // Top and bottom padding are derived from the title and bottom-bar heights, passed
            // through DpUtil.dpToPx.
            scrollView.setPadding(0, DpUtil.dpToPx(context, titleView.getHeight()), 0, DpUtil.dpToPx(context, bottomLayout.getHeight()));
            scrollView.setLayoutParams(scrollLayoutParams);
        } catch (Exception e) {
            Log.e(logTag, "initView: dialog的异常为：" + stackTraceToString(e));

        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PrivacyDialog setCallback(UrlCallback callback){
        this.callback=callback;
        return this;
    }


    /**
     * Works before or after onCreate. Before, the text is only stored and later applied by
     * updateText. After, it is logged and written into the view at once.
     */
    public void setContent(SpannableString content) {
        this.content = content;
        if (this.content != null && contentView != null) {
            NSdkLogger.getInstance().infoRouted("隐私协议内容"+this.content);
            contentView.setText(this.content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Only stored; it reaches the screen through updateText, which runs once in onCreate, so it
     * must be set before the first show.
     */
    public void setTitleText(String titleText) {
        this.title = titleText;
    }
    /**
     * Like setButtons below, this must be called before the first show, because initView hands the
     * list current at that time to the adapter.
     */
    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }
    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setContentView(root) and updateText, since both use the views
        // it creates.
        super.onCreate(savedInstanceState);
        initView();
        setContentView(root);
        // Together with the consumed back key, this leaves the buttons as the user's way out of
        // the prompt.
        setCanceledOnTouchOutside(false);
        updateText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the return key is pressed, nothing is done. Just return true
            return true;
        } else {
            // Let the default behavior take over
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        // super.show() comes first: on the first call it runs onCreate and creates the window
        // whose attributes are changed below.
        super.show();

        // 获取屏幕部分内容
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Landscape gives a full-size window with 45dp left and right and 30dp top and bottom
        // decor padding; portrait uses 50dp and 90dp. On a square screen neither branch runs, and
        // the window keeps its default size.
        if (screenWidth>screenHeight){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(DpUtil.dpToPx(context, 45), DpUtil.dpToPx(context, 30), DpUtil.dpToPx(context, 45), DpUtil.dpToPx(context, 30));
            getWindow().setAttributes(lp);
        }else if (screenWidth<screenHeight) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(DpUtil.dpToPx(context, 50), DpUtil.dpToPx(context, 90), DpUtil.dpToPx(context, 50), DpUtil.dpToPx(context, 90));
            getWindow().setAttributes(lp);
        }

    }


}
