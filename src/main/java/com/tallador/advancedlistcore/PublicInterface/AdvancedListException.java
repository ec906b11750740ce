/*
 * Unchecked exception for list errors, with or without a message, so callers need no throws
 * clause.
 */
package com.tallador.advancedlistcore.PublicInterface;

public class AdvancedListException extends RuntimeException {
    public AdvancedListException(){}
    public AdvancedListException(String string){
        super(string);
    }
}
