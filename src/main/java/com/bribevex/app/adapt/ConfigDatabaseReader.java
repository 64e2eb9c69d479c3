/*
 * Source of the code-to-component map: read returns it, and close releases the storage behind it.
 */
package com.bribevex.app.adapt;

import java.util.HashMap;

/**
 * Reads the code to component table of the config database.
 */
public interface ConfigDatabaseReader {

    /** Every config by its code. */
    HashMap<String, AdaptConfig> read();

    void close();
}
