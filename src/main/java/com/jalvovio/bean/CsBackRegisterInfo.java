/*
 * Wraps a single public CsRegisterInfo value in a field named status.
 */
package com.jalvovio.bean;

/**注册返回信息**/
public class CsBackRegisterInfo {
    public CsRegisterInfo status;
}
