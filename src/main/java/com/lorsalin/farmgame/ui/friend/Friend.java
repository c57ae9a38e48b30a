package com.lorsalin.farmgame.ui.friend;

/**
 * One row of the friend list or of the recommendations. ifSteal is 1 when crops can be stolen.
 */
public class Friend {
    public int userId;
    public String headUrl;
    public String nickname;
    public int grade;
    public int ifSteal;
    public int gold;
}
