package com.talberel.pangoandroid.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The converters of the app's Retrofit: calls marked {@link Json} and answers of any type other
 * than String or OkHttp's bodies go through Gson; String answers and bodies of unmarked calls
 * stay plain text.
 */
public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private final GsonConverterFactory gsonFactory;

    public JsonConverterFactory(Gson gson) {
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    private static boolean isJson(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Json) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            return null;
        }
        if (type == String.class && !isJson(annotations)) {
            return ResponseBody::string;
        }
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == RequestBody.class) {
            return null;
        }
        if (type == String.class && !isJson(methodAnnotations)) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value);
        }
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
