/*
 * Declares a class with no members; it holds no state or logic.
 */
package com.jalvovio.advisor.util;

public class ADTask {
}
