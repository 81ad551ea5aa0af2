/*
 * Keeps one shared PersonalService proxy built by HttpClient's createApi. The nested holder class
 * creates it the first time getInstance runs, and callers reach it through the public service
 * field.
 */
package com.garvoza.client.personal.api;

import com.garvoza.client.lib.http.HttpClient;

public class PersonalApi {
    public PersonalService service;

    public static PersonalApi getInstance() {
        return PersonalApi.SingletonHolder.INSTANCE;
    }

    private PersonalApi() {
        service = HttpClient.getInstance().createApi(PersonalService.class);
    }

    /**
     * The JVM initialises this holder only on first access and only once, so the constructor runs
     * a single time even when threads race.
     */
    private static class SingletonHolder {
        private static final PersonalApi INSTANCE = new PersonalApi();
    }
}
