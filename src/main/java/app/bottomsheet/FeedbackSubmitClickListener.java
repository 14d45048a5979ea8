/*
 * Submits user feedback from the feedback bottom sheet when its submit view is clicked. If the
 * sheet's selected rating is anything other than NONE, a coroutine is launched on the IO
 * dispatcher that runs SubmitFeedbackCoroutine with the sheet, the feedback context, the
 * experiment string and the view binding. With no rating chosen the click does nothing.
 */
package app.bottomsheet;

import android.view.View;

import com.app.tgtg.model.remote.feedback.FeedbackContext;
import com.app.tgtg.model.remote.feedback.FeedbackRating;

import databinding.UserFeedbackBottomSheetBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FeedbackSubmitClickListener implements View.OnClickListener {
    public final UserFeedbackBottomSheetBinding binding;
    public final FeedbackContext feedbackContext;
    public final String experiment;
    public final FeedbackBottomSheet owner;

    public FeedbackSubmitClickListener(FeedbackBottomSheet feedbackBottomSheet, FeedbackContext context, String experiment, UserFeedbackBottomSheetBinding binding) {
        this.owner = feedbackBottomSheet;
        this.feedbackContext = context;
        this.experiment = experiment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        FeedbackBottomSheet sheet = this.owner;
        FeedbackContext feedbackContext = this.feedbackContext;
        String experiment = this.experiment;
        UserFeedbackBottomSheetBinding binding = this.binding;
        // A click made before any rating is chosen starts no request and leaves the sheet as it
        // is.
        if (sheet.getSelectedRating() != FeedbackRating.NONE) {
            // Each click creates a fresh CoroutineScope that is not tied to the sheet, so the
            // submission is not cancelled along with the sheet, and repeated clicks each launch
            // their own submission.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new SubmitFeedbackCoroutine(sheet, feedbackContext, experiment, binding).run(continuation));
        }
    }
}
