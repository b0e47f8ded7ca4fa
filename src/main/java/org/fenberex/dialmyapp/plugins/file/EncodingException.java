/*
 * Checked exception holding only a message; it adds no fields.
 */
package org.fenberex.dialmyapp.plugins.file;

public class EncodingException extends Exception {
    public EncodingException(String message) { super(message); }
}
