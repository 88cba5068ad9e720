/*
 * Argument guards that throw ValidationException with a numeric code and message when a required
 * Context, file path, file type or file name is absent.
 */
package com.welvaren.utils.common.validation;

import android.content.Context;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.exception.file.ValidationException;

/**
 * <功能描述> 校验准备类
 **/

public class ArgumentChecks {


    /**
     * Context不能为空
     * @throws ValidationException
     */
    public static void checkContext(Context context) throws ValidationException {
        if (context == null) {
            // Code 10000 marks the Context check, while the file checks use 20000 to 20002.
            throw new ValidationException(10000, "Context is null!");
        }
    }

    /**
     * 文件路径不能为空
     * @throws ValidationException
     */
    public static void checkFilePath(String fullFilePath) throws ValidationException {
        if (Ut.isStringEmpty(fullFilePath)) {
            throw new ValidationException(20000, "File path is empty!");
        }
    }

    /**
     * 文件类型不能为空
     * @param extension 文件扩展名
     * @throws ValidationException
     */
    public static void checkFileType(String extension) throws ValidationException {
        if (extension == null) {
            // Only null is rejected, so an empty extension passes, unlike the path and name checks
            // that use Ut.isStringEmpty.
            throw new ValidationException(20001, "File type is null!");
        }
    }

    /**
     * 文件名不能为空
     * @param name 文件名
     * @throws ValidationException
     */
    public static void checkFileName(String name) throws ValidationException {
        if (Ut.isStringEmpty(name)) {
            throw new ValidationException(20002, "File name is empty!");
        }
    }
}
