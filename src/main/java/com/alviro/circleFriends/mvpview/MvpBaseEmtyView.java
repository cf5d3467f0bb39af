/*
 * View contract for switching an empty-state display on and off; the caller decides when.
 */
package com.alviro.circleFriends.mvpview;

public interface MvpBaseEmtyView {
    public void showEmptyView();

    public void hideEmptyView();
}
