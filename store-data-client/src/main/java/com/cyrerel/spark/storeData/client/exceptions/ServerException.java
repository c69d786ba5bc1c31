/*
 * Unchecked failure thrown when the service answers with a non-200 status.
 */
package com.cyrerel.spark.storeData.client.exceptions;

public class ServerException extends RuntimeException{
    public ServerException(String message){
        super(message);
    }
}
