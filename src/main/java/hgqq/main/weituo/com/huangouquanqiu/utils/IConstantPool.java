/*
 * Holds the app's shared constants as interface fields, which Java makes public, static and final:
 * server endpoint URLs, page URL templates, home tab codes, a countdown length, and string keys
 * for saved preferences, Bundle extras and broadcasts. Entries containing %d or %s are templates
 * that must be filled with String.format before they are requested. The Api_ entries are built by
 * concatenating sCommonUrl, so they are compile-time constants that follow any change to that base
 * address. The literal URLs above them repeat the host instead and must be edited one by one.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

/**
 * Serves only as a namespace for constants; a class that implements it can use every name here
 * without qualification, and other code reads them as IConstantPool.NAME.
 */
public interface IConstantPool {

    /**
     * //------------------------常用地址--------------------------------------------------- public
     **/
    String sCommonUrl = "http://www.shop.example/";

    /***
     * HTML
     *****************************************************************************************/
    String Html_GG_Url = "http://www.shop.example/hgqq/set/set-gonggao.html?nomune=1";
    /**
     * These page URLs are complete literals rather than sCommonUrl plus a path, so a change of
     * host has to be made here separately.
     */
    String Html_Problem_Url = "http://www.shop.example/hgqq/set/set-problem.html?nomune=1";


    /**
     * //-------------------------主页面--------------------------------------------------------
     * public
     **/

    /**
     * 未开奖最新揭晓以及轮播图
     */
    String NotOpenListUrl = "http://www.shop.example/?/api/getshop/lottery_shop_json_4_app/1459330560675&test=true&gid=";

    /**
     * //* 全部 1 最新 2 人气 3十元区 4.晒单
     **/
    String TypeListUrl = "http://www.shop.example/?/mobile/mobile/glistajax/%d/%d/%d";

    /**
     * getLotteryList/类型 全部0 未揭晓1 进行2 已揭晓3 /页数
     */
    String LotteryListUrl = "http://www.shop.example/?/mobile/ajax/getLotteryList/%d/10/1";
    // --------------------------------其他接口----------------------------------------------
    /**
     * 微信开奖 揭晓 ID 为数字ID
     **/
    String ProductDetailsUrl = "http://www.shop.example/?/mobile/ajax/getDataserver/%d";

    /**
     * This prefix and the next one have no format placeholder and end in a slash, so an id is
     * appended by plain concatenation, whereas ProductDetailsUrl takes its numeric id through %d.
     */
    String Tag_ProductDetails1 = "http://www.shop.example/?/mobile/mobile/item/";
    String Tag_ProductDetails2 = "http://www.shop.example/?/mobile/mobile/dataserver/";
    /**
     * 分类查询
     ***/
    String GetCategoryUrl = "http://www.shop.example/?/mobile/ajax/getcategory";

    /**
     * 获取Banner 轮播图
     *****/
    String SlidesListUrl = "http://www.shop.example/?/mobile/ajax/slides";
    /** 最新公告 ***/
    String GetNoticeUrl = "http://www.shop.example/?/mobile/ajax/win_notice";

    // Tag_Window_ALL 全部
    // Tag_Window_new 最新 2
    // Tag_Window_User 人气 4
    int TAG_Window_All = 1;
    /**
     * The tab codes are 1, 2 and 4, with no 3, so they are distinct values to compare against and
     * cannot serve directly as consecutive array or tab indices.
     */
    int TAG_Window_NEW = 2;
    int TAG_Window_User = 4;

    /***
     * 倒计时
     ************************************************************************************/
    int TAG_TOTAL_COUNT_SECONDS_REGET = 3 * 60;

    /*** 读取限时抢购的数据 ************************************************************************/
    String GetFlashSaleUrl = "http://www.shop.example/?/mobile/ajax/xianshi";

    /**
     * //------------------------SharePreference--------------------------------------------------- public
     **/
    String Purchase_SHARED_DATA = "Purchase_SHARED_DATA";

