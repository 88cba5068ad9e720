/*
 * Delivers network results to callbacks on the main thread: one Handler bound to the main Looper,
 * reached through an enum holder, receives Messages built by HttpMessage.toMessage and dispatches
 * on what. Code 1 is a request result, 2 progress, 3 an upload result, 4 a download result and 5
 * cancellation; each case first checks that obj is the matching message type and otherwise does
 * nothing. For results, a 2xx response calls onSuccess, any other response calls onFailure with
 * its error, and a missing response calls onFailure with a new ErrorCodeException.
 */
package com.welvaren.utils.http.core.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;
import com.welvaren.utils.http.utils.HttpLog;

public class ResultHandler extends Handler
{

    /**
     * Package-private so callers go through getInstance; binding to the main Looper is what runs
     * every callback on the main thread.
     */
    ResultHandler ()
    {
        super(Looper.getMainLooper());
    }

    public static ResultHandler getInstance()
    {
        return SingletonHolder.INSTANCE.getHandler();
    }

    @Override
    public void handleMessage(Message msg)
    {

        // The codes here must match the what values given to the message constructors; an unknown
        // code reaches only super.handleMessage.
        switch(msg.what)
        {
            case 4: // download finished
                if(msg.obj == null || !(msg.obj instanceof  DownloadMessage))
                    break;

                DownloadMessage dwnMsg = (DownloadMessage) msg.obj;

                HttpResponse dwnResponse = dwnMsg.getResponse();
                HttpCallback  dwnCallback = dwnMsg.getCallback();
                if(dwnCallback != null){
                    if(dwnResponse != null){
                        if(dwnResponse.isSuccess()){
                            HttpLog.info("下载成功:" + dwnResponse.getEncoding());
                            dwnCallback.onSuccess(dwnMsg.getResponse());
                        } else {
                            HttpLog.info("下载失败:" + dwnResponse.getEncoding());
                            // getError never returns null, so the failure callback always gets an
                            // error object, e.g. a generic one when only a non-2xx code was set.
                            dwnCallback.onFailure(dwnResponse.getError());
                        }
                    }else{
                        HttpLog.info("下载失败，返回内容为空...");
                        dwnCallback.onFailure(new ErrorCodeException("the result is empty"));
                    }
                }



                break;

            case 2: // upload or download progress
                if(msg.obj == null || !(msg.obj instanceof  ProgressMessage))
                    break;

                ProgressMessage pgMsg = (ProgressMessage) msg.obj;
                if(pgMsg.getCallback() != null){
                    HttpLog.info("上传或下载进度：" + pgMsg.percent);
                    pgMsg.getCallback().onLoading(pgMsg.percent, pgMsg.bytesDone, pgMsg.totalBytes);
                }

                break;

            case 1: // request finished

                if(msg.obj == null || !(msg.obj instanceof  RequestMessage))
                    break;
                RequestMessage reqMsg = (RequestMessage) msg.obj;
                HttpResponse responseSuc = reqMsg.getResponse();
                HttpCallback callback = reqMsg.getCallback();
                if(callback != null){
                    if(responseSuc!=null){
                        if(responseSuc.isSuccess()){
                            HttpLog.info("请求成功:"+ responseSuc.getEncoding());
                            callback.onSuccess(responseSuc);
                        }else{
                            HttpLog.info("请求失败："+responseSuc.getEncoding());
                            callback.onFailure(responseSuc.getError());
                        }
                    }else{
                        // Unlike the download and upload cases, a missing response here reports
                        // "client error" and is not logged.
                        callback.onFailure(new ErrorCodeException("client error"));
                    }
                }
                break;
            case 3: // upload finished

                if(msg.obj == null || !(msg.obj instanceof  UploadMessage))
                    break;

                UploadMessage uMsg = (UploadMessage) msg.obj;

                HttpResponse upResponse = uMsg.getResponse();
                HttpCallback  upCallback = uMsg.getCallback();
                if(upCallback != null){

                    if(upResponse != null){
                        if(upResponse.isSuccess()){
                            HttpLog.info("上传成功:" + upResponse.getMessage());
                            upCallback.onSuccess(upResponse);
                        } else {
                            HttpLog.error("上传失败");
                            upCallback.onFailure(upResponse.getError());
                        }

                    }else{
                        HttpLog.error("上传失败，返回内容为空...");
                        upCallback.onFailure(new ErrorCodeException("the result is empty"));
                    }

                }

                break;

            // Only download and request messages get onCancelled; an upload or progress message
            // under this code is ignored, and only download cancellations are logged.
            case 5: // cancelled
                if(msg.obj != null){
                    if(msg.obj instanceof DownloadMessage){
                        HttpCallback callback2 = ((DownloadMessage)msg.obj).getCallback();
                        if(callback2 != null){
                            callback2.onCancelled();
                        }
                        HttpLog.info("下载取消");
                    }else if(msg.obj instanceof RequestMessage){
                        HttpCallback callback2 = ((RequestMessage)msg.obj).getCallback();
                        if(callback2 != null){
                            callback2.onCancelled();
                        }
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Enum singleton: the JVM creates INSTANCE, and with it the one handler, once on first use
     * without explicit locking.
     */
    public enum SingletonHolder {

        INSTANCE;

        private ResultHandler handler;

        SingletonHolder() {
            handler = new ResultHandler();
        }

        public ResultHandler getHandler() {
            return handler;
        }
    }
}
