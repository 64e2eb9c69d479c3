/*
 * Parses the folder-categories XML resource into FolderCategory objects, in document order. The
 * walk looks at start tags only. A category tag opens a new current category, and the package and
 * pattern tags after it fill that category. A parse or read error stops the walk but keeps the
 * categories read so far.
 */
package com.bribevex.app.folder.category;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.bribevex.app.launcher.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the folder categories in their order from res/xml/folder_categories.xml: each
 * &lt;category key title&gt; holds &lt;package name&gt; and &lt;pattern regex&gt; elements.
 */
public final class CategoryLoader {

    private CategoryLoader() {
    }

    public static FolderCategory[] load(Context context) {
        ArrayList<FolderCategory> categories = new ArrayList<FolderCategory>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.folder_categories);
        try {
            FolderCategory category = null;
            int event;
            // Nesting comes from order, not from end tags: a package tag belongs to the most
            // recent category before it.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("category".equals(tag)) {
                    category = new FolderCategory();
                    category.key = parser.getAttributeValue(null, "key");
                    int title = parser.getAttributeResourceValue(null, "title", 0);
                    // With no title resource (0), the key becomes the display name, so key
                    // "folder_social" without a title displays as "folder_social".
                    category.displayName = title == 0 ? category.key : context.getString(title);
                    categories.add(category);
                } else if ("package".equals(tag) && category != null) {
                    // The stored value is the category key. A package listed twice keeps a single
                    // entry.
                    category.packageMap.put(parser.getAttributeValue(null, "name"), category.key);
                } else if ("pattern".equals(tag) && category != null) {
                    category.patterns.add(parser.getAttributeValue(null, "regex"));
                }
            }
        } catch (XmlPullParserException e) {
            Log.w("CategoryLoader", "Could not read the folder categories", e);
        } catch (IOException e) {
            Log.w("CategoryLoader", "Could not read the folder categories", e);
        } finally {
            // Closed in finally, so the resource parser is released on errors as well as on
            // success.
            parser.close();
        }
        // Gives an empty array, never null, when nothing was read.
        return categories.toArray(new FolderCategory[categories.size()]);
    }
}
