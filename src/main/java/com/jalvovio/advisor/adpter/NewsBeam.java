/*
 * Declares an empty NewsBeam class with no fields or methods.
 */
package com.jalvovio.advisor.adpter;

public class NewsBeam {
}
