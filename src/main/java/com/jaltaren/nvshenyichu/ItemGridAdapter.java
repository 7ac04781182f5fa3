/*
 * Lays out the categories of the activity's current group as rows of three tappable cells, each
 * with a name and an image looked up by cid. The group is activity.groups at activity.groupIndex
 * and is read again on every call, so changing the index and notifying the adapter redraws the
 * grid. Element 0 of each group is skipped, so cell k of row i shows element i*3+1+k. Cells past
 * the end of the group are set invisible rather than gone, which keeps the three-column spacing.
 * Each cell's tap opens GridItemClickListener with that cell's map.
 */
package com.jaltaren.nvshenyichu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ItemGridAdapter extends BaseAdapter {

    public ItemGridAdapter(GuangYiGuangActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The row count is (size - 1) / 3, rounded up. For example, size 8 gives 7 shown
        // categories, and 7 % 3 = 1, so there are 7/3 + 1 = 3 rows. Size 1 gives 0 rows.
        return (((activity.groups.get(activity.groupIndex)).size() - 1) % 3 == 0)
                ? ((activity.groups.get(activity.groupIndex)).size() - 1) / 3
                : ((activity.groups.get(activity.groupIndex)).size() - 1) / 3 + 1;
    }

    @Override
    public final Object getItem(int i) {
        // The row's first category, element i*3+1: element 0 of the group is not shown.
        return (activity.groups.get(activity.groupIndex)).get(i * 3 + 1);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is given, and its holder is stored in the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.nvshenyichu_layout_grid_item, null);
            GridViewHolder viewHolder = new GridViewHolder(this);
            viewHolder.leftCell = (LinearLayout) view.findViewById(R.id.item_layout_left);
            viewHolder.leftImage = (ImageView) view.findViewById(R.id.category_img_left);
            viewHolder.leftName = (TextView) view.findViewById(R.id.category_txt_left);
            viewHolder.middleCell = (LinearLayout) view.findViewById(R.id.item_layout_middle);
            viewHolder.middleImage = (ImageView) view.findViewById(R.id.category_img_middle);
            viewHolder.middleName = (TextView) view.findViewById(R.id.category_txt_middle);
            viewHolder.rightCell = (LinearLayout) view.findViewById(R.id.item_layout_right);
            viewHolder.rightImage = (ImageView) view.findViewById(R.id.category_img_right);
            viewHolder.rightName = (TextView) view.findViewById(R.id.category_txt_right);
            view.setTag(viewHolder);
        }

        // The holder is read from the tag in both cases, so new and recycled rows take the same
        // binding path below.
        final GridViewHolder viewHolder = (GridViewHolder) view.getTag();

        // The left cell is never hidden, because every counted row has at least one category.
        viewHolder.leftName.setText(((activity.groups.get(activity.groupIndex)).get(i * 3 + 1)).get("name"));
        // 填充第一个分类显示项
        try {
            // The cid is URL-encoded into the image path. Java always supports UTF-8, so the catch
            // below does not run in practice.
            String url = String.format("http://app.api.shop.example/tb99/iphone/images/now_lsit/%s.png",
                    URLEncoder.encode(((activity.groups.get(activity.groupIndex)).get(i * 3 + 1)).get("cid"), "UTF-8"));
            System.out.println("URL=" + url);
            ImageLoader.getInstance().displayImage(url, viewHolder.leftImage);

            // Every bind sets a new listener, so a recycled cell opens the category it now shows,
            // not the one it held before.
            viewHolder.leftCell.setOnClickListener(
                    new GridItemClickListener(this, (activity.groups.get(activity.groupIndex)).get(i * 3 + 1)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 填充第二个分类显示项
        if (i * 3 + 1 < (activity.groups.get(activity.groupIndex)).size() - 1) {
            // Visibility is set in both branches because a recycled row may have been shown or
            // hidden before. The middle element i*3+2 exists when i*3+1 < size-1. For example,
            // with size 8, row 2 has left element 7, and 7 < 7 is false, so the middle and right
            // cells are hidden.
            viewHolder.middleCell.setVisibility(View.VISIBLE);
            viewHolder.middleName.setText(((activity.groups.get(activity.groupIndex)).get(i * 3 + 2)).get("name"));

            try {
                String url = String.format("http://app.api.shop.example/tb99/iphone/images/now_lsit/%s.png",
                        URLEncoder.encode(((activity.groups.get(activity.groupIndex)).get(i * 3 + 2)).get("cid"), "UTF-8"));
                System.out.println("URL=" + url);
                ImageLoader.getInstance().displayImage(url, viewHolder.middleImage);

                viewHolder.middleCell.setOnClickListener(
                        new GridItemClickListener(this, (activity.groups.get(activity.groupIndex)).get(i * 3 + 2)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.middleCell.setVisibility(View.INVISIBLE);
        }

        // 填充第三个分类显示项
        if (i * 3 + 2 < (activity.groups.get(activity.groupIndex)).size() - 1) {
            // The right element i*3+3 exists when i*3+2 < size-1. For example, with size 6, row 1
            // shows elements 4 and 5, and 5 < 5 is false, so the right cell is hidden.
            viewHolder.rightCell.setVisibility(View.VISIBLE);
            viewHolder.rightName.setText(((activity.groups.get(activity.groupIndex)).get(i * 3 + 3)).get("name"));

            try {
                String url = String.format("http://app.api.shop.example/tb99/iphone/images/now_lsit/%s.png",
                        URLEncoder.encode(((activity.groups.get(activity.groupIndex)).get(i * 3 + 3)).get("cid"), "UTF-8"));
                System.out.println("URL=" + url);
                ImageLoader.getInstance().displayImage(url, viewHolder.rightImage);

                viewHolder.rightCell.setOnClickListener(
                        new GridItemClickListener(this, (activity.groups.get(activity.groupIndex)).get(i * 3 + 3)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.rightCell.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    final GuangYiGuangActivity activity;
}
