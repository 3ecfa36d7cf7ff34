// Stand-in for the AMap search SDK (com.amap.api.services.*), a remote service that cannot be
// reached here: the result codes of the search callbacks.
package com.amap.api.services.core;

/**
 * Holds the code the stand-in searches report.
 */
public class AMapException {
    /**
     * The search ran; an empty result means nothing matched.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
