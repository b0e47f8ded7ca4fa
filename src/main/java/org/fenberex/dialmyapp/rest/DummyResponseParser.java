package org.fenberex.dialmyapp.rest;

/**
 * For requests whose answer only counts by its success: an empty string on success.
 */
public class DummyResponseParser extends AbstractStringResponseParser<String> {
    @Override
    protected String parse(String text) {
        return "";
    }
}
