/*
 * Shows one feed row and turns its buttons into presenter calls. inflate must run before bind: it
 * looks up the row's views and registers this holder as the click listener for like, comment and
 * delete. onBind then fills in the texts, adds one thumbnail view per image and one text view per
 * comment, and records whether the current user is among the likers. The liked flag and the
 * inherited bound item are the state that onClick reads later, to choose between liked and
 * cancleLiked, to build a new comment, or to delete the feed or one of the user's own comments
 * after a confirm dialog.
 */
package com.alviro.circleFriends.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alviro.circleFriends.R;
import com.alviro.circleFriends.model.Feed;
import com.alviro.circleFriends.model.FeedComment;
import com.alviro.circleFriends.model.FeedFavourite;
import com.alviro.circleFriends.model.FeedImage;
import com.alviro.circleFriends.presenter.IFeedPresenter;
import com.alviro.circleFriends.views.ConfirmDialog;
import com.alviro.circleFriends.views.InputPopupWindonw;
import com.alviro.xui.adapter.ViewHolder;
import com.alviro.xui.util.ImageLoader;
import com.alviro.xui.util.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 点滴列表的一行：发表人、时间、内容、图片、赞过的人和评论；可以赞或取消赞、评论，
 * 删除自己发的动态和自己的评论
 */
public class FeedViewHolder extends ViewHolder<Feed> implements View.OnClickListener {

	/** 图片的边长(dp) */
	private static final int IMAGE_SIZE = 80;

	/**
	 * Receives every like, comment and delete action, and also supplies the current user whose id
	 * is compared against creators.
	 */
	protected IFeedPresenter presenter;

	/** 评论输入框和确认框弹出所在的view */
	protected View parent;

	protected TextView txt_name;
	protected TextView txt_time;
	protected TextView txt_content;
	protected TextView txt_favours;
	protected LinearLayout lly_images;
	protected LinearLayout lly_comments;
	protected Button btn_like;
	protected Button btn_comment;
	protected Button btn_delete;

	/** 当前用户是否赞过 */
	protected boolean liked;

	/**
	 * Both arguments are only stored; no views exist until inflate runs.
	 */
	public FeedViewHolder(IFeedPresenter presenter, View parent) {
		this.presenter = presenter;
		this.parent = parent;
	}

	@Override
	public View inflate(Context context, ViewGroup root, boolean attachToRoot) {
		// The views are looked up once here, and onBind writes into these fields, so onBind needs
		// inflate to have run first.
		View view = LayoutInflater.from(context).inflate(R.layout.view_list_item_feed, root, attachToRoot);
		ViewFinder finder = new ViewFinder(view);
		txt_name = (TextView) finder.findViewById(R.id.txt_name);
		txt_time = (TextView) finder.findViewById(R.id.txt_time);
		txt_content = (TextView) finder.findViewById(R.id.txt_content);
		txt_favours = (TextView) finder.findViewById(R.id.txt_favours);
		lly_images = (LinearLayout) finder.findViewById(R.id.lly_images);
		lly_comments = (LinearLayout) finder.findViewById(R.id.lly_comments);
		btn_like = (Button) finder.findViewById(R.id.btn_like);
		btn_comment = (Button) finder.findViewById(R.id.btn_comment);
		btn_delete = (Button) finder.findViewById(R.id.btn_delete);
		// All three buttons share this holder's onClick, which tells them apart by comparing the
		// clicked view.
		btn_like.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		return view;
	}

