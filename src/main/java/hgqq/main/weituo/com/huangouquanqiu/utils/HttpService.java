package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.net.Uri;

import com.android.volley.Response;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.utils.VolleyUtils;

import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.WinningRecordBean;

import java.util.HashMap;

public class HttpService implements IConstantPool {

	public static void getSlidesList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get("http://www.shop.example/?/mobile/ajax/slides", successL, errorL);
	}

	public static void getProductDetails(long shop_id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		String user_id = "";
		LoginData loginData = (LoginData) SharedPreferencesUtils
				.getCurrentUserInfo();
		if (loginData != null && loginData.getUserInfo() != null) {
			user_id = loginData.getUserInfo().getUid();
		}
		String path = String.format("http://www.shop.example/?/mobile/ajax/getDataserver/%d%s", shop_id, StringUtils.isEmpty(user_id) ? "" : "/" + user_id);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void getWanQiJieXiao(String shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shopid", shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/wanqijiexiao", params, successL, errorL);
	}

	public static void getCategory(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get("http://www.shop.example/?/mobile/ajax/getcategory", successL, errorL);
	}

	public static void getFlashSale(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get("http://www.shop.example/?/mobile/ajax/xianshi", successL, errorL);
	}

	public static void getNotice(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get("http://www.shop.example/?/mobile/ajax/win_notice", successL, errorL);
	}

	public static void getTypeList(long id, int orderid, int p,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format("http://www.shop.example/?/mobile/mobile/glistajax/%d/%d/%d", id, orderid, p);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void getNotOpenList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {

		VolleyUtils.get(
				"http://www.shop.example/?/api/getshop/lottery_shop_json_4_app/1459330560675&test=true&gid=",
				successL, errorL);

	}

	public static void getNewestOpenList(int p,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format("http://www.shop.example/?/mobile/ajax/getLotteryList/%d/10/1",p*10);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void login(String phone, String pwd,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userlogin", params, successL, errorL);
	}

	public static void uploadIcon(String uid, String img,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("img", img);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/photochange", params, successL, errorL);
	}

	public static void updateUserName(String uid, String username,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("username", username);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/usermodify", params, successL, errorL);
	}

	public static void getLikeList(Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		VolleyUtils.get("http://www.shop.example/?/mobile/ajax/youlike", successL, errorL);
	}

	public static void checkName(String name,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format("http://www.shop.example/?/mobile/ajax/checkname/%s", Uri.encode(name));
		VolleyUtils.get(path, successL, errorL);
	}

	public static void sendMobileSMSS(String mobile,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format("http://www.shop.example/?/mobile/ajax/userMobileregsn/%s", mobile);
		VolleyUtils.get(path, successL, errorL);

	}

	public static void registerMobile(String mobile, String pwd, String code,
			String _mobile, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		params.put("code", code);
		params.put("_mobile", _mobile);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userMobilesn", params, successL, errorL);
	}

	public static void forgetMember(String mobile, String pwd, String code,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(pwd));
		params.put("code", code);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/resetpwd", params, successL, errorL);
	}

	public static void updateUserPassword(String uid, String password,
			String newpassword, String repassword,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("password", CryptoUtils.get().encodeUTFandBase64(password));
		params.put("userpassword",
				CryptoUtils.get().encodeUTFandBase64(newpassword));
		params.put("userpassword2",
				CryptoUtils.get().encodeUTFandBase64(repassword));

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userpassword", params, successL, errorL);
	}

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
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/useraddress", params, successL,
				errorL);
	}

	public static void DeleteAddress(String uid, String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", id);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/deladdress", params, successL, errorL);
	}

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
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/updateddress", params, successL,
				errorL);
	}

	public static void ConfirmAddress(String id, WinningRecordBean data,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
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

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/confirmaddress", params, successL,
				errorL);

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setDefaultAddress(String uid, String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap params = new HashMap<>();
		params.put("uid", uid);
		params.put("id", id);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/morenaddress", params, successL, errorL);
	}

	public static void getAddressList(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/addresslist", params, successL, errorL);
	}

	public static void getBuyRecordsList(String shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("shopid", shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post("http://www.shop.example/?/mobile/ajax/buyrecords", params, successL, errorL);
	}

	public static void getUserBalanceList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userbalance", params, successL,
				errorL);
	}

	public static void getOrderList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post("http://www.shop.example/?/mobile/ajax/orderlist", params, successL, errorL);
	}

	public static void getShaiDanList(int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		String path = String.format("http://www.shop.example/?/mobile/ajax/shaidan/%d", page);
		VolleyUtils.get(path, successL, errorL);
	}

	public static void getMyShaiDanList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/myshaidan", params, successL,
				errorL);
	}

	public static void getShopShaiDanList(String sd_shopid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sd_shopid", sd_shopid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/shopshaidan", params, successL,
				errorL);
	}

	public static void getShaiDandetail(String id,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/shaidandetail", params, successL,
				errorL);
	}

	public static void sendPinglun(String sdhf_id, String sdhf_sduserid,
			String sdhf_content, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdhf_id", sdhf_id);
		params.put("sdhf_userid", sdhf_sduserid);
		params.put("sdhf_content", sdhf_content);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/pinglun", params, successL, errorL);
	}

	public static void publishShared(String uid, String shopid, String title,
			String content, String img, Response.Listener<String> successL,
			Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", shopid);
		params.put("title", title);
		params.put("content", content);
		params.put("img", img);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/singleinsert", params, successL,
				errorL);
	}

	public static void getUserbuylist(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userbuylist", params, successL,
				errorL);
	}

	public static void getUserbuyListYes(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userbuylistYes", params, successL,
				errorL);
	}

	public static void getUserbuylistgoing(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userbuylistgoing", params,
				successL, errorL);
	}

	public static void getUserbuyListNo(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils
				.post("http://www.shop.example/?/mobile/ajax/userbuylistNo", params, successL, errorL);
	}

	public static void getYaoQingList(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/yaoqinglist", params, successL,
				errorL);
	}

	public static void searchList(String search, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("search", search);
		params.put("p", String.valueOf(page));

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/tag", params, successL, errorL);
	}

	public static void SignToday(String uid, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/sign_today", params, successL,
				errorL);

	}

	public static void getInformation(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/information", params, successL,
				errorL);
	}

	public static void getSignTotal(String uid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/sign_total", params, successL,
				errorL);
	}

	public static void MobileCheck(String uid, String mobile, String code,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("mobile", mobile);
		params.put("checkcode", code);

		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/mobilecheck", params, successL,
				errorL);
	}

	public static void wxLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/userlogin4app", params, successL,
				errorL);
	}

	public static void qqLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/qqloginAPP", params, successL, errorL);

	}

	public static void wbLogin(String unionid, String nickname, String imgUrl,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wx_openid", unionid);
		params.put("nickname", nickname);
		params.put("go_user_img", imgUrl);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/weibologinAPP", params, successL, errorL);
	}

	public static void rechargeWeiXin(String uid, String rechargePrice,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", rechargePrice);
		params.put("account", "10");
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/addmoneyforApp", params, successL,
				errorL);

	}

	public static void rechargeAlin(String uid, String rechargePrice,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", rechargePrice);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/addmoney4alipay_app", params, successL,
				errorL);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void sendPaySubmit(String uid, String goods,
			boolean money_checkbox, String account, boolean shop_score,
			String shop_score_num, Response.Listener<String> successL,
			Response.ErrorListener errorL) {
		HashMap params = new HashMap<>();
		params.put("uid", uid);
		params.put("goods", goods);
		if (money_checkbox) {
			params.put("moneycheckbox", "true");
		}
		if (StringUtils.isNotEmpty(account)) {
			params.put("account", account);
		}
		if (shop_score) {
			params.put("shop_score", "true");
		}
		if (StringUtils.isNotEmpty(shop_score_num)) {
			params.put("shop_score_num", shop_score_num);
		}
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/paysubmitforApp", params, successL,
				errorL);
	}

	public static void getCommissionDetail(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/commission_detail", params,
				successL, errorL);
	}

	public static void getCashManagel(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/cash_manage", params, successL,
				errorL);
	}

	public static void getCheckXiaXian(String uid, int page,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("p", String.valueOf(page));
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/check_xiaxian", params, successL,
				errorL);
	}

	public static void getwithdrawCash(String uid, String money,
			String username, String bankname, String zhanghao,
			Response.Listener<String> successL, Response.ErrorListener errorL) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("money", money);
		params.put("username", username);
		params.put("bankname", bankname);
		params.put("zhanghao", zhanghao);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/withdraw_cash", params, successL,
				errorL);
	}

	public static void mobileArticleLast(String articleid,
			Response.Listener<String> successL, Response.ErrorListener errorL) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleid);
		VolleyUtils.post("http://www.shop.example/?/mobile/ajax/mobile_article_last", params,
				successL, errorL);
	}

}
