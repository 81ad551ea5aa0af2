/*
 * Gson shape of a push payload; msg and type select handling, data stays unparsed JSON.
 */
package com.garvoza.client.base.push;

import com.google.gson.JsonElement;

public class PushMessage {
    public JsonElement data;
    public String msg;
    public String type;
}
