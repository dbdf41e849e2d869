/*
 * Binds a list of location models to rows that show a place name and an address, reusing rows
 * through a holder kept in each row's tag. The list passed to the constructor is kept both by
 * ArrayAdapter and by mData, so getData returns, and clearData empties, that same caller-owned
 * list; clearData does not notify the view itself.
 */
package com.sm.kid.mybaby.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.LocationSelectorModel;

import java.util.List;

public class LocationSelectorAdapter extends ArrayAdapter<LocationSelectorModel> {

    private LayoutInflater mInflater;
    private List< LocationSelectorModel> mData;

    public LocationSelectorAdapter(Context context, int resource, List< LocationSelectorModel> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its holder in the tag, so the two TextViews are looked up
        // only once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();

            // With a null parent the inflater does not apply layout params from the row's root
            // element.
            convertView = mInflater.inflate(R.layout.item_location_selector, null);

            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            viewHolder.txtAddress = (TextView)convertView.findViewById(R.id.txtAddress);

            convertView.setTag(viewHolder);
        }

        // getItem reads from the same list that mData refers to, so changes made through getData
        // appear here.
        LocationSelectorModel model = getItem(position);
        viewHolder.txtName.setText(model.getPlaceName());
        viewHolder.txtAddress.setText(model.getPlaceAddress());

        return convertView;
    }

    public List<LocationSelectorModel> getData(){
        return mData;
    }

    public void clearData(){
        mData.clear();
    }

    private static class ViewHolder {
        public TextView txtName;
        public TextView txtAddress;
    }
}
