/*
 * Turns any Throwable from a network call into a user-facing Chinese message and an integer code.
 * message picks its text by exception type. Retrofit HTTP errors use their status message, and
 * DataException goes through getErrorMsg, which swaps the server's msg for a fixed local string
 * when it knows the numeric code. Timeouts, connection failures and JSON parse errors get fixed
 * strings. getCode extracts the DataException code and returns -998 for anything else. The two
 * methods share no state and can be called separately, for example from the onError of a stream
 * built with RxSchedulers.ts, which raises DataException for non-success responses.
 */
package com.garvoza.client.lib.http;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ExceptionUtil {

    /**
     * Prints the stack trace on every call, then takes the first branch whose instanceof test
     * matches. Whatever that branch yields, a null or empty result is replaced at the end by the
     * generic "network hiccup" text, so the returned string is never empty.
     */
    public static String message(Throwable e) {
        e.printStackTrace();
        String msg;
        if (e instanceof HttpException) {
            // Retrofit's HttpException.message() is the HTTP reason phrase from the response. It
            // can be empty, for example over HTTP/2, and that case is caught by the final
            // fallback.
            msg = ((HttpException) e).message();
        } else if (e instanceof DataException) {
            // Server-side business failure: the code picks the text, and the server's own msg
            // survives only for codes the switch does not map.
            msg = getErrorMsg((DataException) e);
        } else if (e instanceof SocketTimeoutException) {
            // Fixed text meaning "network connection timed out".
            msg = "网络连接超时";
        } else if (e instanceof ConnectException) {
            // Fixed text meaning "network connection failed", used when no connection could be
            // made, so there is no HTTP status to report.
            msg = "网络连接失败";
        } else if (e instanceof JsonSyntaxException
                || e instanceof UnsupportedOperationException) {
            // Bodies Gson cannot parse are reported as a data error. UnsupportedOperationException
            // is grouped with them because Gson's JsonElement accessors throw it when an element
            // has an unexpected shape.
            msg = "数据异常";
        } else {
            // Any other throwable, such as an UnknownHostException, which is neither a timeout nor
            // a ConnectException, gets the generic text.
            msg = "网络开小差了";
        }
        // Example: a DataException with code 20046 yields the password-error text. Code 20002 with
        // server msg "x" yields "x". Code 20002 with an empty msg falls through to the generic
        // text here.
        return  TextUtils.isEmpty(msg)?"网络开小差了":msg;
    }

    /**
     * Only DataException carries a business code. HTTP, timeout and parse failures all collapse to
     * the same sentinel.
     */
    public static int getCode(Throwable e){
        if(e instanceof DataException){
            return ((DataException)e).code();
        }
        // -998 marks a failure that is not a business error. It differs from the -999 that
        // RxSchedulers.ts gives a null response, so callers can tell the two apart.
        return -998;
    }

    /**
     * Maps a known business code to local text and otherwise keeps the exception's own message.
     * The result may be null or empty, and message() covers that case.
     */
    private static String getErrorMsg(DataException e) {
        // message() only calls this after an instanceof check, so null cannot arrive from there.
        // The guard only matters if another caller is added.
        if (e == null) {
            return null;
        }

        // Starting from the server message means any code without a case below keeps the server's
        // wording instead of becoming null.
        String msg = e.message();
        switch (e.code()) {
            // Codes 20000 to 20099 are mostly request-validation rejections: a field is invalid or
            // missing, plus account lock, password, coupon, payment and balance refusals. 20002,
            // 20021 and 20022 have no case, so they keep the server message.
            case 20000:
                msg = "请求参数无效";
                break;
            case 20001:
                msg = "appkey无效";
                break;
            case 20003:
                msg = "公司id无效";
                break;
            case 20004:
                msg = "电话无效";
                break;
            case 20005:
                msg = "国家编码无效";
                break;
            case 20006:
                msg = "无效id";
                break;
            case 20007:
                msg = "无效等级名称";
                break;
            case 20008:
                msg = "无效并行订单数量";
                break;
            case 20009:
                msg = "无效单次下单数量";
                break;
            case 20010:
                msg = "无效等级大小";
                break;
            case 20011:
                msg = "无效pid";
                break;
            // 20012 maps to the same text as 20000, so the two codes are indistinguishable in the
            // UI. getCode still returns the real code.
            case 20012:
                msg = "请求参数无效";
                break;
            case 20013:
                msg = "无效客户id";
                break;
            case 20014:
                msg = "无效经度";
                break;
            case 20015:
                msg = "无效纬度";
                break;
            case 20016:
                msg = "无效地址";
                break;
            case 20017:
                msg = "无效地址类";
                break;
            case 20018:
                msg = "无效应用id";
                break;
            case 20019:
                msg = "无效应用名称";
                break;
            case 20020:
                msg = "无效创建人";
                break;
            case 20023:
                msg = "无效修改者";
                break;
            case 20024:
                msg = "无效集群名称";
                break;
            case 20025:
                msg = "无效操作权限";
                break;
            case 20026:
                msg = "无效环境名称";
                break;
            case 20027:
                msg = "无效命名空间";
                break;
            case 20028:
                msg = "无效key";
                break;
            case 20029:
                msg = "无效value";
                break;
            case 20030:
                msg = "用户锁定";
                break;
            case 20031:
                msg = "用户冻结";
                break;
            case 20032:
                msg = "数据不匹配";
                break;
            case 20033:
                msg = "用户id无效";
                break;
            case 20034:
                msg = "角色已被使用，不能删除";
                break;
            case 20035:
                msg = "参数对象不能为空";
                break;
            case 20036:
                msg = "公司名称不能为空";
                break;
            case 20037:
                msg = "公司简称不能为空";
                break;
            case 20038:
                msg = "公司所属国家不能为空";
                break;
            case 20039:
                msg = "公司所属省份不能为空";
                break;
            case 20040:
                msg = "公司所属城市不能为空";
                break;
            case 20041:
                msg = "角色名称不能为空";
                break;
            case 20042:
                msg = "是否是内置角色不能为空";
                break;
            // 20043 repeats the text of 20033, an invalid user id.
            case 20043:
                msg = "用户id无效";
                break;
            case 20044:
                msg = "无效的citycode";
                break;
            case 20045:
                msg = "无效的adcode";
                break;
            // 20046, 20048 and 20051 all map to the same password-error text. A caller that must
            // react differently to them has to branch on getCode, not on the message.
            case 20046:
                msg = "密码错误";
                break;
            case 20047:
                msg = "无效的短信验证码";
                break;
            case 20048:
                msg = "密码错误";
                break;
            case 20049:
                msg = "服务人员冻结";
                break;
            case 20050:
                msg = "操作失败";
                break;
            case 20051:
                msg = "密码错误";
                break;
            case 20052:
                msg = "无效类型";
                break;
            case 20053:
                msg = "无效客户类型";
                break;
            case 20054:
                msg = "无效的开始时间";
                break;
            case 20055:
                msg = "无效的车牌号";
                break;
            case 20056:
                msg = "无效优惠券编码";
                break;
            case 20057:
                msg = "无效优惠券类型";
                break;
            case 20058:
                msg = "无效优惠券折扣抵扣";
                break;
            case 20059:
                msg = "无效的标题";
                break;
            case 20060:
                msg = "无效的内容";
                break;
            case 20061:
                msg = "无效的排序";
                break;
            case 20062:
                msg = "无效开始时间";
                break;
            case 20063:
                msg = "无效活动中心图片";
                break;
            case 20064:
                msg = "无效服务类型";
                break;
            case 20065:
                msg = "无效活动奖励类型";
                break;
            case 20066:
                msg = "无效活动类型";
                break;
            case 20067:
                msg = "无效订单类型";
                break;
            case 20068:
                msg = "无效的分享平台";
                break;
            case 20069:
                msg = "无效的发放时间";
                break;
            case 20070:
                msg = "无效的奖励等级";
                break;
            case 20071:
                msg = "无效执行时间";
                break;
            case 20072:
                msg = "无效模板";
                break;
            case 20073:
                msg = "无效语种";
                break;
            case 20074:
                msg = "无效签名";
                break;
            case 20075:
                msg = "数据已使用";
                break;
            case 20076:
                msg = "含有屏蔽词";
                break;
            case 20077:
                msg = "创建支付失败";
                break;
            case 20078:
                msg = "支付通知失败";
                break;
            case 20079:
                msg = "无效的推荐人";
                break;
            case 20080:
                msg = "无效推荐人类型";
                break;
            case 20081:
                msg = "无效的方式";
                break;
            case 20082:
                msg = "优惠券已失效";
                break;
            case 20083:
                msg = "无效注册渠道";
                break;
            case 20084:
                msg = "无效订单数";
                break;
            // 20085 repeats the text of 20084, an invalid order count.
            case 20085:
                msg = "无效订单数";
                break;
            case 20086:
                msg = "无效客户等级";
                break;
            case 20087:
                msg = "当前客户不能签单";
                break;
            case 20088:
                msg = "当前客户余额不足";
                break;
            case 20089:
                msg = "当前司机余额不足";
                break;
            case 20090:
                msg = "代付未开启";
                break;
            case 20091:
                msg = "执行中订单已达上限";
                break;
            case 20092:
                msg = "未找到收费标准";
                break;
            case 20093:
                msg = "缓存添加失败";
                break;
            // 20094 shares its invalid-gift-amount text with 30048.
            case 20094:
                msg = "无效赠送金额";
                break;
            case 20095:
                msg = "时间重叠";
                break;
            case 20096:
                msg = "公里数重叠";
                break;
            case 20097:
                msg = "提成标准已被使用";
                break;
            case 20098:
                msg = "可提现金额不足";
                break;
            case 20099:
                msg = "无效优先级";
                break;
            // Codes 30001 to 30048 are mostly state conflicts and operation failures: already
            // exists or does not exist, failed update, delete, query or publish, blacklist state,
            // and RSA encryption and decryption errors. 30006 has no case and keeps the server
            // message.
            case 30001:
                msg = "无效司机类型";
                break;
            case 30002:
                msg = "无效距离";
                break;
            case 30003:
                msg = "无效金额";
                break;
            case 30004:
                msg = "无效电话模式";
                break;
            case 30005:
                msg = "无效设备类型";
                break;
            case 30007:
                msg = "无效活动状态";
                break;
            case 30008:
                msg = "无效条件";
                break;
            case 30009:
                msg = "修改失败";
                break;
            case 30010:
                msg = "删除失败";
                break;
            case 30011:
                msg = "查询失败";
                break;
            case 30012:
                msg = "脏数据";
                break;
            case 30013:
                msg = "电话号码已存在";
                break;
            case 30014:
                msg = "已是黑名单客户";
                break;
            case 30015:
                msg = "不是黑名单客户";
                break;
            case 30016:
                msg = "乘客不存在";
                break;
            case 30017:
                // The limit of eight appears only in this text. Nothing in this class checks a
                // count, and the server decides when the code is sent.
                msg = "收藏地址不能超过8个";
                break;
            case 30018:
                msg = "收藏地址不存在";
                break;
            case 30019:
                msg = "部门已存在";
                break;
            case 30020:
                msg = "部门不存在";
                break;
            case 30021:
                msg = "下属存在客户";
                break;
            case 30022:
                msg = "下属存在部门";
                break;
            case 30023:
                msg = "等级已存在";
                break;
            case 30024:
                msg = "等级不存在";
                break;
            case 30025:
                msg = "初始化等级失败";
                break;
            case 30026:
                msg = "应用存在";
                break;
            case 30027:
                msg = "应用不存在";
                break;
            case 30028:
                msg = "存在下属集群";
                break;
            case 30029:
                msg = "集群已经存在";
                break;
            case 30030:
                msg = "集群不存在";
                break;
            case 30031:
                msg = "存在下属命名空间";
                break;
            case 30032:
                msg = "没有无权限操作";
                break;
            case 30033:
                msg = "命名空间不存在";
                break;
            case 30034:
                msg = "下属存在实例";
                break;
            case 30035:
                msg = "发布失败";
                break;
            case 30036:
                msg = "命名空间没有实例";
                break;
            case 30037:
                msg = "回滚失败";
                break;
            case 30038:
                msg = "实例不存在";
                break;
            case 30039:
                msg = "实例已存在";
                break;
            case 30040:
                msg = "命名空间存在";
                break;
            case 30041:
                msg = "RSA加密失败";
                break;
            case 30042:
                msg = "RSA解密失败";
                break;
            case 30043:
                msg = "数据已存在";
                break;
            case 30044:
                msg = "数据不存在";
                break;
            case 30045:
                msg = "数据添加出错";
                break;
            case 30046:
                // The five-password history rule is enforced by the server. This text only reports
                // it.
                msg = "新密码在最近5次修改密码中已使用";
                break;
            case 30047:
                msg = "无效充值金额";
                break;
            case 30048:
                msg = "无效赠送金额";
                break;
            // 31010 is the only mapped code outside the two ranges. It rejects using a coupon when
            // several orders are placed together.
            case 31010:
                msg = "同时下多个订单，不能使用优惠券";
                break;
        }
        // Either the mapped text or the untouched server message. The empty check and the fallback
        // happen in message(), not here.
        return msg;
    }
}
