package com.prirotor.xsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.tLog.TLogDataImpl;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): Robolectric plays Android. It creates the manifest's Application, starts
 * the stand-in servers the settings point at, launches the launcher activity and then reads the game's
 * and the user's part from standard input. Host only: all it does is call the program and show it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    private static final long STEP = 20;
    /** The crash SDK takes its server from the game's initCrash JSON; the host offers this one. */
    static final int CRASH_PORT = 18462;
    static final String CRASH_GAME_KEY = "crash-demo-key";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartCommand.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity the host runs, with the intent and request code it was started with. */
    static class Running {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** A permission request's: the activity's or its fragment's name that the answer goes to. */
        String who;

        Running(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    final List<Running> stack = new ArrayList<>();
    /** The last request for a result that no app here takes (gallery, camera, crop): `result` answers it. */
    Running asked;
    final List<Runnable> servers = new ArrayList<>();
    stubserver.NSdkServer nsdk;
    stubserver.CrashReportServer crash;
    stubserver.WelvarenServer welvaren;
    stubserver.FNCrashServer fnCrash;
    /** Tests (and -Dstart.freePorts=true): the servers take free ports, which go into the settings in place of the manifest's. */
    boolean freePorts = Boolean.getBoolean("start.freePorts");
    /** The device's notch height in pixels (-Dstart.cutout=px), 0 for none. */
    int cutoutPx = Integer.getInteger("start.cutout", 0);
    /**
     * The permission requests the system dialog holds (an activity's or a fragment's), in turn: the first shows
     * over the activity that asked, which an activity started later covers.
     */
    final List<Running> permissionRequests = new ArrayList<>();
    int toasts;
    /** What the device's vibrator does, as last shown. */
    String vibration = "off";
    /** The page each web view showing has loaded. */
    final java.util.Map<WebView, String> loaded = new java.util.WeakHashMap<>();

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("ready");
        while (true) {
            String line = lines.poll(STEP, TimeUnit.MILLISECONDS);
            if (line == null) {
                step();
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (InvocationTargetException e) {
                // the program threw: on Android the thread's uncaught-exception handler takes it and the process ends
                System.out.println("(app crashed: " + e.getCause() + "; `restart` starts it again)");
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), e.getCause());
                }
            } catch (Throwable t) {
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                System.out.println("error: " + cause);
            }
        }
        stop();
    }

    /** Starts the stand-in servers at the addresses in the settings, then the launcher activity. */
    void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's shared storage is mounted and has its standard folders
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES).mkdirs();
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM).mkdirs();
        // the device's storage, shared and internal: 64 GB each, 8 GB of it free (blocks of 4 KB)
        for (java.io.File volume : new java.io.File[]{android.os.Environment.getExternalStorageDirectory(), android.os.Environment.getDataDirectory()}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(volume, 16 << 20, 2 << 20, 2 << 20);
        }
        // the manifest's content providers, which Android creates at app start
        Robolectric.setupContentProvider(com.facebook.FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        PackageManager pm = app.getPackageManager();
        // the settings the program reads (a test moves its servers to free ports and writes those here)
        Bundle meta = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        nsdk = new stubserver.NSdkServer(freePorts ? 0 : port(meta.get("initUrl")),
                String.valueOf(meta.get("appId")), String.valueOf(meta.get("appKey")));
        servers.add(nsdk::stop);
        String nsdkUrl = nsdk.start();
        stubserver.TLogServer tlog = new stubserver.TLogServer(freePorts ? 0 : port(meta.get(TLogDataImpl.META_TLOG_URL)), "TLOG_SIGN_KEY");
        servers.add(tlog::stop);
        fnCrash = new stubserver.FNCrashServer(freePorts ? 0 : port(FNToolConfig.uploadUrl));
        servers.add(fnCrash::stop);
        if (freePorts) {
            FNToolConfig.uploadUrl = fnCrash.url();
        }
        welvaren = new stubserver.WelvarenServer(freePorts ? 0 : port(meta.get("com.welvaren.site")),
                String.valueOf(meta.get("fn_cfg_clientId")), String.valueOf(meta.get("fn_cfg_clientKey")));
        servers.add(welvaren::stop);
        String welvarenUrl = welvaren.start();
        crash = new stubserver.CrashReportServer(freePorts ? 0 : CRASH_PORT, CRASH_GAME_KEY);
        servers.add(crash::stop);
        if (freePorts) {
            meta.putString("initUrl", nsdkUrl);
            meta.putString(TLogDataImpl.META_TLOG_URL, tlog.url());
            meta.putString("com.welvaren.site", welvarenUrl);
        }
        System.out.println("(crash report server at " + crash.url() + ", gameKey " + CRASH_GAME_KEY
                + ": give them to CrashSdk.initCrash as url and gameKey)");
        // the device's web browser (another app: what it is asked to open is printed)
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(pm).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, web);
        launch(pm.getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    /** A new process of the app: the activities go, the SDKs' once-per-process statics are reset, the launcher starts. */
    void restart() throws Exception {
        closeActivities();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    /** Resets what NSdk, SdkAdapter and the FN platform keep in statics for the life of a process. */
    public static void newProcess() throws Exception {
        for (String name : new String[]{"com.tordetix.nsdk.NSdk", "com.tordetix.nsdk.SdkConfig",
                "com.tordetix.nsdk.PluginManager", "com.tordetix.nsdk.ActivityDelegate",
                "com.tordetix.nsdk.tool.CommonEventDispatcher", "com.tordetix.nsdk.tool.UserInfoHolder",
                "com.lanvelor.fnsdk.core.SsjjFNSDK", "com.lanvelor.fnsdk.tool.adv.AdvMgr",
                "com.welvaren.base.plugin.base.login.user.data.UserInfoCache",
                "com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl"}) {
            Class<?> c = Class.forName(name);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SdkAdapter.InitStatus = 0;
        SdkAdapter.IsNeedCallInit = false;
        // the SDK takes its site once per process, at the first init
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.lanvelor.fnsdk.platform.FNPlatformAdapter.class, "sApplicationInited", false);
        // the game sets the account switch listener once per process, on the NSdk of that process
        org.robolectric.util.ReflectionHelpers.setStaticField(SdkAdapter.class, "_isSetListener", false);
        // the login screen's last tap, the login adapter and the consent answers of the process
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl.class, "sLastClickTime", 0L);
        org.robolectric.util.ReflectionHelpers.setField(
                com.welvaren.base.plugin.base.SdkManager.getInstance(), "mLoginAdapter", null);
        com.welvaren.base.plugin.base.init.data.AppInfo.getInstance().setIsCollectUserInfoByConsentMode(false);
        com.welvaren.base.plugin.base.init.data.AppInfo.getInstance().setHasShowGoogleConsentModeInInit(false);
        // the crash SDK's init and the FN special adapter's pay logs, once per process
        org.robolectric.util.ReflectionHelpers.setStaticField(com.prirotor.jstgd.CrashSdk.class, "_isInit", false);
        com.yh.crashsdk.crash_sdk.Constant.isInit = false;
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lanvelor.fnsdk.platform.FNSpecialAdapterHW.class, "isUseLogPaySuc", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lanvelor.fnsdk.platform.FNSpecialAdapterHW.class, "isUseLogPayFinish", false);
    }

    static int port(Object url) {
        return Uri.parse(String.valueOf(url)).getPort();
    }

    /** The activities end, topmost first. */
    void closeActivities() {
        try {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).controller.pause().stop().destroy();
            }
        } finally {
            stack.clear();
            permissionRequests.clear();
        }
    }

    void stop() {
        try {
            closeActivities();
        } finally {
            for (Runnable server : servers) {
                server.run();
            }
            servers.clear();
        }
    }

    void command(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : null;
        switch (parts[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(arg);
                break;
            case "input":
                input(arg);
                break;
            case "back":
                back();
                break;
            case "js":
                js(arg);
                break;
            case "restart":
                restart();
                break;
            case "wait":
                pump(Long.parseLong(arg.trim()));
                break;
            case "hw":
                hw(arg);
                break;
            case "push":
                push(arg);
                break;
            case "result":
                result(arg);
                break;
            default:
                System.out.println("= " + call(parts[0], arg));
        }
    }

    /**
     * Calls a public static method: SdkAdapter's, or the one of the class named in full. A method of one String
     * parameter takes the rest of the line; one of several takes a word each (String, int, long or boolean).
     */
    Object call(String name, String arg) throws Exception {
        int dot = name.lastIndexOf('.');
        String cls = dot < 0 ? "SdkAdapter" : name.substring(0, dot);
        if (cls.indexOf('.') < 0) {
            cls = "com.prirotor.xsdk." + cls;
        }
        String methodName = name.substring(dot + 1);
        Method method = null;
        Object[] args = null;
        for (Method m : Class.forName(cls).getMethods()) {
            Object[] given = m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers()) ? arguments(m, arg) : null;
            if (given != null && (method == null || (given.length > 0) == (arg != null))) {
                method = m;
                args = given;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(cls + "." + methodName + "(" + (arg == null ? "" : arg) + ")");
        }
        Object result = method.invoke(null, args);
        settle();
        return method.getReturnType() == void.class ? "(void)" : result;
    }

    /** The line's arguments for that method, or null when they don't fit it. */
    static Object[] arguments(Method m, String arg) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length == 0 || types.length == 1 && types[0] == String.class) {
            return types.length == 0 ? new Object[0] : new Object[]{arg};
        }
        String[] words = arg == null ? new String[0] : arg.trim().split(" +");
        if (words.length != types.length) {
            return null;
        }
        Object[] args = new Object[words.length];
        try {
            for (int i = 0; i < words.length; i++) {
                args[i] = types[i] == String.class ? words[i]
                        : types[i] == int.class ? (Object) Integer.parseInt(words[i])
                        : types[i] == long.class ? (Object) Long.parseLong(words[i])
                        : types[i] == boolean.class && words[i].matches("true|false") ? (Object) Boolean.parseBoolean(words[i]) : null;
                if (args[i] == null) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return args;
    }

    /** The script of the page in the top web view calls the app's JavaScript interface: `js JsHandler.mobAppSDKexecute closeWindow {}`. */
    void js(String arg) throws Exception {
        String[] call = arg.trim().split(" ", 2);
        String[] name = call[0].split("\\.", 2);
        for (View view : visible(top().activity().getWindow().getDecorView(), new ArrayList<>())) {
            Object bridge = view instanceof WebView ? shadowOf((WebView) view).getJavascriptInterface(name[0]) : null;
            if (bridge == null) {
                continue;
            }
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name[1])) {
                    m.setAccessible(true);
                    m.invoke(bridge, (Object[]) (call.length > 1 ? call[1].split(" ", m.getParameterCount()) : new String[0]));
                    settle();
                    return;
                }
            }
        }
        System.out.println("no page script interface " + call[0]);
    }

    /** The game's FN call: an hw_api_* function with the JSON object's pairs; prints what it calls back. */
    void hw(String arg) throws Exception {
        String[] parts = arg.trim().split(" ", 2);
        com.lanvelor.fnsdk.lib.sdk.FNParam params = new com.lanvelor.fnsdk.lib.sdk.FNParam();
        org.json.JSONObject json = new org.json.JSONObject(parts.length > 1 ? parts[1] : "{}");
        for (String key : (Iterable<String>) json::keys) {
            params.put(key, json.getString(key));
        }
        com.lanvelor.fnsdk.lib.sdk.FNSDK.invoke(parts[0], params,
                (code, msg, back) -> System.out.println("(" + parts[0] + " answers " + code + " " + msg + " " + back + ")"));
        settle();
    }

    /** A message from the push server ({"key":"value",...}): Android starts the app's messaging service with it. */
    void push(String json) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        org.json.JSONObject data = new org.json.JSONObject(json);
        for (String key : (Iterable<String>) data::keys) {
            message.putExtra(key, data.getString(key));
        }
        RuntimeEnvironment.getApplication().startService(message);
        settle();
    }

    /** Android runs a started service: the manifest's best match for the intent is created, started and, being done, destroyed. */
    @SuppressWarnings("unchecked")
    void runService(Intent intent) throws Exception {
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (found == null) {
            System.out.println("(no service here for " + intent + ")");
            return;
        }
        Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(found.serviceInfo.name), intent)
                .create().startCommand(0, 1).destroy();
        System.out.println("(service " + found.serviceInfo.name + " ran)");
    }

    // ---- the device: main looper, background work, activities, system dialogs

    /** One tick: lets real time pass for background work, runs what the main looper has due. */
    boolean step() throws InterruptedException {
        Thread.sleep(STEP);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Duration next = main.getNextScheduledTaskTime();
        boolean busy = !main.isIdle()
                || !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + STEP;
        main.idleFor(Duration.ofMillis(STEP));
        return follow() | busy;
    }

    void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until nothing has happened for half a second (at most 15 seconds). */
    void settle() throws InterruptedException {
        long now = System.currentTimeMillis();
        long quietSince = now;
        long end = now + 15000;
        while (now < end && now - quietSince < 500) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            now = System.currentTimeMillis();
        }
    }

    /** What Android does between ticks: starts and finishes activities, shows permission requests, toasts. */
    boolean follow() {
        boolean busy = false;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; busy = true) {
            try {
                runService(service);
            } catch (Exception e) {
                System.out.println("(service failed: " + e + ")");
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
            int requestCode = -1;
            if (forResult != null && forResult.intent.filterEquals(started)) {
                requestCode = shadowOf(app).getNextStartedActivityForResult().requestCode;
            }
            launch(started, requestCode);
            busy = true;
        }
        Running top = top();
        if (top != null && top.activity().isFinishing()) {
            finish(top);
            busy = true;
        }
        for (View root : windows()) {
            for (View view : visible(root, new ArrayList<>())) {
                WebView web = view instanceof WebView ? (WebView) view : null;
                if (web != null && web.getUrl() != null && !web.getUrl().equals(loaded.put(web, web.getUrl()))) {
                    // the web engine loads the page: progress reaches 100 and the client hears it finished
                    if (shadowOf(web).getWebChromeClient() != null) {
                        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                    }
                    if (shadowOf(web).getWebViewClient() != null) {
                        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                    }
                    busy = true;
                }
            }
        }
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf(app.getSystemService(android.os.Vibrator.class));
        String vibrating = vibrator.isVibrating() ? "on: pattern " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat() : "off";
        if (!vibrating.equals(vibration)) {
            System.out.println("(vibrator " + vibrating + ")");
            vibration = vibrating;
        }
        if (org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
            org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
            System.out.println("(the app's process was killed; `restart` starts it again)");
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            View custom = ShadowToast.getLatestToast().getView();
            System.out.println("(toast) " + (custom instanceof TextView ? ((TextView) custom).getText() : ShadowToast.getTextOfLatestToast()));
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    void launch(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> cls;
        try {
            app.getPackageManager().getActivityInfo(component, 0);
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (Exception e) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the answer goes where the request was started from: the activity or one of its fragments
                Object target = ReflectionHelpers.callInstanceMethod(shadowOf((android.app.Instrumentation) ReflectionHelpers.getField(top().activity(), "mInstrumentation")),
                        "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
                Running request = new Running(top().controller, intent, ReflectionHelpers.<Integer>getField(target, "requestCode"));
                request.who = ReflectionHelpers.getField(target, "target");
                permissionRequests.add(request);
                if (permissionRequests.size() == 1) {
                    System.out.println("(system asks: " + permissionQuestion() + ")");
                }
                return;
            }
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
            String what = shown + (shown.getData() != null ? " " + shown.getDataString() : "");
            String opener = component != null ? component.getPackageName() : shown.getPackage();
            System.out.println(opener != null ? "(" + opener + " opens " + what + ")" : "(no app here for " + what + ")");
            if (requestCode >= 0 && top() != null) {
                asked = new Running(top().controller, intent, requestCode);
                System.out.println("(answer it as that app would: result ok [uri] | result cancel)");
            }
            return;
        }
        Running below = top();
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Running(controller, intent, requestCode));
        controller.create().start().postCreate(null).resume();
        if (cutoutPx > 0) {
            // the window is added first, so that its insets carry the notch when it attaches
            Activity activity = controller.get();
            ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).runPaused(() -> ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible"));
            cutout(activity);
        }
        controller.visible().topActivityResumed(true).windowFocusChanged(true);
        if (below != null) {
            below.controller.windowFocusChanged(false).stop();
        }
        System.out.println("(activity " + cls.getName() + " shows)");
    }

    void finish(Running done) {
        stack.remove(done);
        done.controller.pause();
        Running below = top();
        if (below != null) {
            below.controller.restart();
            if (done.requestCode >= 0) {
                ShadowActivity result = shadowOf(done.activity());
                shadowOf(below.activity()).callOnActivityResult(done.requestCode, result.getResultCode(), result.getResultIntent());
            }
            below.controller.resume().topActivityResumed(true).windowFocusChanged(true);
        }
        done.controller.stop().destroy();
        System.out.println("(activity " + done.activity().getClass().getName() + " closed)");
    }

    /** The system app's answer: ok writes a picture where it was asked for one (camera, crop), hands back the uri. */
    void result(String arg) throws Exception {
        String[] parts = arg.trim().split(" ", 2);
        boolean ok = "ok".equals(parts[0]);
        Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        if (ok && output != null) {
            android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            java.io.File media = null;
            if ("media".equals(output.getAuthority())) {
                // the media store keeps the item it made as <shared storage>/<relative path>/<name>
                android.content.ContentValues made = shadowOf(resolver).getInsertStatements()
                        .get(Integer.parseInt(output.getLastPathSegment()) - 1).getContentValues();
                media = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                        made.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH) + "/"
                                + made.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
                media.getParentFile().mkdirs();
            }
            try (java.io.OutputStream out = media != null ? new java.io.FileOutputStream(media) : resolver.openOutputStream(output)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent data = ok && parts.length > 1 ? new Intent().setData(Uri.parse(parts[1])) : null;
        Running answered = asked;
        asked = null;
        shadowOf(answered.activity()).callOnActivityResult(answered.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        settle();
    }

    /** The window manager reports the device's notch in the window's insets, on every relayout. */
    void cutout(Activity activity) {
        ViewRootImpl root = (ViewRootImpl) activity.getWindow().getDecorView().getParent();
        Map<?, ?> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "getWindowSessionDelegate"), "windows");
        InsetsState state = ReflectionHelpers.getField(windows.get(ReflectionHelpers.getField(root, "mWindow")), "insetsState");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, cutoutPx, 0, 0), null,
                new Rect(width / 3, 0, width - width / 3, cutoutPx), null, null));
        root.getInsetsController().onStateChanged(state);
    }

    Running top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The windows a person sees, topmost first: dialogs, then the top activity. */
    List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (seen(dialogs.get(i)) && !roots.contains(dialogs.get(i).getWindow().getDecorView())) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().activity().getWindow().getDecorView());
        }
        return roots;
    }

    /** The popup window showing, or null. */
    static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** A dialog showing and not covered: one of an activity below the top one is hidden by it. */
    boolean seen(Dialog dialog) {
        android.content.Context owner = dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).activity() == owner) {
                return false;
            }
        }
        return dialog.isShowing();
    }

    // ---- the user: screen, tap, input, back

    void screen() {
        System.out.println("activity " + (top() == null ? "(none)" : top().activity().getClass().getName()));
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (seen(dialog) && !shown.contains(dialog)) {
                shown.add(dialog);
                System.out.println("dialog " + dialog.getClass().getName());
                show(dialog.getWindow().getDecorView());
            }
        }
        if (popup() != null) {
            System.out.println("popup window");
            show(popup().getContentView());
        }
        if (top() != null) {
            System.out.println("window of " + top().activity().getClass().getSimpleName());
            show(top().activity().getWindow().getDecorView());
        }
        if (asking()) {
            System.out.println("system dialog: " + permissionQuestion());
        }
    }

    void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  field hint=\"" + field.getHint() + "\" text=\"" + field.getText() + "\"");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            boolean button = view instanceof Button || view.hasOnClickListeners();
            System.out.println("  " + (button ? "[" + text + "]" : "\"" + text.toString().replace('\n', ' ') + "\""));
            if (text instanceof Spanned) {
                Spanned s = (Spanned) text;
                List<String> links = new ArrayList<>();
                for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
                    String linkText = "[" + s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)) + "]";
                    if (!links.contains(linkText)) {
                        links.add(linkText);
                    }
                }
                if (!links.isEmpty()) {
                    System.out.println("    links " + String.join(" ", links));
                }
            }
        } else if (view instanceof WebView) {
            System.out.println("  web page " + ((WebView) view).getUrl());
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            System.out.println("  [image " + (view.getContentDescription() == null ? "" : view.getContentDescription()) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i));
            }
        }
    }

    void tap(String text) throws InterruptedException {
        if (asking() && ("Allow".equals(text) || "Deny".equals(text))) {
            answerPermission("Allow".equals(text));
        } else if (!tapIn(text)) {
            System.out.println("nothing shows \"" + text + "\"");
            return;
        }
        settle();
    }

    boolean tapIn(String text) {
        for (View root : windows()) {
            for (View view : visible(root, new ArrayList<>())) {
                if (view instanceof ImageView && view.hasOnClickListeners() && text.equals(("image " + (view.getContentDescription() == null ? "" : view.getContentDescription())).trim())) {
                    return view.performClick();
                }
                // an empty field shows its hint
                CharSequence shown = view instanceof TextView && ((TextView) view).getText().length() == 0 ? ((TextView) view).getHint() : null;
                if (view instanceof TextView && text.equals(String.valueOf(shown != null ? shown : ((TextView) view).getText()).trim())) {
                    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                        if (v.isClickable()) {
                            return v.performClick();
                        }
                        if (v.getParent() instanceof android.widget.AdapterView) {
                            // an item of a list: the list hears which one
                            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                            int position = list.getPositionForView(v);
                            return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        }
                    }
                }
                if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
                    Spanned s = (Spanned) ((TextView) view).getText();
                    for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
                        if (text.equals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString().trim())) {
                            link.onClick(view);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Types into the field with that hint, or into field #n of the topmost window. */
    void input(String arg) throws InterruptedException {
        List<EditText> fields = new ArrayList<>();
        for (View root : windows()) {
            for (View view : visible(root, new ArrayList<>())) {
                if (view instanceof EditText) {
                    fields.add((EditText) view);
                }
            }
        }
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            String hint = field.getHint() == null ? "" : field.getHint().toString();
            for (String name : new String[]{hint, "#" + (i + 1)}) {
                if (!name.isEmpty() && arg.startsWith(name + " ")) {
                    field.requestFocus();
                    field.setText(arg.substring(name.length() + 1));
                    settle();
                    return;
                }
            }
        }
        System.out.println("no field for \"" + arg + "\"");
    }

    void back() throws InterruptedException {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (seen(dialogs.get(i))) {
                dialogs.get(i).onBackPressed();
                settle();
                return;
            }
        }
        if (asking()) {
            answerPermission(false);
        } else if (popup() != null) {
            // A popup window has the focus above its activity: the key goes to its root view.
            View root = popup().getContentView().getRootView();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().activity().onBackPressed();
        }
        settle();
    }

    /**
     * The system's permission dialog: grants or denies, then returns its result to the activity, whose
     * dispatch ends its request and hands the result to it or to the fragment that asked; the next request shows.
     */
    void answerPermission(boolean allow) {
        Running request = permissionRequests.remove(0);
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(request.activity()).internalCallDispatchActivityResult(request.who, request.requestCode, Activity.RESULT_OK,
                new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        if (!permissionRequests.isEmpty()) {
            System.out.println("(system asks: " + permissionQuestion() + ")");
        }
    }

    /** The permission dialog shows: a request is held and the activity that asked is on top. */
    boolean asking() {
        return !permissionRequests.isEmpty() && top() != null && top().controller == permissionRequests.get(0).controller;
    }

    String permissionQuestion() {
        return "allow " + Arrays.toString(permissionRequests.get(0).intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + "? [Allow] [Deny]";
    }

    static List<View> visible(View view, List<View> out) {
        if (view.getVisibility() == View.VISIBLE) {
            out.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visible(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
