/*
 * Checked exception that just passes its message to Exception.
 */
package org.fenberex.dialmyapp.plugins.file;

public class InvalidModificationException extends Exception {
    public InvalidModificationException(String message) { super(message); }
}
