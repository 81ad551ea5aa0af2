package com.garvoza.client.lib.decoration;

/**
 * An adapter whose items fall into groups; a sticky-header decoration asks it where each group
 * starts and ends and what its header says.
 */
public interface StickyAdapter {
    /**
     * Header text of the group that holds this position.
     */
    String getContent(int position);

    /**
     * Whether the position is the first of its group; isLastInGroup tells whether it is the last.
     */
    boolean isFirstInGroup(int position);

    boolean isLastInGroup(int position);
}
