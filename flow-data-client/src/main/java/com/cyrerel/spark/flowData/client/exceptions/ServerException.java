/*
 * Unchecked exception carrying just a message, so callers need not declare it.
 */
package com.cyrerel.spark.flowData.client.exceptions;

public class ServerException extends RuntimeException {
    public ServerException(String errorMessage) {
        super(errorMessage);
    }
}
