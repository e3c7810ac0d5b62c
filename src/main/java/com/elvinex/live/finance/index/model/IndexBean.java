/*
 * Plain mutable holder. The constructor sets every field but level, which stays null until it is
 * assigned; IndexSettingAdapter groups selections by level and flips state in place.
 */
package com.elvinex.live.finance.index.model;

import com.elvinex.live.finance.index.vip.UserLevels;

/**
 * One cell of an indicator grid: a section header or an indicator. target is the indicator's tag
 * as stored in the selection (",NAME,"); state 0 selectable, 1 selected, 2 not selectable.
 */
public class IndexBean {
    public int type;
    public int index;
    public String name;
    public String target;
    public int state;
    public int position;
    public UserLevels.Level level;

    public IndexBean(int type, int index, String name, String target, int state, int position) {
        this.type = type;
        this.index = index;
        this.name = name;
        this.target = target;
        this.state = state;
        this.position = position;
    }
}
