package com.ralnoren.weather.bean;

import com.ralnoren.weather.model.FavoritesBusBean;

/**
 * Wraps a FavoritesBusBean with a checked flag, so a list can mark items as selected without
 * changing the bean; the flag starts false.
 */
public class FavoriteItem {

    private boolean checked;
    private FavoritesBusBean bean;

    public FavoriteItem(FavoritesBusBean bean) {
        this.bean = bean;
    }

    public FavoritesBusBean getBean() {
        return bean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
