/*
 * Builds the rating dialog's content in code, picking a portrait or landscape layout once at
 * construction from Ut.isScreenLandscape. Top to bottom it adds a handle image, a header row with
 * store icon, logo and close button, the app icon and name, five star images and a submit button;
 * all images except the app icon come through RuStoreResourceBridge. Portrait sizes are scaled
 * from a 1080x1920 design with scaleWidth and scaleHeight, while landscape sizes come from dp.
 * Tapping a star stores a rating of 1 to 5 and enables submit, submit sends that rating through
 * the callback, and the close button calls onClose. The view sets its own LayoutParams, and the
 * hosting popup takes its width and height from them.
 */
package com.welvaren.third.rustore.core.storePraise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

public class RuStoreStorePraiseView extends LinearLayout {

    /**
     * Subtracted from both ends of the screen's long edge to give the landscape dialog width.
     */
    private static final float LANDSCAPE_DIALOG_WIDTH_MARGIN_DP = 72f;
    private static final float LANDSCAPE_DIALOG_HEIGHT_DP = 320f;
    private static final float CLOSE_SIZE_DP = 36f;

    /**
     * Submit label in escaped form; RuStoreResourceBridge.localize returns it unchanged when no
     * localized value is found.
     */
    private static final String SUBMIT_TEXT = "\u63d0\u4ea4";

    private RuStoreStorePraiseCallback callback;
    private Button submitButton;
    /**
     * Number of stars chosen, 1 to 5. It stays 0 until a star is tapped, and submit clicks are
     * ignored while it is 0.
     */
    private int rating;
    /**
     * Holds the current star row; each addRatingRow call replaces it.
     */
    private LinearLayout starLayout;
    private boolean landscape;

    /**
     * Private so that instances come from create. The layout is built here before the callback
     * exists, which works because the click listeners read the callback field only at click time.
     */
    private RuStoreStorePraiseView(Context context) {
        super(context);
        setupLayout(context);
    }

    public static RuStoreStorePraiseView create(Context context, RuStoreStorePraiseCallback callback) {
        RuStoreStorePraiseView view = new RuStoreStorePraiseView(context);
        view.setCallback(callback);
        return view;
    }

    public void setCallback(RuStoreStorePraiseCallback callback) {
        this.callback = callback;
    }

    private void setupLayout(Context context) {
        // Read only once, here; it picks the layout branch and also the second-line text size in
        // addAppInfoRow.
        landscape = Ut.isScreenLandscape(context);
        setOrientation(VERTICAL);
        applyBackground();
        if (landscape) {
            buildLandscapeLayout(context);
        } else {
            buildPortraitLayout(context);
        }
    }

    private void applyBackground() {
        // If the background image cannot be loaded, a plain white background is used instead.
        Drawable background = RuStoreResourceBridge.loadDrawable("store_praise_bg_rustore_dialog.png");
        if (background != null) {
            setBackground(background);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    private void buildPortraitLayout(Context context) {
        // Full width, and a height of 979.47 of a 1920px design; for example, on a 2400px-high
        // screen 979.47*2400/1920+0.5 gives 1224px.
        int dialogHeight = scaleHeight(context, 979.47f);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));

        int sidePadding = scaleWidth(context, 64f);
        int appIconSize = scaleWidth(context, 125f);
        int starHeight = scaleHeight(context, 76.8f);
        int starSize = scaleWidth(context, 80f);
        int submitHeight = scaleHeight(context, 150f);

        addPortraitHandle(context);
        addPortraitHeaderRow(context, sidePadding);
        addPortraitAppInfoRow(context, sidePadding, appIconSize);
        addRatingRow(context, starSize, starHeight, true);
        addSubmitButton(context, submitHeight, true);
    }

    private void buildLandscapeLayout(Context context) {
        // The larger display dimension is taken as the width, so the long edge is used even if the
        // metrics still read portrait. For example, 1080x2400 at density 2.75 gives a 198px
        // margin, a width of 2400-396 = 2004px and a height of 320dp = 880px.
        int screenWidth = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sidePadding = dpToPx(context, LANDSCAPE_DIALOG_WIDTH_MARGIN_DP);
        int dialogWidth = screenWidth - (sidePadding * 2);
        int dialogHeight = dpToPx(context, LANDSCAPE_DIALOG_HEIGHT_DP);
        setLayoutParams(new LayoutParams(dialogWidth, dialogHeight));

        int contentPadding = dpToPx(context, 24f);
        int iconSize = dpToPx(context, 48f);
        int starSize = dpToPx(context, 36f);
        int submitHeight = dpToPx(context, 44f);

        addLandscapeHandle(context);
        addLandscapeHeaderRow(context, contentPadding);
        addLandscapeAppInfoRow(context, contentPadding, iconSize);
        // Landscape stars are square, and their row is as tall as one star.
        addRatingRow(context, starSize, starSize, false);
        addSubmitButton(context, submitHeight, false);
    }

