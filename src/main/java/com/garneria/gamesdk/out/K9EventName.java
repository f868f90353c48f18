/*
 * Analytics event names shared as string constants, covering login-page arrival and clicks, SDK
 * login success, load finishes and role creation. Each value is its constant's name in lowercase.
 */
package com.garneria.gamesdk.out;

public interface K9EventName {
    String K9_GAME_ARRIVE_LOGIN_PAGE = "k9_game_arrive_login_page";
    String K9_GAME_CLICK_LOGIN_PAGE = "k9_game_click_login_page";
    String K9_SDK_LOGIN_SUCC = "k9_sdk_login_succ";
    String K9_GAME_LOAD_CODE_FINISH = "k9_game_load_code_finish";
    String K9_GAME_LOAD_LOGIN_IMG_FINISH = "k9_game_load_login_img_finish";
    String K9_GAME_CREATE_ROLE = "k9_game_create_role";
}
