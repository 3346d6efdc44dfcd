/*
 * Stand-in for the like-button library's com.like.OnLikeListener, which no registry serves:
 * the two callbacks LikeButton makes when a tap changes its state.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