    /**
     * //------------------------Bundle--------------------------------------------------- public
     **/
    String BUNNLE_KEY_EDIT_ADDRESS = "BUNDLE_KEY_EDIT_ADDRESS";
    String BUNNLE_KEY_EDIT_ADDRESS_BEAN = "BUNDLE_KEY_EDIT_ADDRESS_BEAN";

    /**
     * Extra keys shared between the screen that puts a value into a Bundle and the screen that
     * reads it. Lookup is by the string value, not by the field name, so both sides must agree on
     * the value, and renaming a field is harmless while editing its string changes the key.
     */
    String BUNDLE_KEY_SHOPPING_ID = "BUNDLE_KEY_SHOPPING_ID";
    String BUNDLE_KEY_SELECTE_ADDRESS = "BUNDLE_KEY_SELECTE_ADDRESS";
    String BUNDLE_KEY_SD_SHOP_ID = "BUNDLE_KEY_SD_SHOP_ID";
    String BUNDLE_KEY_SELECTE_ADDRESS_IDX = "BUNDLE_KEY_SELECTE_ADDRESS_IDX";
    String BUNDLE_KEY_SELECTE_WINNING_ID = "BUNDLE_KEY_SELECTE_WINNING_ID";
    String BUNDLE_KEY_Title = "BUNDLE_KEY_Title";
    String BUNDLE_KEY_Url = "BUNDLE_KEY_Url";
    String BUNDLE_KEY_ID = "BUNDLE_KEY_Url";
    String BUNDLE_KEY_IS_INIT = "BUNDLE_KEY_IS_INIT";
    String BUNDLE_KEY_IS_INIT2 = "BUNDLE_KEY_IS_INIT2";
    String BUNDLE_KEY_USERINFO = "BUNDLE_KEY_USERINFO";
    String BUNDLE_KEY_ShareDetail_ID = "BUNDLE_KEY_ShareDetail_ID";
    String BUNDLE_KEY_PERSON_ICON_URL = "BUNDLE_KEY_PERSON_ICON_URL";
    String BUNDLE_KEY_PERSON_NAME = "BUNDLE_KEY_PERSON_NAEM";
    String BUNDLE_KEY_PERSON_ID = "BUNDLE_KEY_PERSON_ID";
    /**
     * Keys with the BROAD_ prefix are the strings matched when a broadcast is sent and received,
     * or when its extras are read. Their values do not always share the field's prefix, so search
     * for the string value when tracing where a broadcast is handled.
     */
    String BROAD_CHANNEL_UPDATE_CART = "BUNDLE_KEY_HOME_UPDATE_CART";
    String BROAD_KEY_HOME_TAB_INDEX = "BUNDLE_KEY_HOME_TAB_INDEX";
    String BROAD_KEY_HOME_TAB_ID = "BUNDLE_KEY_HOME_TAB_ID";
    String BROAD_KEY_HOME_TAB_GOODS_CLEAR = "BROAD_KEY_HOME_TAB_GOODS_CLEAR";
    String BROAD_KEY_ALL_Channel_Name = "BROAD_KEY_ALL_Channel_Name";
    /**
     * Plain key string for the stored search history; it is not a URL and is never joined to
     * sCommonUrl.
     */
    String SEARCH_RECORD_LIST = "SEARCH_RECORD_LIST";

    String BUNDLE_KEY_LOGIN_DATA = "BUNDLE_KEY_LOGIN_DATA";


    String Api_UpdateUserPassword = sCommonUrl + "?/mobile/ajax/userpassword";

    String Api_OrderListUrl = sCommonUrl + "?/mobile/ajax/orderlist";
    /**
     * Like most Api_ entries this is a fixed address with no placeholder, so any parameters travel
     * in the request body or are appended by the caller rather than formatted in.
     */
    String Api_PaySubmitForAppUrl = sCommonUrl + "?/mobile/ajax/paysubmitforApp";

    /**
     * 绑定手机并获取验证码
     *****/

