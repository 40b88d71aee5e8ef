/*
 * A TextView whose next() plays a 300 ms entrance: the view slides up from one of its own heights
 * below while fading in. The caller sets the new text and then calls next.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line notice: next() slides and fades in the text set right after it.
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void next() {
        AnimationSet set = new AnimationSet(true);
        // The Y offset starts at 1, a full view height below, and ends at 0. The X offset stays 0.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(new AlphaAnimation(0, 1));
        // The duration on the set applies to both the slide and the fade, and they share one
        // interpolator.
        set.setDuration(300);
        startAnimation(set);
    }
}
