/*
 * Base for messages posted to the main thread: toMessage takes a pooled Android Message, copies
 * what and puts this object in obj.
 */
package com.welvaren.utils.http.core.message;

import android.os.Message;

import java.io.Serializable;

public class HttpMessage implements Serializable
{
    public int what;

    public Message toMessage(){
        Message msg = Message.obtain();
        msg.what = this.what;
        msg.obj = this;
        return msg;
    }

}
