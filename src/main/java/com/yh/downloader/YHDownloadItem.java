/*
 * Describes one file to fetch: its final path, a sibling temp path with a ".download" suffix,
 * expected MD5, size and resource type. It also checks on disk whether the final file is present
 * and matches its digest.
 */
package com.yh.downloader;

import java.io.File;

public class YHDownloadItem {
    public String subName;

    public long size;
    public String fileName;
    public String tempName;
    public String md5;
    public int resType;

    public YHDownloadItem(String subName, String fileName, String md5, long size, int resType) {
        this.subName = subName;
        this.fileName = fileName;
        this.tempName = fileName + ".download";
        this.md5 = md5;
        this.size = size;
        this.resType = resType;
    }

    public void makeFilePath()
    {
        makeFilePath(fileName);
    }

    public boolean isDownloaded()
    {
        return (new File(fileName)).exists();
    }

    /**
     * The MD5 comparison ignores case. A file that exists but has the wrong digest is deleted, so
     * the caller treats it as not downloaded and fetches it again.
     */
    public boolean isDownloaded(String expectedMd5) throws Exception {
        if(!(new File(fileName)).exists()) {
            return  false;
        }
        String fileMd5 = YHPackageUtil.getMD5(fileName);
        String tempStr = expectedMd5.toLowerCase();
        if(tempStr.equals(fileMd5.toLowerCase())) {
            return true;
        }

       (new File(fileName)).delete();
        return false;
    }

    public void removeTemp()
    {
        try {
            (new File(tempName)).deleteOnExit();
        }catch (Exception err){

        }
    }

    /**
     * Creates only the parent directories. A bare file name has no parent, so nothing is created.
     */
    static public void makeFilePath(String fileName)
    {
        File filePath = new File(fileName).getParentFile();
        if(filePath!=null) {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }

    }

}
