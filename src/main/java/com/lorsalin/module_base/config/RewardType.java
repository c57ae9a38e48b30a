package com.lorsalin.module_base.config;

/**
 * Kinds of game reward, with the page's numeric code and a readable name.
 */
public enum RewardType {
    REWARD_GOLD(1, "金币"),
    REWARD_SEED(2, "种子"),
    REWARD_FERTILIZER(3, "化肥"),
    REWARD_DOG_FOOD(4, "狗粮"),
    REWARD_POWER(5, "体力");

    private final int value;
    private final String rewardName;

    RewardType(int value, String rewardName) {
        this.value = value;
        this.rewardName = rewardName;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return rewardName;
    }
}
