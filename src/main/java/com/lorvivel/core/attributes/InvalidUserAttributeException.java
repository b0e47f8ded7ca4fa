/*
 * Checked exception that carries only a message and is used to reject an invalid user attribute.
 */
package com.lorvivel.core.attributes;

public class InvalidUserAttributeException extends Exception {
    public InvalidUserAttributeException(String message) {
        super(message);
    }
}
