/*
 * Holds in-app deep-link URIs under the farmgame scheme, each carrying a Login=1 query parameter.
 */
package com.lorsalin.farmgame.jump;

public interface JumpConstants {
    String PAGE_INVITE_FRIENDS = "farmgame://invite_friends?Login=1";
    String PAGE_WALLET_FORWARD = "farmgame://wallet_forward?Login=1";
    String PAGE_USER_CENTER = "farmgame://user_center?Login=1";
    String PAGE_TASKLIST_LIST = "farmgame://task_list?Login=1";
}
