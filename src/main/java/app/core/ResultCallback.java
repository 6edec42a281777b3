/*
 * Action callback that, when performed, shares an app link through TaskRunner.ShareLauncher, using
 * a fixed account name and the parent screen's host.
 */
package app.core;

import unnamed.TaskRunner;

public final class ResultCallback implements ActionCallback {
	private MainMenuScreen parent;

	ResultCallback(MainMenuScreen parent) {
		this.parent = parent;
	}

	@Override
	public void perform() {
		TaskRunner.ShareLauncher.shareAppLink(parent.host, "examplestudiogames", new ResultListener() {
			
			@Override
			public void onResult(String result) {
				if(result != null){}
			}
		});
	}

}
