package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Stand-in for the recyclerview-animators item animator the code names `y`: the support
 * library's default add/remove/move animations.
 */
public class y extends DefaultItemAnimator {
}
