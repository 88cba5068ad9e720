/*
 * Parses a flat JSON object into a string map and reads typed values from it with fallbacks.
 * getData returns null when the text fails to parse, and an object with an empty map when the text
 * is null or empty. The as* readers return the caller's default when a key is absent or its value
 * cannot be converted.
 */
package com.yh.commonutil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReqData {

    private Map<String, String> _data;
    public ReqData() {
        _data = new HashMap<String, String>();
    }
    public static ReqData getData(String json) {
        ReqData reqData = new ReqData();
        if(!reqData.deserializeJson(json))
            reqData = null;
        return reqData;
    }

    public Map<String, String> data()
    {
        return _data;
    }

    public boolean deserializeJson(String json) {
        if(json == null || json.isEmpty())
            return true;

        try {
            JSONObject data = new JSONObject(json);
            for(Iterator<String> iter = data.keys(); iter.hasNext();) {
                String key = iter.next();
                _data.put(key, data.getString(key));
            }
            return true;
        }
        catch (Exception e) {
            // Keys stored before the failure stay in the map, but getData discards the whole
            // object anyway.
            e.printStackTrace();
            return false;
        }
    }

    public int asInt(String key, int defaultvalue)
    {
        if(!_data.containsKey(key))
            return defaultvalue;
        String v = _data.get(key);
        try
        {
            return Integer.parseInt(v);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return defaultvalue;
        }
    }

    public String asString(String key, String defaultvalue)
    {
        if(!_data.containsKey(key))
            return defaultvalue;
        return _data.get(key);
    }

    public boolean asBoolean(String key, boolean defaultvalue)
    {
        if(!_data.containsKey(key))
            return defaultvalue;
        String v = _data.get(key);
        if("true".equals(v))
            return true;
        if("false".equals(v))
            return false;
        try
        {
            // Other numeric text counts by its value, so "2" gives true, "0" false, and "yes" the
            // default.
            return Integer.parseInt(v) != 0;
        }
        catch (Exception e)
        {
            return defaultvalue;
        }
    }
}
