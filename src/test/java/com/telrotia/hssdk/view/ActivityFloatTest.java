/*
 * Shows the promotion float and the picture pop-up directly on a logged-in game, then drives them
 * with touches and clicks. The picture pop-up is found through its empty fragment tag and a type
 * check. The second test shows that an animated picture stays added while it shrinks and is
 * removed only afterwards.
 */
package com.telrotia.hssdk.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Program;

/** The activity float (what HSSDK.getActivityFloat shows for a promotion) and the picture pop-up it opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFloatTest {
    private Activity game;

    @Before
    public void startTheGame() throws Exception {
        Program.server();
        game = LoggedInGame.startGame();
        // Clears the float's static instance so that showFloat builds a new one instead of reusing
        // one from an earlier test.
        ActivityFloat.instance = null;
    }

    @Test
    public void floatOpensThePromotionPictureWhichATapCloses() {
        ActivityFloat.showFloat(game.getFragmentManager(), "http://127.0.0.1:1/icon.png", "http://127.0.0.1:1/promo.png");
        Program.pump(500);
        View icon = ActivityFloat.getInstance().img;
        assertTrue(icon.isShown());

        // A down event and an up event 50 ms apart on the icon make a tap.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Program.pump(500);
        Fragment picture = picture();
        assertNotNull("picture pop-up", picture);
        Program.find("img").performClick();
        Program.pump(300);
        assertFalse(picture.isAdded());
    }

    @Test
    public void animatedPictureClosesAfterItsShrinkAnimation() {
        // Passing 1 here opens the picture whose close runs a shrink animation first.
        PictureDiaFra.showPicture(game.getFragmentManager(), "http://127.0.0.1:1/promo.png", 1);
        Program.pump(500);
        Fragment picture = picture();
        Program.find("img").performClick();
        Program.pump(100);
        // 100 ms into the close the fragment is still added; 900 ms later it is gone.
        assertTrue("still shrinking", picture.isAdded());
        Program.pump(900);
        assertFalse(picture.isAdded());
    }

    private Fragment picture() {
        Fragment f = game.getFragmentManager().findFragmentByTag("");
        return f instanceof PictureDiaFra ? f : null;
    }
}