    private void addPortraitHandle(Context context) {
        ImageView handle = new ImageView(context);
        Drawable handleDrawable = RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_handle.png");
        if (handleDrawable != null) {
            handle.setImageDrawable(handleDrawable);
        }

        // The portrait handle is 101x14 design px, with 12 design px above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                scaleWidth(context, 101f),
                scaleHeight(context, 14f));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = scaleHeight(context, 12f);
        addView(handle, params);
    }

    /**
     * The landscape handle is a fixed 48x6dp, placed 8dp below the top.
     */
    private void addLandscapeHandle(Context context) {
        ImageView handle = new ImageView(context);
        Drawable handleDrawable = RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_handle.png");
        if (handleDrawable != null) {
            handle.setImageDrawable(handleDrawable);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(context, 48f),
                dpToPx(context, 6f));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dpToPx(context, 8f);
        addView(handle, params);
    }

    private void addPortraitHeaderRow(Context context, int sidePadding) {
        addHeaderRow(context, sidePadding,
                scaleHeight(context, 93.47f),
                scaleWidth(context, 62.41f),
                scaleWidth(context, 80f),
                scaleHeight(context, 80f),
                scaleHeight(context, 36f),
                scaleWidth(context, 8f),
                scaleWidth(context, 24f));
    }

    private void addLandscapeHeaderRow(Context context, int sidePadding) {
        // The landscape close frame is a 36dp square with an 18dp x icon centred inside it.
        int size = dpToPx(context, CLOSE_SIZE_DP);
        addHeaderRow(context, sidePadding,
                dpToPx(context, 10f),
                size,
                dpToPx(context, 30f),
                dpToPx(context, 36f),
                dpToPx(context, 20f),
                dpToPx(context, 6f),
                dpToPx(context, 18f));
    }

    /**
     * iconLeftMargin becomes the gap to the right of the store icon, closeSize sizes the square
     * close frame, and closeInnerSize sets the centred x icon inside it.
     */
    private void addHeaderRow(Context context, int sidePadding, int topMargin, int closeSize,
                              int storeIconWidth, int storeIconHeight, int logoHeight,
                              int iconLeftMargin, int closeInnerSize) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = topMargin;
        rowParams.leftMargin = sidePadding;
        rowParams.rightMargin = sidePadding;
        addView(row, rowParams);

        LinearLayout iconsContainer = new LinearLayout(context);
        iconsContainer.setOrientation(HORIZONTAL);
        iconsContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the icons take all the space the close frame leaves, which
        // pushes the close button to the row's right end.
        row.addView(iconsContainer, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView storeAppIcon = new ImageView(context);
        Drawable storeAppIconDrawable = RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_store_app.png");
        if (storeAppIconDrawable != null) {
            storeAppIcon.setImageDrawable(storeAppIconDrawable);
        }

        LinearLayout.LayoutParams storeAppParams = new LinearLayout.LayoutParams(storeIconWidth, storeIconHeight);
        storeAppParams.rightMargin = iconLeftMargin;
        iconsContainer.addView(storeAppIcon, storeAppParams);

        ImageView logo = new ImageView(context);
        Drawable logoDrawable = RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_logo.png");
        // Unlike the other images, the logo is added only when its drawable loads;
        // adjustViewBounds makes its width follow the image's aspect ratio at logoHeight.
        if (logoDrawable != null) {
            logo.setImageDrawable(logoDrawable);
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logo.setAdjustViewBounds(true);
            iconsContainer.addView(logo, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    logoHeight));
        }

        FrameLayout closeFrame = new FrameLayout(context);
        row.addView(closeFrame, new LinearLayout.LayoutParams(closeSize, closeSize));

        ImageView closeBackground = new ImageView(context);
        Drawable closeBgDrawable = RuStoreResourceBridge.loadDrawable("store_praise_bg_rustore_close.png");
        if (closeBgDrawable != null) {
            closeBackground.setImageDrawable(closeBgDrawable);
        }
        closeFrame.addView(closeBackground, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeIcon = new ImageView(context);
        Drawable closeDrawable = RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_close_x.png");
        if (closeDrawable != null) {
            closeIcon.setImageDrawable(closeDrawable);
        }
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                closeInnerSize,
                closeInnerSize);
        closeParams.gravity = Gravity.CENTER;
        closeFrame.addView(closeIcon, closeParams);

        // The whole frame, background included, is the tap target. It reports onClose, which the
        // hosting popup turns into a dismissal.
        closeFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    private void addPortraitAppInfoRow(Context context, int sidePadding, int appIconSize) {
        addAppInfoRow(context, sidePadding,
                scaleHeight(context, 108f),
                appIconSize,
                scaleWidth(context, 16f),
                scaleWidth(context, 36f),
                scaleHeight(context, 4f));
    }

    private void addLandscapeAppInfoRow(Context context, int sidePadding, int appIconSize) {
        addAppInfoRow(context, sidePadding,
                dpToPx(context, 12f),
                appIconSize,
                dpToPx(context, 12f),
                dpToPx(context, 16f),
                dpToPx(context, 2f));
    }

    /**
     * appNameTextSize is in pixels. bundleTextSize is applied as the second line's top margin in
     * pixels, truncated to int.
     */
    private void addAppInfoRow(Context context, int sidePadding, int topMargin, int appIconSize,
                               int iconRightMargin, float appNameTextSize, float bundleTextSize) {
        String appName = Ut.getAppName(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = topMargin;
        rowParams.leftMargin = sidePadding;
        rowParams.rightMargin = sidePadding;
        addView(row, rowParams);

        ImageView appIcon = new ImageView(context);
        Drawable iconDrawable = Ut.getAppIcon(context);
        if (iconDrawable != null) {
            appIcon.setImageDrawable(iconDrawable);
        }
        row.addView(appIcon, new LinearLayout.LayoutParams(appIconSize, appIconSize));

        LinearLayout textArea = new LinearLayout(context);
        textArea.setOrientation(VERTICAL);
        textArea.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textAreaParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textAreaParams.leftMargin = iconRightMargin;
        row.addView(textArea, textAreaParams);

        TextView appNameText = new TextView(context);
        appNameText.setText(appName);
        appNameText.setTextColor(Color.parseColor("#FF303030"));
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appNameTextSize);
        appNameText.setTypeface(appNameText.getTypeface(), Typeface.BOLD);
        appNameText.setMaxLines(1);
        textArea.addView(appNameText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView bundleText = new TextView(context);
        // The second line repeats the app name, in grey.
        bundleText.setText(appName);
        bundleText.setTextColor(Color.parseColor("#FF727679"));
        // Landscape shrinks the second line to 85%; for example, 16dp at density 3 is 48px for the
        // name and 40.8px here. Portrait keeps both lines the same size.
        float bundleSize = landscape ? appNameTextSize * 0.85f : appNameTextSize;
        bundleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bundleSize);
        bundleText.setMaxLines(1);
        LinearLayout.LayoutParams bundleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bundleParams.topMargin = (int) bundleTextSize;
        textArea.addView(bundleText, bundleParams);
    }

    private void addRatingRow(Context context, int starSize, int starRowHeight, boolean portrait) {
        // Portrait leaves 84.13 of the 1920px design height above the stars.
        int topMargin = portrait ? scaleHeight(context, 84.130005f) : dpToPx(context, 16f);
        starLayout = new LinearLayout(context);
        starLayout.setOrientation(HORIZONTAL);
        starLayout.setGravity(Gravity.CENTER_VERTICAL);
        // In portrait the row wraps five fixed-size stars and is centred. In landscape the row
        // spans the width minus 28dp on each side, and the stars share it by weight.
        LayoutParams ratingParams = new LayoutParams(
                portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                starRowHeight);
        ratingParams.topMargin = topMargin;
        ratingParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!portrait) {
            int margin = dpToPx(context, 28f);
            ratingParams.leftMargin = margin;
            ratingParams.rightMargin = margin;
        }
        addView(starLayout, ratingParams);
        addStarButtons(context, starLayout, starSize, starRowHeight, portrait);
    }

    private void addSubmitButton(Context context, int submitHeight, boolean portrait) {
        int topMargin;
        int leftMargin;
        int rightMargin;
        int bottomMargin;
        float textSize;
        if (portrait) {
            topMargin = scaleHeight(context, 218.06995f);
            leftMargin = scaleWidth(context, 59f);
            rightMargin = scaleWidth(context, 50f);
            bottomMargin = scaleHeight(context, 23f);
            textSize = scaleWidth(context, 56f);
        } else {
            topMargin = dpToPx(context, 16f);
            leftMargin = dpToPx(context, 28f);
            rightMargin = dpToPx(context, 28f);
            bottomMargin = dpToPx(context, 4f);
            textSize = dpToPx(context, 16f);
        }

        submitButton = new Button(context);
        submitButton.setText(RuStoreResourceBridge.localize(SUBMIT_TEXT));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        submitButton.setAllCaps(false);
        // Disabled and half transparent until the first star tap calls enableSubmit.
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
        // Zero padding and zero minimum heights let the button keep submitHeight even when that is
        // below the default button minimum.
        submitButton.setPadding(0, 0, 0, 0);
        submitButton.setMinHeight(0);
        submitButton.setMinimumHeight(0);
        submitButton.setGravity(Gravity.CENTER);
        // Removes Button's default pressed-state elevation animation, so the button stays flat.
        submitButton.setStateListAnimator(null);

        Drawable buttonBg = RuStoreResourceBridge.loadDrawable("store_praise_bg_rustore_btn.png");
        if (buttonBg != null) {
            submitButton.setBackground(buttonBg);
        }

        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, submitHeight);
        buttonParams.topMargin = topMargin;
        buttonParams.leftMargin = leftMargin;
        buttonParams.rightMargin = rightMargin;
        buttonParams.bottomMargin = bottomMargin;
        addView(submitButton, buttonParams);

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a rating is chosen, even though the button is also
                // disabled until then.
                if (callback != null && rating > 0) {
                    callback.onSubmit(String.valueOf(rating));
                }
            }
        });
    }

    private void addStarButtons(Context context, LinearLayout starLayout, int starSize,
                                int starRowHeight, boolean portrait) {
        // Captured by each star's click listener so that a tap can repaint the whole row.
        List<ImageView> stars = new ArrayList<ImageView>();
        int spacing = portrait ? scaleWidth(context, 70f) : 0;
        for (int i = 0; i < 5; i++) {
            ImageView starImage = new ImageView(context);
            // The tag is the star's 0-based index, read back on tap.
            starImage.setTag(i);
            stars.add(starImage);
            starImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            starImage.setImageDrawable(RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_star_unrate.png"));
            starImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selected = (Integer) v.getTag();
                    // Tapping index 2 gives rating 3, shows stars 0 to 2 as rated and stars 3 and
                    // 4 as unrated. The drawables are reloaded through the bridge on every tap.
                    rating = selected + 1;
                    enableSubmit();
                    for (int starIndex = 0; starIndex < 5; starIndex++) {
                        if (starIndex <= selected) {
                            stars.get(starIndex).setImageDrawable(
                                    RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_star_rated.png"));
                        } else {
                            stars.get(starIndex).setImageDrawable(
                                    RuStoreResourceBridge.loadDrawable("store_praise_icon_rustore_star_unrate.png"));
                        }
                    }
                }
            });

            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starSize, starRowHeight);
            // Portrait puts 70 design px before every star except the first. Landscape gives each
            // star weight 1, so each gets an equal share of the row width left after the five
            // starSize widths.
            if (portrait) {
                if (i > 0) {
                    starParams.leftMargin = spacing;
                }
            } else {
                starParams.weight = 1f;
            }
            starLayout.addView(starImage, starParams);
        }
    }

    /**
     * Only ever enables; nothing in the view disables the button again after the first tap.
     */
    private void enableSubmit() {
        if (submitButton != null) {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
        }
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 6dp at density
        // 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (dp * density + 0.5f);
    }

    // Scales a value from a 1080px-wide design to the current screen width.
    private static int scaleWidth(Context context, float designPx) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // For example, 64 on a 1440px-wide screen is 64*1440/1080 = 85.33, which after adding 0.5
        // truncates to 85.
        return (int) (designPx * screenWidth / 1080f + 0.5f);
    }

    // Scales a value from a 1920px-high design to the current screen height.
    private static int scaleHeight(Context context, float designPx) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // For example, 12 on a 2400px-high screen is 15, which after adding 0.5 truncates to 15.
        return (int) (designPx * screenHeight / 1920f + 0.5f);
    }
}
