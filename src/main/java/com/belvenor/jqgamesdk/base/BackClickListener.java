/*
 * Passes a view click to the held BaseFragment's goBack, which pops that fragment manager's back
 * stack.
 */
package com.belvenor.jqgamesdk.base;

import android.view.View;

class BackClickListener implements  View.OnClickListener{

    final BaseFragment fragment;

    BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
