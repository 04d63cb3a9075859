package skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * STAND-IN for the skeleton placeholder library (bound to a RecyclerView; not served by Maven
 * Central): {@link Builder#show()} puts {@link Builder#count} rows of {@link Builder#itemLayoutRes}
 * in the list in place of its adapter; the returned screen's hide() gives the list
 * {@link Builder#adapter} back.
 */
public final class SkeletonScreens {
    private SkeletonScreens() {
    }

    public static class Builder {
        public final RecyclerView recyclerView;
        /** The list's real adapter, attached again by hide(). */
        public RecyclerView.Adapter adapter;
        public int itemLayoutRes;
        public int count = 10;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public SkeletonScreen show() {
            final int layout = itemLayoutRes;
            final int rows = count;
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return rows;
                }
            });
            final RecyclerView.Adapter real = adapter;
            return () -> recyclerView.setAdapter(real);
        }
    }
}
