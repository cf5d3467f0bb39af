/*
 * Actions a feed screen can ask of its presenter: first and paged loading, posting and deleting
 * feeds and comments, liking and unliking, and reading the current user. It declares its own
 * attach instead of extending BasePresenter, so it has no detach.
 */
package com.alviro.circleFriends.presenter;

import android.content.Context;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedComment;
import com.alviro.circleFriends.model.UserInfo;

public interface IFeedPresenter {
    public void attach(Context context);

    public void loadDataFromServer();

    public void loadMoreData();

    public void postFeed(Feed feed);

    public void deleteFeed(Feed feed);

    public void liked(Feed feed);

    public void cancleLiked(Feed feed);

    public void postComments(FeedComment comment);

    public void deleteComments(FeedComment comment);

    public UserInfo getCurrentUser();
}
