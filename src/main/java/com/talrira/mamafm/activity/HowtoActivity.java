/*
 * Form screen for applying as a broadcaster. It shows a toolbar with an up arrow and a fixed
 * title. When apply is clicked it checks six input fields and sends their text to
 * FMService.applyBroadcast while a loading dialog is shown. On success it passes finish as a
 * Runnable to the result dialog; on error it shows the message and keeps the form open for
 * correction.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.util.FMService;

public class HowtoActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.toolbar_title) TextView title;
    @Bind(R.id.name) EditText name;
    @Bind(R.id.phone) EditText phone;
    @Bind(R.id.qq) EditText qq;
    @Bind(R.id.zuoping) EditText zuoping;
    @Bind(R.id.intro) EditText intro;
    @Bind(R.id.address) EditText address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto);
        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns the bar whose up-arrow and title flags are set next.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        // The action bar's own title is hidden above, so the heading comes from title() written
        // into the toolbar's text view.
        title.setText(title());
    }

    String title(){
        return "申请主播";
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes the activity, and the item is still passed to the superclass
        // afterwards.
        if(id == android.R.id.home){
            finish();
        }


        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.apply)
    void apply(){
        // Fields are checked in the order name, phone, qq, address, zuoping, intro. Only the first
        // empty one is reported before returning.
        if(TextUtils.isEmpty(name.getText())){
            showDialog("提示", "姓名不能为空.");
            return;
        }
        if(TextUtils.isEmpty(phone.getText())){
            showDialog("提示", "联系方式不能为空.");
            return;
        }
        if(TextUtils.isEmpty(qq.getText())){
            showDialog("提示", "QQ不能为空.");
            return;
        }
        if(TextUtils.isEmpty(address.getText())){
            showDialog("提示", "地址不能为空.");
            return;
        }
        if(TextUtils.isEmpty(zuoping.getText())){
            showDialog("提示", "以往作品不能为空.");
            return;
        }
        if(TextUtils.isEmpty(intro.getText())){
            showDialog("提示", "简介不能为空.");
            return;
        }
        // The limit counts characters of the intro text: 200 passes, 201 is rejected.
        if(intro.getText().length() > 200){
            showDialog("提示", "简介不能超过200字.");
            return;
        }
        final Dialog dialog = showLoading("提交中");
        FMService.getService().applyBroadcast(name.getText().toString(), phone.getText().toString(),
                qq.getText().toString(), address.getText().toString(),
                zuoping.getText().toString(), intro.getText().toString(), new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        dialog.dismiss();
                        showDialog("提示", "申请成功, 我们会稍后和你联系.", new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        dialog.dismiss();
                        showDialog("提示", error);
                    }
                });
    }
}
