/*
 * Turns a Volley error into short code strings: one helper classifies by error type, and the other
 * inspects the HTTP status of the error's response.
 */
package com.jalvovio.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {
    public static String getMessage(Object error, Context context) {

        // Order matters: timeout gives "1", server or auth failure gives "2", network or
        // no-connection gives "3", and anything else gives "4".
        if (error instanceof TimeoutError) {
            return "1";
        }
        else if (isServerProblem(error)) {
            return "2";
        }
        else if (isNetworkProblem(error)) {
            return "3";
        }
        return "4";
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    

    /**
     * The argument must be a VolleyError, or the cast throws ClassCastException. It returns the
     * response body for status 406 and "4" for any other status or when there is no response.
     */
    public static String handleServerError( Object err,Context context) {
    	VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        String s="4";
        if (response != null) {
            switch (response.statusCode) {
            
            case 406:
				try {
					System.out.println("111"+response.data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// the response body bytes as text
				s = new String(response.data);
                break;
            
            

            default:
                return "4";
            }
            
        }
        return s;
    }
}
