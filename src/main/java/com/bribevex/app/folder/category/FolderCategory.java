/*
 * Data holder for one category as CategoryLoader builds it: key, display name, package lookup and
 * regex patterns.
 */
package com.bribevex.app.folder.category;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A folder category of the automatic classification: its key (e.g. folder_social), its display
 * name, the packages that belong to it and regular expressions that must match a whole package
 * name.
 */
public class FolderCategory {

    public String key;

    public String displayName;

    /** Packages of the category, by package name. */
    public final HashMap<String, String> packageMap = new HashMap<String, String>();

    /**
     * Regex strings kept uncompiled, in the order they appear in the file.
     */
    public final ArrayList<String> patterns = new ArrayList<String>();
}
