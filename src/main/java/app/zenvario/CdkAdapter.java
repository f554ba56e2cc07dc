/*
 * Lists code entries as single centered text rows. Each row is inflated from the "cdk_list_item"
 * layout, found by name through ResourceIds, and shows the entry's name in its "cdk_name" view.
 * setItems replaces the list and refreshes the view.
 */
package app.zenvario;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrotia.hssdk.entity.CDKEntry;

import java.util.List;

public class CdkAdapter extends BaseAdapter {

    public Context context;
    public List<CDKEntry> items;

    public CdkAdapter(List<CDKEntry> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<CDKEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, and getItemId returns 0, for every position, so entries are read from
        // items directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "cdk_list_item"), viewGroup, false);
        }
        TextView tv=view.findViewById(ResourceIds.getViewId(context,"cdk_name"));
        tv.setText(items.get(i).getName());
        // Gravity is set again on each bind, so recycled rows are centered too.
        tv.setGravity(Gravity.CENTER);
        return view;
    }
}
