/*
 * Wraps each remote endpoint the app uses in one static method that builds the request and passes
 * it to VolleyUtils with the caller's success and error listeners. A method takes one of three
 * forms: a plain GET on a fixed URL constant, a GET whose URL is filled in with String.format, or
 * a POST whose form fields are gathered in a HashMap. No method returns a value or keeps state, so
 * a caller sees the outcome only as the raw response string or the error given to its listeners.
 * Only getProductDetails reads stored data, the current login, to shape its URL.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.net.Uri;

import com.android.volley.Response;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.utils.VolleyUtils;

import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.WinningRecordBean;

import java.util.HashMap;

/**
 * The URL constants used below are not declared here; they are referenced unqualified and come
 * through the implemented IConstantPool interface.
 */
public class HttpService implements IConstantPool {

	/**
	 * Plain GET with no arguments; getCategory, getFlashSale, getNotice, getNotOpenList and
	 * getLikeList follow the same form with other constants.
	 */
	public static void getSlidesList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get(SlidesListUrl, successL, errorL);
	}

	/**
	 * Appends the logged-in user's uid to the product URL when one is stored, so the same request
	 * also works for anonymous users.
	 */
	public static void getProductDetails(long shop_id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		// Starts empty so that a missing login, or a login without user info, leaves the URL
		// without a user segment.
		String user_id = "";
		LoginData loginData = (LoginData) SharedPreferencesUtils
				.getCurrentUserInfo();
		// Both checks are needed: a stored LoginData may exist while its user info is null, and
		// calling getUid on it would throw.
		if (loginData != null && loginData.getUserInfo() != null) {
			user_id = loginData.getUserInfo().getUid();
		}
		// The shop_id is written as a decimal number by %d, and "/" plus the uid is added only
		// when the uid is non-empty; for shop_id 42 and uid "7" the URL ends in "/42/7", and with
		// no user it ends in "/42".
		String path = String.format("http://www.shop.example/?/mobile/ajax/getDataserver/%d%s", shop_id, StringUtils.isEmpty(user_id) ? "" : "/" + user_id);
		VolleyUtils.get(path, successL, errorL);
	}

	/**
	 * POST form: the shop id and the page number go as form fields, with the page turned into a
	 * decimal string under key "p".
	 */
	public static void getWanQiJieXiao(String shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shopid", shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_WanQiJieXiaoUrl, params, successL, errorL);
	}

	public static void getCategory(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get(GetCategoryUrl, successL, errorL);
	}

	public static void getFlashSale(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get(GetFlashSaleUrl, successL, errorL);
	}

	public static void getNotice(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get(GetNoticeUrl, successL, errorL);
	}

	public static void getTypeList(long id, int orderid, int p,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		// The template gets id, orderid and p in that order, so the placeholders in TypeListUrl
		// must take three values that match those types.
		String path = String.format(TypeListUrl, id, orderid, p);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void getNotOpenList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {

		VolleyUtils.get(
				NotOpenListUrl,
				successL, errorL);

	}

	public static void getNewestOpenList(int p,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		// Unlike the other paged calls, this one puts ten times the page number into the template,
		// so p = 3 sends 30; for a very large p the int product overflows.
		String path = String.format(LotteryListUrl,p*10);
		VolleyUtils.get(path, successL, errorL);
	}

	/**
	 * Sends the phone under the key "username", not "mobile" as the registration call does.
	 */
	public static void login(String phone, String pwd,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		// The password goes through CryptoUtils.get().encodeUTFandBase64 before it is sent;
		// registerMobile, forgetMember and updateUserPassword use the same step, so a change to
		// one should be made to all of them.
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		VolleyUtils.post(Api_Login, params, successL, errorL);
	}

	public static void uploadIcon(String uid, String img,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("img", img);
		VolleyUtils.post(Api_PhotoUrl, params, successL, errorL);
	}

	public static void updateUserName(String uid, String username,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("username", username);
		VolleyUtils.post(Api_UpdateUserNameUrl, params, successL, errorL);
	}

	public static void getLikeList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get(Api_YouLikeUrl, successL, errorL);
	}

	public static void checkName(String name,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		// Uri.encode escapes the name before it goes into the URL path, so a name such as "a b" is
		// sent as "a%20b" and reserved characters cannot split the path.
		String path = String.format(Api_CheckNameUrl, Uri.encode(name));
		VolleyUtils.get(path, successL, errorL);
	}

	public static void sendMobileSMSS(String mobile,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		// The mobile number goes into the URL as given, with no escaping, unlike the name in
		// checkName.
		String path = String.format(Api_SendMobileSMSSUrl, mobile);
		VolleyUtils.get(path, successL, errorL);

	}

	/**
	 * Both mobile and _mobile are sent as separate fields; the code, unlike the password, goes as
	 * plain text.
	 */
	public static void registerMobile(String mobile, String pwd, String code,
			String _mobile, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		params.put("code", code);
		params.put("_mobile", _mobile);
		VolleyUtils.post(Api_RegisterMobileUrl, params, successL, errorL);
	}

	/**
	 * Same fields as registration except _mobile, with the password passed through the same
	 * encoding.
	 */
	public static void forgetMember(String mobile, String pwd, String code,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		params.put("code", code);
		VolleyUtils.post(Api_MemberForgetUrl, params, successL, errorL);
	}

	/**
	 * Each of the three passwords is encoded on its own; no check here compares the new password
	 * with its repeat, so any match must be checked before the call or by the server.
	 */
	public static void updateUserPassword(String uid, String password,
			String newpassword, String repassword,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(password));
		// The new password and its repeat go under "userpassword" and "userpassword2", while the
		// current one keeps the key "password".
		params.put("userpassword",
				CryptoUtils.get().encodeUTFandBase64(newpassword));
		params.put("userpassword2",
				CryptoUtils.get().encodeUTFandBase64(repassword));

		VolleyUtils.post(Api_UpdateUserPassword, params, successL, errorL);
	}

	/**
	 * The field keys are the parameter names as written, so a change to a key on the server side
	 * needs a change here and in UpdateAddress.
	 */
	public static void addUserAddress(String uid, String sheng, String shi,
			String xian, String jiedao, String youbian, String shouhuoren,
			String zhifubao, String zhifubaoname, String qq, String mobile,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sheng", sheng);
		params.put("shi", shi);
		params.put("xian", xian);
		params.put("jiedao", jiedao);
		params.put("youbian", youbian);
		params.put("shouhuoren", shouhuoren);
		params.put("mobile", mobile);
		params.put("zhifubao", zhifubao);
		params.put("zhifubaoname", zhifubaoname);
		params.put("qq", qq);
		VolleyUtils.post(Api_AddUserAddressUrl, params, successL,
				errorL);
	}

	/**
	 * Sends both the owner uid and the address id, so the request names the address and its owner.
	 */
	public static void DeleteAddress(String uid, String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		VolleyUtils.post(Api_DeleteAddressUrl, params, successL, errorL);
	}

	/**
	 * Sends the same field set as addUserAddress plus the id of the address to overwrite.
	 */
	public static void UpdateAddress(String uid, String id, String sheng,
			String shi, String xian, String jiedao, String youbian,
			String shouhuoren, String mobile, String zhifubao,
			String zhifubaoname, String qq, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("sheng", sheng);
		params.put("shi", shi);
		params.put("xian", xian);
		params.put("jiedao", jiedao);
		params.put("youbian", youbian);
		params.put("shouhuoren", shouhuoren);
		params.put("mobile", mobile);
		params.put("zhifubao", zhifubao);
		params.put("zhifubaoname", zhifubaoname);
		params.put("qq", qq);
		VolleyUtils.post(Api_UpdateAddressUrl, params, successL,
				errorL);
	}

	/**
	 * Takes the address fields from a WinningRecordBean instead of separate strings and sends no
	 * uid, only the record id.
	 */
	public static void ConfirmAddress(String id, WinningRecordBean data,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// data must not be null: the first getter call would throw a NullPointerException before
		// any request is made.
		params.put("sheng", data.getSheng());
		params.put("shi", data.getShi());
		params.put("xian", data.getXian());
		params.put("jiedao", data.getJiedao());
		params.put("youbian", data.getYoubian());
		params.put("shouhuoren", data.getShouhuoren());
		params.put("mobile", data.getMobile());
		params.put("zhifubao", data.getZhifubao());
		params.put("zhifubaoname", data.getZhifubaoname());
		params.put("qq", data.getQq());

		VolleyUtils.post(Api_ConfirmAddressUrl, params, successL,
				errorL);

	}

	/**
	 * A raw HashMap is used here, so the compiler does not check that keys and values are strings;
	 * the suppressed warnings cover only that.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setDefaultAddress(String uid, String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap params = new HashMap<>();
		params.put("uid", uid);
		params.put("id", id);
		VolleyUtils.post(Api_DefaultAddressUrl, params, successL, errorL);
	}

	/**
	 * Single-field POST; only the uid names whose address list is fetched.
	 */
	public static void getAddressList(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		VolleyUtils.post(Api_AddresslistUrl, params, successL, errorL);
	}

	/**
	 * Paged POST; getUserBalanceList, getOrderList and the other uid plus page calls below build
	 * the same two-field map with different endpoint constants.
	 */
	public static void getBuyRecordsList(String shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shopid", shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post(Api_BuyRecordsUrl, params, successL, errorL);
	}

	public static void getUserBalanceList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_UserBalanceUrl, params, successL,
				errorL);
	}

	public static void getOrderList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post(Api_OrderListUrl, params, successL, errorL);
	}

	/**
	 * Here the page number goes straight into the URL template with no multiplying, unlike
	 * getNewestOpenList.
	 */
	public static void getShaiDanList(int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format(Api_ShaiDanUrl, page);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void getMyShaiDanList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_MyShaiDanUrl, params, successL,
				errorL);
	}

	/**
	 * The shop id goes under the key "sd_shopid" rather than "shopid" as in getBuyRecordsList.
	 */
	public static void getShopShaiDanList(String sd_shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sd_shopid", sd_shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_ShopShaiDanUrl, params, successL,
				errorL);
	}

	/**
	 * Fetches one shared post by id through a single-field POST.
	 */
	public static void getShaiDandetail(String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		VolleyUtils.post(Api_ShaiDandetailUrl, params, successL,
				errorL);
	}

	/**
	 * Sends the post id, the replying user's id and the reply text.
	 */
	public static void sendPinglun(String sdhf_id, String sdhf_sduserid,
			String sdhf_content, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdhf_id", sdhf_id);
		// The argument named sdhf_sduserid is sent under the key "sdhf_userid"; the key, not the
		// argument name, is what reaches the server.
		params.put("sdhf_userid", sdhf_sduserid);
		params.put("sdhf_content", sdhf_content);

		VolleyUtils.post(Api_PinglunUrl, params, successL, errorL);
	}

	/**
	 * img is sent as a string field beside the text fields, the same way uploadIcon sends its
	 * image.
	 */
	public static void publishShared(String uid, String shopid, String title,
			String content, String img, Response.Listener<String> successL,
			Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", shopid);
		params.put("title", title);
		params.put("content", content);
		params.put("img", img);

		VolleyUtils.post(Api_SingleInsertUrl, params, successL,
				errorL);
	}

	/**
	 * The four user buy-list calls send identical uid and page fields and differ only in the
	 * endpoint constant they post to.
	 */
	public static void getUserbuylist(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_UserbuylistUrl, params, successL,
				errorL);
	}

	public static void getUserbuyListYes(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_UserbuyListYesUrl, params, successL,
				errorL);
	}

	public static void getUserbuylistgoing(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_UserbuylistgoingUrl, params,
				successL, errorL);
	}

	public static void getUserbuyListNo(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post(Api_UserbuyListNoUrl, params, successL, errorL);
	}

	public static void getYaoQingList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_YaoQingListUrl, params, successL,
				errorL);
	}

	/**
	 * The search text is a form field, so here it needs no URL escaping, unlike the name in
	 * checkName.
	 */
	public static void searchList(String search, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("search", search);
		params.put("p", String.valueOf(page));

		VolleyUtils.post(Api_SearchUrl, params, successL, errorL);
	}

	/**
	 * SignToday, getInformation and getSignTotal each post only the uid, to different endpoints.
	 */
	public static void SignToday(String uid, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post(Api_SignTodayUrl, params, successL,
				errorL);

	}

	public static void getInformation(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post(Api_InformationUrl, params, successL,
				errorL);
	}

	public static void getSignTotal(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post(Api_SignTotalUrl, params, successL,
				errorL);
	}

	public static void MobileCheck(String uid, String mobile, String code,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("mobile", mobile);
		// The verification code is sent under "checkcode", while registration and password reset
		// use "code".
		params.put("checkcode", code);

		VolleyUtils.post(Api_MobileCheckUrl, params, successL,
				errorL);
	}

	/**
	 * wxLogin, qqLogin and wbLogin send the same three keys, "wx_openid", "nickname" and
	 * "go_user_img", and differ only in the endpoint constant; the unionid argument always goes
	 * under "wx_openid".
	 */
	public static void wxLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post(Api_WXLoginUrl, params, successL,
				errorL);
	}

	public static void qqLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post(Api_QQLoginUrl, params, successL, errorL);

	}

	public static void wbLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post(Api_WBLoginUrl, params, successL, errorL);
	}

	/**
	 * The amount is passed as a string, untouched, under the key "money".
	 */
	public static void rechargeWeiXin(String uid, String rechargePrice,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", rechargePrice);
		// A fixed "account" value of "10" is added on this route; rechargeAlin sends no account
		// field.
		params.put("account", "10");
		VolleyUtils.post(Api_AddMoneyWxAppUrl, params, successL,
				errorL);

	}

	/**
	 * Same request as rechargeWeiXin without the fixed account field, posted to the other payment
	 * endpoint.
	 */
	public static void rechargeAlin(String uid, String rechargePrice,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", rechargePrice);
		VolleyUtils.post(Api_AddMoneyAliAppUrl, params, successL,
				errorL);
	}

	/**
	 * Builds the payment form with optional fields, so the server gets only the options the caller
	 * turned on or filled in.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void sendPaySubmit(String uid, String goods,
			boolean money_checkbox, String account, boolean shop_score,
			String shop_score_num, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap params = new HashMap<>();
		params.put("uid", uid);
		params.put("goods", goods);
		// Boolean options are sent as the string "true" when set; when false the key is left out
		// entirely and no "false" value is sent.
		if (money_checkbox) {
			params.put("moneycheckbox", "true");
		}
		// An account value is added only when not empty; with money_checkbox false and account
		// empty the form holds just uid and goods.
		if (StringUtils.isNotEmpty(account)) {
			params.put("account", account);
		}
		if (shop_score) {
			params.put("shop_score", "true");
		}
		// As with account, an empty point count leaves the field out rather than sending an empty
		// string.
		if (StringUtils.isNotEmpty(shop_score_num)) {
			params.put("shop_score_num", shop_score_num);
		}
		VolleyUtils.post(Api_PaySubmitForAppUrl, params, successL,
				errorL);
	}

	/**
	 * Paged commission detail; getCashManagel and getCheckXiaXian below send the same uid and page
	 * fields to other endpoints.
	 */
	public static void getCommissionDetail(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_CommissionDetailUrl, params,
				successL, errorL);
	}

	public static void getCashManagel(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_CashManagelUrl, params, successL,
				errorL);
	}

	public static void getCheckXiaXian(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post(Api_CheckXiaXianlUrl, params, successL,
				errorL);
	}

	/**
	 * Posts the amount and the bank details as strings, unchecked; any check on amount or account
	 * format is left to the caller or the server.
	 */
	public static void getwithdrawCash(String uid, String money,
			String username, String bankname, String zhanghao,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", money);
		params.put("username", username);
		params.put("bankname", bankname);
		params.put("zhanghao", zhanghao);
		VolleyUtils.post(Api_withdrawCashUrl, params, successL,
				errorL);
	}

	/**
	 * Fetches one article by id through a single-field POST.
	 */
	public static void mobileArticleLast(String articleid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleid);
		VolleyUtils.post(Api_MobileArticleDetailUrl, params,
				successL, errorL);
	}

}
