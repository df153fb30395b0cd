/*
 * Stand-in for the old version's remote API (the URLs of http/HttpU, httpmanager/* and ui/*), a part
 * of ApiServer: it answers every path that is not /we/api/, /img/, /doc/ or /ecar/api/.
 */
package com.lanratix.stub;

import java.util.Map;

final class OldApi {

    private OldApi() {
    }

    /** The body for an old URL's path and params; "" (answered 404) for a path it does not serve. */
    static String handle(String path, Map<String, String> params, ApiServer server) {
        return "";
    }
}
