package com.bribevex.app.launcher;

/**
 * A drag in progress as drop targets and drag sources receive it. All fields are in DragEvent,
 * the older name for the same object.
 */
public class DragObject extends DragEvent {
}
