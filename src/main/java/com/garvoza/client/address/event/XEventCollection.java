/*
 * Event payload that pairs a Site with an integer address type, the same pair the collection
 * upload takes.
 */
package com.garvoza.client.address.event;

import com.garvoza.client.address.pojo.Site;

public class XEventCollection {
    public int type;
    public Site site;
}
