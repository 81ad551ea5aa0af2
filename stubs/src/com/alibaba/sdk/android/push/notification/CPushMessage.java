// Stand-in for com.alibaba.sdk.android.push.notification.CPushMessage of the Alibaba cloud push SDK: one
// pass-through push message (see MessageReceiver beside it).
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
