package id.dana.abadi.point.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of products, each its icon and name.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private final int itemLayout;
    private List<ProductBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ProductAdapter() {
        this(R.layout.item_product);
    }

    protected ProductAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setNewData(List<ProductBean> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductBean bean = data.get(position);
        holder.name.setText(bean.getProduct_name());
        ImageLoader.displayImage(holder.itemView.getContext(), bean.getIcon(), holder.icon);
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(this, view, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_item);
            name = itemView.findViewById(R.id.tv_name_item);
        }
    }
}