	@Override
	protected void onBind(Feed feed) {
		Context context = lly_images.getContext();
		// The current user's id decides the liked flag, which comments are clickable and whether
		// the delete button shows.
		int me = presenter.getCurrentUser().getUserid();
		txt_name.setText(feed.getCreator().getUserName());
		// The creation time is treated as epoch milliseconds.
		txt_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(feed.getCreateTime())));
		txt_content.setText(feed.getContent());

		// Converts dp to pixels: at density 2.0 the 80 dp side becomes 160 px.
		int size = (int) (IMAGE_SIZE * context.getResources().getDisplayMetrics().density);
		// Image and comment views are appended without clearing the containers, which matches
		// ViewAdapter creating a fresh holder for every row.
		for (FeedImage image : feed.getImages()) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setPadding(0, 4, 4, 0);
			lly_images.addView(img, new LinearLayout.LayoutParams(size, size));
			ImageLoader.display(img, image.getThumbnailurl());
		}

		// 赞过的人
		liked = false;
		StringBuilder names = new StringBuilder();
		for (FeedFavourite favour : feed.getFavours()) {
			liked |= favour.getCreatorId() == me;
			// The first name is prefixed with a heart and later names with a list separator, so
			// likers A and B give "♥ A、B".
			names.append(names.length() > 0 ? "、" : "♥ ").append(favour.getCreatorName());
		}
		txt_favours.setText(names);
		// With no likes, names stays empty and the whole line is hidden.
		txt_favours.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
		// The label matches the branch onClick will take for this same liked value.
		btn_like.setText(liked ? R.string.feed_cancel_like : R.string.feed_like);

		// 评论，点自己的评论可以删除
		for (final FeedComment comment : feed.getComments()) {
			TextView txt_comment = new TextView(context);
			// A null toUserName means a plain comment; otherwise the reply target's name goes
			// between the creator and the content.
			String to = comment.getToUserName() == null ? "" : " 回复 " + comment.getToUserName();
			txt_comment.setText(comment.getCreatorName() + to + "：" + comment.getContent());
			// Only the user's own comments get a listener; the others stay inert.
			if (comment.getCreatorId() == me) {
				txt_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete(comment);
					}
				});
			}
			lly_comments.addView(txt_comment);
		}

		// Only the feed's creator sees the delete button.
		btn_delete.setVisibility(feed.getCreator().getUserId() == me ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// item is the Feed stored by bind, and liked comes from the last onBind, so the button
		// does what its label says.
		if (v == btn_like) {
			if (liked) {
				presenter.cancleLiked(item);
			} else {
				presenter.liked(item);
			}
		} else if (v == btn_comment) {
			comment();
		} else if (v == btn_delete) {
			// Passing null tells confirmDelete to delete the whole feed rather than one comment.
			confirmDelete(null);
		}
	}

	/**
	 * 弹出评论输入框，发送后清空并隐藏
	 */
	private void comment() {
		// A new popup is created on each tap, anchored on parent.
		final InputPopupWindonw input = new InputPopupWindonw(parent);
		input.setInputHintText(parent.getContext().getString(R.string.feed_comment));
		input.setInputCompleteCallback(new InputPopupWindonw.InputCompleteCallback() {
			@Override
			public void inputContent(String content) {
				// Only the feed id, the creator id and the content are filled in; commentId and
				// creatorName keep their defaults, and toUserName has no setter.
				FeedComment comment = new FeedComment();
				comment.setMessageId(item.getMessageId());
				comment.setCreatorId(presenter.getCurrentUser().getUserid());
				comment.setContent(content);
				presenter.postComments(comment);
				// The popup is cleared and hidden right after the hand-off, without waiting for
				// any result from the presenter.
				input.clear();
				input.hide();
			}
		});
		input.show();
	}

	/**
	 * 确认后删除评论；comment 为 null 时删除这条动态
	 */
	private void confirmDelete(final FeedComment comment) {
		// Cancel does nothing; only OK reaches the presenter.
		ConfirmDialog dialog = new ConfirmDialog(parent, new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onOK() {
				if (comment == null) {
					presenter.deleteFeed(item);
				} else {
					presenter.deleteComments(comment);
				}
			}
		});
		// The message is chosen by the same null test as the action in onOK.
		dialog.setMessage(parent.getContext().getString(
				comment == null ? R.string.feed_delete_feed : R.string.feed_delete_comment));
		dialog.show();
	}
}
