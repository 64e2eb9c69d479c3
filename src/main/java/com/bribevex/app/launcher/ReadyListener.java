package com.bribevex.app.launcher;

public interface ReadyListener {
    public void onFinished();
}
