package com.bribevex.app.launcher;

final class WorkspaceRelayoutTask implements Runnable {

	final Workspace workspace;
	
	WorkspaceRelayoutTask(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		// Applies the workspace's pendingState as it stands when the task runs, not when it was
		// created.
		workspace.changeState(workspace.pendingState, false);
	}

}
