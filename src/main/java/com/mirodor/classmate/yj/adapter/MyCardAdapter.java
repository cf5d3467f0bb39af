/*
 * Lists SignCard entries, each row showing the card id and a role label derived from the card's
 * numeric role, and opens ModifySignCardActivity when a row is tapped. getView inflates
 * item_my_card only when no recycled view is supplied, keeps the two TextViews in a ViewHould set
 * as the view's tag, and registers this adapter as the row's click listener. onClick does not use
 * the position field; it asks the row's parent AdapterView which position the tapped row holds at
 * that moment. It then passes that card's id and role to the activity as extras.
 */
package com.mirodor.classmate.yj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.activity.ModifySignCardActivity;
import com.mirodor.classmate.yj.model.SignCard;

import java.util.List;

public class MyCardAdapter extends BaseAdapter implements View.OnClickListener {

    private List<SignCard> source;

    private ViewHould viewHould;

    private Context context;

    private int position;

    public MyCardAdapter(Context context, List<SignCard> listData) {
        super();
        this.source = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both branches give source.size(), so the count follows the list passed to the
        // constructor; a null list fails here on the first layout.
        return source.size() == 0 ? 0 : source.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from source, so getItem returns null and getItemId returns 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHould {
        TextView tv_card_num;
        TextView tv_card_change;
        TextView tv_card_role;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only records the last position bound; onClick derives its own position instead, because
        // with recycling this field rarely matches the tapped row.
        this.position = position;
        viewHould = null;
        if (convertView == null) {
            // A null parent means the attach flag has no effect, and the view is returned
            // unattached as an adapter row must be.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_card, null,
                    true);
            viewHould = new ViewHould();
            viewHould.tv_card_num = (TextView) convertView.findViewById(R.id.tv_card_num);
            viewHould.tv_card_role = (TextView) convertView.findViewById(R.id.tv_card_role);
            convertView.setTag(viewHould);
            // The listener is set only when a view is first inflated; recycled views keep it
            // because the same adapter instance is the listener.
            convertView.setOnClickListener(this);
        } else {
            viewHould = (ViewHould) convertView.getTag();
        }

        viewHould.tv_card_num.setText("卡号：" + source.get(position).getCardid());
        // Roles 1 to 7 map to fixed labels; any other value leaves the TextView as it was, which
        // on a recycled row is the label of the row shown there before.
        switch (source.get(position).getRole()) {
            case 1:
                viewHould.tv_card_role.setText("角色：妈妈");
                break;
            case 2:
                viewHould.tv_card_role.setText("角色：爸爸");
                break;
            case 3:
                viewHould.tv_card_role.setText("角色：奶奶");
                break;
            case 4:
                viewHould.tv_card_role.setText("角色：爷爷");
                break;
            case 5:
                viewHould.tv_card_role.setText("角色：外婆");
                break;
            case 6:
                viewHould.tv_card_role.setText("角色：外公");
                break;
            case 7:
                viewHould.tv_card_role.setText("角色：其他");
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the current layout, not from when the view was bound. For
        // example, if the row last bound was 8 and the user taps the view now showing row 3, the
        // result is 3.
        int position = ((AdapterView<?>) v.getParent()).getPositionForView(v);
        String cardId = source.get(position).getCardid();
        Intent intent = new Intent(context, ModifySignCardActivity.class);
        intent.setClass(context, ModifySignCardActivity.class);
        // The card id travels as a String under "card_num" and the role as an int under "role".
        intent.putExtra("card_num", cardId);
        intent.putExtra("role", source.get(position).getRole());
        context.startActivity(intent);
    }

}
