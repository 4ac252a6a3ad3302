/*
 * Builds RecyclerView rows that sum up totals per material type, each showing the type and its
 * weight, with dividers between rows. setmList only swaps the list reference, so the caller
 * notifies the adapter afterwards. Tapping a row passes its MaterialsTotalBean to the registered
 * ItemClickListener.
 */
package com.velravex.smartsitegov.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.MaterialsTotalBean;

import java.util.List;

public  class MaterialsTotalAdapter extends RecyclerView.Adapter<MaterialsTotalAdapter.MaterialsTotalViewHolder> {

    private List<MaterialsTotalBean> mList;
    private ItemClickListener mListener;
    public void setmListener(ItemClickListener listener){
        this.mListener = listener;
    }

    public MaterialsTotalAdapter() {

    }

    public void setmList(List<MaterialsTotalBean>list){
        mList = list;

    }

    @NonNull
    @Override
    public MaterialsTotalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialsTotalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_materials_total, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialsTotalViewHolder holder, int position) {
          holder.mTv_title.setText(mList.get(position).getType());
          holder.mTv_num.setText(String.valueOf(mList.get(position).getWeight()));
          // The bean travels in the view tag, so the handler reads the record last bound to this
          // view.
          holder.itemView.setTag(mList.get(position));
          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // A click does nothing if no listener is set or the tag is missing.
                  if (view.getTag() != null && (view.getTag() instanceof MaterialsTotalBean) && mListener!= null){
                      mListener.onItemClickListener((MaterialsTotalBean)view.getTag());
                  }
              }
          });
          // Every row but the last shows the divider. With 3 items, positions 0 and 1 show it and
          // position 2 hides it as GONE.
          holder.divider.setVisibility(position<getItemCount()-1 ? View.VISIBLE :View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setmList.
        return mList == null ? 0 : mList.size();
    }


    public static class MaterialsTotalViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv_title;
        private TextView mTv_num;
        private View divider;
        public MaterialsTotalViewHolder(View itemView) {
            super(itemView);
            mTv_title = (TextView) itemView.findViewById(R.id.tv_content_title);
            mTv_num = (TextView) itemView.findViewById(R.id.tv_total_num);
            // The divider is looked up as a plain View with the id v.
            divider =  itemView.findViewById(R.id.v);
        }
    }

    public  interface ItemClickListener{
        void onItemClickListener(MaterialsTotalBean bean);
    }
}
