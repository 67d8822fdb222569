/*
 * Stand-in for the exception of the Dropbox Android SDK: thrown by the API object when the account
 * is not linked or a file cannot be listed, read or written.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }
}
