/*
 * Runs a batch download of resource files listed in manifest files, driven from Unity and
 * reporting back through EvtData events. init reads the config and fills downLoadItems from the
 * manifests. checkSameApkRes then drops, on a background thread, files already on disk with a
 * matching MD5, fires an init event and posts beginDownload to the UI thread. beginTask starts up
 * to max_download_task OkHttp tasks; each finished task returns through loadOverCallbackHandler,
 * which frees its slot and starts the next pending or failed item, waiting longer after repeated
 * failures. All state is static and shared between the UI thread and polling threads; clean resets
 * it once everything is loaded.
 */
package com.yh.downloader;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yh.commonutil.EvtData;
import com.yh.commonutil.ReqData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

public class YHPackageDownload {
    /**
     * Replaced in init by "thread_count", which defaults to 3.
     */
    private static int max_download_task = 2;
    /**
     * Tasks currently running. Its size against max_download_task decides whether a slot is free.
     */
    private static final ArrayList<YHPackageOkHttpDownloadItem> allTaskList = new ArrayList();
    /**
     * Failed tasks, already reset and waiting to be retried. They are retried only after all
     * pending items have been started.
     */
    private static final ArrayList<YHPackageOkHttpDownloadItem> failTaskList = new ArrayList();
    /**
     * Items not yet started. An item leaves this list when it is handed to a task or found
     * complete on disk.
     */
    private static final ArrayList<YHDownloadItem> downLoadItems = new ArrayList();
    private static final ArrayList<String> serverUrlList = new ArrayList();
    private static Activity _context;
    /**
     * Counts are kept as floats and cast to int when put into events.
     */
    private static float _currentCount = 0;
    private static String _resDir;
    private static String _resDir2;
    private static float _totalCount = 0;
    private static long _totalSize;
    private static long _currentSize;
    /**
     * Toggled by StopTask. While false, loadNextTask starts nothing, but tasks already running go
     * on.
     */
    private static boolean _isLoading = true;
    private static boolean _isWifiDownload = true;
    private static OkHttpClient _client;
    private static int _isSuccessCount = 0;
    private static int _isFailCount = 0;
    private static boolean _isWifiNow = true;
    /**
     * Keeps the checkWifiOnTimer loop alive; clean sets it to false to end that loop.
     */
    private static boolean _isThreadRunning = true;
    private static boolean _waitWifi = false;
    private static boolean _isSizeEnough = true;
    private static boolean _isNotEnoughSizeTipsShowAlready = false;
    /**
     * Passed to every task so it knows how many server URLs it can cycle through via GetNewUrl.
     */
    private static int serverUrlListCount = 1;
    private static final Object listLock = new Object();
    private static String _subPath;
    private static String _subPath2;
    private static int _minMemorySize = 100;
    private static boolean _checkMd5 = true;
    private static EvtData _evtData = new EvtData(55);

    //事件前缀
    private final static int EvtInit = 1001;
    private final static int EvtTips = 1002;
    private final static int EvtProgress = 1003;

    //tips枚举
    private final static int TipsNoEnough = 1;

    /**
     * Guards beginDownload and beginTask against starting twice; clean resets it.
     */
    private static boolean _isBeginTask = false;

    private static void LogInfo(String msg)
    {
        Log.d("YHDownload",msg);
    }


    /**
     * Type 2 items are always appended under _resDir2. A type 1 item under _resDir is skipped if
     * any item already has the same subName, including a type 2 one. Other resType values and null
     * names are ignored.
     */
    private static void addDownloadItem(String subName,String md5,long size,int resType)
    {
        if(subName==null) {
            return;
        }
        if(resType==2) {
            YHDownloadItem downloadItem = new YHDownloadItem(subName, _resDir2 + subName , md5, size, resType);
            downLoadItems.add(downloadItem);
            LogInfo("2 Add DownloadItem:" + subName+","+md5+","+size+","+_resDir2);
        }
        if(resType==1) {
            for(int i=downLoadItems.size()-1;i>=0;i--)
            {
                if(subName.equals(downLoadItems.get(i).subName))
                {
                    LogInfo("1 Not Add DownloadItem:" + subName+","+md5+","+size+","+_resDir);
                    return;
                }
            }
            YHDownloadItem downloadItem = new YHDownloadItem(subName, _resDir + subName, md5, size, resType);
            downLoadItems.add(downloadItem);
            LogInfo("1 Add DownloadItem:" + subName+","+md5+","+size+","+_resDir);
        }
    }

