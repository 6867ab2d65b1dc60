/*
 * Only post exists in this stub, unlike the library, which also has initialize, get, upload and
 * download.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the Fast Android Networking library (not served by Maven Central): only the form
 * POST the app uses, handed on to OkHttp. See ANRequest.
 */
public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
