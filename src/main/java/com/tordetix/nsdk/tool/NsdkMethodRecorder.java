/*
 * Keeps a text file of method names under the app's data directory, so each routed method is
 * written once. init builds the base path from the package name and creates the file. recordMethod
 * loads the current names, maps submitGameInfo calls to a per-dataType name, skips names already
 * present and appends new ones. Nothing happens while the enabled flag is true, which is its
 * initial value. init must run before recording, since a null base path only logs an error.
 */
package com.tordetix.nsdk.tool;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

public class NsdkMethodRecorder {
    /**
     * While this flag is true, every method returns at once: init and recordMethod do nothing, and
     * loadRecordedMethods returns an empty set.
     */
    private static Boolean enabled = true;
    private static String basePath = null;
    private static String logTag = "NSDKFUNTION";


    private static String fileName = "nsdkmethods.txt";

    /**
     *
     * @return null if the record file does not exist
     */
    public static Set<String> loadRecordedMethods() {
        if (enabled) {
            return new HashSet<>();
        }
        try {
            // Returns null when init has not set the path, when the file is absent, or when
            // reading fails.
            if(basePath != null) {
                File file = new File(basePath + fileName);
                if (file.exists()) {
                    Set<String> funs = new HashSet<>();
                    InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file));
                    BufferedReader bufferReader = new BufferedReader(inputReader);
                    String line = null;
                    while ((line = bufferReader.readLine()) != null) {
                        // Skips lines containing "dataType", which excludes the submitGameInfo
                        // payloads that recordMethod writes after a name. Because each record ends
                        // with "\n\r", it reads back as a line end plus an empty line, so the set
                        // can also hold "".
                        if(line.contains("dataType")) {
                            continue;
                        }
                        funs.add(line);
                    }
                    Log.i(logTag, "funs size[" + funs.size() + "] ");
                    for (String funName:funs) {
                        Log.i(logTag, "record funNames[" + funName + "] ");
                    }
                    return funs;
                } else {
                    Log.e(logTag, "please create[" + fileName + "] file first");
                }
            } else {
                Log.e(logTag, "please create[" + fileName + "] file first");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init(Context context) {
        if (enabled) {
            return;
        }
        if(basePath == null) {
            // The path is fixed as /data/data/<package>/ and is set only once; later calls keep
            // it.
            basePath = "/data/data/" + context.getPackageName() + "/";
        }
        try {
            File file = new File(basePath + fileName);
            if (!file.exists()) {
                // Creates the directory and an empty file only when the file is absent, so
                // existing records survive restarts.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    public static void recordMethod(String json, String funName) {
        if (enabled) {
            return;
        }
        try {
            // Reloads the whole file on every call to learn which names already exist.
            Set<String> funs = NsdkMethodRecorder.loadRecordedMethods();
            if(funName.contains("submitGameInfo")) {
                // Takes the first character after "dataType":" in the JSON. For example,
                // {"dataType":"2",...} gives "2", which renames the call to
                // submitGameInfo|createrole unless the set holds "createrole". "1" maps to
                // entergame and "3" to revleup; other values keep the original name.
                String[] startSplit = json.split("\"dataType\":\"");
                String dataType = "";
                if (startSplit.length > 1) {
                    dataType = startSplit[1].substring(0, 1);
                    if ("1".equals(dataType) && !funs.contains("entergame")) {
                        funName = "submitGameInfo|entergame";
                    }
                    if ("2".equals(dataType) && !funs.contains("createrole")) {
                        funName = "submitGameInfo|createrole";
                    }
                    if ("3".equals(dataType) && !funs.contains("revleup")) {
                        funName = "submitGameInfo|revleup";
                    }
                }
            }
            Log.i(logTag, "funName[" + funName + "] ");
            // Names already in the file stop here, so each name is appended only once.
            if (funs != null && funs.contains(funName)) {
                Log.i(logTag, "has record funName[" + funName + "] already");
                return;
            }

            if(basePath != null) {
                File file = new File(basePath + fileName);
                if (file.exists()) {
                    String writeStr = funName + "\n\r";
                    // Names containing '|' also store the JSON payload on the following line.
                    if (funName.contains("|")) {
                        writeStr = funName + "\n\r" + json + "\n\r";
                    }
                    Log.i(logTag, "writeStr[" + writeStr + "] ");
                    // Mode "rwd" writes content synchronously to storage, and seeking to the
                    // current length makes the write an append. getBytes uses the platform default
                    // charset.
                    RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
                    randomFile.seek(file.length());
                    randomFile.write(writeStr.getBytes());
                    randomFile.close();
                } else {
                    Log.e(logTag, "please create[" + fileName + "] file first");
                }
            } else {
                Log.e(logTag, "please create[" + fileName + "] file first");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
