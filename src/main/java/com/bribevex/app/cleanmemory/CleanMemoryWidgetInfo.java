/*
 * One-by-one shortcut item for the memory-clean tile; getType returns its layout resource and the
 * cell getters return the spans.
 */
package com.bribevex.app.cleanmemory;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.ShortcutItemInfo;

public class CleanMemoryWidgetInfo extends ShortcutItemInfo
{
    public CleanMemoryWidgetInfo()
    {
        spanX = 1;
        spanY = 1;
    }

    @Override
    public final int getType()
    {
        return R.layout.cleanmemory_widget;
    }

    @Override
	public final int getCellX()
	{
		return spanX;
	}

	@Override
	public final int getCellY()
	{
		return spanY;
	}

}
