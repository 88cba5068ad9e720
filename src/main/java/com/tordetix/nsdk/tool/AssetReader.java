/*
 * Reads a whole asset into a UTF-8 string through one shared instance made on first use;
 * try-with-resources closes the stream even when a read throws.
 */
package com.tordetix.nsdk.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    private static AssetReader instance;

    public static AssetReader getInstance() {
        if (instance == null) {
            instance = new AssetReader();
        }
        return instance;
    }

    public String readText(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Only n bytes are copied, so a short last chunk adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
