/*
 * Drives image acquisition for a host activity: gallery picking, camera capture, cropping through
 * a system crop activity, downscaling and uploading to an image server, loading a bitmap from a
 * URL and saving images to the pictures folder. One shared singleton holds the activity, listener
 * and in-flight paths and URIs. A flow starts with a public entry method that launches another
 * activity under one of three request codes, and the host must forward its onActivityResult here
 * to finish it. Results go back through the listener with code 0 for success, 1 for failure and 2
 * for cancel. With isEditing set, a pick or capture is chained into pickAndCrop by keeping the
 * caller's params until the result arrives.
 */
package com.welvaren.base.plugin.base.extension.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.welvaren.base.plugin.base.SelMIMEActivity;
import com.welvaren.base.plugin.base.extension.permission.PermissionHelper;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.utils.BackgroundTaskRunner;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.exception.file.ValidationException;
import com.welvaren.utils.common.file.FileExistenceChecker;
import com.welvaren.utils.common.file.media.MediaDirNames;
import com.welvaren.utils.common.file.media.FileCreator;
import com.welvaren.utils.common.file.media.FileResult;
import com.welvaren.utils.common.storage.dirs.StorageDirNames;
import com.welvaren.utils.common.log.Logger2;
import com.welvaren.utils.common.permission.PermissionType;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Used as a single shared instance. Most entry points write activity and listener into it, so only
 * one flow's listener is held at a time, and starting another flow before the first returns
 * changes who receives the result.
 */
public class ImagePicker {
    private static ImagePicker instance = null;
    /**
     * Host activity used to launch pickers and request permissions. It is set by most entry points
     * or by setActivity, and compressAndUpload and uploadImageResized report "Activity is null"
     * when it is missing.
     */
    private Activity activity = null;
    /**
     * Uri returned by the gallery or MIME picker in the last result; it is read there only to
     * resolve a file path.
     */
    private Uri pickedUri;
    /**
     * Receiver of every result of the current flow, including those delivered from
     * onActivityResult and from the upload callbacks.
     */
    private SsjjHaiWaiListener listener;
    /**
     * Uri created for the camera to write into; onActivityResult deletes it again when the capture
     * is cancelled.
     */
    private Uri cameraUri;
    /**
     * Path of the camera capture. It is replaced by the path FileCreator actually produced, which
     * onActivityResult reports or feeds into an auto-crop.
     */
    private String outputPath = "";
    /**
     * Path where the crop result is written. pickAndCrop may move it out of an app-private
     * location, and startCrop then replaces it with FileCreator's path.
     */
    private String cropOutputPath = "";
    /**
     * Uri handed to the crop activity as input; it is kept so a cancelled crop can delete it when
     * cropInputIsTemp is set.
     */
    private Uri cropInputUri;
    /**
     * Uri of the file created for the crop result; it is deleted when the crop is cancelled.
     */
    private Uri cropOutputUri;
    /**
     * Set when a pick or capture must be followed by cropping; it is cleared when that crop starts
     * or when any request is cancelled.
     */
    private boolean autoCrop = false;
    /**
     * Caller's params saved for the chained crop. The picked or captured path is written into them
     * as input before pickAndCrop is called again.
     */
    private SsjjHaiWaiParams pendingParams = null;
    /**
     * True while a flow started by pickAndCrop runs. It selects hw_param_crop_outputPath instead
     * of the camera or local key when a pick or capture is reported.
     */
    private boolean cropping = false;
    /** True when the crop input is a file this class created (camera capture or pick copy). */
    private boolean cropInputIsTemp = false;
    /** Where uploadImageResized sends the image; empty means NetUrls.sUploadImgUrl. */
    private String uploadUrl;
    /**
     * When true, a successful crop is uploaded at 200 by 200 instead of being reported as a path.
     * The field is static, and every getInstance call resets it to false.
     */
    private static boolean cropRetry = false;

    /**
     * Maps a lowercase device brand to the package name of that vendor's gallery app, so startCrop
     * can route the crop intent to it. Brands not in the map leave the intent open to any
     * resolver.
     */
    private static final Map<String, String> galleryPackages = new HashMap<String, String>();
    static {
        galleryPackages.put("xiaomi", "com.miui.gallery");
        galleryPackages.put("poco", "com.miui.gallery");
        galleryPackages.put("redmi", "com.miui.gallery");
        galleryPackages.put("samsung", "com.sec.android.gallery3d");
        galleryPackages.put("huawei", "com.huawei.photos");
        galleryPackages.put("honor", "com.huawei.photos");
        galleryPackages.put("oppo", "com.coloros.gallery3d");
        galleryPackages.put("realme", "com.coloros.gallery3d");
        galleryPackages.put("vivo", "com.vivo.gallery");
        galleryPackages.put("tecno", "com.transsion.gallery");
    }

