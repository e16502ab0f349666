/*
 * Renders a list of MenuItem entries as rows, each an icon and a title, for a ListView, reading
 * straight from the list given to the constructor whenever the ListView asks.
 */
package com.lorrelio.android.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.pojos.MenuItem;

import java.util.List;

public class MoreCustomListAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItem> moreItems;
    /**
     * Created lazily on the first getView call from the stored context.
     */
    private LayoutInflater inflater;

    MoreCustomListAdapter(Context context, List<MenuItem> moreItems) {
        this.context = context;
        this.moreItems = moreItems;
    }

    @Override
    public int getCount() {
        return moreItems.size();
    }

    @Override
    public Object getItem(int location) {
        return moreItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, as there is no separate identifier.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row is reused as is; a new row is inflated only when the ListView has none to
        // offer.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_more_list_row,null);
        }
        ImageView ivMoreImg = (ImageView)convertView.findViewById(R.id.ivMoreImg);
        TextView tvMoreDesc = (TextView)convertView.findViewById(R.id.tvMoreDesc);
        MenuItem menuItem = moreItems.get(position);
        // The icon is set as the view's background resource rather than its image source.
        ivMoreImg.setBackgroundResource(menuItem.getIcon());
        tvMoreDesc.setText(menuItem.getTitle());
        return convertView;
    }
}
