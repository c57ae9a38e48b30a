package com.lorsalin.module_base.vo;

import java.util.List;

/**
 * One page of a paged list.
 */
public class PagerVo<T> {
    private boolean hasNextPage;
    private List<T> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<T> getList() {
        return list;
    }
}