    String Api_SendMobileSMSSUrl = sCommonUrl + "?/mobile/ajax/userMobileregsn/%s";
    // 登录: 手机号 / 密码 (POST)
    String Api_Login = sCommonUrl + "?/mobile/ajax/userlogin";
    /**
     * 注册账号 11位手机号 密码 验证码 推荐码 (POST)
     ***/
    String Api_RegisterMobileUrl = sCommonUrl + "?/mobile/ajax/userMobilesn";

    /**
     * 注册昵称确认
     **/

    String Api_CheckNameUrl = sCommonUrl + "?/mobile/ajax/checkname/%s";

    /**
     * 注册账号密码--忘记密码修改 ***
     **/
    String Api_MemberForgetUrl = sCommonUrl + "?/mobile/ajax/resetpwd";
    /**
     * 修改会员昵称
     **/
    String Api_UpdateUserNameUrl = sCommonUrl + "?/mobile/ajax/usermodify";

    /**
     * 五大中心--账户余额*****
     */
    String Api_UserBalanceUrl = sCommonUrl + "?/mobile/ajax/userbalance";

    /**
     * 用户分享记录***
     */
    String Api_BuyRecordsUrl = sCommonUrl + "?/mobile/ajax/buyrecords";
    /**
     * 客户端补充接口 打印版本升级检测 *
     **/
    String Api_MobileCheckUrl = sCommonUrl + "?/mobile/ajax/mobilecheck";

    /**
     * 首页--获取配置 **
     */
    String Api_SearchUrl = sCommonUrl + "?/mobile/ajax/tag";
    /**
     * 会员收货地址列表--
     ***/
    String Api_AddresslistUrl = sCommonUrl + "?/mobile/ajax/addresslist";

    /**
     * 会员默认地址 **
     */
    String Api_DefaultAddressUrl = sCommonUrl + "?/mobile/ajax/morenaddress";
    /**
     * 添加收货地址-类型是微信--
     **/
    String Api_AddUserAddressUrl = sCommonUrl + "?/mobile/ajax/useraddress";
    /**
     * 购买情况--type: limit正在疯抢， win 已经揭晓， ordershow 即将揭晓
     ***/
    String Api_UserbuylistUrl = sCommonUrl + "?/mobile/ajax/userbuylist";

    /**
     * 购买情况--正在疯抢
     *****/
    String Api_UserbuylistgoingUrl = sCommonUrl + "?/mobile/ajax/userbuylistgoing";

    /**
     * 用户中心--未揭晓
     ***/
    String Api_UserbuyListNoUrl = sCommonUrl + "?/mobile/ajax/userbuylistNo";
    /**
     * 用户中心--已揭晓
     ***/
    String Api_UserbuyListYesUrl = sCommonUrl + "?/mobile/ajax/userbuylistYes";

    /**
     * 夺宝数据
     ***/
    String Api_singlelist = sCommonUrl + "?/mobile/home/singlelist";
    /**
     * 微信补充接口--晒单 最新问题中取 ****
     */
    String Api_ShaiDanUrl = sCommonUrl + "?/mobile/ajax/shaidan/%d";
    String Api_Goodsdesc = sCommonUrl + "?/mobile/mobile/goodsdesc/%s&nomenu=1";
    String Api_CalResult = sCommonUrl + "?/mobile/mobile/calResult/%s&nomenu=1";

    /**
     * 邀请页面 uid
     **/
    String Api_InviteUrl = sCommonUrl + "hgqq/personal/invite1.html?uid=%s";

    /**
     * 客户端补充接口 ---编辑收货地址
     **/

    String Api_UpdateAddressUrl = sCommonUrl + "?/mobile/ajax/updateddress";

    /**
     * 客户端补充接口 ---删除收货地址
     **/

    String Api_DeleteAddressUrl = sCommonUrl + "?/mobile/ajax/deladdress";

    /**
     * 客户端补充接口 ---设置默认地址*
     **/

