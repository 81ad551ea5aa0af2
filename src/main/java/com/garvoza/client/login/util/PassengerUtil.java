package com.garvoza.client.login.util;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.login.pojo.Passenger;

/**
 * Stores a passenger reply as the logged-in member, the same keys LoginModel writes.
 */
public class PassengerUtil {

    /**
     * Prefixes HOST_PIC onto the avatar and writes the member preferences; returns the same object.
     */
    public static Passenger savePassenger(Passenger passenger) {
        // info must not be null. Calling this twice prefixes HOST_PIC twice, and a null avatar
        // becomes HOST_PIC followed by "null".
        passenger.info.avatar = APPCfg.HOST_PIC + passenger.info.avatar;
        // With no grade, one order at a time.
        int userOrderNum = passenger.grade == null ? 1 : passenger.grade.singleOrder;
        // With no token, null is stored under "user_token".
        String qiniuToken = passenger.token == null ? null : passenger.token.qiniuToken;

        // can_sign is stored as true only when the server sent 2.
        Dao.instance().getPreferencesEditor()
                .putLong("member_id", passenger.info.memberId)
                .putInt("member_version", passenger.info.version)
                .putBoolean("is_login", true)
                .putString("name", passenger.info.name)
                .putString("phone", passenger.info.phone)
                .putString("avatar", passenger.info.avatar)
                .putInt("user_order_num", userOrderNum)
                .putLong("member_company_id", passenger.info.companyId)
                .putString("lbs_country", passenger.info.country)
                .putString("user_token", qiniuToken)
                .putBoolean("can_sign", passenger.info.canSign == 2)
                .apply();
        return passenger;
    }
}
