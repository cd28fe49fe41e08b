/*
 * Parses JSON into the type argument read from a subclass's generic superclass, so callers must
 * subclass, for example new GsonParse<Foo>(){}.
 */
package com.welnelix.umindsleep.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonParse<T> {
    public T parseJson(String json) {
        final Gson gson = new Gson();
        Type type = ((ParameterizedType) getClass()
                .getGenericSuperclass())
                .getActualTypeArguments()[0];
        return gson.fromJson(json, type);
    }
}
