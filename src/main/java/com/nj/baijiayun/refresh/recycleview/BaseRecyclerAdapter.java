/*
 * Shows rows of mixed types. getHolderClass picks a holder class per item, each class gets a view
 * type number, onCreateViewHolder builds holders by reflection, and binding passes the item to
 * BaseModelViewHolder subclasses.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器：每行数据由 getHolderClass 选出 holder 类（带 ViewGroup 参数的构造方法）
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, int position, View view, Object item);
    }

    private final List<Object> items = new ArrayList<>();
    /**
     * Index in this list is the view type. Classes are added on first sight and never removed, so
     * numbers stay stable for the adapter's life.
     */
    private final List<Class<? extends BaseViewHolder>> holderTypes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    protected Class<? extends BaseViewHolder> getHolderClass(Object item) {
        // Subclasses must override this; the base version throws for every item.
        throw new IllegalArgumentException("no holder for " + item.getClass());
    }

    /**
     * 越界（含负数）返回 null
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<?> rows) {
        items.clear();
        // Clearing and then adding ends in a single full refresh. A null list leaves the adapter
        // empty, and addAll still notifies.
        addAll(rows);
    }

    public void addAll(List<?> rows) {
        if (rows != null) {
            items.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For rows [SupervisionBean, SupervisionBean, ChannelBean] from the AdapterFactory
        // adapter, the types are 0, 0 and 1.
        Class<? extends BaseViewHolder> cls = getHolderClass(items.get(position));
        if (!holderTypes.contains(cls)) {
            holderTypes.add(cls);
        }
        return holderTypes.indexOf(cls);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // The holder class needs a public constructor taking a ViewGroup; a missing or failing
            // one becomes an IllegalStateException.
            return holderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Holders that are not BaseModelViewHolder get no data, only the click listener below.
        Object item = items.get(position);
        if (holder instanceof BaseModelViewHolder) {
            ((BaseModelViewHolder<Object>) holder).bind(item, position, this);
        }
        // A holder returning true keeps its root click for itself, and the adapter sets no row
        // listener.
        if (!holder.isNeedClickRootItemViewInHolder()) {
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The item is the one captured at bind time, but the position is read at click
                    // time. The listener field is also read at click time, so it may be set after
                    // binding.
                    onItemClickListener.onItemClick(holder, holder.getAdapterPosition(), v, item);
                }
            });
        }
    }
}
