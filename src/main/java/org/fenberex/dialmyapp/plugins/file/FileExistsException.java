/*
 * Checked exception with a message and no extra state or behaviour.
 */
package org.fenberex.dialmyapp.plugins.file;

public class FileExistsException extends Exception {
    public FileExistsException(String msg) {
        super(msg);
    }
}
