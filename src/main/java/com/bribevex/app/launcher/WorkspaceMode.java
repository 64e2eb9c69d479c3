package com.bribevex.app.launcher;

/**
 * Declares the three workspace modes; their order fixes each one's ordinal.
 */
enum WorkspaceMode {
	NORMAL, SPRING_LOADED, SMALL
}
