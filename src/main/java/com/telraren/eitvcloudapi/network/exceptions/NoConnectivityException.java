/*
 * An IOException that always carries the message "No connectivity" and is built with no arguments.
 */
package com.telraren.eitvcloudapi.network.exceptions;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("No connectivity");
    }
}
