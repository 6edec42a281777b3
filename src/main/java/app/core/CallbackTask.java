/*
 * Wraps a loader task whose outcomes reach an Updatable.Listener: createTask builds a
 * BaseRecognizerTask that casts each result to Completable and hands both results and errors to
 * post as runnables. Those runnables call the listener only if it is non-null at the moment they
 * run. process forwards to the base class only while loaded is true, and the constructor starts it
 * at false.
 */
package app.core;

import android.os.Handler;

import java.util.ArrayList;

import unnamed.HandlerUtil;
import unnamed.Loader;

public final class CallbackTask extends BaseTask<Completable>
		implements Updatable {
	Updatable.Listener listener;
	boolean loaded;
	
	public CallbackTask(
			SpeechKitCore owner,
			Updatable.Listener listener,
			Handler handler) {
		super(
				owner,
				owner.config.endpoint,
				handler);
		synchronized(lock) {
			this.listener=listener;
		}
		this.loaded=false;
		if(pendingTask!=null) {
			HandlerUtil.cancel(pendingTask, 0);
			pendingTask=null;
		}
	}
	
	@Override
	protected final LoaderTask createTask(
			Loader loader,
			String producer,
			ArrayList buffers) {
		return new BaseRecognizerTask(
				loader,
				producer,
				buffers) {
			@Override
			protected final void onResult(final Object result) {
				final Completable results=(Completable)result;
				CallbackTask.this.post(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the runnable runs, not when the result
						// arrived, so a listener cleared in between receives nothing.
						if(CallbackTask.this.listener!=null) {
							CallbackTask.this.listener.onResults(CallbackTask.this, results);
						}
					}
				});
			}

			@Override
			protected final void onError(final SpeechError error) {
				CallbackTask.this.post(new Runnable() {
					@Override
					public void run() {
						if(CallbackTask.this.listener!=null) {
							CallbackTask.this.listener.onError(CallbackTask.this, error);
						}
					}
				});
			}

		};
	}
	
	@Override
	public final void process() {
		if(this.loaded) {
			super.process();
		}
	}

}
