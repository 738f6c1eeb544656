// Stand-in for the SmartFox client (not served here): a bag of named values; byte arrays
// travel as arrays of numbers.
package com.smartfoxserver.v2.entities.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SFSObject implements ISFSObject {
    private final Map<String, Object> data = new HashMap<>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    /** Reads the values of a received object back, byte arrays included. */
    public static SFSObject newFromJson(JSONObject json) {
        SFSObject obj = new SFSObject();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                byte[] bytes = new byte[array.length()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) array.optInt(i);
                }
                value = bytes;
            }
            obj.data.put(key, value);
        }
        return obj;
    }

    public void putLong(String key, long value) {
        data.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        data.put(key, value);
    }

    @Override
    public byte[] getByteArray(String key) {
        return (byte[]) data.get(key);
    }

    @Override
    public Map<String, Object> toMap() {
        return data;
    }
}
