package app.core;

import android.support.v4.app.FragmentActivity;

import unnamed.TaskRunner;

/**
 * Only a null result continues into ShareLauncher. Any non-null result stops there.
 */
final class ShareCallback implements ResultListener {
    private GameDialog dialog;
    // The dialog is gone (and has no activity) once the post ends, so its activity is kept here.
    private FragmentActivity activity;

        ShareCallback(GameDialog gameDialog){
            dialog = gameDialog;
            activity = gameDialog.getActivity();
        }

        @Override
        public final void onResult(String result) {
            if (result != null ) return;
            TaskRunner.ShareLauncher.shareAppLink(activity, "futureprintsgames", new ResultListener() {

                @Override
                public void onResult(String result) {
                    // The nested result is ignored either way.
                    if (result != null ) return;

                }
            });

        }
    }
