// Stand-in for com.app.hubert.guide (NewbieGuide), which no registry serves: told when a guide page's
// layout has been inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Lets the caller wire up the views of a guide page; controller moves through or closes the guide.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
