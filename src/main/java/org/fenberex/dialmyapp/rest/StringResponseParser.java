package org.fenberex.dialmyapp.rest;

public class StringResponseParser extends AbstractStringResponseParser<String> {
    @Override
    protected String parse(String text) {
        return text;
    }
}
