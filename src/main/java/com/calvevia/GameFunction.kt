/*
 * Routes game-side calls to SDK services: two methods pass a caller-built JSONObject to the
 * channel reporter with a numeric type code, and one opens the forum URL with the game and role
 * details.
 */
package com.calvevia

import android.app.Activity

import com.calvevia.sdk.config.Configurationer
import com.calvevia.sdk.config.ApiUrls
import com.calvevia.sdk.internal.report.ChannelReporter
import com.web.WebShowManager

import org.json.JSONObject

object GameFunction {


    /**
     * 官方渠道手动上传渠道注册
     */
    fun channelRegister(json: JSONObject) {
        // Type code 0 marks the payload as registration; this method does not check or alter the
        // JSON.
        ChannelReporter.getInstance().uploadChannelInfo(json, 0)
    }

    /**
     * 官方渠道手动上传渠道实名
     */
    fun channelRealInformation(json: JSONObject) {
        // Same upload path as registration, with type code 1.
        ChannelReporter.getInstance().uploadChannelInfo(json, 1)
    }


    /**
     * 开启论坛
     * activity：activity
     * game_name：游戏名称
     * role_id：  角色id
     * role_name：角色名称
     * server_name：服务器名称
     */
    fun openForum(
        activity: Activity, game_name: String,
        role_id: String, role_name: String, server_name: String
    ) {
        // The app id and channel are read from the Configurationer singleton on each call.
        WebShowManager.getInstance().openStoreActivities(
            activity,
            ApiUrls.forumUrl,
            Configurationer.getInstance().game_appid,
            game_name,
            Configurationer.getInstance().sdkchannel,
            role_id,
            role_name,
            server_name
        )
    }


}
