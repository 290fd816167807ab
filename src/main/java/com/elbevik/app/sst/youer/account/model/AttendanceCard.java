/*
 * A single State covers the whole CardList rather than each card, and with only getters the object
 * is filled from outside.
 */
package com.elbevik.app.sst.youer.account.model;

import java.util.List;

/**
 * KaoqingCardList 的返回值：考勤卡号列表及其激活状态（1 已激活，0 未激活）
 */
public class AttendanceCard {

    private int State;
    private List<String> CardList;

    public int getState() {
        return State;
    }

    public List<String> getCardList() {
        return CardList;
    }
}
