/*
 * Lets the user write a comment for the columnist identified by the aid intent extra and publish
 * it. A tap on btn_pub rejects blank input and otherwise calls sendComment. Only a status 1 reply
 * posts SendReporterCommentEvent and closes the screen; other replies and failures show a toast
 * and leave the text in place.
 */
package com.evmefen.esports.activity.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.event.SendReporterCommentEvent;
import com.evmefen.esports.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SendCommentActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Read from the launching intent in onCreate and sent with the comment.
     */
    String aid;


    @Override
    protected int getContentView() {
        return R.layout.activity_send_comment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getIntent().getStringExtra("aid");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pub:
                // Input made only of spaces counts as empty here, so no request is sent for it.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastShow.show("请输入内容");
                } else {
                    sendComment();
                }
                break;
        }
    }

    private void sendComment() {
        RequestParams params = new RequestParams();
        params.put("aid", aid);
        params.put("uid", ESportApp.user_id);
        // The emptiness check trims, but the text sent is untrimmed, so leading and trailing
        // spaces reach the server.
        params.put("content", etContent.getText().toString());
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=Article&a=addColumnistComment",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") == 1) {
                        // The event is posted before finish, while this activity still exists.
                        EventBus.getDefault().post(new SendReporterCommentEvent());
                        ToastShow.show("发布成功");
                        finish();
                    } else {
                        ToastShow.show("发布失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShow.show("发布失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(R.string.toast_network_error);
            }
        });
    }
}
