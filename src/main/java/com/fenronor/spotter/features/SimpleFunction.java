/*
 * Concrete function that adds nothing to AbstractFunction beyond passing the name up.
 */
package com.fenronor.spotter.features;

public class SimpleFunction extends AbstractFunction {

    public SimpleFunction(String name) {
        super(name);
    }
}
