package com.lanratix.be;

import com.lanratix.util.AppLogger;

/** Settings of the app's log (util.AppLogger), applied at start. */
public class RequestBuilder {

    private final String tag;
    private int methodCount;

    private RequestBuilder(String tag) {
        this.tag = tag;
    }

    public static RequestBuilder create(String tag) {
        return new RequestBuilder(tag);
    }

    /** Stack lines shown with each message; 0 shows none. */
    public RequestBuilder setCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public void apply() {
        AppLogger.setup(tag, methodCount);
    }
}
