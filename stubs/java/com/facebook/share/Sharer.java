/*
 * Stand-in for Facebook's Sharer result type (see com.facebook.FacebookActivity).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