    public static String GetSubPath()
    {
        return _subPath;
    }

    public static String GetSubPath2()
    {
        return _subPath2;
    }

    /**
     * Each manifest line is "subName,md5,size". Lines with fewer than three comma parts are
     * skipped, and extra parts are ignored. A non-numeric size throws, which stops reading the
     * rest of the file and is only logged.
     */
    private static void addTaskByFile(String fileName,int resType)
    {
        try {
            InputStream is = new FileInputStream(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line ;
            while ((line = reader.readLine()) != null)
            {
                String[] allParts = line.split(",");
                if(allParts.length < 3)
                {
                    continue;
                }
                long size =Long.parseLong(allParts[2]);
                addDownloadItem(allParts[0],allParts[1],size,resType);
            }
        }catch (Exception e)
        {
            Log.e("YHDownload", "Add TaskByFile:" + fileName + " Exception",e);
        }

    }

    /**
     * Turns backslashes into slashes and ensures a trailing slash, so "res\\a" becomes "res/a/"
     * and can be used directly as a prefix.
     */
    private static String pathInRule(String path)
    {
        String ph = path.replace('\\','/');
        if (ph.endsWith("/")) {
            return ph;
        }
        return ph + "/";
    }

    /**
     * res_file2 is read before res_file so that type 1 entries duplicating a type 2 name are
     * dropped by addDownloadItem. Note that "check_md5" defaults to false here, overriding the
     * field's initial true.
     */
    public static void init(String jsonData)
    {
        ReqData data = ReqData.getData(jsonData);
        _resDir = data.asString("res_dir","");
        _resDir = pathInRule(_resDir);

        _resDir2 = data.asString("res_dir2","");
        _resDir2 = pathInRule(_resDir2);

        _client = new OkHttpClient();
        _context = UnityPlayer.currentActivity;
        _isWifiNow = YHPackageUtil.isWifi(_context);
        _isWifiDownload = data.asBoolean("wifi_download",true);
        _minMemorySize = data.asInt("min_size",100);
        _subPath = data.asString("sub_path","");
        _subPath = pathInRule(_subPath);
        _subPath2 = data.asString("sub_path2","");
        _subPath2 = pathInRule(_subPath2);

        String fileName2 = data.asString("res_file2",null);
        if(fileName2!=null) {
            File f = new File(fileName2);
            if(f.exists()) {
                addTaskByFile(fileName2,2);
            }
        }

        String fileName = data.asString("res_file",null);
        if(fileName!=null) {
            addTaskByFile(fileName,1);
        }

        max_download_task = data.asInt("thread_count", 3);
        _checkMd5 = data.asBoolean("check_md5",false);
        LogInfo("Init with ResDir:"+_resDir+",FileName:"+fileName+",FileCount:" + downLoadItems.size()+",minSize"+_minMemorySize+",SubPath:"+_subPath);
        LogInfo("ThreadCount is:" + max_download_task +",UseWifiDownload:" + _isWifiDownload +",isWifiNow:" + _isWifiNow + ",CheckMd5:" + _checkMd5);

        int count = data.asInt("url_count",0);
        for(int i = 0;i < count;i++ )
        {
            // Missing "urlN" keys are skipped, so serverUrlListCount can end up smaller than
            // url_count.
            String url = data.asString("url"+i,null);
            if(url!=null) {
                url = pathInRule(url);
                serverUrlList.add(url);
            }
            LogInfo("Init Add Url:" + url);
        }
        serverUrlListCount = serverUrlList.size();
        checkSameApkRes();
    }

    private static void checkSameApkRes()
    {
        // Totals cover every item, including those already on disk. The loop runs backward so that
        // remove(i) does not shift unvisited entries.
        Thread thread = new Thread(()->
        {
            _currentCount = 0;
            _currentSize = 0;
            _totalSize = 0;
            _totalCount = downLoadItems.size();
            for(int i=downLoadItems.size()-1;i>=0;i--)
            {
                YHDownloadItem item = downLoadItems.get(i);
                _totalSize += item.size;
                if(item.resType==1) {
                    try {
                        if (item.isDownloaded(item.md5)) {
                            _currentSize += item.size;
                            downLoadItems.remove(i);

                            _currentCount++;
                        }
                    } catch (Exception e) {
                        // An MD5 failure ends this thread before the init event fires and before
                        // beginDownload is posted.
                        throw new RuntimeException(e);
                    }
                }
                // Same check as for type 1; items of any other type are counted in the totals but
                // never checked here.
                if(item.resType==2) {
                    try {
                        if (item.isDownloaded(item.md5)) {
                            _currentSize += item.size;
                            downLoadItems.remove(i);
                            _currentCount++;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            LogInfo("Download Count:" + _totalCount + ",totalSize:" + _totalSize);
            LogInfo("Already Download Count:" + _currentCount+",size:" + _currentSize);
            Object[] items = downLoadItems.toArray();
            LogInfo("checkSameApkRes, downloadItems-----" + items.length);

            _evtData.reset(EvtInit);
            _evtData.putInt("count",(int)_totalCount);
            _evtData.putLong("size",_totalSize);
            _evtData.putInt("current_count",(int)_currentCount);
            _evtData.putLong("current_size",_currentSize);
            // Completed only when nothing is left to fetch after the disk check.
            _evtData.putBoolean("completed",items.length==0);
            _evtData.fire();

            // 此处无论什么时候都要调用beginDownload()
            UnityPlayer.currentActivity.runOnUiThread(()->beginDownload());
        });
        thread.start();
    }

    public static void loadOverCallbackHandler(YHPackageOkHttpDownloadItem item)
    {
        singleTaskOverHandler(item);
    }

    /**
     * An out-of-range index falls back to the first URL.
     */
    public static String GetNewUrl(int idx)
    {
        if(idx < 0 || idx >= serverUrlList.size())
        {
            return serverUrlList.get(0);
        }
        return serverUrlList.get(idx);
    }

    /**
     * The argument is ignored; only the current network state is read.
     */
    public static boolean isWifi(String json)
    {
        return YHPackageUtil.isWifi(_context);
    }

    public static void StopTask(String jsonData)
    {
        ReqData reqData = ReqData.getData(jsonData);
        boolean bStop = reqData.asBoolean("stop",true);
        StopTask(bStop);
    }

    /**
     * With the default stop=true, loading pauses. With false, free slots are refilled right away.
     */
    private static void StopTask(boolean bStop)
    {
        _isLoading = !bStop;
        LogInfo("Set Loading:"+_isLoading);
        if(_isLoading)
        {
            continueToNextTask();
        }
    }

    /**
     * The flag set here also tells the timer loop that space was short, so it can resume tasks
     * once space returns.
     */
    private static void showNotEnoughSizeTips()
    {
        if(_isNotEnoughSizeTipsShowAlready== true)
        {
            return;
        }


        _isNotEnoughSizeTipsShowAlready = true;

        _evtData.reset(EvtTips);
        _evtData.putInt("tips",TipsNoEnough);
        _evtData.putInt("min_size",_minMemorySize);
        _evtData.fire();
    }

    /**
     * Tries to fill each free slot. For example, with max 3 and 1 running, loadTask is called
     * twice, each starting at most one task.
     */
    private static void continueToNextTask()
    {
        int count = max_download_task - allTaskList.size();
        for(int i=0;i<count;i++)
        {
            loadTask();
        }
    }

    /**
     * In Wi-Fi-only mode without Wi-Fi, start is deferred to the polling thread in
     * waitWifiToContinue.
     */
    private static void beginDownload()
    {
        if(_isBeginTask == true)
        {
            return;
        }
        _isWifiNow = YHPackageUtil.isWifi(_context);
        LogInfo("BeginDownload,IsWifiDownload:"+_isWifiDownload+",isWifiNow:"+_isWifiNow);
        if(_isWifiDownload) {
            if (!_isWifiNow) {
                waitWifiToContinue();
            }
            else
            {
                beginTask();
            }
        }
        else
        {
            beginTask();
        }
    }

    private static void beginTask()
    {
        if(_isBeginTask == true)
        {
            return;
        }
        _isBeginTask = true;
        _isThreadRunning = true;

        if(isAllLoaded()) {
            allLoadOverHandler();
            return;
        }
        // When space is short, the Wi-Fi timer is still started so that the polling thread can
        // resume downloads once space is freed.
        _isSizeEnough = YHPackageUtil.isExternalMemorySizeEnough(_minMemorySize);
        if(!_isSizeEnough)
        {
            showNotEnoughSizeTips();
            checkWifiOnTimer();
            return;
        }
        // Starts at most min(max_download_task, pending count) tasks; loadNextTask may still start
        // fewer if it finds items done on disk.
        for(int i=0;i<max_download_task&&i<downLoadItems.size();i++)
        {
            loadNextTask();
        }
        // The poller runs only in Wi-Fi-only mode here, while the low-space path above starts it
        // in either mode.
        if(_isWifiDownload) {
            checkWifiOnTimer();
        }
    }

    /**
     * Polls every 10 seconds until clean stops it. Because the tip flag stays set after a
     * low-space tip, every tick with enough space posts continueToNextTask; loadTask's slot check
     * keeps running tasks within max_download_task.
     */
    private static void checkWifiOnTimer()
    {
        final Activity context = _context;
        Thread thread = new Thread(()->
        {
            while (_isThreadRunning) {
                try {
                    Thread.sleep(1000 * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!_isThreadRunning) {
                    break;
                }
                _isWifiNow = YHPackageUtil.isWifi(context);
                _isSizeEnough = YHPackageUtil.isExternalMemorySizeEnough(_minMemorySize);
                if(_isSizeEnough == false && _isNotEnoughSizeTipsShowAlready == false)
                {
                    context.runOnUiThread(()->
                    {
                        showNotEnoughSizeTips();
                    });
                }
                else if(_isSizeEnough == true && _isNotEnoughSizeTipsShowAlready == true)
                {
                    context.runOnUiThread(()-> {
                        continueToNextTask();
                    });
                }
                // _waitWifi is set by loadNextTask when it refused to start for lack of Wi-Fi; it
                // is cleared here so only one resume is posted per return of Wi-Fi.
                if (_isWifiNow && _waitWifi) {
                    _waitWifi = false;
                    context.runOnUiThread(()-> {
                        continueToNextTask();
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Loops every 10 seconds until Wi-Fi is seen, then starts the batch on the UI thread and
     * exits.
     */
    private static void waitWifiToContinue()
    {
        Thread thread = new Thread(()->
        {
            while(true) {
                try {
                    Thread.sleep(1000 * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                _isWifiNow = YHPackageUtil.isWifi(_context);
                if (_isWifiNow) {
                    _context.runOnUiThread(()->
                    {
                        beginTask();
                    });
                    break;
                }
            }
        });
        thread.start();
    }

    /**
     * A success resets the failure streak and counts toward the success streak, and a failure does
     * the reverse. Waits before the next start grow with the streak: up to 20 failures start
     * immediately, 21–40 wait 15 s, 41–70 wait 30 s, 71–100 wait 50 s, 101–200 wait 70 s, and more
     * wait 100 s.
     */
    private static void singleTaskOverHandler(YHPackageOkHttpDownloadItem item)
    {
        int failedSleepSecond = 15;
        if(item!=null)
        {
            allTaskList.remove(item);
            if(item.isSuccess == true)
            {
                _currentCount += 1;
                _isSuccessCount+=1;//success and reset fail count 0,to avoid delay to load task
                _isFailCount = 0;
                _currentSize += item.item.size;
                item.dispose();
            }
            else
            {
                _isSuccessCount = 0;
                _isFailCount+=1;
                // The failed task is reset and queued for a later retry rather than dropped.
                item.resetInfo();
                failTaskList.add(item);
            }
        }
        if( _isFailCount > 20 )
        {
            if(_isFailCount > 200 )
            {
                failedSleepSecond = 100;
                delayToloadTask(failedSleepSecond);
                return;
            }
            else if(_isFailCount > 100 )
            {
                failedSleepSecond = 70;
            }
            else if(_isFailCount > 70 )
            {
                failedSleepSecond = 50;
            }
            else if(_isFailCount > 40 )
            {
                failedSleepSecond = 30;
            }

            delayToloadTask(failedSleepSecond);
            return;
        }

        loadTask();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread.
     */
    private static void delayToloadTask(long sleepSecond)
    {
        Handler handler=new Handler();
        handler.postDelayed(YHPackageDownload::loadTask,sleepSecond*1000);
    }

    /**
     * Starts at most one task, and only if a slot is free.
     */
    private static void loadTask()
    {
        if(allTaskList.size() < max_download_task)
        {
            loadNextTask();
        }
    }

    private static void reportProgress(boolean completed)
    {
        _evtData.reset(EvtProgress);
        _evtData.putInt("count",(int)_totalCount);
        _evtData.putLong("size",_totalSize);
        _evtData.putInt("current_count",(int)_currentCount);
        _evtData.putLong("current_size",_currentSize);
        _evtData.putBoolean("completed",completed);
        _evtData.fire();
    }

    /**
     * Called from Unity to poll progress; the argument is ignored.
     */
    public static void progress(String param)
    {
        boolean completed = isAllLoaded();
        reportProgress(completed);
    }

    /**
     * Gates are checked in order: paused, waiting for Wi-Fi, low space. Pending items are then
     * rescanned so that files completed on disk are counted and removed instead of downloaded.
     */
    private static void loadNextTask()
    {
        if(!_isLoading) {
            return;
        }

        if(_isWifiDownload && !_isWifiNow) {
            _waitWifi = true;
            return;
        }

        if(!_isSizeEnough)
        {
            return;
        }

        for(int i=downLoadItems.size()-1;i>=0;i--) {
            YHDownloadItem item = downLoadItems.get(i);
            try {
                if(item.isDownloaded(item.md5)) {
                    downLoadItems.remove(i);
                    _currentCount += 1;
                    _currentSize += item.size;
                    LogInfo("loadNext: downLoadItems------"+downLoadItems.size());
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (downLoadItems.size() > 0) {
            // The first pending item is taken. If starting it throws, it moves to the failed list
            // and this same call falls through to retry a failed task.
            YHDownloadItem item = downLoadItems.remove(0);
            YHPackageOkHttpDownloadItem downItem = new YHPackageOkHttpDownloadItem(_client,item,_checkMd5,serverUrlListCount);
            try {
                allTaskList.add(downItem);
                downItem.start();
                return;
            }catch (Exception e)
            {
                LogInfo("Load file exception---------------"+e.getMessage());

                allTaskList.remove(downItem);
                downItem.resetInfo();
                failTaskList.add(downItem);
            }
        }
        if(failTaskList.size() > 0)
        {
            try {
                YHPackageOkHttpDownloadItem downItem = failTaskList.remove(0);
                allTaskList.add(downItem);
                // The flag passed is true only after more than 10 successes in a row.
                downItem.loadAgain(_isSuccessCount>10);
                return;
            }catch (Exception e)
            {
                LogInfo("Load fail File exception---------------"+e.getMessage());
            }
        }
        // With nothing running, failed or pending, the batch is finished.
        if(isAllLoaded())
        {
            LogInfo("Load All File Completed");
            allLoadOverHandler();
        }
    }

    private static boolean isAllLoaded()
    {
        return allTaskList.size() == 0 && failTaskList.size() == 0 && downLoadItems.size() == 0;
    }

    /**
     * The final progress event must fire before clean clears the lists it summarises.
     */
    private static void allLoadOverHandler()
    {
        reportProgress(true);
        clean();
    }

    /**
     * Also drops the URL list, client and activity, so init must run again before another batch.
     * Setting _isThreadRunning to false ends the poller at its next tick.
     */
    private static void clean()
    {
        allTaskList.clear();
        failTaskList.clear();
        downLoadItems.clear();
        serverUrlList.clear();
        _context = null;
        _client = null;
        _isThreadRunning = false;
        _isBeginTask = false;
    }

}
