package com.bribevex.app.recommend;

/**
 * A recommendation as the local store (table recommend_app) keeps it.
 */
public interface RecommendEntry {
}
