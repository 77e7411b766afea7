// Stand-in for AutoGridView (not served): the pictures of a grid and how the app loads each into its cell.
package com.liyi.grid.adapter;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAutoGridAdapter<T> {

    public interface ImageLoader {
        void onLoadImage(int position, Object source, ImageView imageView);
    }

    private final List<T> data = new ArrayList<>();
    private ImageLoader imageLoader;

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public int getCount() {
        return data.size();
    }

    public void bind(int position, ImageView cell) {
        if (imageLoader != null) {
            imageLoader.onLoadImage(position, data.get(position), cell);
        }
    }
}
