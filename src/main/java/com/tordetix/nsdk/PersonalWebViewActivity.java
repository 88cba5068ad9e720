/*
 * Shows a web page under a title bar built in code, driven by the name, url and returnIcon intent
 * extras. onCreate stacks three parts in a vertical LinearLayout: a title row, a 2-pixel divider
 * and a WebView. The title row holds a centred bold title and a back image. The back icon is
 * downloaded through HttpClientUtil into ImageLoadCallbackImpl, and taps on it go to
 * CloseClickListener.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetix.net.HttpClientUtil;

public class PersonalWebViewActivity extends Activity {
	WebView webView = null;
    private String title;//标题
    private String url;
    //背景颜色
	private final  String backgroundColor = "#FFFFFF" ;
	//标题颜色
	private final String titleColor = "#000000";
	//线条颜色颜色
	private final String dividerColor = "#E8E8E8";
	// 返回按钮
	ImageView backButton = null;
	private Intent intent = null;//获取传递过来的数据
	private String returnIcon;
	/**
	 * ImageHandler gets this activity and is built during field initialisation, so it exists
	 * before onCreate starts the icon download.
	 */
	Handler handler = new ImageHandler(this);

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 40dp gives
	 * 110.5, which is stored as 110.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding. At density 2.75, 110px gives 40.5, which truncates
	 * to 40.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接受上一个界面传过来的数据
		intent = this.getIntent();
		title = intent.getStringExtra("name");
		url = intent.getStringExtra("url");
		returnIcon = intent.getStringExtra("returnIcon");

		//得到根容器
		LinearLayout main=new LinearLayout(this);
		LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		//线型布局设置为纵向
		main.setOrientation(LinearLayout.VERTICAL);
		//设置背景色
		main.setFitsSystemWindows(true);
		main.setBackgroundColor(Color.parseColor(backgroundColor));

		// 标题布局
		RelativeLayout titleLayout = new RelativeLayout(this);
		// The title row is fixed at 40dp. The same titleParams are used for both the centre and
		// the left containers, so the left container sits over the full-width title.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(this, 40));
		//中间布局容器
		LinearLayout centerLayout = new LinearLayout(this);
		LinearLayout.LayoutParams ctp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 标题
		TextView titleView = new TextView(this);
		titleView.setLayoutParams(ctp);
		titleView.setText(title);
		titleView.setTextSize(dip2px(this, 5));
		titleView.setTextColor(Color.parseColor(titleColor));
		titleView.setBackgroundColor(Color.parseColor(backgroundColor));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setGravity(Gravity.CENTER);
		centerLayout.addView(titleView, ctp);
		titleLayout.addView(centerLayout, titleParams);
		
		// 标题布局左边容器
		LinearLayout leftLayout = new LinearLayout(this);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(dip2px(this, 20), dip2px(this, 24));

		backButton = new ImageView(this);
		backButton.setLayoutParams(leftParams);
		// The margins are set after setLayoutParams but on the same object, so they still apply,
		// and addView below passes that object again.
		leftParams.setMargins(dip2px(this, 10), dip2px(this, 8), 0, dip2px(this, 6));
		backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		HttpClientUtil.downloadBitmap(returnIcon, new ImageLoadCallbackImpl(this));
		leftLayout.addView(backButton, leftParams);
		titleLayout.addView(leftLayout, titleParams);
		main.addView(titleLayout);
			
		// 关闭界面
		backButton.setOnClickListener(new CloseClickListener(this));
		// 间隔分离线
		LinearLayout.LayoutParams dividerPraam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		View divider = new View(this); 
		divider.setBackgroundColor(Color.parseColor(dividerColor));
		main.addView(divider,dividerPraam);
		// 主题内容布局

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		webView = new WebView(this);// 网页
		webView.setLayoutParams(mainParam);
		//webView的背景色
		main.addView(webView, mainParam);
		webView.setBackgroundColor(Color.parseColor(backgroundColor));
		webView.setOnScrollChangeListener(new ScrollSyncListener(this));
		webView.loadUrl(url);
		webView.setWebViewClient(new PersonalWebViewClient(this));
		// The root fills the window, so the MATCH_PARENT WebView takes the height left below the
		// title row and the divider.
		super.setContentView(main,mainParam);
	}

}
