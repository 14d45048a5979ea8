/*
 * Applies a loaded Lottie composition to one of two views, chosen by kind. With 0 it starts the
 * how-it-works card animation once and jumps it to full progress. Any other value sets up the
 * loading view to repeat, starting from the midpoint.
 */
package app.discover;

import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import checks.NullChecks;

public final class LoadingResultHandler implements LottieListener {
    /**
     * 0 selects the HowDoesItWorkCard path; any other value casts the view to TGTGLoadingView.
     */
    public final int kind;
    public final View view;

    public LoadingResultHandler(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                HowDoesItWorkCard howDoesItWorkCard = (HowDoesItWorkCard) this.view;
                LottieComposition composition = (LottieComposition) obj;
                NullChecks.checkParameter("this$0", howDoesItWorkCard);
                howDoesItWorkCard.binding.animationView.setComposition(composition);
                // A repeat count of 0 plays the animation once, and setting progress to 1.0 right
                // after starting jumps it to the last frame.
                howDoesItWorkCard.binding.animationView.setRepeatCount(0);
                howDoesItWorkCard.binding.animationView.playAnimation();
                howDoesItWorkCard.binding.animationView.setProgress(1.0f);
                return;
            default:
                TGTGLoadingView tGTGLoadingView = (TGTGLoadingView) this.view;
                LottieComposition loadingComposition = (LottieComposition) obj;
                NullChecks.checkParameter("this$0", tGTGLoadingView);
                // Only this path checks the composition for null; case 0 passes it on unchecked.
                NullChecks.checkNotNull(loadingComposition);
                tGTGLoadingView.setComposition(loadingComposition);
                tGTGLoadingView.setRepeatMode(1);
                // A repeat count of -1 makes the loading animation repeat without end.
                tGTGLoadingView.setRepeatCount(-1);
                tGTGLoadingView.setBackground(tGTGLoadingView.getResources().getDrawable(R.drawable.loading_bg));
                // Progress starts at the midpoint, 0.5, before resumeAnimation() is called.
                tGTGLoadingView.setProgress(0.5f);
                tGTGLoadingView.resumeAnimation();
                return;
        }
    }
}
