/*
 * Stand-in for the exception of the Dropbox Android SDK (obfuscated name com.dropbox.client2.a.a):
 * thrown by the API object when the account is not linked or a file cannot be listed, read or
 * written.
 */
package com.dropbox.client2.a;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
