/*
 * Holds the list a request parsed, by reference and without copying; subclasses only fix the item
 * type.
 */
package com.music.you.tube.net.result;

import java.util.List;

/**
 * A backend answer that lists items.
 */
public class ListResult<T> {

    private final List<T> items;

    public ListResult(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public String toString() {
        // Renders the list, or "null" for a null list.
        return String.valueOf(items);
    }
}
