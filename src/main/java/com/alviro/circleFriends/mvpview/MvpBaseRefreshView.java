/*
 * View callbacks that mark the start and end of a refresh and report how many results it returned.
 */
package com.alviro.circleFriends.mvpview;

public interface MvpBaseRefreshView {
    public void onRefreshStart();

    public void onRefreshEnd();

    public void setResultSize(int count);
}