    String Api_ConfirmAddressUrl = sCommonUrl + "?/mobile/ajax/confirmaddress";

    /**
     * 客户端补充接口 ---推荐用户列表 *******
     **/

    String Api_YaoQingListUrl = sCommonUrl + "?/mobile/ajax/yaoqinglist";
    /**
     * 全部分享***
     */
    String Api_ShaiDandetailUrl = sCommonUrl + "?/mobile/ajax/shaidandetail";

    /**
     * 商家分享***
     */

    String Api_ShopShaiDanUrl = sCommonUrl + "?/mobile/ajax/shopshaidan";
    /**
     * 我的分享***
     */
    String Api_MyShaiDanUrl = sCommonUrl + "?/mobile/ajax/myshaidan";

    /**
     * 会员签到 获取次数**
     */
    String Api_SignTotalUrl = sCommonUrl + "?/mobile/ajax/sign_total";
    /**
     * 会员签到**
     */
    String Api_SignTodayUrl = sCommonUrl + "?/mobile/ajax/sign_today";
    /**
     * 激活推荐的关联关系**
     ***/
    String Api_CheckXiaXianlUrl = sCommonUrl + "?/mobile/ajax/check_xiaxian";
    /**
     * 客户端评论--免费上传晒单 **
     */
    String Api_PinglunUrl = sCommonUrl + "?/mobile/ajax/pinglun";
    /**
     * 单条记录---为您推荐 **
     */
    String Api_YouLikeUrl = sCommonUrl + "?/mobile/ajax/youlike";

    /**
     * 用户--个人头像上传--
     **/
    String Api_PhotoUrl = sCommonUrl + "?/mobile/ajax/photochange";
    /**
     * 全部揭晓
     **/
    String Api_InformationUrl = sCommonUrl + "?/mobile/ajax/information";
    /**
     * 限时一元参加商品*
     **/
    String Api_SingleInsertUrl = sCommonUrl + "?/mobile/ajax/singleinsert";
    /***
     * 一元话费提现等公共首页展示
     **/
    String Api_MobileArticleDetailUrl = sCommonUrl + "?/mobile/ajax/mobile_article_last";
    /**
     * QQ三方登录接口，回调url额外参数:code wx_openid
     **/
    String Api_QQLoginUrl = sCommonUrl + "?/mobile/ajax/qqloginAPP";
    // 微博三登陆
    String Api_WBLoginUrl = sCommonUrl + "?/mobile/ajax/weibologinAPP";
    /**
     * 微信三方登录接口，回调url额外参数:code
     **/
    String Api_WXLoginUrl = sCommonUrl + "?/mobile/ajax/userlogin4app";

    /**
     * 余额提现*****
     **/
    String Api_CashManagelUrl = sCommonUrl + "?/mobile/ajax/cash_manage";
    /**
     * 我的积分明细**
     **/
    String Api_CommissionDetailUrl = sCommonUrl + "?/mobile/ajax/commission_detail";
    /**
     * 提现** 手机UA:名称,帐号,提现类型id,金额
     **/
    String Api_withdrawCashUrl = sCommonUrl + "?/mobile/ajax/withdraw_cash";
    /**
     * 获奖气泡****
     **/
    String Api_WanQiJieXiaoUrl = sCommonUrl + "?/mobile/ajax/wanqijiexiao";
    /**
     * 充值接口-微信-ANDROID
     **/
    String Api_AddMoneyWxAppUrl = sCommonUrl + "?/mobile/ajax/addmoneyforApp";
    /**
     * 充值接口-支付宝-ANDROID
     **/
    String Api_AddMoneyAliAppUrl = sCommonUrl + "?/mobile/ajax/addmoney4alipay_app";
    /**
     * 客户端APP 升级 用户*
     **/
    String Api_AutoUpdateUrl = sCommonUrl + "?/mobile/ajax/appupdate";
    String Api_AutoUpdateDonwloadUrl = sCommonUrl + "statics/uploads/";

}
