/*
 * Shows bag entries in a list adapter. setItems swaps the backing list and triggers a redraw.
 * getView binds each entry's title, obtained and end times, status text and icon into a row
 * inflated from the "li_bag" layout. Layout and view ids are looked up by name through
 * ResourceIds, and the owning BagActivity is both the inflater context and the Glide loading
 * scope.
 */
package app.zenvario;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.view.BagActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class BagAdapter extends BaseAdapter {

    public List<Bag.ListBean> items;
    public BagActivity bagActivity;

    public BagAdapter(List<Bag.ListBean> items, BagActivity bagActivity) {
        this.items = items;
        this.bagActivity = bagActivity;
    }

    public void setItems(List<Bag.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so entries must be read
        // from items, not through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(bagActivity).inflate(ResourceIds.getLayoutId(bagActivity.getApplicationContext(), "li_bag"), viewGroup, false);
        }
        TextView name, des, numTv, status;
        ImageView image;
        // All five child views are looked up by name on every bind, recycled rows included,
        // because no holder is kept in the row's tag.
        name = view.findViewById(ResourceIds.getViewId(bagActivity.getApplicationContext(), "name"));
        des = view.findViewById(ResourceIds.getViewId(bagActivity.getApplicationContext(), "de"));
        numTv = view.findViewById(ResourceIds.getViewId(bagActivity.getApplicationContext(), "play_num"));
        status = view.findViewById(ResourceIds.getViewId(bagActivity.getApplicationContext(), "status"));
        image = view.findViewById(ResourceIds.getViewId(bagActivity.getApplicationContext(), "image"));

        Bag.ListBean listBean = items.get(i);
        name.setText(listBean.getTitle());

        // The two times are shown after fixed Chinese labels, one for when the entry was obtained
        // and one for how long it is valid.
        des.setText("获得时间:" + listBean.getAdd_time());
        numTv.setText("有效时间:" + listBean.getEnd_time());
        status.setText(listBean.getStatus());
        Glide.with(bagActivity).load(listBean.getIcon()).into(image);


        return view;
    }
}
