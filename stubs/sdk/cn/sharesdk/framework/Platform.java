// Stand-in for cn.sharesdk.framework.Platform: a share target; the outside sharing service is not reachable here.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The sharing service is outside and not reachable: the listener gets onError. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("分享服务不可用: " + getName()));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private String title, titleUrl, text, imageUrl, url;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
    }
}
