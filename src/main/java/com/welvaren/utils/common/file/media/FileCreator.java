/*
 * Prepares a writable target file for a path and reports it as a Uri plus a path. Under scoped
 * storage, a path outside the app's private area is not created on disk; a MediaStore entry with
 * the file's name is inserted under dirName instead. Otherwise the parent directories and the file
 * are created directly. Every failure surfaces as a ValidationException with code 10000, 20000 or
 * 20001.
 */
package com.welvaren.utils.common.file.media;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.exception.file.ValidationException;

import java.io.File;

/**
 * 创建要写入的文件：分区存储下的公共路径改为在媒体库的dirName目录中创建，其余直接创建文件
 */
public class FileCreator {
    private final Activity activity;
    private final String path;
    private final String dirName;

    private FileCreator(Activity activity, String path, String dirName) {
        this.activity = activity;
        this.path = path;
        this.dirName = dirName;
    }

    public static FileCreator of(Activity activity, String path, String dirName) {
        return new FileCreator(activity, path, dirName);
    }

    public FileResult create() throws ValidationException {
        if (activity == null) {
            throw new ValidationException(10000, "Context is null!");
        }
        if (Ut.isStringEmpty(path)) {
            throw new ValidationException(20000, "File path is empty!");
        }
        // The path is normalised by Ut first, so the private-path test and the file name both work
        // on the same form.
        String unified = Ut.convertUnifiedRootPath(activity, path);
        if (Ut.isOpenScopeStorage(activity) && !Ut.isPrivatePath(activity, unified)) {
            ContentValues values = new ContentValues();
            String name = Ut.getFileName(unified);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
            Uri uri = activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            if (uri == null) {
                throw new ValidationException(20001, "File create failed: " + path);
            }
            // The returned path is rebuilt from the external root, dirName and the name, not taken
            // from the caller's path. For example, root "/r", dirName "Pictures" and name "a.png"
            // give "/r/Pictures/a.png".
            return new FileResult(uri, Ut.getExStorageRootPath(activity) + File.separator + dirName + File.separator + name);
        }
        try {
            File file = new File(unified);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // An existing file is reused as it is; createNewFile returning false means the file
            // could not be created.
            if (!file.exists() && !file.createNewFile()) {
                throw new ValidationException(20001, "File create failed: " + path);
            }
            return new FileResult(Ut.getFileUri(activity, file), file.getAbsolutePath());
        } catch (ValidationException e) {
            // Rethrown unchanged so that its message keeps the caller's path instead of being
            // rewrapped by the generic handler below.
            throw e;
        } catch (Exception e) {
            throw new ValidationException(20001, "File create failed: " + e.getMessage());
        }
    }
}
