/*
 * Routes each Retrofit body conversion to one of two injected converter factories, chosen by the
 * runtime annotations Retrofit passes in. Both converter methods delegate to pick, which scans one
 * annotation array. Request bodies look at the parameter's annotations first and fall back to the
 * method's.
 */
package com.samsung.android.gearoplugin.esim.android.webview.rest;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter that picks JSON or XML per call: a body or method annotated @Json goes
 * through the JSON factory, @Xml through the XML factory; without either, JSON is used.
 */
public class MixedConverter extends Converter.Factory {
    /**
     * RUNTIME retention lets Retrofit's reflected annotation arrays carry these markers; with
     * shorter retention the instanceof checks in pick would never match.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Json {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Xml {
    }

    private final Converter.Factory mJsonFactory;
    private final Converter.Factory mXmlFactory;

    public MixedConverter(Converter.Factory jsonFactory, Converter.Factory xmlFactory) {
        mJsonFactory = jsonFactory;
        mXmlFactory = xmlFactory;
    }

    private Converter.Factory pick(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Xml) {
                return mXmlFactory;
            }
            if (annotation instanceof Json) {
                return mJsonFactory;
            }
        }
        return mJsonFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit passes the service method's annotations here, so a response's format follows
        // the method.
        return pick(annotations).responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // pick returns the JSON factory both for @Json and for no marker, so the method
        // annotations are checked next. For example, a @Json parameter on an @Xml method still
        // ends up with the XML factory.
        Converter.Factory factory = pick(parameterAnnotations);
        if (factory == mJsonFactory) {
            factory = pick(methodAnnotations);
        }
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
