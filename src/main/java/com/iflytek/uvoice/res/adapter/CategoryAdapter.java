/*
 * Feeds a GridView with categories: each cell shows the image and name and sends taps to an
 * optional listener. updateData swaps the list and attaches the adapter to the grid when needed;
 * getView reuses recycled cells and rebinds them in full each time.
 */
package com.iflytek.uvoice.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.commonbizhelper.image.ImageLoader;
import com.iflytek.domain.bean.Category;
import com.uvoice.peiyinmofangxiu.R;

import java.util.ArrayList;

/**
 * Grid of categories: image and name.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category> data;
    private CategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Shows the new list in the grid, attaching this adapter to the grid if it is not yet its
     * adapter.
     */
    public void updateData(ArrayList<Category> data, GridView gridView) {
        // Stores the caller's list itself; later changes to it show at the next refresh.
        this.data = data;
        // Attaches only when another adapter or none is set, so repeated updates just refresh the
        // grid.
        if (gridView.getAdapter() != this) {
            gridView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid and is never indexed.
        return data != null ? data.size() : 0;
    }

    @Override
    public Category getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled cell is given; every field and the listener are then set
        // again, so a reused cell never keeps another category.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        final Category category = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(category.category_name);
        ImageLoader.loadImage((SimpleDraweeView) convertView.findViewById(R.id.item_image),
                category.img_url);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onCategoryClick(category, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Reports taps on a category.
     */
    public interface CategoryClickListener {
        void onCategoryClick(Category category, int pos);
    }
}
