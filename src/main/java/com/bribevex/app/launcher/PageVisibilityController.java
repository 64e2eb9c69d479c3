/*
 * Tracks which workspace page is showing and tells registered widget host views when their page
 * becomes visible or hidden. The stored page starts at -1, so the first call with a real page
 * counts as a change.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.sailwidget.SailWidgetHostView;

import java.util.ArrayList;

public final class PageVisibilityController {

	final Workspace workspace;
	
    private ArrayList<SailWidgetHostView> hostViews;
    private int currentPage;

    public PageVisibilityController(Workspace workspace) {
        super();
        this.workspace = workspace;
        this.currentPage = -1;
        this.hostViews = new ArrayList<SailWidgetHostView>(5);
    }

    public final void setCurrentPage(int page) {
        if(this.currentPage != page) {
            if(!this.hostViews.isEmpty()) {
                int size = this.hostViews.size();
                for(int i = 0; i < size; i++) {
                    SailWidgetHostView hostView = this.hostViews.get(i);
                    // Views on the new page are told they are visible before views on the old page
                    // are told they are hidden.
                    if(page == hostView.getScreenIndex()) {
                        hostView.onPageVisible();
                    }
                }

                int count = this.hostViews.size();
                for(int i = 0; i < count; i++) {
                    SailWidgetHostView hostView = this.hostViews.get(i);
                    if(this.currentPage == hostView.getScreenIndex()) {
                        hostView.onPageHidden();
                    }
                }

                // The page is recorded on both branches, so with no views registered the next call
                // still compares against it.
                this.currentPage = page;
            }
            else {
                this.currentPage = page;
            }
        }
    }

    public final void addHostView(SailWidgetHostView host) {
        // Duplicates are ignored, so a view gets at most one notification per page change.
        if(!this.hostViews.contains(host)) {
        		this.hostViews.add(host);
        }
    }

    public final void removeHostView(SailWidgetHostView host) {
    	// Removing a view that was never added leaves the list unchanged.
    	this.hostViews.remove(host);
    }
}
