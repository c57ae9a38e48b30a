/*
 * Plain holder that pairs a remaining collect count with a list of Friend entries, with public
 * fields and no logic.
 */
package com.lorsalin.farmgame.ui.friend;

import java.util.List;

public class FriendsInfo {
    public Integer surplusCollectTimes;
    public List<Friend> rankModelList;
}
