// Stand-in for the SmartFox client (not served here): a bag of named values.
package com.smartfoxserver.v2.entities.data;

import java.util.Map;

public interface ISFSObject {
    byte[] getByteArray(String key);

    /** The values as sent on the wire. */
    Map<String, Object> toMap();
}
