/*
 * Shows one sign card from the intent extras "card_num" and "role" in the ll_card layout. Pressing
 * save sends the card number through BriviVanAPI.updataSignCard; the screen closes on success and
 * shows a toast with the error otherwise.
 */
package com.mirodor.classmate.yj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alviro.xui.net.json.JSON;
import com.mirodor.classmate.yj.R;
import com.mirodor.classmate.yj.api.BriviVanAPI;
import com.mirodor.classmate.yj.api.IRequestListener;
import com.mirodor.classmate.yj.holder.SignCardViewHolder;

/**
 * 修改亲子卡：显示卡号（"card_num"）和角色（"role"），保存后关闭
 */
public class ModifySignCardActivity extends Activity implements View.OnClickListener {

    /**
     * Read once in onCreate and sent back unchanged when saving.
     */
    private String card_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sign_card);
        card_num = getIntent().getStringExtra("card_num");
        // A missing "role" extra defaults to 7, the last role; show indexes roles[role - 1], so
        // role must lie between 1 and the length of the roles array.
        SignCardViewHolder.show(findViewById(R.id.ll_card), card_num, getIntent().getIntExtra("role", 7));
        // Only the save button is wired, so onClick needs no id check.
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the card number is sent; the role shown is not part of the request.
        BriviVanAPI.getInstance().updataSignCard(card_num, new IRequestListener<JSON>() {
            @Override
            public void onReceive(JSON json) {
                // Closing only on success leaves the screen open after an error, so the user can
                // try again.
                finish();
            }

            @Override
            public void onError(int status, String error) {
                Toast.makeText(ModifySignCardActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
