package com.jalvovio.util;

/**
 * The advisor flow's name for HttpUtils_2: netWorkStatus and requestUpdate are the same.
 */
public class HttpUtil extends HttpUtils_2 {
}
