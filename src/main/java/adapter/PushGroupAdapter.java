/*
 * Feeds an AdapterView one row per popup item. Each row is a reused or newly inflated
 * item_push_group view whose text_title shows the item's title. setItems and clearItems replace
 * the contents and notify the list so it redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mk.news.R;
import com.mk.news.data.PushGroupData;

import java.util.ArrayList;

/**
 * Rows of a push group popup (fcm/ActivityGcmPopup): one title per item of the group.
 */
public class PushGroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list. setItems adds the given list's elements to it, so later changes to
     * the caller's list do not show until setItems is called again.
     */
    private final ArrayList<PushGroupData.PopupItem> items = new ArrayList<>();

    public PushGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the group's items; a null list leaves no rows.
     */
    public void setItems(ArrayList<PushGroupData.PopupItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Without this notice the list keeps drawing the old count and the old rows.
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PushGroupData.PopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setItems reorders or replaces the
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list hands one back. Passing false keeps inflate from
        // attaching the new view to parent, which only supplies layout parameters.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_push_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.text_title)).setText(getItem(position).getTitle());
        return view;
    }
}
