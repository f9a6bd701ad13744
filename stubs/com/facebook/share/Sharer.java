/* Stand-in for the Facebook SDK's Sharer: holds the share Result type. */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** May be null when the share screen gave no post id. */
        public String getPostId() {
            return postId;
        }
    }
}
