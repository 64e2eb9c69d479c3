/*
 * Handles a click on the add button in the screen manager grid. While the workspace has fewer than
 * 45 screens, it appends a screen and puts a tile for it in the cell the button held. The button
 * then moves one cell on, or onto a new page when the tile took the last cell. At the limit it
 * shows a toast instead.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.R;

/**
 * 
 * @ClassName: AddScreenClickListener 
 * @Description: 添加屏幕的点击监听器
 */
final class AddScreenClickListener implements View.OnClickListener {
	final ScreenPages pages;

	AddScreenClickListener(ScreenPages pages) {
		this.pages = pages;
	}

	public final void onClick(View v) {
		if (this.pages.workspace.getChildCount() < 45) {
			this.pages.workspace.addScreenAtEnd();
			ScreenManagerCellLayout cellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(this.pages.getChildCount() - 1);
			ScreenManagerLayoutParams itemParams = (ScreenManagerLayoutParams) this.pages.addButton.getLayoutParams();	
			// Row-major index in the 3x3 grid; for example cellX 2, cellY 1 gives 5.
			int cellPosition = itemParams.cellX + itemParams.cellY * 3;
			ScreenManagerWorkspaceItem workspaceItem = this.pages.createItem(cellPosition); // 实例化屏幕图标
			workspaceItem.setCellLayout((CellLayout) this.pages.workspace.getChildAt(this.pages.workspace.getChildCount() - 1));
			// Index 8 is the last of nine cells, so the button cannot move on and starts a new
			// page at cell 0 instead.
			if (cellPosition < 8) {
				cellLayout.moveItemTo(this.pages.addButton, (cellPosition + 1) % 3, (cellPosition + 1) / 3, 150,
						true, true);
			} else {
				cellLayout.removeView(this.pages.addButton);
				ScreenManagerCellLayout newPageLayout = (ScreenManagerCellLayout) this.pages.addPageView(LayoutInflater.from(this.pages.getContext()));
				itemParams.cellX = 0;
				itemParams.cellY = 0;
				newPageLayout.addViewAt(this.pages.addButton, 0, 0, itemParams, true);
			}
			this.pages.bindItem(cellLayout, workspaceItem, cellPosition);
		}else{			
			Toast.makeText(pages.getContext(), R.string.screen_count_limit, Toast.LENGTH_SHORT).show();
		}
	}
}
