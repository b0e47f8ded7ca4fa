/*
 * Checked exception whose sole content is the given message.
 */
package org.fenberex.dialmyapp.plugins.file;

public class TypeMismatchException extends Exception {
    public TypeMismatchException(String message) {
        super(message);
    }
}
