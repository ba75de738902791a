/*
 * Declares a class with no fields or methods, so it has no behavior.
 */
package com.jalvovio.advisor.picture;

public class GetTokenFromYourServer {

}
