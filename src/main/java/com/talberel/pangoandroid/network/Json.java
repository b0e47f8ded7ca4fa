package com.talberel.pangoandroid.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an API call whose request and answer bodies are JSON (read and written with Gson). Calls
 * without it send and receive their bodies as plain text (the server's XML answers, form fields).
 * {@link JsonConverterFactory} chooses the converter by this mark.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Json {
}
