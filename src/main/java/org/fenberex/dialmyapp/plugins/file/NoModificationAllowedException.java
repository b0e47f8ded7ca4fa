/*
 * Checked exception carrying a message only, nothing else.
 */
package org.fenberex.dialmyapp.plugins.file;

public class NoModificationAllowedException extends Exception {
    public NoModificationAllowedException(String message) { super(message); }
}
