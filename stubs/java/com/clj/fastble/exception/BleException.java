/*
 * Stand-in for FastBle's BleException (the library can't be had here): why an operation failed.
 */
package com.clj.fastble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
