/*
 * Binds each lst of the given list to an inflated row holding a title and a kind, and starts
 * SingleItems with that row's id when the row is tapped.
 */
package com.torvato.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvato.R;
import com.torvato.SingleItems;
import com.torvato.modle.lst;

import java.util.List;

/**
 * Shows a level's posts, title and kind, over the very list it is given. A tap on a row opens
 * that post in SingleItems.
 */
public class listListAdapter extends RecyclerView.Adapter<listListAdapter.MyViewHolder> {

    private final Activity activity;
    /**
     * Kept by reference, so the owner's changes to the list appear only after it notifies the
     * adapter.
     */
    private final List<lst> list;

    public listListAdapter(Activity activity, List<lst> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the row again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView kind;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            kind = (TextView) view.findViewById(R.id.kind);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the listener captures this position's item; the listener is set on every bind
        // because holders are reused for other positions.
        final lst item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.kind.setText(item.getKind());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, SingleItems.class);
                // In PostsTest, tapping B1's row 1 sends "6".
                i.putExtra("post_id", item.getId());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
