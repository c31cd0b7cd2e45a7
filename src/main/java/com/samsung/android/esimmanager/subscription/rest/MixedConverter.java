/*
 * Lets one Retrofit instance handle both XML and JSON bodies. Each converter request goes to
 * Simple XML when an @Xml annotation is present and to Gson otherwise, so @Json only marks the
 * default. Response bodies are chosen from the method's annotations, request bodies from the
 * parameter's annotations alone.
 */
package com.samsung.android.esimmanager.subscription.rest;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Picks the body format per service method or parameter: @Xml bodies go through Simple XML,
 * @Json and unmarked bodies through Gson.
 */
public class MixedConverter extends Converter.Factory {

    /**
     * Runtime retention is needed because Retrofit reads these annotations by reflection when it
     * builds each service method.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    public @interface Json {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    public @interface Xml {
    }

    private final Converter.Factory mJson = GsonConverterFactory.create();
    /**
     * Non-strict parsing lets XML replies carry elements and attributes that the model classes do
     * not map.
     */
    private final Converter.Factory mXml = SimpleXmlConverterFactory.createNonStrict();

    public static MixedConverter create() {
        return new MixedConverter();
    }

    private Converter.Factory pick(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Xml) {
                return mXml;
            }
        }
        return mJson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        return pick(annotations).responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only parameter annotations are checked, so @Xml placed on the method alone does not
        // switch the request body to XML.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof Xml) {
                return mXml.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        }
        return mJson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
