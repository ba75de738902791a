/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.jalvovio.advisor.bean;

public class Submit {

}
