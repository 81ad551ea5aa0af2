/*
 * Wraps Gson to turn JSON strings or trees into typed objects and lists, and objects back into
 * JSON, with a new default-settings Gson for each call. Null or empty input yields null rather
 * than an exception. parseJson, parseElement and parseToList also catch JsonSyntaxException, print
 * it and return null, while parseToArrayList lets it propagate.
 */
package com.garvoza.client.lib.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {

    public static <T> T parseJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        T bean = null;
        Gson gson = new Gson();
        try {
            bean = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static <T> T parseElement(JsonElement element, Class<T> cls) {
        if (element == null) {
            return null;
        }

        T bean = null;
        Gson gson = new Gson();
        try {
            bean = gson.fromJson(element, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Parses the array as JsonObjects first, then converts each element to cls. This works around
     * erasure, since a TypeToken written with T would lose T at runtime. Every element must be a
     * JSON object.
     */
    public static <T> ArrayList<T> parseToArrayList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, cls));
        }
        return arrayList;
    }

    /**
     * cls is the array class, e.g. Foo[].class. The list comes from Arrays.asList, so it is
     * fixed-size and add or remove throw.
     */
    public static <T> List<T> parseToList(String json, Class<T[]> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<T> list = null;
        Gson gson = new Gson();
        try{
            T[] array = gson.fromJson(json,cls);
            list = Arrays.asList(array);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return list;
    }

    public static String toJson(Object object) {
        if (object != null) {
            Gson gson = new Gson();
            return gson.toJson(object);
        }
        return null;
    }

}
