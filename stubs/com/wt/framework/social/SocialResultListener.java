// Stand-in for the base framework's third-party sign-in callback.
package com.wt.framework.social;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface SocialResultListener {
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);
}
