package com.lorsalin.module_base.view.energyball;

/**
 * An energy ball of /activity/book/showRandomGold; no caller reads its fields.
 */
public class WaterModel {
}
