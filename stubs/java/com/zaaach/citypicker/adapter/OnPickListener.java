// Stand-in for CityPicker (com.zaaach.citypicker): what the picker reports.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onCancel();

    /** The picker has no located city and asks for one (answer with CityPicker.locateComplete). */
    void onLocate();
}
