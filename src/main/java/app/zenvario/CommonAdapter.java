/*
 * Base for list adapters over a List<T>. It answers count, item and id from the list and the
 * position, and reuses rows through ViewHolder.get. Subclasses only bind each row, in convert.
 */
package app.zenvario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items;
    public int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView must carry a ViewHolder in its tag. Rows made here do, because
        // ViewHolder tags every view it inflates.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Binds the item to the views of its row.
     */
    public abstract void convert(ViewHolder viewHolder, T t);

}
