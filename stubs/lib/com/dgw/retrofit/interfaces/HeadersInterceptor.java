// Replacement for the retrofit wrapper library: hook that fills the headers of every request.
package com.dgw.retrofit.interfaces;

import java.util.Map;

public interface HeadersInterceptor {
    Map checkHeaders(Map map);
}
