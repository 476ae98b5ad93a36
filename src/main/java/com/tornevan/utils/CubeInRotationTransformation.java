/*
 * Page transformer that turns ViewPager pages like the faces of a cube during a swipe.
 */
package com.tornevan.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeInRotationTransformation implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // position is the page's offset from the centred slot: -1 is one page left, 0 centred, 1
        // one page right. A large camera distance keeps the 3D rotation from looking stretched.
        view.setCameraDistance(20000);
        // Pages more than one slot away are hidden.
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
        } else if (position <= 0) {    // [-1,0]
            view.setAlpha(1);
            view.setPivotX(view.getWidth());
            view.setRotationY(90 * Math.abs(position));
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1);
            view.setPivotX(0);
            view.setRotationY(-90 * Math.abs(position));
        } else { // (1,+Infinity]
            view.setAlpha(0);

        }
    }
}
