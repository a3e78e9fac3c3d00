/*
 * Lets the user choose how to send a remote-assistance invite. The invite text is built from the
 * nickname, the id and a link carrying the uuid. The view tag of the clicked row picks the
 * channel: a WeChat text message, the SMS composer for that row's number, or the full contact
 * list. Contacts are loaded through ContactLoadCallback after a READ_CONTACTS permission request.
 * onCreate also sets up the WeChat API and registers a receiver for WeChat's refresh broadcast,
 * and onDestroy unregisters it.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.base.BaseActivity;
import app.base.KeyValue;
import app.ui.adapter.AssistanceContactAdapter;
import app.crop.ContactLoadCallback;
import app.crop.WxRegisterReceiver;
import app.log.Logger;
import app.util.FileUtils;
import app.voip.core.AccountManagerImpl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MiUIBackTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AssistanceObjectActivity extends BaseActivity{
    public MiUIBackTitleBar titleBar;
    public RecyclerView recyclerView;
    public AssistanceContactAdapter adapter;
    public List<KeyValue> contacts = new ArrayList<>();
    /**
     * wxApi is static, so every instance shares it, and each onCreate replaces it. The click
     * listener reads it at click time.
     */
    public static IWXAPI wxApi;
    public WxRegisterReceiver wxRegisterReceiver;

    public static void start(Context context) {
        Intent intent = new Intent(context, AssistanceObjectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistance_object);
        titleBar = findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AssistanceContactAdapter();
        recyclerView.setAdapter(adapter);
        adapter.helpClickListener = (v, account) ->{
            // Rows tag their views with the channel: "wechat", "more", or anything else, which
            // sends an SMS to account. The cast requires the tag to be a String.
            String type = (String) v.getTag();
            if (type.equals("wechat")){
                Logger.info("AssistanceObjectActivity", "sendToWeChat");
                WXTextObject textObj = new WXTextObject();
                StringBuilder builder = new StringBuilder();
                builder.append(String.format(getResources().getString(R.string.msg_content),
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getNickname(),
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()));
                builder.append("https://service.appvendor.example/remote_assistance/index.html?targetid=");
                builder.append(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid());
                textObj.text = builder.toString();

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = "通话助手";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp makes each request's transaction distinct, so separate sends can
                // be told apart.
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneSession sends the text into a chat conversation rather than to the
                // timeline or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // wxApi is assigned further down in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then.
                wxApi.sendReq(req);
            } else if (type.equals("more")){
                Logger.info("AssistanceObjectActivity", "more");
                AllContactsActivity.start(this);
            } else {
                // The same invite text goes into the sms_body extra, and the composer is addressed
                // to the row's number.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + account));
                StringBuilder builder = new StringBuilder();
                builder.append(String.format(getResources().getString(R.string.msg_content),
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getNickname(),
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()));
                builder.append("https://service.appvendor.example/remote_assistance/index.html?targetid=");
                builder.append(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid());
                intent.putExtra("sms_body", builder.toString());
                startActivity(intent);
            }

        };
        ContactLoadCallback callback = new ContactLoadCallback(this);
        FileUtils.PermissionType[] permissionTypes = {FileUtils.PermissionType.READ_CONTACTS};
        // Only READ_CONTACTS is asked for, and with showRationale off no explanation is shown
        // first. The outcome goes to ContactLoadCallback.
        FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(callback, permissionTypes);
        request.activity = this;
        request.showRationale = false;
        request.request();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appid注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        wxRegisterReceiver = new WxRegisterReceiver(this);
        IntentFilter wxFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat sends this from its own process, so from Android 13 on the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxRegisterReceiver, wxFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(wxRegisterReceiver, wxFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This call pairs with the registration in onCreate. Dropping it leaks the receiver, and
        // calling it without that registration throws.
        unregisterReceiver(wxRegisterReceiver);
    }
}