    /**
     * Lazily creates the singleton under a class lock and checks twice, so only the first caller
     * constructs it. Each call also clears cropRetry.
     */
    public static ImagePicker getInstance() {
        cropRetry = false;
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /**
     * Lets the host supply the activity used by compressAndUpload and uploadImageResized, which
     * take no activity argument.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null activity gets a localized parameter-error message with code 1. Otherwise activity and
     * listener are stored, because the result arrives later through onActivityResult under request
     * code 439910001.
     */
    public void pickFromGallery(Activity activity, SsjjHaiWaiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("參數錯誤"), new SsjjHaiWaiParams());
            }
            return;
        }

        this.activity = activity;
        this.listener = listener;

        // On API 33+ (both target and device) the in-app MIME picker is used and no storage
        // permission is asked; below that, image read permission must be granted first. On denial
        // the listener gets "permission deny".
        if (Ut.getTargetVersion(activity) >= 33 && Ut.getOsVersion() >= 33) {
            startMimePicker(activity);
        } else {
            PermissionHelper.requestPermissions(this.activity, BaseLanguageUtils.getValue("打開相冊功能需要授予SD卡讀寫許可權"), new PermissionType[]{PermissionType.IMAGE}, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                    if (resultCode == 0) {
                        // Below API 33 the system pick action over external images is used. It
                        // shares request code 439910001 with the MIME picker, so onActivityResult
                        // handles both the same way.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ImagePicker.this.activity.startActivityForResult(intent, 439910001);
                    } else {
                        if (ImagePicker.this.listener != null) {
                            ImagePicker.this.listener.onCallback(1, "permission deny", new SsjjHaiWaiParams());
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates to pickFromCamera with the params, which supply the capture path through
     * hw_param_camera_outputPath or hw_param_outputPath.
     */
    public void pickFromCameraLegacy(Activity activity, String outputPath, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        pickFromCamera(activity, params, listener);
    }

    /**
     * Activity, params and output path are validated before shared state is touched, so a rejected
     * call leaves the previous flow's listener in place. The capture then waits for camera
     * permission, creates the target file and launches the camera with request code 439910000.
     */
    public void pickFromCamera(final Activity activity, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("參數錯誤"), new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "activity is null");
            return;
        }
        if (params == null) {
            if (listener != null) {
                listener.onCallback(1, "params is null", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "pickImageFromCamera params is null");
            return;
        }
        // The camera-specific key wins; the generic hw_param_outputPath is used only when the
        // camera key is empty.
        String cameraOutputPath = getFirstParam(params,
                "hw_param_camera_outputPath",
                "hw_param_outputPath");
        // With no path given, a name is generated under the Pictures folder of the external
        // storage root: CAMERA_IMG_ followed by the current time and .jpg.
        if (Ut.isStringEmpty(cameraOutputPath)) {
            String outputFileName = "CAMERA_IMG_" + Ut.getCurrentTime() + ".jpg";
            cameraOutputPath = Ut.getExStorageRootPath(activity)
                    + File.separator
                    + Environment.DIRECTORY_PICTURES
                    + File.separator
                    + outputFileName;
            Ut.logBaseI("ssjjImg", "Auto generated camera output path: " + cameraOutputPath);
        }
        // checkOutputPath also fails when external storage is not mounted, so even a generated
        // path can be rejected here.
        if (!checkOutputPath(cameraOutputPath)) {
            if (listener != null) {
                listener.onCallback(1, "outputPath is invalid", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "pickImageFromCamera outputPath is invalid: " + cameraOutputPath);
            return;
        }

        this.activity = activity;
        this.listener = listener;
        // Stored before the permission prompt because the callback reads it back from the field to
        // create the file.
        this.outputPath = cameraOutputPath;

        PermissionHelper.requestCameraPermission(this.activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int resultCode, String msg, SsjjHaiWaiParams result) {
                if (resultCode == 0) {
                    String fileType;
                    if (params == null) {
                        fileType = StorageDirNames.getPicturesDir();
                    } else {
                        // The directory comes from hw_param_camera_fileType mapped by
                        // MediaDirNames; when that mapping is empty, the standard pictures
                        // directory is used.
                        String cameraFileType = params.get("hw_param_camera_fileType");
                        fileType = Ut.isStringEmpty(MediaDirNames.toDirName(cameraFileType))
                                ? StorageDirNames.getPicturesDir()
                                : MediaDirNames.toDirName(cameraFileType);
                    }
                    try {
                        // FileCreator may place the file somewhere other than the requested path,
                        // so the Uri and the resulting path are both taken from its result, and
                        // outputPath is overwritten for the later report.
                        FileResult fileResult = FileCreator.of(ImagePicker.this.activity, ImagePicker.this.outputPath, fileType).create();
                        cameraUri = fileResult.getUri();
                        ImagePicker.this.outputPath = fileResult.getPath();
                    } catch (ValidationException ve) {
                        Ut.logBaseException("ssjjImg", ve);
                    }
                    // Without a Uri the camera has nowhere to write, so the flow ends here with
                    // code 1.
                    if (cameraUri == null) {
                        Ut.logBaseE("获得Uri为空");
                        if (listener != null) {
                            listener.onCallback(1, "Uri is NULL", new SsjjHaiWaiParams());
                        }
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The grant flags let the camera app write to the content Uri passed as
                    // EXTRA_OUTPUT. The full-size image goes to that Uri, not into the result
                    // intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // Any Throwable, such as no activity handling the capture action, is logged
                    // and reported as an internal error.
                    try {
                        ImagePicker.this.activity.startActivityForResult(intent, 439910000);
                    } catch (Throwable e) {
                        Ut.logBaseException(e);
                        if (listener != null) {
                            listener.onCallback(1, "internal error", new SsjjHaiWaiParams());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "permission deny", new SsjjHaiWaiParams());
                    }
                }
            }
        });
    }

    /**
     * Delegates to pickAndCrop. Paths come from params: hw_param_imagePath or hw_param_inputPath
     * for input, and the crop or generic output key for output.
     */
    public void pickAndCropLegacy(Activity activity, String inputPath, String outputPath, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        pickAndCrop(activity, params, listener);
    }

    /**
     * The mode depends on whether an input path is given. Without one, sourceType 0 or 1 starts a
     * gallery pick or camera capture, and isEditing "1" makes onActivityResult call back into this
     * method with the result as input. With one, paths are validated and the crop is launched with
     * request code 439910002, after image permission on older systems.
     */
    public void pickAndCrop(final Activity activity, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("參數錯誤"), new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "activity is null");
            return;
        }
        if (params == null) {
            if (listener != null) {
                listener.onCallback(1, "params is null", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "pickImageFromCrop params is null");
            return;
        }

        final String inputPath = getFirstParam(params,
                "hw_param_imagePath",
                "hw_param_inputPath");
        String sourceType = params.get("sourceType");
        String isEditing = params.get("isEditing");

        // Example: params with only sourceType "1" and isEditing "1" set autoCrop and save the
        // params. The camera result later re-enters here with hw_param_imagePath filled and
        // reaches the crop branch below.
        if (Ut.isStringEmpty(inputPath)) {
            // Any value other than "0" or "1", including a missing one, is rejected before shared
            // state changes.
            if (!"0".equals(sourceType)
                    && !"1".equals(sourceType)) {
                if (listener != null) {
                    listener.onCallback(1, "sourceType must be specified (0=gallery, 1=camera)", new SsjjHaiWaiParams());
                }
                Ut.logBaseE("ssjjImg", "pickImageFromCrop inputPath is empty and sourceType not specified");
                return;
            }

            this.activity = activity;
            this.listener = listener;
            // cropping is set even without editing, so the pick or capture result is reported
            // under hw_param_crop_outputPath.
            cropping = true;

            if ("1".equals(isEditing)) {
                autoCrop = true;
                pendingParams = params;
                if ("1".equals(sourceType)) {
                    Ut.logBaseI("ssjjImg", "pickImageFromCrop: call camera then auto crop");
                    pickFromCamera(activity, params, listener);
                } else {
                    Ut.logBaseI("ssjjImg", "pickImageFromCrop: call gallery then auto crop");
                    pickFromGallery(activity, listener);
                }
            } else {
                // Clearing these drops any params left from an earlier auto-crop request, so the
                // result is reported instead of being cropped.
                autoCrop = false;
                pendingParams = null;
                if ("1".equals(sourceType)) {
                    Ut.logBaseI("ssjjImg", "pickImageFromCrop: call camera without crop");
                    pickFromCamera(activity, params, listener);
                } else {
                    Ut.logBaseI("ssjjImg", "pickImageFromCrop: call gallery without crop");
                    pickFromGallery(activity, listener);
                }
            }
            return;
        }

        // The crop-specific key is tried first, then the generic output key. An empty result falls
        // through to a generated name.
        String oPath = getFirstParam(params,
                "hw_param_crop_outputPath",
                "hw_param_outputPath");
        if (Ut.isStringEmpty(oPath)) {
            // The generated name follows the camera pattern: CROP_IMG_ plus the current time and
            // .jpg under the Pictures folder.
            String outputFileName = "CROP_IMG_" + Ut.getCurrentTime() + ".jpg";
            oPath = Ut.getExStorageRootPath(activity)
                    + File.separator
                    + Environment.DIRECTORY_PICTURES
                    + File.separator
                    + outputFileName;
            Ut.logBaseI("ssjjImg", "Auto generated crop output path: " + oPath);
        }
        // checkPaths requires both paths to be non-blank and external storage to be mounted.
        if (!checkPaths(inputPath, oPath)) {
            if (listener != null) {
                listener.onCallback(1, "inputPath or outputPath is invalid", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "pickImageFromCrop path invalid, inputPath: " + inputPath + ", outputPath: " + oPath);
            return;
        }

        this.listener = listener;
        this.activity = activity;
        this.cropOutputPath = oPath;
        this.autoCrop = false;
        this.pendingParams = null;
        this.cropping = true;
        // Reset for a direct crop. The auto-crop branches in onActivityResult set it again after
        // this method returns.
        this.cropInputIsTemp = false;

        // Under scoped storage, an output path that resolves to the app's private area is replaced
        // by a path with the same file name in the Pictures folder of the external storage root.
        // Other paths are kept.
        if (Ut.isOpenScopeStorage(this.activity)) {
            String uriPath = Ut.convertUnifiedRootPath(this.activity, oPath);
            boolean isPrivate = Ut.isPrivatePath(this.activity, uriPath);
            if (isPrivate) {
                cropOutputPath = Ut.getExStorageRootPath(this.activity)
                        + File.separator
                        + Environment.DIRECTORY_PICTURES
                        + File.separator
                        + Ut.getFileName(cropOutputPath);
            }
        }

        // On API 33+ (both target and device) the crop starts at once; otherwise it waits for
        // image permission and reports "permission deny" on refusal.
        if (Ut.getTargetVersion(this.activity) >= 33 && Ut.getOsVersion() >= 33) {
            startCrop(inputPath, params, listener);
        } else {
            PermissionHelper.requestPermissions(this.activity, BaseLanguageUtils.getValue("打開相冊功能需要授予SD卡讀寫許可權"), new PermissionType[]{PermissionType.IMAGE}, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams result) {
                    if (resultCode == 0) {
                        startCrop(inputPath, params, listener);
                    } else {
                        if (listener != null) {
                            listener.onCallback(1, "permission deny", new SsjjHaiWaiParams());
                        }
                    }
                }
            });
        }
    }

    /**
     * uploadUrl is reset so the default upload URL is used. Compression defaults on with a 200 by
     * 200 target. hw_param_imageCustomSize as "W*H" overrides it, and either side below 10 falls
     * back to 200. Example: "640*480" gives 640 by 480, "5*300" gives 200 by 300, and "640x480"
     * has no asterisk, so a toast shows and 200 by 200 stays.
     */
    public void compressAndUpload(String path, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        this.listener = listener;
        this.uploadUrl = null;
        // The activity must come from an earlier entry point or from setActivity. params is read
        // below without a null check, so callers must pass one.
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onCallback(1, "Activity is null", new SsjjHaiWaiParams());
            }
            return;
        }
        int height = 200;
        int width = 200;

        boolean isCompress = Ut.parseBoolean(params.get("hw_param_imageIsCompress"), true);
        String imgType = params.get("hw_param_imageType");
        String areaId = params.get("hw_param_areaId");

        if (isCompress) {
            String customSize = params.get("hw_param_imageCustomSize");
            if (!Ut.isStringEmpty(customSize)) {
                if (customSize.contains("*")) {
                    try {
                        // The two sides are parsed in order. With "640*abc", width becomes 640
                        // before the height parse throws, so height stays 200 and a toast shows.
                        String[] sizs = customSize.split("\\*");
                        if (sizs.length == 2) {
                            width = Integer.parseInt(sizs[0]) < 10 ? 200 : Integer.parseInt(sizs[0]);
                            height = Integer.parseInt(sizs[1]) < 10 ? 200 : Integer.parseInt(sizs[1]);
                        }
                    } catch (Exception ex) {
                        Ut.logBaseException("ssjjImg", ex);
                        Ut.toastMsg(activity, "customSize format is error");
                    }
                } else {
                    Ut.toastMsg(activity, "customSize format is error");
                }
            }
        }

        // The area id comes from hw_param_areaId here, and uploadBitmap sends it only when it is
        // non-empty.
        checkPermissionAndUpload(path, imgType, areaId, width, height, isCompress);
    }

    /**
     * Requires hw_param_imagePath and then runs compressAndUpload with the same params, so the
     * compression keys apply as well.
     */
    public void uploadImage(SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        if (params == null) {
            if (listener != null) {
                listener.onCallback(1, "params is null", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "uploadImage params is null");
            return;
        }
        String imagePath = params.get("hw_param_imagePath");
        if (Ut.isStringEmpty(imagePath)) {
            if (listener != null) {
                listener.onCallback(1, "imagePath is empty", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "uploadImage imagePath is empty");
            return;
        }
        compressAndUpload(imagePath, params, listener);
    }

    /**
     * Size comes from imgWidth/imgHeight; values below 10 become 200. A parse error is only
     * printed and the defaults stay. Upload goes to uploadUrl (the default upload URL when empty),
     * with the type from hw_param_imageType and without an area id.
     */
    public void uploadImageResized(String path, String uploadUrl, SsjjHaiWaiParams params, boolean isCompress, SsjjHaiWaiListener listener) {
        this.listener = listener;
        // Stored in the field because uploadBitmap reads it when it builds the request.
        this.uploadUrl = uploadUrl;
        // A null params is allowed here. imgType then stays null, and uploadBitmap substitutes
        // type "1".
        String imgType = params == null ? null : params.get("hw_param_imageType");
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onCallback(1, "Activity is null", new SsjjHaiWaiParams());
            }
            return;
        }
        int height = 200;
        int width = 200;
        if (isCompress && params != null) {
            try {
                // Both keys must be present. Example: imgWidth "300" and imgHeight "8" give 300 by
                // 200.
                if (params.get("imgWidth") != null && params.get("imgHeight") != null) {
                    width = Integer.parseInt(params.get("imgWidth")) < 10 ? 200 : Integer.parseInt(params.get("imgWidth"));
                    height = Integer.parseInt(params.get("imgHeight")) < 10 ? 200 : Integer.parseInt(params.get("imgHeight"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // An empty area id means uploadBitmap never adds area_id on this path.
        checkPermissionAndUpload(path, imgType, "", width, height, isCompress);
    }

    /**
     * Opens a URL connection with a 6 second connect timeout on the background runner and decodes
     * the body into a Bitmap, which is passed under imageData with code 0. Any exception,
     * including a malformed URL, gives code 1 with a localized failure message. The listener is
     * called from inside the runnable, not posted to the UI thread.
     */
    public void loadImageFromUrl(final Activity activity, final String url, final SsjjHaiWaiListener listener) {
        BackgroundTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    params.addObj("imageData", bitmap);
                    if (listener != null) {
                        listener.onCallback(0, "successful", params);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCallback(1, BaseLanguageUtils.getValue("失败"), params);
                    }
                }
            }
        });
    }

    /**
     * Host activities must forward their results here. Request codes 439910000 (camera), 439910001
     * (gallery or MIME picker) and 439910002 (crop) match those used by the launch methods. An OK
     * result finishes or chains the flow, a cancel reports code 2 and removes files made for the
     * flow, and any other result code reports code 1 with null params.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode == Activity.RESULT_OK){
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            switch (requestCode){
                case 439910000 :{
                    params.clear();
                    // The key depends on whether pickAndCrop started the capture. putOutputPath
                    // also writes hw_param_outputPath, so both keys carry the path.
                    if (cropping) {
                        putOutputPath(params, "hw_param_crop_outputPath", outputPath);
                    } else {
                        putOutputPath(params, "hw_param_camera_outputPath", outputPath);
                    }
                    // Auto-crop: the captured file becomes the crop input and this result is not
                    // reported, so the listener hears only the crop's result.
                    if (autoCrop && pendingParams != null) {
                        Ut.logBaseI("ssjjImg", "Camera success, auto crop image: " + outputPath);
                        putInputPath(pendingParams, outputPath);
                        autoCrop = false;
                        SsjjHaiWaiParams cropParams = pendingParams;
                        pendingParams = null;
                        pickAndCrop(activity, cropParams, listener);
                        // Set after pickAndCrop because pickAndCrop clears it. The photo exists
                        // only for this crop, so a cancelled crop deletes it.
                        cropInputIsTemp = true;
                        break;
                    }
                    if (listener != null) {
                        listener.onCallback(0, "拍照成功", params);
                    }
                    cropping = false;
                    //通知图库更新
                    try {
                        File file = new File(outputPath);
                        if (file.exists()) {
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    } catch (Throwable e) {
                        Ut.logBaseException("ssjjImg", e);
                    }
                    break;
                }
                case 439910001 :{
                    String path = "";
                    boolean copied = false;
                    if (data != null) {
                        // getPathFromUri resolves the Uri to a filesystem path through the media
                        // DATA column and falls back to the Uri's own path.
                        pickedUri = data.getData();
                        if(pickedUri != null){
                            path = getPathFromUri(activity, pickedUri);
                        }
                    }
                    // On API 33+ the picked file is copied into a "pick" folder under the app's
                    // files directory, with the current time appended to its base name, and that
                    // copy is reported instead. If copying throws, the original path is reported
                    // and copied stays false.
                    if(Ut.getTargetVersion(activity) >= 33 && Ut.getOsVersion() >= 33){
                        try{
                            final String fileName = FileExistenceChecker.getBaseName(path) + Ut.getCurrentTime() + "." + FileExistenceChecker.getExtension(path);
                            final File cacheDir = new File(activity.getFilesDir(), "pick");
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }
                            final File file = new File(cacheDir, fileName);
                            FileExistenceChecker.copyFile(path, file.getPath());
                            Ut.logBaseI("cloneFile:" + file.getAbsolutePath());
                            path = file.getPath();
                            copied = true;
                        }catch(Exception ex){
                            Ut.logBaseException(ex);
                        }
                    }
                    params.clear();
                    if (cropping) {
                        putOutputPath(params, "hw_param_crop_outputPath", path);
                    } else {
                        putOutputPath(params, "hw_param_local_outputPath", path);
                    }
                    // Same chaining as the camera case. cropInputIsTemp follows copied, so a
                    // cancelled crop deletes only the private copy, never the picture the user
                    // chose.
                    if (autoCrop && pendingParams != null) {
                        Ut.logBaseI("ssjjImg", "Gallery success, auto crop image: " + path);
                        putInputPath(pendingParams, path);
                        autoCrop = false;
                        SsjjHaiWaiParams cropParams = pendingParams;
                        pendingParams = null;
                        pickAndCrop(activity, cropParams, listener);
                        cropInputIsTemp = copied;
                        break;
                    }
                    if (listener != null) {
                        listener.onCallback(0, "选择图片成功", params);
                    }
                    cropping = false;
                    break;
                }
                case 439910002: {
                    // With cropRetry set, the crop output is uploaded with 200 by 200 compression,
                    // the default URL, type "1" and no area id. The listener then gets the upload
                    // result instead of the path.
                    if(cropRetry) {
                        uploadImageResized(cropOutputPath, null, null, true, listener);
                    }else{
                        // Otherwise the crop output path is reported under the crop key and the
                        // generic output key, and the file is then scanned into the media store.
                        params.clear();
                        putOutputPath(params, "hw_param_crop_outputPath", cropOutputPath);
                        if (listener != null) {
                            listener.onCallback(0, "裁剪成功", params);
                        }
                        cropping = false;

                        //通知图库更新
                        try {
                            File file = new File(cropOutputPath);
                            if (file.exists()) {
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            }
                        } catch (Throwable e) {
                            Ut.logBaseException("ssjjImg", e);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            switch (requestCode){
                case 439910000 : {
                    // Every cancel clears the chaining state, so a later flow is not cropped
                    // unexpectedly, and then notifies code 2.
                    autoCrop = false;
                    pendingParams = null;
                    cropping = false;
                    notifyCancel(); //无论选择图片还是图库或相机，都用这个回调

                    // The camera target file was created before the capture started, so it is
                    // removed on cancel.
                    FileExistenceChecker.deleteByUri(activity, cameraUri);
                    break;
                }
                case 439910001 : {
                    autoCrop = false;
                    pendingParams = null;
                    cropping = false;
                    notifyCancel(); //无论选择图片还是图库或相机，都用这个回调
                    break;
                }
                case 439910002 : {
                    autoCrop = false;
                    pendingParams = null;
                    cropping = false;
                    notifyCancel(); //无论选择图片还是图库或相机，都用这个回调

                    // The prepared output is deleted on crop cancel; the input is deleted only
                    // when it is the photo taken or copied for a cancelled auto-crop.
                    if (cropInputIsTemp) {
                        FileExistenceChecker.deleteByUri(activity, cropInputUri);
                    }
                    FileExistenceChecker.deleteByUri(activity, cropOutputUri);
                    break;
                }
                default:
                    break;
            }
        }else{
            switch (requestCode){
                // Result codes other than OK and cancelled report code 1 with null params and
                // leave the cropping and auto-crop state unchanged.
                case 439910000 : {
                    if (listener != null) {
                        listener.onCallback(1, "pickImageFromCamera failed", null);
                    }
                    break;
                }
                case 439910001 : {
                    if (listener != null) {
                        listener.onCallback(1, "pickImageFromLocal failed", null);
                    }
                    break;
                }
                case 439910002 : {
                    if (listener != null) {
                        listener.onCallback(1, "pickImageFromCrop failed", null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**检查相册访问权限后上传
     */
    private void checkPermissionAndUpload(final String path, final String imgType, final String areaId, final int width, final int height, final boolean isCompress) {
        // On API 33+ (device and target) the upload proceeds at once. Earlier versions must first
        // grant image read permission; on refusal the listener gets "permission deny" with null
        // params.
        if(Ut.getOsVersion() >= Build.VERSION_CODES.TIRAMISU && Ut.getTargetVersion(activity) >= Build.VERSION_CODES.TIRAMISU){
            decodeAndUpload(path, imgType, areaId, width, height, isCompress);
        }else{
            PermissionHelper.requestPermissions(activity, BaseLanguageUtils.getValue("上傳圖片功能需要授予SD卡讀寫許可權"), new PermissionType[]{PermissionType.IMAGE}, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                    if (resultCode == 0) {
                        decodeAndUpload(path, imgType, areaId, width, height, isCompress);
                    } else {
                        if (listener != null) {
                            listener.onCallback(1, "permission deny", null);
                        }
                    }
                }
            });
        }
    }
    /**
     * Decodes the file, either scaled to exactly width by height or at full size, and passes the
     * result on even when it is null. uploadBitmap then fails inside its try and reports code 1.
     */
    private void decodeAndUpload(String path, String imgType, String areaId, int width, int height, boolean isCompress) {
        Bitmap bitmap;
        if (isCompress) {
            bitmap = decodeScaledFile(path, width, height);
        } else {
            bitmap = decodeFile(path);
        }
        if (bitmap != null) {
            Ut.logBaseI("ssjjImg", "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
        }
        uploadBitmap(bitmap, imgType, areaId);
    }
    /**
     * Builds an implicit crop intent over the input file's Uri. It is restricted to the vendor
     * gallery when the brand is known and one of that package's activities resolves. The output
     * file is created first so its Uri can be passed as EXTRA_OUTPUT and granted to the cropper.
     * Without an input or output Uri the listener gets "the picture path is error".
     */
    private void startCrop(String path, SsjjHaiWaiParams params, SsjjHaiWaiListener listener){
        // Ut.getFileUri turns the path into a Uri for the crop app; a null result ends the flow
        // with an error.
        cropInputUri = Ut.getFileUri(activity, new File(path));
        if (cropInputUri != null) {
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(cropInputUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            applyCropParams(intent, params);
            intent.putExtra("noFaceDetection", true);
            // return-data false keeps the cropped image out of the result intent. The cropper
            // writes it to EXTRA_OUTPUT, the file that onActivityResult reports.
            intent.putExtra("return-data", false);
            // The lookup key is Build.BRAND in lowercase. A brand missing from the map gives null,
            // and the pinning step is skipped.
            final String phoneModel = Build.BRAND.toLowerCase();
            final String packageName = galleryPackages.get(phoneModel);
            if(!Ut.isStringEmpty(packageName)){
                try{
                    PackageManager pm = activity.getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for(ResolveInfo resolveInfo : list){
                        String pkgName = resolveInfo.activityInfo.packageName;
                        // Packages are matched by substring, and the first matching resolver is
                        // chosen. If none match, the intent stays implicit.
                        if(pkgName.contains(packageName)){
                            String className = resolveInfo.activityInfo.name;
                            activity.grantUriPermission(pkgName, cropInputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.setComponent(new ComponentName(pkgName, className));
                            break;
                        }
                    }
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
            // The output directory comes from hw_param_crop_fileType mapped by MediaDirNames, or
            // the pictures directory when the mapping is empty or params is null.
            String fileType;
            if (params == null) {
                fileType = StorageDirNames.getPicturesDir();
            } else {
                String cropFileType = params.get("hw_param_crop_fileType");
                fileType = Ut.isStringEmpty(MediaDirNames.toDirName(cropFileType))
                        ? StorageDirNames.getPicturesDir()
                        : MediaDirNames.toDirName(cropFileType);
            }
            try {
                // FileCreator may change the path, so cropOutputPath is refreshed to the created
                // file for the later report or upload.
                FileResult fileResult = FileCreator.of(activity, cropOutputPath, fileType).create();
                cropOutputPath = fileResult.getPath();
                cropOutputUri = fileResult.getUri();
                Ut.logBaseI("ssjjImg", "Crop Uri：" + cropOutputUri);
            } catch (ValidationException ve) {
                Ut.logBaseException("ssjjImg", ve);
                cropOutputUri = null;
            }
            if (cropOutputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // With both Uris in ClipData, the grant flags on the intent cover the output Uri
                // as well as the input data Uri.
                ClipData clipData = ClipData.newUri(activity.getContentResolver(), "crop_input", cropInputUri);
                clipData.addItem(new ClipData.Item(cropOutputUri));
                intent.setClipData(clipData);
                //授权
                grantUriPermissions(intent, cropInputUri, cropOutputUri);
                if (activity != null) {
                    try{
                        activity.startActivityForResult(intent, 439910002);
                    }catch(Throwable e){
                        Logger2.error("当前uid：" + android.os.Process.myUid());
                        Ut.logBaseException(e);
                        if (listener != null) {
                            listener.onCallback(1, "internal error", new SsjjHaiWaiParams());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "internal error", new SsjjHaiWaiParams());
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCallback(1, "the picture path is error", new SsjjHaiWaiParams());
                }
            }
        } else {
            if (listener != null) {
                listener.onCallback(1, "the picture path is error", new SsjjHaiWaiParams());
            }
        }
    }
    /**
     * Grants read and write on each non-null Uri to every package that resolves the intent with
     * default matching. With no Uris it returns before querying the package manager.
     */
    private void grantUriPermissions(Intent intent, Uri... uris) {
        if (uris == null || uris.length == 0) {
            return;
        }
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info: resInfoList){
            String packageName = info.activityInfo.packageName;
            for (Uri uri: uris){
                if(uri != null){
                    activity.grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        }
    }
    /**
     * Launches the in-app MIME selection activity for images. Its result comes back under the same
     * request code as the system gallery pick.
     */
    private void startMimePicker(Activity activity) {
        Intent intent = new Intent(activity, SelMIMEActivity.class);
        intent.putExtra("type", "image");
        activity.startActivityForResult(intent, 439910001);
    }

    /**上传Bitmap
     *
     * @param bitmap    原图
     */
    private void uploadBitmap(Bitmap bitmap, String imgType, String areaId){
        // Encodes the bitmap as PNG, which is lossless, so the quality of 100 has no effect. It
        // posts the bytes as a multipart upload with the common request params, use type, server
        // id and role id. A null bitmap or any error while building the request lands in the catch
        // and reports code 1.
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] bt = os.toByteArray();
            // A missing image type defaults to "1".
            if(Ut.isStringEmpty(imgType)){
                imgType = "1";
            }
            CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", false, true);
            // The target is uploadUrl when uploadImageResized set it, otherwise the default upload
            // URL. compressAndUpload clears uploadUrl first, so an older value is not reused.
            String url = Ut.isStringEmpty(uploadUrl) ? NetUrls.sUploadImgUrl : uploadUrl;
            HttpInfo httpinfo = new HttpInfo.Builder()
                    .url(url)
                    .method(HttpInfo.HttpMethod.POST)
                    .useBgp(false)
                    .param(commonRequestInfo.getParams())
                    .param("use_type", imgType)
                    .param("file_key", "input_upload_file")
                    .param("name", "1")
                    .param("public", "yes")
                    .param("server_id", AppInfo.getInstance().getServerId())
                    .param("role_id", AppInfo.getInstance().getRoleId())
                    .addUploadFile("input_upload_file", url, bt, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            final String msg = response.getMessage();
                            // The server message is parsed as JSON. On success the image id and
                            // url are returned under both the hw_param_ keys and plain keys, with
                            // the raw message as the callback message.
                            ResponseParser.parse(msg, new ResponseParser.ParseCallback<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                                    String imgId = Ut.getJsonString(data, "user_img_id", "");
                                    String url = Ut.getJsonString(data, "url", "");
                                    params.add("hw_param_imageId", imgId);
                                    params.add("hw_param_imageUrl", url);
                                    params.add("imageId", imgId);
                                    params.add("url", url);
                                    Ut.logBaseI("ssjjImg", "url = " + url);
                                    if (listener != null) {
                                        listener.onCallback(0, msg, params);
                                    }
                                }
                                @Override
                                public void onFailed(String msg, JSONObject data) {
                                    if (listener != null) {
                                        listener.onCallback(1, msg, new SsjjHaiWaiParams());
                                    }
                                    ReportManager.getInstance().reportError(106005, msg);
                                }
                                @Override
                                public void onException(Exception e) {
                                    if (listener != null) {
                                        listener.onCallback(1, e.getMessage(), new SsjjHaiWaiParams());
                                    }
                                    ReportManager.getInstance().reportError(106005, e.getMessage());
                                }
                            });
                        }
                        @Override
                        public void onFailure(ErrorCodeException errorCode) {
                            if (listener != null) {
                                listener.onCallback(1, errorCode.getMessage(), new SsjjHaiWaiParams());
                            }
                            ReportManager.getInstance().reportError(206006, errorCode.getMessage());
                        }
                    }).build();
            // area_id is added after build, directly into the request's param map, and only when
            // non-empty.
            if (!Ut.isStringEmpty(areaId)) {
                httpinfo.getParam().put("area_id", areaId);
            }
            HttpHelper.createDefault().uploadFiles(httpinfo);
        }catch(Exception e){
            if (listener != null) {
                listener.onCallback(1, "无法找到图片", new SsjjHaiWaiParams());
            }
        }
    }

    /**
     * Queries the DATA column for the Uri. If the cursor has no row, the value is null, or the
     * file does not exist, the Uri's path part is returned instead. An empty string from a missing
     * row also fails the exists check and takes the fallback.
     */
    private String getPathFromUri(Activity activity, Uri uri){
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        String path = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        if(path == null || !new File(path).exists()){
            path = uri.getPath();
        }
        return path;
    }
    /**取消返回
     *
     */
    private void notifyCancel(){
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        if (listener != null) {
            listener.onCallback(2, "user cancel", params);
        }
    }

    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();  
        if (state.equals(Environment.MEDIA_MOUNTED)) {  
            return true;
        } else {  
            return false;  
        }
    }
    /**
     * Decodes the whole file at full size. Any exception, such as a missing file, is printed and
     * null is returned.
     */
    private Bitmap decodeFile(String path){
        Bitmap bitmap = null;
        try {  
            FileInputStream in = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 解码文件
     * @param path 图片路径
     * @param width 宽度
     * @param height 高度
     */
    private Bitmap decodeScaledFile(String path, int width, int height){
        Bitmap bitmap = null;
        try {  
            FileInputStream in = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(in);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
    /**
     * 判断输出路径合法性<p>
     * @param outputPath 输出路径
     */
    private boolean checkOutputPath(String outputPath){
        if(outputPath == null || outputPath.trim().length() == 0){
            Ut.logBaseE("ssjjImg", "输出路径不可为空");
            return false;
        }
        if(!isSdCardMounted()){
            Ut.logBaseE("ssjjImg", "沒有SD卡");
            return false;
        }
        return true;
    }
    /**
     * 判断输入路径、输出路径合法性<p>
     * @param inputPath 输入路径
     * @param outputPath 输出路径
     */
    private boolean checkPaths(String inputPath, String outputPath){
        if(inputPath == null || inputPath.trim().length() == 0){
            Ut.logBaseE("ssjjImg", "输入路径不可为空");
            return false;
        }
        if(outputPath == null || outputPath.trim().length() == 0){
            Ut.logBaseE("ssjjImg", "输出路径不可为空");
            return false;
        }
        if(!isSdCardMounted()){
            Ut.logBaseE("ssjjImg", "沒有SD卡");
            return false;
        }
        return true;
    }
    /**
     * Adds the aspect and output-size extras only when both values of a pair are present. Values
     * are parsed as doubles and truncated: "16" and "9.8" give aspectX 16 and aspectY 9. A value
     * that truncates to 0 or less shows a toast and leaves that pair unset. A non-number shows a
     * parse-error toast.
     */
    private void applyCropParams(Intent intent, SsjjHaiWaiParams params){
        if(params == null){
            return;
        }
        //裁剪比例
        String aspectW = getFirstParam(params,
                "hw_param_crop_aspectW",
                "hw_param_aspectW");
        String aspectH = getFirstParam(params,
                "hw_param_crop_aspectH",
                "hw_param_aspectH");
        if(!Ut.isStringEmpty(aspectW)
                && !Ut.isStringEmpty(aspectH)){
            try{
                int aspectX = Double.valueOf(aspectW).intValue();
                int aspectY = Double.valueOf(aspectH).intValue();
                if(aspectX > 0	&& aspectY > 0){
                    intent.putExtra("aspectX", aspectX);
                    intent.putExtra("aspectY", aspectY);
                    Ut.logBaseI("ssjjImg", "aspectX = " + aspectX);
                    Ut.logBaseI("ssjjImg", "aspectY = " + aspectY);
                }else{
                    Ut.showLogToast(activity, "裁剪比例参数需大于0");
                }
            }catch(Exception e){
                Ut.showLogToast(activity, "裁剪比例参数解析错误，请检查是否参数符合要求");
            }
        }
        //裁剪区块的像素
        String outputW = getFirstParam(params,
                "hw_param_crop_outputW",
                "hw_param_outputW");
        String outputH = getFirstParam(params,
                "hw_param_crop_outputH",
                "hw_param_outputH");
        if(!Ut.isStringEmpty(outputW) && !Ut.isStringEmpty(outputH)){
            try {
                int outputX = Double.valueOf(outputW).intValue();
                int outputY = Double.valueOf(outputH).intValue();
                if (outputX > 0 && outputY > 0) {
                    intent.putExtra("outputX", outputX);
                    intent.putExtra("outputY", outputY);
                    Ut.logBaseI("ssjjImg", "outputX = " + outputX);
                    Ut.logBaseI("ssjjImg", "outputY = " + outputY);
                } else {
                    Ut.showLogToast(activity, "图片尺寸参数需大于0");
                }
            }catch(Exception e){
                Ut.showLogToast(activity, "图片尺寸参数解析错误，请检查是否参数符合要求");
            }
        }
    }

    /**
     * Validates activity, params, hw_param_imageData and hw_param_dataType (1 local path, 2 URL, 3
     * Base64) before storing activity and listener. Below API 33 the save waits for image
     * permission.
     */
    public void saveImageToLocal(final Activity activity, final SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("參數錯誤"), new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "saveImageToLocal: activity is null");
            return;
        }

        if (params == null) {
            if (listener != null) {
                listener.onCallback(1, "params is null", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "saveImageToLocal: params is null");
            return;
        }

        final String imageData = params.get("hw_param_imageData");
        if (Ut.isStringEmpty(imageData)) {
            if (listener != null) {
                listener.onCallback(1, "imageData is empty", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "saveImageToLocal: imageData is empty");
            return;
        }

        final String dataType = params.get("hw_param_dataType");
        if (Ut.isStringEmpty(dataType)) {
            if (listener != null) {
                listener.onCallback(1, "dataType is empty", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "saveImageToLocal: dataType is empty");
            return;
        }

        // Only the exact strings "1", "2" and "3" pass; a value such as "01" is rejected.
        if (!"1".equals(dataType)
                && !"2".equals(dataType)
                && !"3".equals(dataType)) {
            if (listener != null) {
                listener.onCallback(1, "dataType must be 1, 2 or 3", new SsjjHaiWaiParams());
            }
            Ut.logBaseE("ssjjImg", "saveImageToLocal: invalid dataType = " + dataType);
            return;
        }

        Ut.logBaseI("ssjjImg", "saveImageToLocal: dataType = " + dataType);

        this.activity = activity;
        this.listener = listener;

        if (Ut.getTargetVersion(activity) >= 33 && Ut.getOsVersion() >= 33) {
            saveImageInternal(activity, imageData, dataType, listener);
        } else {
            String msg = BaseLanguageUtils.getValue("請授權儲存權限以儲存圖片");
            PermissionHelper.requestPermissions(activity, msg, new PermissionType[]{PermissionType.IMAGE}, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams result) {
                    if (resultCode == 0) {
                        saveImageInternal(activity, imageData, dataType, listener);
                    } else {
                        if (listener != null) {
                            listener.onCallback(1, "permission deny", new SsjjHaiWaiParams());
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the business thread. It loads the bitmap for the data type, writes it as JPEG at
     * quality 90 into a new timestamped file under Pictures, triggers a media scan and reports
     * hw_param_savePath. Every result is posted through callbackOnUiThread, and the bitmap is
     * recycled in finally whether the save succeeded or not.
     */
    private void saveImageInternal(final Activity activity, final String imageData, final String dataType, final SsjjHaiWaiListener listener) {
        Ut.executeOnBusinessThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;

                    if ("1".equals(dataType)) {
                        bitmap = loadBitmapFromLocalPath(imageData);
                    } else if ("2".equals(dataType)) {
                        bitmap = loadBitmapFromUrl(imageData);
                    } else if ("3".equals(dataType)) {
                        bitmap = loadBitmapFromBase64(imageData);
                    } else {
                        callbackOnUiThread(activity, listener, 1, "unsupported imageData type", new SsjjHaiWaiParams());
                        return;
                    }

                    // Each loader logs its own failure and returns null, so all load errors end
                    // here with one message.
                    if (bitmap == null) {
                        callbackOnUiThread(activity, listener, 1, "failed to load image", new SsjjHaiWaiParams());
                        return;
                    }

                    String fileName = "IMG_" + Ut.getCurrentTime() + ".jpg";
                    String fullPath = Ut.getExStorageRootPath(activity)
                            + File.separator
                            + Environment.DIRECTORY_PICTURES
                            + File.separator
                            + fileName;

                    String fileType = StorageDirNames.getPicturesDir();

                    try {
                        // The file is created through FileCreator and its returned path is used,
                        // which may differ from fullPath.
                        FileResult fileResult = FileCreator.of(activity, fullPath, fileType).create();
                        String savedPath = fileResult.getPath();

                        File saveFile = new File(savedPath);
                        FileOutputStream fos = new FileOutputStream(saveFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();

                        //通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));

                        SsjjHaiWaiParams result = new SsjjHaiWaiParams();
                        result.add("hw_param_savePath", savedPath);
                        callbackOnUiThread(activity, listener, 0, "save image success", result);
                        Ut.logBaseI("ssjjImg", "saveImageToLocal success: " + savedPath);
                    } catch (Exception e) {
                        Ut.logBaseException("ssjjImg", e);
                        callbackOnUiThread(activity, listener, 1, "failed to save image: " + e.getMessage(), new SsjjHaiWaiParams());
                    } finally {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } catch (Exception e) {
                    Ut.logBaseException("ssjjImg", e);
                    callbackOnUiThread(activity, listener, 1, "internal error: " + e.getMessage(), new SsjjHaiWaiParams());
                }
            }
        });
    }

    /**
     * A null listener returns before anything is posted; otherwise the callback runs on the
     * activity's UI thread.
     */
    private void callbackOnUiThread(final Activity activity, final SsjjHaiWaiListener listener, final int resultCode, final String msg, final SsjjHaiWaiParams params) {
        if (listener == null) {
            return;
        }
        Ut.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                listener.onCallback(resultCode, msg, params);
            }
        });
    }

    /**
     * Returns the primary key's value when it is non-empty, else the fallback's value as is, which
     * may itself be null or empty. A null params gives null.
     */
    private String getFirstParam(SsjjHaiWaiParams params, String primaryKey, String fallbackKey) {
        if (params == null) {
            return null;
        }
        String value = params.get(primaryKey);
        if (!Ut.isStringEmpty(value)) {
            return value;
        }
        return params.get(fallbackKey);
    }

    /**
     * Writes the path under both input keys, so getFirstParam in pickAndCrop finds it whichever
     * key the caller used.
     */
    private void putInputPath(SsjjHaiWaiParams params, String path) {
        if (params == null) {
            return;
        }
        params.add("hw_param_imagePath", path);
        params.add("hw_param_inputPath", path);
    }

    /**
     * Writes under the flow-specific key and the generic hw_param_outputPath, so callers can read
     * either.
     */
    private void putOutputPath(SsjjHaiWaiParams params, String key, String path) {
        if (params == null) {
            return;
        }
        params.add(key, path);
        params.add("hw_param_outputPath", path);
    }

    /**
     * A missing file is logged and gives null; decoding is left to Ut.coverToBitmap.
     */
    private Bitmap loadBitmapFromLocalPath(String localPath) {
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                Ut.logBaseE("ssjjImg", "loadBitmapFromLocalPath: file not exist: " + localPath);
                return null;
            }
            return Ut.coverToBitmap(localPath);
        } catch (Exception e) {
            Ut.logBaseException("ssjjImg", e);
            return null;
        }
    }

    /**
     * Fetches through Ut using the stored activity; exceptions are logged and turned into null.
     */
    private Bitmap loadBitmapFromUrl(String url) {
        try {
            return Ut.loadBitmapFromUrl(activity, url);
        } catch (Exception e) {
            Ut.logBaseException("ssjjImg", e);
            return null;
        }
    }

    /**
     * Drops everything up to and including the first comma, so a data-URI style header is removed.
     * Input without a comma is decoded as given.
     */
    private Bitmap loadBitmapFromBase64(String base64Data) {
        try {
            String data = base64Data;
            if (data.contains(",")) {
                data = data.substring(data.indexOf(",") + 1);
            }
            return Ut.ImageB64StrToBitmap(data);
        } catch (Exception e) {
            Ut.logBaseException("ssjjImg", e);
            return null;
        }
    }
}
