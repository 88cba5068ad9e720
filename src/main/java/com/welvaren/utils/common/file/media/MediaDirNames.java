/*
 * Maps a file-type word from a caller to the name of a shared storage directory taken from
 * StorageDirNames.
 */
package com.welvaren.utils.common.file.media;

import com.welvaren.utils.common.storage.dirs.StorageDirNames;

/**
 * 文件类型参数对应的存储目录名，不认识的类型返回""
 */
public class MediaDirNames {

    public static String toDirName(String fileType) {
        if (fileType == null) return "";
        // Matching ignores case and surrounding spaces, so " Pictures " resolves like "pictures";
        // toLowerCase uses the default locale.
        switch (fileType.trim().toLowerCase()) {
            case "dcim":
                return StorageDirNames.getDcimDir();
            case "pictures":
                return StorageDirNames.getPicturesDir();
            case "music":
                return StorageDirNames.getMusicDir();
            case "movies":
                return StorageDirNames.getMoviesDir();
            case "download":
                return StorageDirNames.getDownloadDir();
            default:
                return "";
        }
    }
}
