/*
 * Shows exactly one row containing a message, for use when a list has nothing to display:
 * onCreateViewHolder inflates item_empty_view and bind writes the message into its text view.
 */
package com.garravia.shopping.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garravia.shopping.R;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder> {
    private LayoutInflater inflater;
    /**
     * The constructor always overwrites this default, even when it is passed null.
     */
    private String message = "No data found";

    public EmptyAdapter(Context context,String message) {
        this.message=message;
        // The inflater is created once from the given context and reused for every row created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        holder.bind(message);
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_view, parent, false));
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the message.
        return 1;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
       private TextView textView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.textView);
        }

        public void bind(String message) {
            textView.setText(message);
        }
    }
}
