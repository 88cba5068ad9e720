/*
 * Builds an event record and sends it to Unity as JSON. An instance is bound to one SDK type at
 * construction and keeps its other fields between calls. A caller either calls fire with an event
 * code, which resets every field first, or calls reset, then sets status, message, private values
 * and extra pairs, then calls fire() to serialize and send.
 */
package com.yh.commonutil;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EvtData {

    private int _sdkType;
    private int _eventType;
    private int _status = 0;
    private String _message;
    private int _private1;
    private String _private2;
    private Map<String, String> _extraData;

    public EvtData(int sdkType) {
        this._sdkType = sdkType;
        _private2 = null;
        _message = null;
        _extraData = new HashMap<String, String>();
    }

    public void reset(int eventType) {
        this._eventType = eventType;
        this._status = 0;
        this._message = null;
        this._private1 = 0;
        this._private2 = null;
        // Clearing the map keeps extra keys from an earlier event out of the next one; the SDK
        // type is the one field reset leaves alone.
        this._extraData.clear();
    }

    public void reset(int eventType, int status, String message) {
        reset(eventType);
        this._status = status;
        this._message = message;
    }

    /**
     * Anything set before this call is wiped by reset, so send extras through reset plus fire()
     * instead.
     */
    public void fire(int eventType) {
        reset(eventType);
        fire();
    }

    public void fire(int eventType, int status, String message) {
        reset(eventType, status, message);
        fire();
    }

    public void setPrivate1(int v) {
        _private1 = v;
    }

    public void setPrivate2(String v) {
        _private2 = v;
    }

    public void setStatus(int code)
    {
        _status = code;
    }

    public void setMessage(String msg)
    {
        _message = msg;
    }

    public void putInt(String key, int value)
    {
        _extraData.put(key, Integer.toString(value));
    }
    public void putLong(String key, long value) {
        _extraData.put(key, Long.toString(value));
    }
    public void putString(String key, String value)
    {
        _extraData.put(key, value);
    }
    public void putBoolean(String key, boolean value)
    {
        // Booleans travel as "1" or "0", not "true" or "false".
        putInt(key, value ? 1 : 0);
    }

    /**
     * UnitySendMessage calls OnSdkEvent on the Unity GameObject named MonoSdk, passing the JSON
     * text.
     */
    public void fire()
    {
        UnityPlayer.UnitySendMessage("MonoSdk", "OnSdkEvent", toJson());
    }

    public String toJson()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("SdkType",_sdkType);

            JSONObject eventData = new JSONObject();
            eventData.put("EventType", _eventType);
            eventData.put("Status", _status);
            if(_message != null)
                eventData.put("Message", _message);
            eventData.put("Private1", _private1);
            if(_private2 != null)
                eventData.put("Private2", _private2);

            if(!_extraData.isEmpty())
            {
                JSONObject extraData = new JSONObject();
                for(Map.Entry<String, String> entry : _extraData.entrySet())
                {
                    extraData.put(entry.getKey(), entry.getValue());
                }
                // ExtraData and BaseData are stored as JSON text inside string values, so the
                // receiver parses twice, e.g.
                // {"SdkType":1,"BaseData":"{\"EventType\":2,\"Status\":0,\"Private1\":0}"}.
                json.put("ExtraData", extraData.toString());
            }
            json.put("BaseData", eventData.toString());
            return json.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Reached only when building the JSON throws, so Unity then receives an empty object.
        return "{}";
    }
}
