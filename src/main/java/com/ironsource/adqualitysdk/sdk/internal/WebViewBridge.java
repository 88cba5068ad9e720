package com.ironsource.adqualitysdk.sdk.internal;

import android.media.MediaPlayer;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WebViewBridge extends ArgumentReader {

    private static long key = 1109723000517658641L;
    private static int op = 0;
    private static char prefix = '\u0000';
    private static char suffix = '\u0006';
    private static char[] salt = {};

    // The given values come first, followed by the extra arguments (if any).
    static List<Object> buildArgs(List<Object> left, Object... right) {
        List<Object> combined = new ArrayList<>(Arrays.asList(right));
        switch (left != null ? (char) 7 : (char) 42) {
            case 7:
                combined.addAll(left);
                break;
            default:
                break;
        }
        return combined;
    }

    public final EventHandler createEventHandler(BridgeCall connection, List<Object> args, ExecutionScope scope) {
        ActionChain action = getArg(args, 0, ActionChain.class);
        List extraArgs = new ArrayList<>();
        if (args.size() > 1) {
            extraArgs.addAll(getArg(args, 1, List.class));
        }
        if (action != null) {
            return new ActionEventHandler(extraArgs, action, scope, connection);
        }
        return null;
    }

    public static Object startJsInterface(List<Object> args) {
        getArg(args, 0, JsInterface.class).start();
        return null;
    }

    public static Object stopJsInterface(List<Object> args) {
        getArg(args, 0, JsInterface.class).stop();
        return null;
    }

    public static JsInterface createJsInterface(List<Object> args) {
        WebView webView = getArg(args, 0, WebView.class);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        String nameDe = decodeMix("",
                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                "", -747543349 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                "");
        return JsInterface.create(webView, nameDe.intern());
    }

    public static WebViewClient getWebViewClient(List<Object> args) {
        return ViewUtils.getClient(getArg(args, 0, WebView.class));
    }

    public static WebChromeClient getWebChromeClient(List<Object> args) {
        return ViewUtils.getChromeClient(getArg(args, 0, WebView.class));
    }

    public final Object setClickListener(List<Object> args) {
        View target = getArg(args, 0, View.class);
        ClickWrapper.ClickHandler callback = getArg(args, 1, ClickWrapper.ClickHandler.class);
        if (getBooleanArg(args, 2)) {
            ListenerUtils.setClick(target, callback);
        } else {
            ListenerUtils.setClick(target, new ClickThreadWrapper(callback));
        }
        return null;
    }

    public static View.OnClickListener getClickListener(List<Object> args) {
        View target = getArg(args, 0, View.class);
        return ListenerUtils.getClick(target);
    }

    public final Object createClickListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new ClickWrapper.ClickHandler() {
                @Override
                public final void handle(ClickWrapper owner, View view) {
                    action.invoke(scope, connection, buildArgs(extraArgs, this, owner, view));
                }
            };
        } catch (Exception error) {
            String tag = connection.getTag();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Logger2.log(tag,
                    decodeMix("",
                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                    "", ViewConfiguration.getFadingEdgeLength() >> 16,
                    "").intern(), error);
            return null;
        }
    }

    public final Object setTouchListener(List<Object> args) {
        final View target = getArg(args, 0, View.class);
        final TouchListenerWrapper.TouchCallback listener = getArg(args, 1, TouchListenerWrapper.TouchCallback.class);
        boolean preferThread = getBooleanArg(args, 2);

        switch (preferThread ? (char) 85 : (char) 16) {
            case 16:
                ListenerUtils.setTouch(target, new TouchThreadWrapper(listener));
                break;
            case 85:
                ListenerUtils.setTouch(target, listener);
                break;
        }
        return null;
    }

    public final Object createTouchListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new TouchListenerWrapper.TouchCallback() {
                @Override
                public final boolean dispatchTouch(TouchListenerWrapper owner, View view, MotionEvent event) {
                    return action.invoke(scope, connection, buildArgs(extraArgs, this, owner, view, event)).consume();
                }
            };
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeMix("",
                    (char) View.resolveSizeAndState(0, 0, 0), "", TextUtils.indexOf("", "", 0),
                    "").intern(), error);
            return null;
        }
    }

    public static View.OnTouchListener getTouchListener(List<Object> args) {
        View target = getArg(args, 0, View.class);
        return ListenerUtils.getTouch(target);
    }

    public final Object setCompletionListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        MediaCompletionWrapper.CompletionHandler listener = getArg(args, 1, MediaCompletionWrapper.CompletionHandler.class);
        boolean preferThread = getBooleanArg(args, 2);
        switch (preferThread ? (char) 16 : (char) 26) {
            case 16:
                ListenerUtils.setCompletion(player, listener);
                break;
            case 26:
                ListenerUtils.setCompletion(player, new CompletionForwarder(listener));
                break;
        }
        return null;
    }

    public final Object createCompletionListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new MediaCompletionWrapper.CompletionHandler() {
                @Override
                public final void handle(MediaCompletionWrapper owner, MediaPlayer player) {
                    action.invoke(scope, connection, buildArgs(extraArgs, this, owner, player));
                }
            };
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeMix("",
                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 63662), "",
                    KeyEvent.normalizeMetaState(0), "").intern(), error);
            return null;
        }
    }

    public final Object setInfoListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        InfoWrapper.InfoHandler listener = getArg(args, 1, InfoWrapper.InfoHandler.class);
        boolean preferThread = getBooleanArg(args, 2);
        switch (preferThread ? (char) 73 : (char) 11) {
            case 11:
                ListenerUtils.setInfo(player, new InfoForwarder(listener));
                break;
            case 73:
                ListenerUtils.setInfo(player, listener);
                break;
        }
        return null;
    }

    public final Object createInfoListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new InfoWrapper.InfoHandler() {
                @Override
                public final boolean handle(InfoWrapper owner, MediaPlayer player, int what, int extra) {
                    return action.invoke(scope, connection, buildArgs(extraArgs, this, owner, player, what, extra)).consume();
                }
            };
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeGrid("",
                    40 - (ViewConfiguration.getPressedStateDuration() >> 16),
                    (byte) ((android.os.Process.myTid() >> 22) + 53)).intern(), error);
            return null;
        }
    }

    public final Object setPreparedListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        MediaPreparedWrapper.PreparedHandler listener = getArg(args, 1, MediaPreparedWrapper.PreparedHandler.class);
        boolean preferThread = getBooleanArg(args, 2);
        switch (preferThread ? 66 : 3) {
            case 3:
                ListenerUtils.setPrepared(player, new PreparedThreadWrapper(listener));
                break;
            case 66:
                ListenerUtils.setPrepared(player, listener);
                break;
        }
        return null;
    }

    public final Object createPreparedListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            final ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new MediaPreparedWrapper.PreparedHandler() {
                @Override
                public final void handle(MediaPreparedWrapper owner, MediaPlayer player) {
                    action.invoke(scope, connection, buildArgs(extraArgs, this, owner, player));
                }
            };
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeMix("",
                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), "",
                    -1 - TextUtils.lastIndexOf("", '0', 0), "").intern(), error);
            return null;
        }
    }

    public final Object setSeekListener(List<Object> args) {
        MediaPlayer player = getArg(args, 0, MediaPlayer.class);
        SeekCompleteListenerWrapper.SeekCompleteCallback listener = getArg(args, 1, SeekCompleteListenerWrapper.SeekCompleteCallback.class);
        boolean preferThread = getBooleanArg(args, 2);
        switch (preferThread ? 91 : 5) {
            case 91:
                ListenerUtils.setSeekComplete(player, listener);
                break;
            case 5:
                ListenerUtils.setSeekComplete(player, new SeekCompleteForwarder(listener));
                break;
        }
        return null;
    }

    public final Object createSeekListener(final BridgeCall connection, List<Object> args, final ExecutionScope scope) {
        try {
            final ActionChain action = getArg(args, 0, ActionChain.class);
            final List<Object> extraArgs = getListFrom(args, 1);
            return new SeekCompleteListenerWrapper.SeekCompleteCallback() {
                @Override
                public final void dispatchSeekComplete(SeekCompleteListenerWrapper owner, MediaPlayer player) {
                    action.invoke(scope, connection, buildArgs(extraArgs, this, owner, player));
                }
            };
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeGrid("",
                    MotionEvent.axisFromString("") + 49, (byte) (126 - View.MeasureSpec.getSize(0))).intern(), error);
            return null;
        }
    }

    public final Object createAttachListener(BridgeCall connection, List<Object> args, ExecutionScope scope) {
        try {
            ActionChain attachAction = getArg(args, 0, ActionChain.class);
            ActionChain detachAction = getArg(args, 1, ActionChain.class);
            List<Object> extraArgs = getListFrom(args, 2);
            boolean preferThread = getBooleanArg(args, 3);
            return new AttachStateListener(this, attachAction, detachAction, extraArgs, preferThread, scope, connection);
        } catch (Exception error) {
            String tag = connection.getTag();
            int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Logger2.log(tag,
                    decodeGrid("",
                    length, (byte) (122 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))).intern(), error);
            return null;
        }
    }

    public final Object createReceiver(BridgeCall connection, List<Object> args, ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            List<Object> extraArgs = getListFrom(args, 1);
            boolean preferThread = getBooleanArg(args, 2);
            return new EventReceiver(this, preferThread, action, scope, connection, extraArgs);
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeGrid("",
                    ExpandableListView.getPackedPositionType(0L) + 32,
                    (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 77)).intern(), error);
            return null;
        }
    }

    public final Object createLayoutChangeListener(BridgeCall connection, List<Object> args, ExecutionScope scope) {
        try {
            ActionChain action = getArg(args, 0, ActionChain.class);
            List<Object> extraArgs = getListFrom(args, 1);
            boolean preferThread = getBooleanArg(args, 2);
            return new LayoutChangeListener(this, extraArgs, preferThread, action, scope, connection);
        } catch (Exception error) {
            Logger2.log(connection.getTag(),
                    decodeGrid("",
                    View.combineMeasuredStates(0, 0) + 37, (byte) (145 - AndroidCharacter.getMirror('0'))).intern(), error);
            return null;
        }
    }

    public static boolean isValidTarget(List<Object> args) {
        return ProxyUtils.isValid(getArg(args, 0, Object.class));
    }

    public final Object createProxy(BridgeCall connection, List<Object> args) {
        String interfaceName;
        boolean preferThread;
        Class listenerType = getArg(args, 0, Class.class);
        Object delegate = getArg(args, 1, Object.class);

        switch (args.size() <= 2 ? (char) 24 : (char) 88) {
            case 24:
                preferThread = false;
                break;
            default:
                preferThread = getArg(args, 2, Boolean.class).booleanValue();
                break;
        }

        // Without an explicit name the listener type's simple name is used.
        switch (args.size() <= 3 ? (char) 82 : (char) 25) {
            case 25:
                interfaceName = getArg(args, 3, String.class);
                break;
            default:
                interfaceName = listenerType.getSimpleName();
                break;
        }

        return ProxyUtils.newProxy(listenerType, delegate, new ProxyCallHandler(this, interfaceName, preferThread, connection));
    }

    public static Object unregisterHandler(List<Object> args) {
        EventHandler handler = getArg(args, 0, EventHandler.class);
        HandlerRegistry.getInstance().unregister(handler);
        return null;
    }

    public static Object registerHandler(List<Object> args) {
        EventHandler handler = getArg(args, 0, EventHandler.class);
        HandlerRegistry.getInstance().register(handler);
        return null;
    }

    public static Object unwrapValue(List<Object> params) {
        ValueHolder holder = getArg(params, 0, ValueHolder.class);

        switch (holder == null ? (char) 11 : (char) 6) {
            case 6:
                return holder.get();
            case 11:
            default:
                return null;
        }
    }

    // Missing flags count as false.
    private static boolean getBooleanArg(List<Object> args, int position) {
        switch (args.size() > position ? (char) 86 : (char) 14) {
            case 86:
                return getArg(args, position, Boolean.class).booleanValue();
            default:
                return false;
        }
    }

    private static String decodeMix(String data, char mask, String keyB, int offset, String keyA) {
        char[] keyAChars = (keyA != null) ? keyA.toCharArray() : null;
        char[] keyBChars = (keyB != null) ? keyB.toCharArray() : null;
        char[] dataChars = (data != null) ? data.toCharArray() : null;
        String result;
        synchronized (MixDecodeState.lock) {
            char[] stateA = keyAChars.clone();
            char[] stateB = keyBChars.clone();
            stateA[0] = (char) (mask ^ stateA[0]);
            stateB[2] += (char) offset;
            int length = dataChars.length;
            char[] output = new char[length];
            MixDecodeState.index = 0;
            while (MixDecodeState.index < length) {
                int next = (MixDecodeState.index + 2) % 4;
                int target = (MixDecodeState.index + 3) % 4;
                MixDecodeState.value = (char) ((stateA[MixDecodeState.index % 4] * 32718 + stateB[next]) % 65535);
                stateB[target] = (char) ((stateA[target] * 32718 + stateB[next]) / 65535);
                stateA[target] = MixDecodeState.value;
                int position = MixDecodeState.index;
                char encoded = dataChars[MixDecodeState.index];
                output[position] = (char) (stateA[target] ^ encoded ^ key ^ op ^ prefix);
                MixDecodeState.index++;
            }
            result = new String(output);
        }
        return result;
    }

    // Character pairs are looked up in a square table whose side is given by suffix.
    private static String decodeGrid(String data, int length, byte shift) {
        char[] dataChars = (data != null) ? data.toCharArray() : null;
        String result;
        synchronized (GridDecodeState.lock) {
            char[] table = salt;
            char width = suffix;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (dataChars[length] - shift);
            }
            if (length > 1) {
                GridDecodeState.index = 0;
                while (GridDecodeState.index < length) {
                    GridDecodeState.first = dataChars[GridDecodeState.index];
                    GridDecodeState.second = dataChars[GridDecodeState.index + 1];
                    if (GridDecodeState.first == GridDecodeState.second) {
                        output[GridDecodeState.index] = (char) (GridDecodeState.first - shift);
                        output[GridDecodeState.index + 1] = (char) (GridDecodeState.second - shift);
                    } else {
                        GridDecodeState.firstRow = GridDecodeState.first / width;
                        GridDecodeState.firstColumn = GridDecodeState.first % width;
                        GridDecodeState.secondRow = GridDecodeState.second / width;
                        GridDecodeState.secondColumn = GridDecodeState.second % width;
                        if (GridDecodeState.firstColumn == GridDecodeState.secondColumn) {
                            GridDecodeState.firstRow = (GridDecodeState.firstRow + width - 1) % width;
                            GridDecodeState.secondRow = (GridDecodeState.secondRow + width - 1) % width;
                            int firstIndex = GridDecodeState.firstRow * width + GridDecodeState.firstColumn;
                            int secondIndex = GridDecodeState.secondRow * width + GridDecodeState.secondColumn;
                            output[GridDecodeState.index] = table[firstIndex];
                            output[GridDecodeState.index + 1] = table[secondIndex];
                        } else if (GridDecodeState.firstRow == GridDecodeState.secondRow) {
                            GridDecodeState.firstColumn = (GridDecodeState.firstColumn + width - 1) % width;
                            GridDecodeState.secondColumn = (GridDecodeState.secondColumn + width - 1) % width;
                            int firstIndex = GridDecodeState.firstRow * width + GridDecodeState.firstColumn;
                            int secondIndex = GridDecodeState.secondRow * width + GridDecodeState.secondColumn;
                            output[GridDecodeState.index] = table[firstIndex];
                            output[GridDecodeState.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = GridDecodeState.firstRow * width + GridDecodeState.secondColumn;
                            int secondIndex = GridDecodeState.secondRow * width + GridDecodeState.firstColumn;
                            output[GridDecodeState.index] = table[firstIndex];
                            output[GridDecodeState.index + 1] = table[secondIndex];
                        }
                    }
                    GridDecodeState.index += 2;
                }
            }
            result = new String(output);
        }
        return result;
    }
}
