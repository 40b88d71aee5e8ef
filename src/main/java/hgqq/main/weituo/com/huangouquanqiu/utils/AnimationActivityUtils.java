package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Activity with the add-to-cart animation: a copy of the picture flies to the cart icon.
 */
public abstract class AnimationActivityUtils extends ActivityUtils {
    private View mEndView;

    public void initAnimation(View endView) {
        mEndView = endView;
    }

    public void doAnim(Drawable drawable, int[] startLocation) {
        fly(this, mEndView, drawable, startLocation);
    }

    /**
     * Flies an image of the drawable from startLocation (window coordinates) to endView over
     * 500 ms, in the decor view above the screen, then removes it.
     */
    static void fly(Activity activity, View endView, Drawable drawable, int[] startLocation) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView iv = new ImageView(activity);
        Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
        iv.setImageDrawable(state == null ? drawable : state.newDrawable());
        int size = (int) (50 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        root.addView(iv, lp);
        int[] end = new int[2];
        endView.getLocationInWindow(end);
        iv.animate().translationX(end[0] - startLocation[0]).translationY(end[1] - startLocation[1])
                .scaleX(0.3f).scaleY(0.3f).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(iv);
                    }
                });
    }
}
