// Replacement for the retrofit wrapper library: hook that may change the parameters of every request.
package com.dgw.retrofit.interfaces;

import java.util.Map;

public interface ParamsInterceptor {
    Map checkParams(Map map);
}
