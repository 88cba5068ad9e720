/*
 * Runs YHPackageDownload against a loopback server that logs every requested path. It checks the
 * resource list format: one "name,md5,length" line per file. Files already present with the right
 * MD5 are skipped, and each file is tried on url0 before the next URL. Progress arrives as Unity
 * events with SdkType 55: 1001 after init and 1003 for progress. The test first stops the task, so
 * init only reports counts and makes no request, then resumes it. A second run in the same process
 * then fetches a file sent with chunked transfer encoding.
 */
package com.yh.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The downloader against a loopback file server. The downloader keeps its run state in statics,
 * so one test covers the job, its rules and a second run.
 */
@RunWith(RobolectricTestRunner.class)
public class YHPackageDownloadTest {

    /**
     * Lowercase hex, two digits per byte. The & 0xff stops negative bytes from being sign-extended
     * into "ffffff..".
     */
    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same polling as the HTTP tests: idle the main looper so posted events run, sleep 10 ms,
        // and give up after about ten seconds. The final assert then fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** ExtraData of the last event of this type sent to Unity, or null. */
    static JSONObject event(int type) throws Exception {
        // Scans every message, keeping the last match. A later progress event therefore replaces
        // an earlier one of the same type.
        JSONObject found = null;
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                JSONObject json = new JSONObject(m[2]);
                if ("MonoSdk".equals(m[0]) && "OnSdkEvent".equals(m[1]) && json.getInt("SdkType") == 55
                        && new JSONObject(json.getString("BaseData")).getInt("EventType") == type) {
                    found = new JSONObject(json.getString("ExtraData"));
                }
            }
        }
        return found;
    }

    /** Whether the last progress event says the run completed. */
    static boolean completed() {
        try {
            // Returns false while no 1003 event exists yet, so waitFor keeps polling.
            JSONObject p = event(1003);
            return p != null && p.getString("completed").equals("1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void downloadsMissingFilesRotatingUrlsAndSkipsMatchingOnes() throws Exception {
        byte[] a = "file a".getBytes(StandardCharsets.UTF_8);
        byte[] b = "file b".getBytes(StandardCharsets.UTF_8);
        byte[] c = "file c, a little longer".getBytes(StandardCharsets.UTF_8);
        byte[] d = "file d, sent in two parts of unknown length".getBytes(StandardCharsets.UTF_8);
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler runs on the server's own thread, so appends to requests are locked.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            if (path.equals("/good/sub/d.bin")) {
                // A length of 0 tells HttpServer to use chunked encoding, so the client cannot
                // know the size in advance. The 10 bytes are flushed and the rest follows after
                // 200 ms, so the body arrives in at least two reads.
                ex.sendResponseHeaders(200, 0); // chunked
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(d, 0, 10);
                    os.flush();
                    Thread.sleep(200);
                    os.write(d, 10, d.length - 10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ex.close();
                return;
            }
            byte[] body = path.equals("/good/sub/a.bin") ? a : path.equals("/good/sub/b.bin") ? b
                    : path.equals("/good/sub/c.bin") ? c : null;
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
            ex.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UnityPlayer.currentActivity = activity;
            // Clearing first means event() only sees what this run sends.
            UnityPlayer.messages.clear();
            File dir = new File(activity.getFilesDir(), "res");
            dir.mkdirs();
            Files.write(new File(dir, "a.bin").toPath(), a);                 // right MD5: kept
            Files.write(new File(dir, "b.bin").toPath(), "stale".getBytes()); // wrong MD5: fetched again
            File list = new File(activity.getFilesDir(), "list.txt");
            // One line per file: name, MD5 hex, byte length. All three files are listed, although
            // a.bin already matches and b.bin is stale.
            Files.write(list.toPath(), ("a.bin," + md5(a) + "," + a.length + "\n"
                    + "b.bin," + md5(b) + "," + b.length + "\n"
                    + "c.bin," + md5(c) + "," + c.length + "\n").getBytes());
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            YHPackageDownload.StopTask("{\"stop\":1}");
            // url_count 3 with no url2: a missing url is skipped
            YHPackageDownload.init(new JSONObject().put("res_dir", dir.getPath()).put("res_file", list.getPath())
                    .put("sub_path", "sub").put("url_count", 3).put("url0", base + "/bad").put("url1", base + "/good")
                    .put("thread_count", 1).put("check_md5", 1).put("wifi_download", 0).put("min_size", 0).toString());
            waitFor(() -> {
                try {
                    return event(1001) != null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            JSONObject init = event(1001);
            // count is the 3 listed files. current_count is 1 because a.bin already has the listed
            // MD5.
            assertEquals("3", init.getString("count"));
            assertEquals("1", init.getString("current_count"));
            assertEquals("0", init.getString("completed"));
            // One more idle runs anything init posted, so an empty request log really means
            // nothing was fetched while stopped.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(requests.isEmpty()); // stopped

            // Clearing the stop flag starts the fetch. The 1003 event with completed "1" marks the
            // end of the run.
            YHPackageDownload.StopTask("{\"stop\":0}");
            waitFor(YHPackageDownloadTest::completed);
            assertEquals("3", event(1003).getString("current_count"));
            assertArrayEquals(b, Files.readAllBytes(new File(dir, "b.bin").toPath()));
            assertArrayEquals(c, Files.readAllBytes(new File(dir, "c.bin").toPath()));
            // a.bin was never requested on either URL, so a matching MD5 skips the file
            // completely.
            assertFalse(requests.contains("/good/sub/a.bin") || requests.contains("/bad/sub/a.bin"));
            // each file is tried on url0 first, then on the next url
            assertTrue(requests.indexOf("/bad/sub/b.bin") >= 0);
            assertTrue(requests.indexOf("/bad/sub/b.bin") < requests.indexOf("/good/sub/b.bin"));
            assertTrue(requests.indexOf("/bad/sub/c.bin") >= 0);
            assertTrue(requests.indexOf("/bad/sub/c.bin") < requests.indexOf("/good/sub/c.bin"));

            // A second run in the same process; d's length is unknown until its stream ends.
            UnityPlayer.messages.clear();
            // The list now names only d.bin, so this run has a single file, fetched from the one
            // URL.
            Files.write(list.toPath(), ("d.bin," + md5(d) + "," + d.length + "\n").getBytes());
            YHPackageDownload.init(new JSONObject().put("res_dir", dir.getPath()).put("res_file", list.getPath())
                    .put("sub_path", "sub").put("url_count", 1).put("url0", base + "/good")
                    .put("thread_count", 1).put("check_md5", 1).put("wifi_download", 0).put("min_size", 0).toString());
            waitFor(YHPackageDownloadTest::completed);
            assertArrayEquals(d, Files.readAllBytes(new File(dir, "d.bin").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
