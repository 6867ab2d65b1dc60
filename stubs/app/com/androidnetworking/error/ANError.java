package com.androidnetworking.error;

/** Stand-in of Fast Android Networking's error: a failed call, an HTTP error or a non-JSON answer. */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
