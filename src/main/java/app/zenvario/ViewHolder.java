/*
 * Wraps one inflated list row. The constructor inflates the layout and stores itself in the row's
 * tag. get reuses that holder for a recycled row and updates its position, and findView caches
 * child views by id, so each is searched once per row.
 */
package app.zenvario;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    public SparseArray<View> views;
    public View convertView;
    public int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        views = new SparseArray<View>();
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // convertView must be a row this class inflated, since its tag is cast to ViewHolder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public <T extends View> T findView(int id) {
        View t = views.get(id);
        // A missing id caches null, which this check treats as absent, so the search repeats on
        // later calls; the unchecked cast fails only where the result is used as the wrong type.
        if (t == null) {
            t = convertView.findViewById(id);
            views.put(id, t);
        }
        return (T) t;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Returns this, so several setText2 calls can be chained.
     */
    public ViewHolder setText2(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }
}
