/*
 * Declares a runner that owns a thread, accepts submitted data with a Receiver, schedules, removes
 * and stops Jobs. Nested in it is ShareLauncher, a flags-and-payload holder that also starts the
 * share activity with a request to like an app link.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.obralin.gameframework.facebook.FacebookShare;

import app.core.ResultListener;
import app.core.AdConfig;

public interface TaskRunner {
    interface Receiver {
        void accept(
                Object payload,
                Object val);
    }

    Thread getThread();

    void submit(Object data, Receiver callback,
            Thread context);

    void scheduleAt(Job job, long time);

    boolean remove(Job job);

    void stop();

    /**
     * Holds a flags byte and a payload, both 0 and null after the no-argument constructor.
     */
    final class ShareLauncher {
        public byte flags;
        public Object payload;

        public ShareLauncher() {}

        /** Starts the share activity with a request to like the app at <code>url</code>. */
        public static void shareAppLink(
            FragmentActivity activity,
            String url, ResultListener callback
        ) {
            // When offline, the method returns without registering or ever calling
            // the callback.
            if (!AdConfig.isOnline(activity)) return;
            // The listener is stored statically on the share class before the activity starts, so
            // it is already in place when that activity reports back.
            FacebookShare.setResultListener(callback);
            System.out.println(activity);
            Intent intent = AdConfig.createIntent(activity, FacebookShare.class);
            intent.putExtra("app_url_to_like", url);
            intent.putExtra("action", FacebookShare.PendingAction.LIKE_APP);
            // CLEAR_TOP reuses an existing share activity in the task and drops anything above it.
            // NEW_TASK starts it in its own task when none exists.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }

        public ShareLauncher(byte flags, Object payload) {
            this.flags = flags;
            this.payload = payload;
        }
    }
}
