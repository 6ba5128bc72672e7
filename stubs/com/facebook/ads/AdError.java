/*
 * Stand-in for Facebook Audience Network's AdError (com.facebook.ads), which is not served here.
 * getErrorMessage() gives the error's message.
 */
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
