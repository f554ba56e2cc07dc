/*
 * Shows game icons as rows with a title and an image loaded through Glide. Each row is inflated
 * once from the "fragment_game_dialog_item" layout. An ItemHolder stored in the view's tag keeps
 * the row's two child views, so recycled rows skip the lookups.
 */
package app.zenvario;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.notproguard.HSSDK;

import com.bumptech.glide.Glide;

import java.util.List;

public class GameIconAdapter extends BaseAdapter{

    public Context context;
    public List<GameIcon.Icon> icons;

    public GameIconAdapter(Context context, List<GameIcon.Icon> icons) {
        this.context = context;
        this.icons = icons;
    }

    public void setIcons(List<GameIcon.Icon> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder holder = null;
        if (view == null) {
            // Ids are resolved against HSSDK.getActivity() while inflation uses context, so both
            // must see the same resources; no parent is passed when inflating.
            view = View.inflate(context, ResourceIds.getLayoutId(HSSDK.getActivity(), "fragment_game_dialog_item"), null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            // Rows created above carry their ItemHolder in the tag, so a recycled row can be cast
            // back without another lookup.
            holder = (ItemHolder) view.getTag();
        }
        GameIcon.Icon icon = icons.get(position);
        holder.title.setText(icon.getIconTitle());
        Glide.with(context).load(icon.getIcon()).into(holder.icon);
        return view;
    }

    /**
     * Holds a row's title text view and icon image view, found once by the names "wallet_text" and
     * "wallet_img".
     */
    public static class ItemHolder {
        public TextView title;
        public ImageView icon;
        public ItemHolder(View view) {
            title = (TextView) view.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "wallet_text"));
            icon = (ImageView) view.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "wallet_img"));
        }
    }

}
