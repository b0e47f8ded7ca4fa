/*
 * Concrete feature that adds nothing to AbstractFeature beyond passing the type up.
 */
package com.fenronor.spotter.features;

public class SimpleFeature extends AbstractFeature {

    public SimpleFeature(String type) {
        super(type);
    }
}
