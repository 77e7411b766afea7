/*
 * Full-screen black overlay that pages through images in a ViewPager, with an index label at the
 * top centre. It starts hidden; showImageAt shows it and hides the linked thumbnail grid, and
 * close reverses both. Each page is built on demand, tagged with its position and filled through
 * the ViewerImageLoader, which must be set for images to appear. Page selection updates the label
 * and the image-changed listener, and scroll progress goes to the page-scrolled listener. A tap
 * goes to the item-click listener and closes the viewer unless that listener returns true.
 */
package com.syrevia.privatemodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixbelio.uikit.liyi.viewer.ImageDrawee;
import com.ixbelio.uikit.liyi.viewer.ViewerImageLoader;
import com.ixbelio.uikit.liyi.viewer.data.ViewData;
import com.ixbelio.uikit.liyi.viewer.listener.OnImageChangedListener;
import com.ixbelio.uikit.liyi.viewer.listener.OnItemClickListener;
import com.liyi.grid.AutoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集大图浏览: 左右翻页, 点击图片由页面处理(未处理则关闭), 翻页和滑动告知页面.
 * 打开时盖住缩略图网格, 关闭时网格重新显示.
 */
public class MyImageViewer extends FrameLayout {

    public interface OnPageScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private final ViewPager pager;
    private final TextView indexText;
    /**
     * setImageData replaces this list's contents, never the list itself, so the adapter's
     * reference to it stays valid.
     */
    private final List<Object> images = new ArrayList<>();
    private AutoGridView gridView;
    private ViewData viewData;
    private boolean dragEnabled = true;
    private boolean enterAnimEnabled = true;
    private ViewerImageLoader imageLoader;
    private OnPageScrolledListener pageScrolledListener;
    private OnImageChangedListener imageChangedListener;
    private OnItemClickListener itemClickListener;

    public MyImageViewer(Context context) {
        this(context, null);
    }

    public MyImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new ColorDrawable(Color.BLACK));
        pager = new ViewPager(context);
        // A generated id lets the platform save and restore the pager's state, which it skips for
        // views without an id.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        addView(indexText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // An adapter is set right away so setImageData can call
        // getAdapter().notifyDataSetChanged() without a null check.
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageScrolledListener != null) {
                    pageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires only when the page actually changes, which is why
                // showImageAt calls notifyImageChanged itself when the target is already current.
                notifyImageChanged(position);
            }
        });
        setVisibility(GONE);
    }

    /**
     * The grid is switched between VISIBLE and INVISIBLE, never GONE, so it keeps its space while
     * the viewer covers it.
     */
    public void setGridView(AutoGridView gridView) {
        this.gridView = gridView;
    }

    public MyImageViewer setIndexVisible(boolean visible) {
        indexText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** 下拉关闭 (本浏览器不支持, 仅记录) */
    public MyImageViewer setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        return this;
    }

    /** 从缩略图位置放大的进入动画 (本浏览器不做, 仅记录) */
    public MyImageViewer setEnterAnimEnabled(boolean enabled) {
        enterAnimEnabled = enabled;
        return this;
    }

    /**
     * Copies the items into images, and null leaves the viewer empty. Because getItemPosition
     * returns POSITION_NONE, notifyDataSetChanged rebuilds every live page.
     */
    public MyImageViewer setImageData(List<?> data) {
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public MyImageViewer setViewData(ViewData viewData) {
        this.viewData = viewData;
        return this;
    }

    public MyImageViewer setImageLoader(ViewerImageLoader loader) {
        imageLoader = loader;
        // A fresh adapter makes existing pages get recreated with the new loader, since pages
        // built while imageLoader was null received no image.
        pager.setAdapter(new ImagePagerAdapter());
        return this;
    }

    public void setOnPageScrolledListener(OnPageScrolledListener listener) {
        pageScrolledListener = listener;
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        imageChangedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** 打开浏览器并翻到第 position 张 */
    public void showImageAt(int position) {
        // With no images nothing opens, and the viewer stays hidden.
        if (images.isEmpty()) {
            return;
        }
        // Clamps to the valid range: with 5 images, -2 becomes 0 and 9 becomes 4.
        int index = Math.max(0, Math.min(position, images.size() - 1));
        setVisibility(VISIBLE);
        if (gridView != null) {
            gridView.setVisibility(INVISIBLE);
        }
        // Setting the current index again raises no onPageSelected, so the label and listener are
        // updated directly. The false argument skips the scroll animation.
        if (pager.getCurrentItem() == index) {
            notifyImageChanged(index);
        } else {
            pager.setCurrentItem(index, false);
        }
    }

    private void close() {
        setVisibility(GONE);
        if (gridView != null) {
            gridView.setVisibility(VISIBLE);
        }
    }

    private void notifyImageChanged(int position) {
        // The label is one-based: position 0 of 3 images shows 1/3.
        indexText.setText((position + 1) + "/" + images.size());
        if (imageChangedListener != null) {
            // findViewWithTag depends on instantiateItem tagging pages with their Integer
            // position, and it returns null when no page with that tag is attached.
            imageChangedListener.onImageChanged(position, (ImageDrawee) pager.findViewWithTag(position));
        }
    }

    /**
     * Pages are created fresh for each position and removed on destroy, and none are cached.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the key object, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageDrawee drawee = new ImageDrawee(getContext());
            // The boxed position is the tag, and findViewWithTag compares with equals, so the
            // Integer from notifyImageChanged matches it.
            drawee.setTag(position);
            drawee.setScaleType(ImageView.ScaleType.FIT_CENTER);
            drawee.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer closes when there is no listener or the listener returns false,
                    // and a return of true keeps it open.
                    if (itemClickListener == null || !itemClickListener.onItemClick(position, drawee)) {
                        close();
                    }
                }
            });
            container.addView(drawee, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a loader the page stays blank.
            if (imageLoader != null) {
                imageLoader.displayImage(images.get(position), drawee, null);
            }
            return drawee;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and recreate all live pages,
            // so stale pages never remain after data changes.
            return POSITION_NONE;
        }
    }
}
