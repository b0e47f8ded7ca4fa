package org.fenberex.dialmyapp.util;

/**
 * An object that the application's injector creates once per context and destroys in tests.
 */
public interface Injectable {
    void destroy();

    String getName();
}
