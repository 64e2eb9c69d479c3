package com.bribevex.app.launcher;

interface AppOperationListener {
    public abstract boolean canAddApp(final com.bribevex.app.Animator2 launcher, final boolean add);
    public abstract void onAppChanged(com.bribevex.app.Animator2 launcher, boolean unchanged);
}
