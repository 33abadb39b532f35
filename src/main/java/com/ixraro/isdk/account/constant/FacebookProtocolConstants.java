package com.ixraro.isdk.account.constant;

/**
 * Title: ISDK<br>
 * Description: FacebookProtocolConstants<br>
 */
public class FacebookProtocolConstants {
    /**
     * 发送邀请信息.
     */
    public static final String FACEBOOK_INVITE_MESSAGE = "facebook_invite_message";

    /**
     * Facebook分享主题.
     */
    public static final String FACEBOOK_SHARE_CONTENT_TITLE = "facebook_share_content_title";

    /**
     * Facebook分享描述.
     */
    public static final String FACEBOOK_SHARE_CONTENT_DESCRIPTION = "facebook_share_content_description";

    /**
     * Facebook分享链接url.
     */
    public static final String FACEBOOK_SHARE_CONTENT_URL = "facebook_share_content_url";

    /**
     * Facebook分享图片url.
     */
    public static final String FACEBOOK_SHARE_IMAGE_URL = "facebook_share_image_url";

    /**
     * Facebook绑定标识.
     */
    public static final String FACEBOOK_BIND_FLAG = "facebook_bind_flag";
}
