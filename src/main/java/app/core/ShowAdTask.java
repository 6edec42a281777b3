/*
 * Shows an interstitial ad when posted to the UI thread by the retry branch of GameDialog. It
 * creates AdManager lazily with the dialog's activity and passes a ParentRef wrapping this task.
 */
package app.core;

import android.support.v4.app.FragmentActivity;

import com.obralin.gameframework.impl.GameActivity;

public final class ShowAdTask implements Runnable{

	public final GameDialog gameDialog;
ShowAdTask(GameDialog gameDialog){
	this.gameDialog = gameDialog;
}
	@Override
	public final void run() {

		FragmentActivity activity = gameDialog.getActivity();
		if(AdManager.instance == null)
			AdManager.instance = new AdManager(activity);
		// The dialog's activity must be a GameActivity here, because it is cast before
		// showInterstitial.
		AdManager.instance.showInterstitial(((GameActivity)gameDialog.getActivity()), new AdOverlayDialog.ParentRef(this));

	}

}
