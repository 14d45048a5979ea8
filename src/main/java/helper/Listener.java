package helper;

import com.app.tgtg.tasks.CheckIfUnredeemedJob;

/** Injects a CheckIfUnredeemedJob (Hilt's generated injector for that service; app.di.JobInjector implements it). */
public interface Listener {
    void injectCheckIfUnredeemedJob(CheckIfUnredeemedJob job);
}
