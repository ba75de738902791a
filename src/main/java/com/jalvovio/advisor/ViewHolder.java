/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvovio.advisor;

public class ViewHolder {

}
