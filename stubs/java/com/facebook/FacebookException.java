/*
 * Stand-in for Facebook's error type (see FacebookActivity).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
