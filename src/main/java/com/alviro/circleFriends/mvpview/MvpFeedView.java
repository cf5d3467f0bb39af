/*
 * View contract for the feed list. It is given its presenter, exposes its current feeds, and takes
 * appended or replacing data or a clear, followed by a change notification; the refresh callbacks
 * come from MvpBaseRefreshView.
 */
package com.alviro.circleFriends.mvpview;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.presenter.IFeedPresenter;

import java.util.List;

public interface MvpFeedView extends MvpBaseRefreshView {
    public void setPresenter(IFeedPresenter presenter);

    public List<Feed> getSource();

    public void notifySourceChanged();

    public void append(List<Feed> source);

    public void update(List<Feed> source);

    public void clear();
}
