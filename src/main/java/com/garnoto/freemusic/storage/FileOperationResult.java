/*
 * Holds the success flag and message of a storage operation, set only by the two-argument
 * constructor; the empty constructor leaves false and null.
 */
package com.garnoto.freemusic.storage;

import java.io.Serializable;

public class FileOperationResult implements Serializable {
    private String message;
    private boolean success;

    public FileOperationResult() {

    }

    public FileOperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
