/*
 * Links the feed fragment, through MvpFeedView, to BriviVanAPI for the signed-in user and the
 * chosen class. A refresh loads page 1, replaces the view's list and saves it to FeedDBHelper, and
 * loading more appends the next page. Each write action changes the view's list in place after the
 * server accepts it, then calls notifySourceChanged. attach must run before the database methods
 * and detach closes the helper. Every request uses the inner Listener, so a failure shows a toast
 * and ends the refresh.
 */
package com.mirodor.classmate.yj.presenter;

import android.content.Context;

import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedComment;
import com.alviro.circleFriends.model.FeedFavourite;
import com.alviro.circleFriends.model.UserInfo;
import com.alviro.circleFriends.mvpview.MvpFeedView;
import com.alviro.circleFriends.presenter.BaseFragmentPresenter;
import com.alviro.circleFriends.presenter.IFeedPresenter;
import com.alviro.xui.net.json.JSON;
import com.alviro.xui.util.TimeUtil;
import com.alviro.xui.util.ToastUtil;
import com.mirodor.classmate.yj.api.BriviVanAPI;
import com.mirodor.classmate.yj.api.IRequestListener;
import com.mirodor.classmate.yj.db.FeedDBHelper;
import com.mirodor.classmate.yj.manager.ClassesManager;
import com.mirodor.classmate.yj.manager.UserManager;

import java.util.Iterator;
import java.util.List;

/**
 * 点滴页面的presenter：经 BriviVanAPI 读写当前班级的动态，改动后更新页面的数据源；
 * 第一页另存在本地数据库，没有网络时显示它
 */
public class FeedPresenter extends BaseFragmentPresenter<List<Feed>> implements IFeedPresenter {

    /** 全部类型的动态 */
    private static final int ALL_TYPES = -1;

    /**
     * The fragment this presenter updates; it also supplies the mutable list the write actions
     * edit.
     */
    protected MvpFeedView view;

    /**
     * Created in attach and closed in detach; null before attach.
     */
    protected FeedDBHelper dbHelper;

    /** 已加载到的页 */
    protected int pageIndex = 1;

    /**
     * Only the view is stored here; the context comes later through attach.
     */
    public FeedPresenter(MvpFeedView view) {
        this.view = view;
    }

    @Override
    public void attach(Context context) {
        // Created before the base attach runs, so the helper exists whatever the base class does
        // on attach.
        dbHelper = new FeedDBHelper(context);
        super.attach(context);
    }

    @Override
    public void detach() {
        // FeedActivity calls this from onDestroy.
        dbHelper.close();
    }

    @Override
    public void loadDataFromServer() {
        // Starts the refresh indicator; on failure Listener.onError ends it.
        view.onRefreshStart();
        // ALL_TYPES (-1) asks for every kind of feed, and page 1 is the first page.
        BriviVanAPI.getInstance().requestFeedList(getCurrentUser().getUserid(), getClassId(), ALL_TYPES, 1,
                new Listener<List<Feed>>() {
                    @Override
                    public void onReceive(List<Feed> feeds) {
                        // Paging resets only on success, so a failed refresh leaves the load-more
                        // position as it was.
                        pageIndex = 1;
                        view.update(feeds);
                        // Only page 1 is saved, replacing whatever this class had saved before.
                        saveDataToDB(feeds);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Asks for pageIndex + 1 but counts it only on success. After a refresh it asks for page
        // 2; if that fails, the next try asks for page 2 again, and once it succeeds pageIndex
        // becomes 2 and the next request is page 3.
        BriviVanAPI.getInstance().requestFeedList(getCurrentUser().getUserid(), getClassId(), ALL_TYPES,
                pageIndex + 1, new Listener<List<Feed>>() {
                    @Override
                    public void onReceive(List<Feed> feeds) {
                        pageIndex++;
                        view.append(feeds);
                    }
                });
    }

    @Override
    public void loadDataFromDB() {
        // Shows the class's saved copy, or an empty list when nothing was saved.
        view.update(dbHelper.read(getClassId()));
    }

    @Override
    public void saveDataToDB(List<Feed> feeds) {
        // Replaces the class's saved feeds with the given list.
        dbHelper.save(getClassId(), feeds);
    }

    @Override
    public void postFeed(final Feed feed) {
        BriviVanAPI.getInstance().postFeed(feed, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // The server returns the new id as a string, which is parsed as an int, and the
                // create time is set locally rather than taken from the server.
                feed.setMessageId(Integer.parseInt(json.getData()));
                feed.setCreateTime(TimeUtil.getCurrentTimeStamp());
                // The feed is inserted at the top of the shown list without reloading from the
                // server.
                view.getSource().add(0, feed);
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public void deleteFeed(final Feed feed) {
        // On success the feed is removed from the shown list locally, with no reload.
        BriviVanAPI.getInstance().deleteFeed(feed, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                view.getSource().remove(feed);
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public void liked(final Feed feed) {
        BriviVanAPI.getInstance().likeFeed(feed, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // The favour is built locally from the current user, so the list updates without a
                // reload.
                FeedFavourite favour = new FeedFavourite();
                favour.setCreatorId(getCurrentUser().getUserid());
                favour.setCreatorName(getCurrentUser().getUsername());
                feed.getFavours().add(favour);
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public void cancleLiked(final Feed feed) {
        BriviVanAPI.getInstance().cancelLikeFeed(feed, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // Removes every favour by the current user, not just the first one.
                Iterator<FeedFavourite> favours = feed.getFavours().iterator();
                while (favours.hasNext()) {
                    if (favours.next().getCreatorId() == getCurrentUser().getUserid()) {
                        favours.remove();
                    }
                }
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public void postComments(final FeedComment comment) {
        BriviVanAPI.getInstance().postFeedComment(comment, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // The server's answer gives the comment id; the author name is filled from the
                // current user.
                comment.setCommentId(Integer.parseInt(json.getData()));
                comment.setCreatorName(getCurrentUser().getUsername());
                // The comment is added to each shown feed whose message id matches the comment's.
                for (Feed feed : view.getSource()) {
                    if (feed.getMessageId() == comment.getMessageId()) {
                        feed.getComments().add(comment);
                    }
                }
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public void deleteComments(final FeedComment comment) {
        BriviVanAPI.getInstance().deleteFeedComment(comment, new Listener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // Removes the comment from every shown feed's comment list.
                for (Feed feed : view.getSource()) {
                    feed.getComments().remove(comment);
                }
                view.notifySourceChanged();
            }
        });
    }

    @Override
    public UserInfo getCurrentUser() {
        // Null when no user is stored, and then every call that reads the user id throws
        // NullPointerException.
        return UserManager.getInstance().get();
    }

    private int getClassId() {
        // Needs a chosen class; with none, get() returns null and this throws
        // NullPointerException.
        return ClassesManager.getInstance().get().getClsid();
    }

    /**
     * 请求失败时提示，并结束页面的刷新
     */
    private abstract class Listener<T> implements IRequestListener<T> {
        /**
         * Shared by every request; subclasses only handle success in onReceive.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            ToastUtil.showShort(errorMessage);
            // Ends the refresh on any failure, including load-more and the write actions.
            view.onRefreshEnd();
        }
    }
}
