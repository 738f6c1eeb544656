// Stand-in for the SmartFox client (not served here): an error of the client.
package com.smartfoxserver.v2.exceptions;

public class SFSException extends Exception {
    public SFSException(String message) {
        super(message);
    }
}
