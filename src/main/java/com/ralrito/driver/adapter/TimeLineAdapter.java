/*
 * Renders an order's log entries as a timeline, one row per entry showing its code name, remark
 * and time. A row whose show flag is "1" gets the highlighted dot and orange text, and any other
 * row gets the plain dot and the body color.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;
import com.ralrito.driver.R;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter{
    List<MatOrderLogVo> matOrderLogVo;
    Context context;
    public TimeLineAdapter(Context context, List<MatOrderLogVo> matOrderLogVo){
        this.context = context;
        this.matOrderLogVo = matOrderLogVo;
    }

    @Override
    public int getCount()
    {
        return matOrderLogVo.size();
    }

    @Override
    public Object getItem(int position)
    {
        return matOrderLogVo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHold hold;
        // Only the holder is created here; its views are looked up below on every bind, whether
        // the row is new or recycled.
        if(convertView == null){
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.timeline_item, null);
            convertView.setTag(hold);
        }else{
            hold = (ViewHold)convertView.getTag();
        }
        // Because the views are found on each call, the holder stored in the tag is refilled
        // before any use.
        hold.imageView		= (ImageView) convertView.findViewById(R.id.left_imageview);
        hold.title			= (TextView) convertView.findViewById(R.id.title);
        hold.text			= (TextView) convertView.findViewById(R.id.text);
        hold.time			= (TextView) convertView.findViewById(R.id.time);
        MatOrderLogVo model = matOrderLogVo.get(position);
        hold.title.setText(model.getSysCodeName());
        hold.text.setText(model.getActionRemark());
        hold.time.setText(model.getActionDatetimeStr());

        // Both branches set the image and all three colors, so a recycled row never keeps the
        // previous entry's highlight; a null flag takes the plain branch.
        if("1".equals(model.getShowFlag())){
            hold.imageView.setImageResource(R.drawable.time_l);
            hold.title.setTextColor(context.getResources().getColor(R.color.orange));
            hold.text.setTextColor(context.getResources().getColor(R.color.orange));
            hold.time.setTextColor(context.getResources().getColor(R.color.orange));
        }else{
            hold.imageView.setImageResource(R.drawable.time_h);
            hold.title.setTextColor(context.getResources().getColor(R.color.bodycolor));
            hold.text.setTextColor(context.getResources().getColor(R.color.bodycolor));
            hold.time.setTextColor(context.getResources().getColor(R.color.bodycolor));
        }
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHold{
        public TextView title;
        public TextView text;
        public TextView time;
        public ImageView imageView;
    }
}
