/*
 * Stand-in for xUtils 2's BitmapUtils, which no registry serves: the app only declares a
 * field of this type (ADInformationAdapter) and never uses it.
 */
package com.lidroid.xutils;

public class BitmapUtils {
}
