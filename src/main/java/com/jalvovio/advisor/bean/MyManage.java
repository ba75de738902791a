/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.jalvovio.advisor.bean;

public class MyManage {

}
