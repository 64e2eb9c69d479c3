/*
 * Gives a recommendation entry the server's record id, which a refresh uses to match shown and new
 * items.
 */
package com.bribevex.app.recommend;

/**
 * A stored recommendation with the server's record id; a refresh compares shown and new items by
 * this id.
 */
public interface RecommendRecord extends RecommendEntry {
    int getRecordId();
}
