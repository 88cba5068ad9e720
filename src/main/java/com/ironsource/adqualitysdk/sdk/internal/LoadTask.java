/*
 * Sends a load event through the manager's event reporter, then starts the reporter when the
 * request asked for notification. It reaches the manager and the request fields through
 * LoadCallback, LoadAction, StartAction, RefreshTask. The payload combines a build id, the
 * controller, the fallback flag and the session id. The event id and the default build id come
 * from decodeString, which XOR-unmasks a buffer that BufferState prepares.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;

final class LoadTask extends Task2 {

    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * Multiplied by each char's position in decodeString to form the per-position XOR mask.
     */
    private static long seed = -35154862757246508L;

    private LoadCallback parent;
    /**
     * Passed straight into the event payload.
     */
    private boolean val$useFallback;

    LoadTask(LoadCallback owner, boolean useFallback) {
        this.parent = owner;
        this.val$useFallback = useFallback;
    }

    @Override
    public final void onStart() {
        int zero = 2 % 2;
        int i = flowCounter + 11;
        flowSeed = i % 128;
        int i2 = i % 2;
        EventReporter reporter = AdQualityManager.getEventReporter(this.parent.loadAction.startAction.outer.manager);
        String eventId = decodeString("", android.os.Process.getThreadPriority(0) + 20 >> 6).intern();
        boolean isDefault = this.parent.loadAction.startAction.outer.val$isDefault;
        String buildId = null;
        // buildId stays null when val$isDefault is false. On the default path val$data is used
        // when non-null, otherwise a decoded constant.
        switch (isDefault ? 1 : 0) {
            case 0:
                break;
            default:
                if (this.parent.loadAction.startAction.outer.val$data != null) {
                    int i3 = flowCounter + 83;
                    flowSeed = i3 % 128;
                    switch (i3 % 2 == 0 ? 0 : 1) {
                        case 0:
                            {
                                String data = this.parent.loadAction.startAction.outer.val$data;
                                throw null;
                            }
                        default:
                            buildId = this.parent.loadAction.startAction.outer.val$data;
                            break;
                    }
                    break;
                }
                buildId = decodeString("", View.combineMeasuredStates(0, 0)).intern();
                break;
        }
        AdQualityController controller = AdQualityManager.getController(this.parent.loadAction.startAction.outer.manager);
        new SdkProbes(AdQualityManager.getContext(this.parent.loadAction.startAction.outer.manager));
        AdQualityManager.getContext(this.parent.loadAction.startAction.outer.manager);
        reporter.sendEvent(eventId, EventPayloads.create(buildId, controller, this.val$useFallback,
                AdQualityManager.getSessionId(this.parent.loadAction.startAction.outer.manager)));

        // The reporter is started only after the event is queued, and only when val$notify is
        // true.
        switch (!this.parent.loadAction.startAction.outer.val$notify ? 0 : 1) {
            case 1:
                {
                    int i4 = flowSeed + 19;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    AdQualityManager.getEventReporter(this.parent.loadAction.startAction.outer.manager).start();
                    if (i5 != 0) {
                        int quotient = 90 / 0;
                    }
                    break;
                }
            default:
                break;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String str, int i) {
        String bytesStr;
        char[] src = str == null ?
                null :
                str.toCharArray();

        synchronized (BufferState.lock) {
            char[] buffer = BufferState.prepareBuffer(seed, src, i);

            // The first four buffer chars act as a key: the loop starts at 4 and never writes
            // them, and the result string skips them.
            BufferState.index = 4;

            while (BufferState.index < buffer.length) {
                BufferState.offset = BufferState.index - 4;
                // Each char is XORed with buffer[index % 4] and with (index - 4) * seed, then cut
                // to its low 16 bits. For example, index 6 uses buffer[2] and 2 * seed.
                buffer[BufferState.index] = (char) (int) (buffer[BufferState.index] ^ buffer[BufferState.index % 4] ^ BufferState.offset * seed);
                BufferState.index++;
            }
            bytesStr = new String(buffer, 4, buffer.length - 4);
        }
        return bytesStr;
    }
}
