/*
 * Supplies a wheel with one centred, single-line TextView per list element, choosing the text by
 * the element's class. getItem fills a view with an element's text and getEmptyItem fills one with
 * blank text. Both reuse a TextView passed back as convertView and create a styled one otherwise.
 */
package com.ralrito.driver.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.District;
import com.ralrito.driver.entity.Province;
import com.ralrito.driver.entity.VehicleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮适配器：每项一行文字。省、市、区县显示 name，车型显示 vehicleName，其它对象用 toString()。
 */
public class ObjectWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private List<T> items;
    private List<DataSetObserver> observers = new ArrayList<>();

    public ObjectWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * index 项显示的文字
     */
    public CharSequence getItemText(int index) {
        // An index outside the list throws from List.get; getItemsCount gives the valid range.
        Object item = items.get(index);
        // Province, City and District give name, and VehicleType gives vehicleName; anything else
        // goes through String.valueOf, so a null element shows as the text "null".
        if (item instanceof Province) {
            return ((Province) item).name;
        } else if (item instanceof City) {
            return ((City) item).name;
        } else if (item instanceof District) {
            return ((District) item).name;
        } else if (item instanceof VehicleType) {
            return ((VehicleType) item).vehicleName;
        }
        return String.valueOf(item);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = createTextView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = createTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView createTextView(View convertView) {
        // A reused TextView keeps the styling it was created with; callers only change its text.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF333333);
        view.setSingleLine(true);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are held in registration order; unregistering removes the first equal entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
