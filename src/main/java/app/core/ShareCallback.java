package app.core;

import unnamed.ShareLauncher;

/**
 * Only a null result continues into ShareLauncher. Any non-null result stops there.
 */
final class ShareCallback implements ResultListener {
    private GameDialog dialog;

        ShareCallback(GameDialog gameDialog){
            dialog = gameDialog;
        }

        @Override
        public final void onResult(String result) {
            if (result != null ) return;
            ShareLauncher.launch(dialog.getActivity(), "futureprintsgames", new ResultListener() {

                @Override
                public void onResult(String result) {
                    // The nested result is ignored either way.
                    if (result != null ) return;

                }
            });

        }
    }
