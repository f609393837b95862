/*
 * Session fields; LoginXJ.loginSucc fills userId and token.
 */
package com.pritario.h5game.sdk;

public class UserInfo {
    String userId;
    String token;
    String userName;
    String code;
    String ext_info;
    String channel;
    String xx_game_secret;
}
