/*
 * Builds table rows of material arrival records in a RecyclerView. Each row shows a running
 * number, the date, the arrived and weighed amounts, and a deviation with a unit suffix, plus a
 * photo link when the record has photos. setmList and setType send no refresh, so callers set them
 * and then notify the adapter. Tapping the photo link passes that row's record to the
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
import com.velravex.smartsitegov.bean.MaterialsListBean;

import java.util.List;

public  class MaterialsListAdapter extends RecyclerView.Adapter<MaterialsListAdapter.MaterialsTotalViewHolder> {

    private List<MaterialsListBean.ListBean> mList;
    private ItemClickListener mListener;
    public void setmListener(ItemClickListener listener){
        this.mListener = listener;
    }

    public MaterialsListAdapter() {

    }

    /**
     * Only the reference is stored and no notify is sent, so the caller must refresh the adapter
     * afterwards.
     */
    public void setmList(List<MaterialsListBean.ListBean>list){
        mList = list;

    }
    public List<MaterialsListBean.ListBean>getmList(){
        return  mList;
    }

    @NonNull
    @Override
    public MaterialsTotalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialsTotalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_materials_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialsTotalViewHolder holder, int position) {
        // Even positions get color_ffffff and odd ones get color_f4f4f4, which makes striped rows.
        holder.itemView.setBackgroundResource(position%2 == 0 ? R.color.color_ffffff : R.color.color_f4f4f4);
        // Numbering starts at 1, so position 0 shows "1".
        holder.mNum.setText(""+(position+1));
        // Every hyphen in the arrival time becomes a dot, and a null time would throw here.
        holder.mTvDate.setText(mList.get(position).getArrivedTime().replaceAll("-","."));
        holder.mTvFinishNum.setText(mList.get(position).getArrivedNum());
        holder.mTvOverloadNum.setText(mList.get(position).getWeighingNum());
        // The suffix is the per-cent sign by default, or per-mille after setType("钢材").
        holder.mTvDeviation.setText(mList.get(position).getDeviation()+typeCompany);

        // The link appears only for a non-null, non-empty photo list. Otherwise it is made
        // INVISIBLE, which keeps its space in the layout.
        if (mList.get(position).getPhoto()!=null && mList.get(position).getPhoto().size()>0) {
            holder.mTvPhoto.setVisibility(View.VISIBLE);
            // The record travels in the tag, so the handler reads whatever record was last bound
            // to this view.
            holder.mTvPhoto.setTag(mList.get(position));
            holder.mTvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null && (view.getTag() instanceof MaterialsListBean.ListBean) && mListener!= null){
                        mListener.onItemClickListener((MaterialsListBean.ListBean)view.getTag());
                    }
                }
            });
        }else {
            holder.mTvPhoto.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setmList.
        return mList == null ? 0 : mList.size();
    }


    public static class MaterialsTotalViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;
        private TextView mTvFinishNum;
        private TextView mTvOverloadNum;
        private TextView mTvDeviation;
        private TextView mTvPhoto;
        private TextView mNum;
        public MaterialsTotalViewHolder(View itemView) {
            super(itemView);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvFinishNum = (TextView) itemView.findViewById(R.id.tv_finish_num);
            mTvOverloadNum = (TextView) itemView.findViewById(R.id.tv_overload_num);
            mTvDeviation= (TextView) itemView.findViewById(R.id.tv_deviation);
            mTvPhoto  = itemView.findViewById(R.id.tv_photo);
            mNum  = itemView.findViewById(R.id.tv_num);
        }
    }

    public  interface ItemClickListener{
        void onItemClickListener(MaterialsListBean.ListBean bean);
    }

    /**
     * This unit is appended to every deviation value, and only setType changes it.
     */
    private String typeCompany = "％";
    public void setType(String type) {
        // Switching on a null String throws NullPointerException, so type must be non-null. Any
        // value other than "钢材" resets the suffix to per-cent. Rows already bound keep their old
        // suffix until they are bound again.
        switch (type){
         case "钢材":
             typeCompany = "‰";
             break;
         default:
             typeCompany = "％";
        }
    }
}
