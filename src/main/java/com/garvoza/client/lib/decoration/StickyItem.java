package com.garvoza.client.lib.decoration;

/**
 * A list item that belongs to a group: the tag groups the items, the content is the header text.
 */
public interface StickyItem {
    /**
     * Items that share this tag form one group.
     */
    String getGroupTag();

    String getGroupContent();
}
