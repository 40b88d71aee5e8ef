// Stands in for the social service's platform list (sign-in and share stand-in).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
