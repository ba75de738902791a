/*
 * Holds one public, writable String field, status, with no accessors.
 */
package com.jalvovio.bean;

public class CsCodeInfo{
    public String status;
}
