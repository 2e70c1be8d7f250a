/*
 * Unchecked exception whose message embeds the key that could not be found.
 */
package com.core.nautical.firebase;

public class ItemNotFoundException extends RuntimeException {

    public ItemNotFoundException(String key) {
        super(String.format("Item with id = %s not found", key));
    }
}
