/*
 * Stand-in for the like-button library's com.like.LikeButton, which no registry serves:
 * an image that toggles its liked state on a tap, shows the state by its colour and tells the
 * listener; setLiked changes the state without telling it.
 */
package com.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View v) {
        liked = !liked;
        showState();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    public void setLiked(Boolean status) {
        liked = status;
        showState();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    private void showState() {
        GradientDrawable heart = new GradientDrawable();
        heart.setShape(GradientDrawable.OVAL);
        heart.setColor(liked ? 0xFFD81B60 : 0xFFE0E0E0);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        heart.setSize(size, size);
        setImageDrawable(heart);
    }
}
